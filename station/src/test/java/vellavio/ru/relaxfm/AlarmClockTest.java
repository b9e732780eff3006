/*
 * Robolectric tests of the alarm feature through its real parts: the list and details screens, the
 * DB, AlarmManagerHelper's scheduling read back from ShadowAlarmManager, and a firing delivered by
 * sending the scheduled PendingIntent, which opens AlarmScreen and starts the play service. A stub
 * server from AppRun answers the API and stream requests, and a MediaPlayer create listener
 * collects every player so a test can check what was played. Ids are asserted as 1, 2, 3 in
 * creation order, so each test needs an empty alarm table at its start.
 */
package vellavio.ru.relaxfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer;
import vellavio.ru.relaxfm.activities.AlarmDetailsActivity;
import vellavio.ru.relaxfm.activities.AlarmScreen;
import vellavio.ru.relaxfm.activities.UniversalActivity;
import vellavio.ru.relaxfm.alarmClock.AlarmManagerHelper;
import vellavio.ru.relaxfm.model.alarm.AlarmModel;
import vellavio.ru.relaxfm.model.cashe.DB;
import vellavio.ru.relaxfm.service.AlarmPlayService;

/** Alarms set in the drawer's alarm section, and the due alarm playing the radio or the melody. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {
    /**
     * Path prefix of the stream server-list request; the tests check whether any request began
     * with it during a firing.
     */
    private static final String SERVERS = "/api/channel/getServers/100/";
    private StubServer server;
    /**
     * Filled by the create listener set in setUp; fire clears it, so indexes count from that
     * firing.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server taken in setUp, so each test starts with its own.
        StreamRun.stop(server);
    }

    @Test
    public void alarmsAreSetAndTheDueOnePlaysTheStream() throws Exception {
        MainActivity main = AppRun.start().get();
        AppRun.openDrawerItem(main, main.getString(R.string.alarm_tab_name));
        // Opening the drawer item only records the start of UniversalActivity; the recorded intent
        // is built here and setup runs create, start and resume.
        ActivityController<UniversalActivity> section =
                Robolectric.buildActivity(UniversalActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        UniversalActivity u = section.get();
        assertEquals(u.getString(R.string.alarm_tab_name), u.getSupportActionBar().getTitle());
        ListView list = u.findViewById(R.id.alarm_listview);

        // 09:00 on Monday and Wednesday; the first save asks to lift battery optimisation,
        // the user does so in the settings and saves again
        AlarmDetailsActivity d = details(u, R.id.add_alarm);
        // The list text asserted below shows that a new alarm starts at 07:00 with every day on,
        // so two hour_up clicks give 09:00 and these five toggles leave only Monday and Wednesday.
        d.findViewById(R.id.hour_up).performClick();
        d.findViewById(R.id.hour_up).performClick();
        for (int day : new int[]{R.id.vt, R.id.cht, R.id.pt, R.id.sb, R.id.vs}) d.findViewById(day).performClick();
        d.findViewById(R.id.alarm_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first save does not close the details screen; it stays open until a save goes
        // through.
        assertFalse(d.isFinishing());
        // With the app marked as ignoring battery optimisation, the next save goes straight
        // through and finishes the screen.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        save(section, d);
        // 07:01 every day
        d = details(u, R.id.add_alarm);
        // One minute_up click on the defaults gives 07:01, with every day still on.
        d.findViewById(R.id.minute_up).performClick();
        save(section, d);
        // Each row gives its time, days and edit label in that order, and the rows follow creation
        // order.
        assertEquals(List.of("09 : 00", " ПН СР ", "Изменить", "07 : 01", " ПН ВТ СР ЧТ ПТ СБ ВС ", "Изменить"), AppRun.texts(list));

        // edit the first to 10:00
        d = details(u, list.getChildAt(0).findViewById(R.id.edit));
        assertEquals(u.getString(R.string.updateAlarm), d.getSupportActionBar().getTitle());
        d.findViewById(R.id.hour_up).performClick();
        save(section, d);
        assertEquals("10 : 00", ((TextView) list.getChildAt(0).findViewById(R.id.time_alarm)).getText().toString());
        // The edited alarm keeps id 1 and both alarms stay scheduled.
        Map<Long, Calendar> at = scheduled();
        assertEquals(2, at.size());
        assertEquals(Calendar.MONDAY, at.get(1L).get(Calendar.DAY_OF_WEEK));
        assertEquals(10, at.get(1L).get(Calendar.HOUR_OF_DAY));

        // disable and enable the first, delete the second
        list.getChildAt(0).findViewById(R.id.switch_alarm).performClick();
        // Switching off alarm 1 leaves only alarm 2 scheduled; switching it on again puts it back.
        assertEquals(List.of(2L), new ArrayList<>(scheduled().keySet()));
        list.getChildAt(0).findViewById(R.id.switch_alarm).performClick();
        assertEquals(List.of(1L, 2L), new ArrayList<>(scheduled().keySet()));
        // A long click on the second row asks before deleting, and the dialog's positive button
        // confirms.
        list.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pump lets the list redraw before its texts are read.
        AppRun.pump(100);
        assertEquals(List.of("10 : 00", " ПН СР ", "Изменить"), AppRun.texts(list));
        assertEquals(List.of(1L), new ArrayList<>(scheduled().keySet()));

        // at the time: the screen shows it and the stream from the server list cached at start plays
        ShadowAlarmManager.ScheduledAlarm due = alarms().peekNextScheduledAlarm();
        // Clearing the log here limits the check below to requests made by the firing.
        server.clearRequests();
        AlarmScreen screen = fire(due);
        assertTrue(AppRun.texts(screen.getWindow().getDecorView()).contains("10 : 00"));
        // No server-list request is made: the list cached when the app started is used.
        assertFalse(server.requests().stream().anyMatch(r -> r.startsWith(SERVERS)));
        MediaPlayer stream = players.get(players.size() - 1);
        // The latest player plays the first URL of that cached list.
        assertEquals(DataSource.toDataSource(server.url() + "/stream/100/1.mp3"), shadowOf(stream).getDataSource());
        assertTrue(stream.isPlaying());
        // dismiss: the screen closes and stops the service, which stops the radio
        screen.findViewById(R.id.alarm_screen_button).performClick();
        assertTrue(screen.isFinishing());
        // The dismiss button's stop of AlarmPlayService is recorded as the next stopped service.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(AlarmPlayService.class.getName(), stopped.getComponent().getClassName());
        // Robolectric only records the stop, so the test calls onDestroy on the last started
        // service itself to check that the radio player ends.
        AppRun.services.get(AppRun.services.size() - 1).onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stream).getState());

        // next time every server fails: the cached list is tried, then the melody loops
        for (int n = 1; n <= 3; n++) {
            // Each of the three cached stream URLs is made to throw an IOException when it is set
            // as a data source.
            ShadowMediaPlayer.addException(DataSource.toDataSource(server.url() + "/stream/100/" + n + ".mp3"), new IOException());
        }
        server.clearRequests();
        fire(due);
        assertFalse(server.requests().stream().anyMatch(r -> r.startsWith(SERVERS)));
        // Four players: one for each of the three failing URLs, then the melody at index 3.
        assertEquals(4, players.size());
        MediaPlayer melody = players.get(3);
        assertTrue(melody.isPlaying());
        assertTrue(melody.isLooping());
    }

    /** Weekdays index 0 = Sunday; each alarm goes to the next day it is set for, a week on when its time today is past. */
    @Test
    @Config(qualifiers = "ru-rRU")
    public void nextTimeAcrossDaysAndWeeks() {
        Calendar now = Calendar.getInstance();
        DB db = DB.getInstance(app);
        for (int day = 0; day < 7; day++) {
            AlarmModel m = new AlarmModel();
            // Each alarm is set to the current hour and minute on one weekday, with seconds
            // dropped, so today's alarm is already due or past.
            m.timeHour = now.get(Calendar.HOUR_OF_DAY);
            m.timeMinute = now.get(Calendar.MINUTE);
            m.setRepeatingDay(day, true);
            m.repeatWeekly = true;
            m.isEnabled = true;
            db.createAlarm(m);
        }
        AlarmManagerHelper.setAlarms(app);

        Map<Long, Calendar> at = scheduled();
        assertEquals(7, at.size());
        int today = now.get(Calendar.DAY_OF_WEEK);
        for (int day = 0; day < 7; day++) {
            Calendar expected = (Calendar) now.clone();
            expected.set(Calendar.SECOND, 0);
            // DAY_OF_WEEK runs from 1 for Sunday, so index day maps to day + 1; for example, with
            // today a Wednesday (4) and day 1 (Monday, 2), ahead = (2 - 4 + 7) % 7 = 5, and
            // today's own day gives 0, which becomes a full week of 7.
            int ahead = (day + 1 - today + 7) % 7;
            expected.add(Calendar.DAY_OF_YEAR, ahead == 0 ? 7 : ahead);
            // Alarm ids are day + 1 because the alarms were created in day order.
            long t = at.get(day + 1L).getTimeInMillis();
            // Seconds are compared, so the milliseconds kept from now in expected do not count.
            assertEquals("day " + day, expected.getTimeInMillis() / 1000, t / 1000);
        }
    }

    /** Disabling cancels, enabling schedules, deleting leaves the other alarms as they were stored. */
    @Test
    public void enableDisableAndDeleteKeepTheOtherAlarms() {
        DB db = DB.getInstance(app);
        // Three 08:00 everyday alarms, with ids 1, 2 and 3, of which only 2 is stored disabled.
        for (boolean enabled : new boolean[]{true, false, true}) {
            AlarmModel m = new AlarmModel();
            m.timeHour = 8;
            for (int day = 0; day < 7; day++) m.setRepeatingDay(day, true);
            m.repeatWeekly = true;
            m.isEnabled = enabled;
            db.createAlarm(m);
        }
        AlarmManagerHelper.setAlarms(app);
        // The alarm section is opened directly by its tab name in the fragmentTag extra.
        Intent open = new Intent(app, UniversalActivity.class).putExtra("fragmentTag", app.getString(R.string.alarm_tab_name));
        UniversalActivity u = Robolectric.buildActivity(UniversalActivity.class, open).setup().get();
        ListView list = u.findViewById(R.id.alarm_listview);
        AppRun.pump(100);

        list.getChildAt(0).findViewById(R.id.switch_alarm).performClick();
        // Switching off alarm 1 leaves 3, because 2 was never scheduled.
        assertEquals(List.of(3L), new ArrayList<>(scheduled().keySet()));
        list.getChildAt(0).findViewById(R.id.switch_alarm).performClick();
        assertEquals(List.of(1L, 3L), new ArrayList<>(scheduled().keySet()));
        // The long click and confirmation delete alarm 1, the first row.
        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.pump(100);

        assertEquals(2, list.getChildCount());
        // Alarm 2 is still stored as disabled after the delete, and stays unscheduled.
        assertFalse(db.getAlarm(2).isEnabled);
        assertEquals(List.of(3L), new ArrayList<>(scheduled().keySet()));
    }

    /** The server list answers with an error and nothing is cached: the melody loops instead. */
    @Test
    public void serverListErrorPlaysTheMelody() throws Exception {
        // The server-list request fails, and nothing has been cached yet in this test.
        server.failPaths(SERVERS);
        fire(dueEveryDay());
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith(SERVERS)));
        // With no stream URL to try, the only player created is the looping melody.
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        assertTrue(players.get(0).isLooping());
    }

    /** Leaving the ringing screen with home gives back the lock screen and the screen's wake lock; coming back takes them again. */
    @Test
    public void leavingTheAlarmScreenGivesBackTheLockScreen() throws Exception {
        // The alarm is fired without going through fire, so the screen's lifecycle can be driven
        // step by step.
        dueEveryDay().operation.send();
        AppRun.pump(100);
        ActivityController<AlarmScreen> screen = Robolectric.buildActivity(AlarmScreen.class, shadowOf(app).getNextStartedActivity()).setup();
        // The latest wake lock is taken as the one the screen holds.
        PowerManager.WakeLock bright = ShadowPowerManager.getLatestWakeLock();
        KeyguardManager.KeyguardLock keyguard = app.getSystemService(KeyguardManager.class).newKeyguardLock("test");
        assertTrue(bright.isHeld());
        assertFalse(shadowOf(keyguard).isEnabled());
        // Pause and stop stand for leaving with home.
        screen.pause().stop();
        assertFalse(bright.isHeld());
        assertTrue(shadowOf(keyguard).isEnabled());
        screen.restart().resume();
        assertTrue(bright.isHeld());
        assertFalse(shadowOf(keyguard).isEnabled());
        // Dismissing and then destroying the screen must also leave both released.
        screen.get().findViewById(R.id.alarm_screen_button).performClick();
        screen.pause().stop().destroy();
        assertFalse(bright.isHeld());
        assertTrue(shadowOf(keyguard).isEnabled());
    }

    /** A new 08:00 alarm for every day, scheduled; its next firing. */
    private ShadowAlarmManager.ScheduledAlarm dueEveryDay() {
        AlarmModel m = new AlarmModel();
        m.timeHour = 8;
        for (int day = 0; day < 7; day++) m.setRepeatingDay(day, true);
        m.repeatWeekly = true;
        m.isEnabled = true;
        DB.getInstance(app).createAlarm(m);
        AlarmManagerHelper.setAlarms(app);
        // With only this alarm scheduled, the next scheduled alarm is this one.
        return alarms().peekNextScheduledAlarm();
    }

    /** Delivers the alarm's broadcast as the system would, opens the screen it starts and the service that starts. */
    private AlarmScreen fire(ShadowAlarmManager.ScheduledAlarm due) throws Exception {
        // Clearing players here makes the indexes used after a firing start at 0.
        players.clear();
        due.operation.send();
        AppRun.pump(100);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmScreen.class.getName(), open.getComponent().getClassName());
        AlarmScreen screen = Robolectric.buildActivity(AlarmScreen.class, open).setup().get();
        // Robolectric only records started services, so AppRun.startServices is called to run
        // them; the longer pump then gives playback time to start.
        AppRun.startServices();
        AppRun.pump(1500);
        return screen;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Scheduled trigger times by alarm id. */
    private Map<Long, Calendar> scheduled() {
        // A TreeMap keeps the ids in ascending order, which the keySet list assertions depend on.
        Map<Long, Calendar> out = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(a.triggerAtTime);
            // The id is read from the ID extra of the intent saved in the PendingIntent, or 0 when
            // it is absent.
            out.put(shadowOf(a.operation).getSavedIntent().getLongExtra(AlarmManagerHelper.ID, 0), c);
        }
        return out;
    }

    private AlarmDetailsActivity details(UniversalActivity u, int button) {
        return details(u, u.findViewById(button));
    }

    private AlarmDetailsActivity details(UniversalActivity u, View button) {
        button.performClick();
        // The click only records the start, so the details screen is built from that recorded
        // intent.
        Intent i = shadowOf(u).getNextStartedActivity();
        return Robolectric.buildActivity(AlarmDetailsActivity.class, i).setup().get();
    }

    /** Saves and comes back to the list. */
    private void save(ActivityController<UniversalActivity> section, AlarmDetailsActivity d) {
        d.findViewById(R.id.alarm_save).performClick();
        assertTrue(d.isFinishing());
        // Pausing and resuming the section runs the list fragment's onResume, which reads the
        // alarms again; the pump lets the list redraw.
        section.pause().resume();
        AppRun.pump(100);
    }
}
