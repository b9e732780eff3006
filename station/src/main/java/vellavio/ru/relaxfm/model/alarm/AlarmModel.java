package vellavio.ru.relaxfm.model.alarm;

import android.net.Uri;

/**
 * One alarm as stored in the alarm table. A new alarm has id -1 until it is inserted; repeating
 * days are indexed 0 = Sunday to 6 = Saturday, as Calendar.DAY_OF_WEEK - 1.
 */
public class AlarmModel {

    public long id = -1;
    public String name;
    public int timeHour;
    public int timeMinute;
    /**
     * Fixed at seven days, so DB always writes seven values.
     */
    private boolean[] repeatingDays = new boolean[7];
    public boolean repeatWeekly;
    /**
     * The bundled melody, the one AlarmPlayService falls back to.
     */
    public Uri alarmTone = Uri.parse("file:///android_asset/alarm.mp3");
    public boolean isEnabled;
    public long time_create;

    /**
     * A dayOfWeek outside 0 to 6 throws ArrayIndexOutOfBoundsException.
     */
    public void setRepeatingDay(int dayOfWeek, boolean value) {
        repeatingDays[dayOfWeek] = value;
    }

    public boolean getRepeatingDay(int dayOfWeek) {
        return repeatingDays[dayOfWeek];
    }
}
