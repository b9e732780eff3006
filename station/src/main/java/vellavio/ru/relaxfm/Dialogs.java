/*
 * Builds and shows a contact dialog listing the station's enabled message channels, each gated by
 * a flag in ConfigClass. Rows go into an AlertListAdapter in a fixed order (SMS, the two
 * messengers, then email), and the dialog's own button closes it.
 */
package vellavio.ru.relaxfm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import vellavio.ru.relaxfm.adapters.AlertListAdapter;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.model.sendSms.ItemSendSMS;

import java.util.ArrayList;

public class Dialogs {

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException. The
     * finishing check keeps a dialog from being shown over an activity that is already closing.
     */
    public static void getSmsSendDialog(Context context) {
        if (((Activity)context).isFinishing()) { return;}
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.MaterialBaseTheme_Light_AlertDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.alert_list_sms_send, null, false);

        ListView alu = (ListView) dialogLayout.findViewById(R.id.alertListSmsSend);
        Button dismiss = (Button) dialogLayout.findViewById(R.id.list_sms_dismiss_button);
        // If every channel flag is false, the list stays empty and the dialog still opens with
        // only its dismiss button.
        ArrayList<ItemSendSMS> list = new ArrayList<>();

        if ( ConfigClass.isSMS){
            list.add(new ItemSendSMS(context.getString(R.string.smsName), ConfigClass.SMSNumber,context.getResources().getDrawable(R.drawable.sms),true,"sms"));
        }

        if (ConfigClass.isWhatsUp) {
            // A messenger row is added whether or not the app is installed. A non-null launch
            // intent for the package sets the row's boolean to true, and a null one sets it to
            // false.
            Intent filler = context.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
            if ( filler != null) {
                list.add(new ItemSendSMS(context.getString(R.string.whatsupName), ConfigClass.WhatsUpNumber,context.getResources().getDrawable(R.drawable.whatsup),true,"com.whatsapp"));
            }else{
                list.add(new ItemSendSMS(context.getString(R.string.whatsupName), ConfigClass.WhatsUpNumber,context.getResources().getDrawable(R.drawable.whatsup),false,"com.whatsapp"));
            }
        }

        if ( ConfigClass.isViber){
            Intent filler = context.getPackageManager().getLaunchIntentForPackage("com.viber.voip");
            if ( filler != null) {
                list.add(new ItemSendSMS(context.getString(R.string.viberName), ConfigClass.ViberNumber,context.getResources().getDrawable(R.drawable.viber),true,"com.viber.voip"));
            }else{
                list.add(new ItemSendSMS(context.getString(R.string.viberName), ConfigClass.ViberNumber,context.getResources().getDrawable(R.drawable.viber),false,"com.viber.voip"));
            }
        }
        // For email, the last argument is the MIME type "message/rfc822" instead of a package
        // name, unlike the other rows.
        if ( ConfigClass.isEmail){
            list.add(new ItemSendSMS(context.getString(R.string.email), ConfigClass.emailAdress,context.getResources().getDrawable(R.drawable.email_icon),true,"message/rfc822"));
        }
        alu.setAdapter(new AlertListAdapter(list, context));
        alu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        alertDialogBuilder.setView(dialogLayout);
        alertDialogBuilder.setCancelable(true);
        // show() returns the built dialog, and the click listener needs that reference to dismiss
        // it, so the listener is attached only after the dialog is shown.
        final AlertDialog showedDialog = alertDialogBuilder.show();
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showedDialog.dismiss();
            }
        });
    }
}
