/*
 * Binds a list of AlarmModel objects to rows of the alarm screen and turns each row's controls
 * into calls back to the owning AlarmClockFragment. The fragment supplies the list through the
 * constructor or setAlarms. getView inflates item_alarm only when no row is recycled, caching its
 * child views in a ViewHolder stored as the row's tag. Each bind colours the row from theme
 * attributes and writes the time and repeat days. It then attaches fresh switch, edit and
 * long-press listeners that capture that row's alarm, so enabling, editing and deleting all reach
 * the fragment as calls keyed by alarm id.
 */
package vellavio.ru.relaxfm.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.fragment.AlarmClockFragment;
import vellavio.ru.relaxfm.model.alarm.AlarmModel;

import java.util.List;

public class AlarmListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; a null list is treated as empty by getCount, getItem and
     * getItemId.
     */
    private List<AlarmModel> mAlarms;
    private Context mContext;
    /**
     * Receives every enable, edit and delete action from the rows; it has to be non-null before
     * any row control is used.
     */
    AlarmClockFragment alarmClockFragment;

    /**
     * Caches the four child views of one inflated row so a recycled row skips findViewById; the
     * holder is kept as the row view's tag.
     */
    public static class ViewHolder {
        TextView time_alarm;
        Switch switch_alarm;
        TextView days_alarm;
        TextView edit;
    }

    public AlarmListAdapter(Context context, List<AlarmModel> listHistoryItem
            , AlarmClockFragment alarmClockFragment) {
        mContext = context;
        mAlarms = listHistoryItem;
        this.alarmClockFragment = alarmClockFragment;
    }

    /**
     * Only swaps the list reference; the ListView shows the new list once the caller calls
     * notifyDataSetChanged on this adapter.
     */
    public void setAlarms(List<AlarmModel> listHistoryItem) {
        mAlarms = listHistoryItem;
    }

    @Override
    public int getCount() {
        if (mAlarms != null) {
            return mAlarms.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        if (mAlarms != null) {
            return mAlarms.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The alarm's own id is used as the row id, so the id follows the alarm rather than its
        // position; 0 when there is no list.
        if (mAlarms != null) {
            return mAlarms.get(position).id;
        } else {
            return 0;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A null convertView means there is no row to recycle, so one is inflated without
        // attaching it to parent, because ListView adds it itself.
        if (convertView == null) {

            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_alarm, parent,
                    false);

            viewHolder = new ViewHolder();
            viewHolder.time_alarm = (TextView) convertView.findViewById(R.id.time_alarm);
            viewHolder.switch_alarm = (Switch) convertView.findViewById(R.id.switch_alarm);
            viewHolder.days_alarm = (TextView) convertView.findViewById(R.id.days_alarm);
            viewHolder.edit = (TextView) convertView.findViewById(R.id.edit);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        try {
            // Each attribute is resolved with references followed, so data holds the final colour
            // value rather than a resource id.
            TypedValue alarmBackground = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.alarmBackgroundDark, alarmBackground, true);
            TypedValue alarmLight = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.alarmBackgroundLight, alarmLight, true);
            TypedValue alarmTextColor = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.historyCellDarkTextColor, alarmTextColor, true);
            TypedValue alarmTextColorLight = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.historyCellLightTextColor, alarmTextColorLight
                    , true);

            int myAlarmBack = alarmBackground.data;
            int myAlarmLightBack = alarmLight.data;
            int myAlarmTextColor = alarmTextColor.data;
            int myAlarmLightTextColor = alarmTextColorLight.data;

            // Rows alternate: positions 0, 2, 4 take the dark background attribute with its text
            // colour, and positions 1, 3, 5 take the light pair.
            if (position % 2 == 0 || position == 0) {
                convertView.setBackgroundColor(myAlarmBack);
                viewHolder.time_alarm.setTextColor(myAlarmTextColor);
                viewHolder.days_alarm.setTextColor(myAlarmTextColor);
                viewHolder.edit.setTextColor(myAlarmTextColor);
            } else {
                convertView.setBackgroundColor(myAlarmLightBack);
                viewHolder.time_alarm.setTextColor(myAlarmLightTextColor);
                viewHolder.days_alarm.setTextColor(myAlarmLightTextColor);
                viewHolder.edit.setTextColor(myAlarmLightTextColor);
            }

            final AlarmModel curItem = (AlarmModel) getItem(position);


            // The bold title font is applied only when MyApplication can supply one from the
            // assets; otherwise the layout's typeface stays.
            if (MyApplication.getTitleFontBold(mContext.getAssets()) != null) {
                viewHolder.time_alarm.setTypeface(MyApplication.getTitleFontBold(mContext.getAssets()));
            }

            // Both fields are zero-padded to two digits, so hour 7 and minute 5 show as "07 : 05".
            viewHolder.time_alarm.setText(String.format("%02d : %02d", curItem.timeHour,
                    curItem.timeMinute));

            // Days are appended in the order 1 to 6, then 0, each followed by a space. With days 1
            // and 0 set the text is " ПН ВС ", and with no day set it stays a single space.
            String daysAlarm = " ";

            if (curItem.getRepeatingDay(1)) {
                daysAlarm = " " + "ПН ";
            }
            if (curItem.getRepeatingDay(2)) {
                daysAlarm += "ВТ ";
            }
            if (curItem.getRepeatingDay(3)) {
                daysAlarm += "СР ";
            }
            if (curItem.getRepeatingDay(4)) {
                daysAlarm += "ЧТ ";
            }
            if (curItem.getRepeatingDay(5)) {
                daysAlarm += "ПТ ";
            }
            if (curItem.getRepeatingDay(6)) {
                daysAlarm += "СБ ";
            }
            if (curItem.getRepeatingDay(0)) {
                daysAlarm += "ВС ";
            }

            viewHolder.days_alarm.setText(daysAlarm);

            // The listener still held from the row's previous alarm is cleared first, so setting
            // the checked state does not fire it with that alarm's id.
            viewHolder.switch_alarm.setOnCheckedChangeListener(null);
            viewHolder.switch_alarm.setChecked(curItem.isEnabled);
            viewHolder.switch_alarm.setTag(curItem.id);
            // The new listener captures this row's alarm, so a user toggle reports that alarm's id
            // and the new state to the fragment.
            viewHolder.switch_alarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // update the model
                    alarmClockFragment.setAlarmEnabled(curItem.id, isChecked);
                }
            });

            viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alarmClockFragment.startAlarmDetailsActivity(curItem.id);
                }
            });

            // Returning true consumes the long press, so it is not also handled as a plain click;
            // the delete itself is done by the fragment.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    alarmClockFragment.deleteAlarm(curItem.id);
                    return true;
                }
            });
        }catch (Exception ex){

        }
        return convertView;
    }

}
