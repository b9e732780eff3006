/*
 * Turns each non-null incoming broadcast into a launch of the AlarmScreen activity and copies the
 * broadcast's extras onto it; FLAG_ACTIVITY_NEW_TASK is set because a receiver context is not an
 * activity.
 */
package vellavio.ru.relaxfm.service;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import vellavio.ru.relaxfm.activities.AlarmScreen;

// широковещательный приемник на пробуждение устройства
public class AlarmBroadcast extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Intent alarmIntent = new Intent(context, AlarmScreen.class);
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alarmIntent.putExtras(intent);
            context.startActivity(alarmIntent);
        }
    }
}
