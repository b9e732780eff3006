/*
 * Builds a list of contact entries from ConfigClass flags, in a fixed order: call, SMS, two
 * messenger apps, then email. Each ItemSendSMS gets a label, a target value from ConfigClass, an
 * icon, an enabled flag and a type string. For the two messenger packages, the app asks the
 * package manager whether the package can be launched, and if not it adds a disabled entry with
 * the "_empty" icon. AlertListAdapter shows the entries in a single-choice ListView.
 */
package vellavio.ru.relaxfm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.adapters.AlertListAdapter;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.model.sendSms.ItemSendSMS;

import java.util.ArrayList;

public class ContactFragment extends Fragment implements View.OnClickListener  {

    Context context;


    /**
     * Returns a new instance with no arguments on each call.
     */
    public static ContactFragment getInstanse() {
        return new ContactFragment();
    }



    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_tab_contact, container, false);
        ListView alertlist = (ListView) v.findViewById(R.id.alertListSmsSend);
        // Each entry is added only when its ConfigClass flag is set, so with every flag off the
        // list is empty.
        ArrayList<ItemSendSMS> listName = new ArrayList<>();

        if (ConfigClass.isCall) {
            listName.add(new ItemSendSMS(context.getString(R.string.call_in_studio), ConfigClass.phoneStudio, context.getResources().getDrawable(R.drawable.phone_icon), true, "tel"));
        }
        if (ConfigClass.isSMS) {
            listName.add(new ItemSendSMS(context.getString(R.string.smsName), ConfigClass.SMSNumber, context.getResources().getDrawable(R.drawable.sms), true, "sms"));
        }
        if (ConfigClass.isWhatsUp) {
            // A null launch intent means no launchable package with this name is installed.
            Intent i = context.getPackageManager()
                    .getLaunchIntentForPackage("com.whatsapp");
            if (i != null) {
                listName.add(new ItemSendSMS(context.getString(R.string.whatsupName), ConfigClass.WhatsUpNumber, context.getResources().getDrawable(R.drawable.whatsup), true, "com.whatsapp"));
            } else {
                listName.add(new ItemSendSMS(context.getString(R.string.whatsupName), ConfigClass.WhatsUpNumber, context.getResources().getDrawable(R.drawable.whatsup_empty), false, "com.whatsapp"));
            }
        }

        if (ConfigClass.isViber) {
            Intent i = context.getPackageManager()
                    .getLaunchIntentForPackage("com.viber.voip");
            if (i != null) {
                listName.add(new ItemSendSMS(context.getString(R.string.viberName), ConfigClass.ViberNumber, context.getResources().getDrawable(R.drawable.viber), true, "com.viber.voip"));
            } else {
                listName.add(new ItemSendSMS(context.getString(R.string.viberName), ConfigClass.ViberNumber, context.getResources().getDrawable(R.drawable.viber_empty), false, "com.viber.voip"));
            }
        }

        if (ConfigClass.isEmail) {
            // The type string for email is the MIME type message/rfc822; the other entries use
            // "tel", "sms" or a package name.
            listName.add(new ItemSendSMS(context.getString(R.string.email), ConfigClass.emailAdress, context.getResources().getDrawable(R.drawable.email_icon), true, "message/rfc822"));
        }


        AlertListAdapter adapter = new AlertListAdapter( listName, context);
        // Присоединяем адаптер данных к компоненту ListView
        alertlist.setAdapter(adapter);
        // Lets at most one row be checked at a time.
        alertlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        return v;
    }


    @Override
    public void onClick(View v) {
    }
}
