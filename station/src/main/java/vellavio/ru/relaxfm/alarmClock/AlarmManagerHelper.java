/*
 * Schedules the stored alarms with the system AlarmManager. setAlarms reads every alarm from DB
 * and cancels the enabled ones already registered. Then, for each enabled alarm, it finds the next
 * repeating day at the alarm's hour and minute, first later in the current week, else in the next
 * week when the alarm repeats weekly, and passes that time to setAlarm. createPendingIntent builds
 * the same broadcast to AlarmBroadcast for both scheduling and cancelling, so both address the
 * same registration through the alarm id. onReceive does nothing here.
 */
package vellavio.ru.relaxfm.alarmClock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import vellavio.ru.relaxfm.model.alarm.AlarmModel;
import vellavio.ru.relaxfm.model.cashe.DB;
import vellavio.ru.relaxfm.service.AlarmBroadcast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmManagerHelper extends BroadcastReceiver {
    /**
     * Extra keys under which createPendingIntent puts the alarm's fields into the broadcast
     * intent.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String TIME_HOUR = "timeHour";
    public static final String TIME_MINUTE = "timeMinute";
    public static final String TONE = "alarmTone";
    public  static String TAG = "AlarmManagerHelper";

    public AlarmManagerHelper() {
    }

    public static void setAlarms(Context context)
    {
        DB db = DB.getInstance(context);
        Log.d("Database", "Set Alarms...start");
        List<AlarmModel> alarms = db.getAlarms();
        if (alarms==null)
        {
            Log.d("Database", "Set Alarms...Alarms = null");
            return;
        }

        // Clears earlier registrations before rescheduling; cancelAlarms reads the list again and
        // skips disabled alarms, so only enabled alarms are cancelled here.
        cancelAlarms(context);

        for (AlarmModel alarm : alarms) {
            if (!alarm.isEnabled) continue;

            PendingIntent pIntent = createPendingIntent(context, alarm);

            Calendar calendar = Calendar.getInstance();
            // The week runs from Sunday in every locale, as the day loops below count it.
            calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            calendar.set(Calendar.HOUR_OF_DAY, alarm.timeHour);
            calendar.set(Calendar.MINUTE, alarm.timeMinute);
            calendar.set(Calendar.SECOND, 0);

            // Calendar counts DAY_OF_WEEK from SUNDAY = 1 to SATURDAY = 7, so loop index i matches
            // it directly and i-1 gives the 0-based day for getRepeatingDay.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int nowMinute= Calendar.getInstance().get(Calendar.MINUTE);
            boolean isSet = false;
            // First try the nearest remaining day in the current week
            for (int i = 1; i <=7; i++)
            {
                // Example: today is Wednesday (4) at 08:30 and the alarm is 08:15 on Wednesday and
                // Friday. i = 4 passes the hour test (8 >= 8) but fails the minute test (15 is not
                // > 30), so Friday (6) is taken. An alarm at the current minute is skipped.
                if (alarm.getRepeatingDay(i-1) &&
                        (i >= today) && ((i != today) || (alarm.timeHour >= nowHour)))
                    if ((i != today) || (alarm.timeHour >= nowHour))
                        if ((i != today) || (alarm.timeHour != nowHour) || (alarm.timeMinute> nowMinute))
                        {
                            isSet = true;
                            calendar.set(Calendar.DAY_OF_WEEK, i);
                            setAlarm(context, calendar, pIntent);
                            break;
                        }
            }
            // Otherwise schedule on the first matching day of next week
            if (!isSet)
                for (int i = 1; i <=7; i++)
                {
                    // Example: Friday (6) at 10:00, alarm on Monday only. The first loop finds
                    // nothing since 2 < 6; here i = 2 sets Monday of this week and one week is
                    // added. Without repeatWeekly, or with no repeating day at all, the alarm is
                    // left unscheduled.
                    if (alarm.getRepeatingDay(i-1) && (i <= today) && (alarm.repeatWeekly))
                    {
                        calendar.set(Calendar.DAY_OF_WEEK, i);
                        calendar.add(Calendar.WEEK_OF_YEAR, 1);
                        setAlarm(context, calendar, pIntent);
                        break;
                    }
                }
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public static void cancelAlarms(Context context)
    {
        List<AlarmModel> alarms = DB.getInstance(context).getAlarms();
        if (alarms != null)
            for (AlarmModel alarm : alarms) {
                if (!alarm.isEnabled) continue;
                PendingIntent pIntent = createPendingIntent(context, alarm);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                am.cancel(pIntent);
            }
    }

    private static void setAlarm(Context context, Calendar calendar, PendingIntent pIntent) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy- HH:mm");
        Date resultdate = new Date();
        resultdate.setTime(calendar.getTimeInMillis());
        sdf.format(resultdate);

        // Picks by API level: setAlarmClock from M, exact RTC_WAKEUP from KitKat, plain set before
        // that; all take wall-clock milliseconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pIntent), pIntent);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            am.setExact( AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);
        }
        else
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);
    }

    private static PendingIntent createPendingIntent(Context context, AlarmModel alarm) {
        Intent intent = new Intent(context, AlarmBroadcast.class);
        intent.putExtra(ID, alarm.id);
        intent.putExtra(NAME, alarm.name);
        intent.putExtra(TIME_HOUR, alarm.timeHour);
        intent.putExtra(TIME_MINUTE, alarm.timeMinute);
        intent.putExtra(TONE, alarm.alarmTone.toString());
        // The request code is the alarm id cast to int, and FLAG_UPDATE_CURRENT replaces the
        // extras of a matching pending intent, so cancelAlarms can rebuild it to cancel. alarmTone
        // must not be null, or toString throws.
        return PendingIntent.getBroadcast(context, (int)alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


}
