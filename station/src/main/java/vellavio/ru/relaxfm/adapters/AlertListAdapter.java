/*
 * Shows the ways a listener can contact the station, building each row from an ItemSendSMS with a
 * title, icon, phone number, package name and installed flag. getView copies those values into the
 * recycled row's ViewHolder and attaches a click listener that reads them back when tapped. The
 * package name selects the action: a dial screen, an email chooser, an SMS composer, or a WhatsApp
 * or Viber chat. The WhatsApp and Viber chats open only when the item is marked installed. The
 * studio phone, email address, SMS number and app name come from ConfigClass, and failures while
 * starting an activity end in a toast.
 */
package vellavio.ru.relaxfm.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.model.sendSms.ItemSendSMS;

import java.util.ArrayList;

public class AlertListAdapter extends BaseAdapter {
    /**
     * Has to be non-null, since getCount reads its size directly.
     */
    ArrayList<ItemSendSMS> mData;
    Context mContext;
    LayoutInflater inflater;

    /**
     * Besides the cached views, it holds the shown item's number, package name and installed flag,
     * which the click listener reads at tap time.
     */
    public static class ViewHolder {
        ImageView icon;
        TextView title;
        LinearLayout mainLayout;
        String phoneNumber;
        String packageApp;
        boolean isInstaled;

    }

    /**
     * The context is also used to start activities and show toasts, and the click listener's error
     * path casts it to Activity, so an Activity is expected here.
     */
    public AlertListAdapter(ArrayList<ItemSendSMS> stringArrayList, Context context) {
        mData = stringArrayList;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.send_sms_item, parent,
                    false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // These fields are rewritten on every bind, so a recycled row's holder carries the data of
        // the position it now shows.
        holder.phoneNumber = mData.get(position).number;
        holder.isInstaled = mData.get(position).isInstaled;
        holder.packageApp = mData.get(position).packageApp;
        holder.title.setText(mData.get(position).title);
        holder.icon.setImageDrawable(mData.get(position).icon);

        // A new listener replaces the previous one on each bind; it reads the holder, not the
        // list, so it acts on the item the row shows when tapped.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Dials ConfigClass.phoneStudio, not the item's own number.
                    if (holder.packageApp.equals("tel")) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + ConfigClass.phoneStudio));
                        mContext.startActivity(callIntent);
                    }


                    // Opens a chooser for apps that accept message/rfc822, with the configured
                    // address as recipient; a missing handler shows a toast here instead of
                    // reaching the outer catch.
                    if (holder.packageApp.equals("message/rfc822")) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("message/rfc822");
                        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ConfigClass.emailAdress});
                        try {
                            mContext.startActivity(Intent.createChooser(sendIntent,
                                    "Отправить сообщение..."));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(mContext, "Не установлено ни одного приложения",
                                    Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }


                    // Opens the SMS composer addressed to ConfigClass.SMSNumber, and the body is
                    // prefilled only when AppName is "energy".
                    if (holder.packageApp.equals("sms")) {
                        Uri uri = Uri.parse("smsto:" + ConfigClass.SMSNumber);
                        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                        if (ConfigClass.AppName.equals("energy")) {
                            i.putExtra("sms_body", "ЭФИР ");
                        }
                        mContext.startActivity(i);
                        return;
                    }

                    // Any other package name needs the installed flag; without it a toast names
                    // the app using the row's title.
                    if (!holder.isInstaled) {
                        Toast.makeText(mContext,
                                "У вас не установлено приложение "
                                        + holder.title.getText(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (holder.packageApp.equals("com.whatsapp")) {
                            Intent sendIntent = new Intent("android.intent.action.MAIN");
                            sendIntent.setComponent(
                                    new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                            // stripSeparators removes separator characters such as spaces and
                            // dashes from the number, and the WhatsApp address is that number with
                            // "@s.whatsapp.net" appended.
                            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(
                                    holder.phoneNumber)
                                    + "@s.whatsapp.net");
                            mContext.startActivity(sendIntent);
                        }

                        if (holder.packageApp.equals("com.viber.voip")) {
                            // The number is URI-encoded into a tel: URI and handed to Viber's
                            // WelcomeActivity by explicit class name.
                            String id = holder.phoneNumber;
                            String uri = "tel:" + Uri.encode(id);

                            Intent viberIntent = new Intent(Intent.ACTION_VIEW);
                            viberIntent.setClassName("com.viber.voip",
                                    "com.viber.voip.WelcomeActivity");
                            viberIntent.setData(Uri.parse(uri));
                            mContext.startActivity(viberIntent);
                        }
                    }
                } catch (Exception ex) {
                    // The context is cast to Activity to check isFinishing, so no toast appears
                    // while the screen is closing.
                    if (mContext != null && !((Activity) mContext).isFinishing()) {
                        Toast.makeText(mContext, "Проверьте возможность отправки смс на вашем устройстве или попробуйте позже", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return convertView;
    }
}
