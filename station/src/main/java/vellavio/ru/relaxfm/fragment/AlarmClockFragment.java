package vellavio.ru.relaxfm.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.activities.AlarmDetailsActivity;
import vellavio.ru.relaxfm.adapters.AlarmListAdapter;
import vellavio.ru.relaxfm.alarmClock.AlarmManagerHelper;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.model.alarm.AlarmModel;
import vellavio.ru.relaxfm.model.cashe.DB;

/**
 * List of the stored alarms. Every change cancels the scheduled alarms, writes the DB and then
 * schedules again from the DB, in the same order as AlarmDetailsActivity saves.
 */
public class AlarmClockFragment extends Fragment {

    Context context;
    ListView listView;
    AlarmListAdapter adapter;
    private DB dbHelper;

    public static AlarmClockFragment getInstance() {
        return new AlarmClockFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Taken in onAttach so it exists before onCreateView reads the alarms.
        dbHelper = DB.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_alarm, container, false);
        listView = (ListView) v.findViewById(R.id.alarm_listview);
        adapter = new AlarmListAdapter(context, dbHelper.getAlarms(), this);
        listView.setAdapter(adapter);

        // -1 tells AlarmDetailsActivity to create a new alarm.
        v.findViewById(R.id.add_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAlarmDetailsActivity(-1);
            }
        });

        if (ConfigClass.isAlarmInToolbar) {
            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.root_layout_alarm_list);
            // A density of 2.0 gives 210 px. The cast truncates any fraction.
            int paddingPx = (int) (105 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(0, paddingPx, 0, 0);
        }
        return v;
    }

    /**
     * The list is read again each time the screen comes back, so an alarm saved in
     * AlarmDetailsActivity shows at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateAlarmList();
    }

    void updateAlarmList() {
        // Replaces the adapter's list with a fresh read. The adapter must already exist, which
        // onCreateView ensures.
        adapter.setAlarms(dbHelper.getAlarms());
        adapter.notifyDataSetChanged();
    }

    public void setAlarmEnabled(long id, boolean isEnabled) {
        AlarmModel model = dbHelper.getAlarm(id);
        // An id with no stored alarm returns before anything is cancelled or rescheduled.
        if (model == null) return;
        // Cancelling first, while the alarm is still stored as enabled, also cancels an alarm
        // that is being disabled.
        AlarmManagerHelper.cancelAlarms(context);
        model.isEnabled = isEnabled;
        dbHelper.updateAlarm(model);
        AlarmManagerHelper.setAlarms(context);
    }

    public void startAlarmDetailsActivity(long id) {
        Intent intent = new Intent(context, AlarmDetailsActivity.class);
        // The id travels as a long extra named "id", where -1 asks for a new alarm.
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Asks before deleting; the alarm is cancelled, removed from the DB and the rest scheduled
     * again.
     */
    public void deleteAlarm(final long id) {
        new AlertDialog.Builder(context)
                .setMessage("Удалить будильник?")
                .setPositiveButton("Удалить", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling while the alarm is still stored removes its schedule too. The
                        // remaining alarms come back from setAlarms after the delete.
                        AlarmManagerHelper.cancelAlarms(context);
                        dbHelper.deleteAlarm(id);
                        AlarmManagerHelper.setAlarms(context);
                        // Reloads the list so the deleted row disappears at once.
                        updateAlarmList();
                    }
                })
                .setNegativeButton("Отмена", null)
                .show();
    }
}
