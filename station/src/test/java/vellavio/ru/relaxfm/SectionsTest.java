/*
 * Drives the section screens the way a user reaches them: the tabs of MainActivity's pager, rows
 * of the navigation drawer and items of the options menu. Each result is checked against the stub
 * server's answers and the request paths it records. setUp starts the stub server and
 * MainActivity, then registers the running PlayerService's binder so that screens which bind to
 * the player get that same instance; tearDown ends the services and shuts the server down. A tab,
 * drawer or menu click records an activity start, follow builds that activity from the recorded
 * intent, and tap, pickerOk and playSample drive rows, picker dialogs and sample buttons, each
 * followed by an AppRun.pump.
 */
package vellavio.ru.relaxfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;
import vellavio.ru.relaxfm.activities.ActivityWebPage;
import vellavio.ru.relaxfm.activities.NewsDetatilsActivity;
import vellavio.ru.relaxfm.activities.ProgrammsDetailsActivity;
import vellavio.ru.relaxfm.activities.UniversalActivity;
import vellavio.ru.relaxfm.fragment.ChartFragment;
import vellavio.ru.relaxfm.fragment.InStudioFragment;
import vellavio.ru.relaxfm.fragment.WhatIsSongFragment;
import vellavio.ru.relaxfm.service.PlayerService;
import vellavio.ru.relaxfm.viewelement.SlidingUpPanel;

/** The section screens, opened from the app's start as a user opens them. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {
    /**
     * Set in setUp; tests read its recorded request paths and its base URL, and tearDown shuts it
     * down.
     */
    private StubServer server;
    /**
     * The activity started from the launcher in setUp; every test starts from it, and follow reads
     * the activities it asks to start.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Created before the activity, so requests the app sends while it launches are already
        // recorded.
        server = AppRun.server();
        main = AppRun.start().get();
        // The system binds a client to the running player service.
        PlayerService player = (PlayerService) AppRun.services.stream().filter(s -> s instanceof PlayerService).findFirst().get();
        // Robolectric does not route bindService to a service that is already running; registering
        // the player's binder under its component name makes a later bind to PlayerService receive
        // this instance's IBinder. The get() above throws if the launch started no PlayerService.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(main, PlayerService.class), player.onBind(new Intent()));
    }

    @After
    public void tearDown() throws Exception {
        // StreamRun.stop destroys every recorded service and clears PlayerService.iMsg before
        // shutting the server, so statics set by one test do not carry into the next.
        StreamRun.stop(server);
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void newsTabPagesOnScrollAndOpensItem() {
        // Tab 1 is the news tab, after the stream tab at 0.
        tab(1);
        RecyclerView list = main.findViewById(R.id.news_listview);
        // The first page holds 7 items; after the scroll below, the list grows to 14.
        assertEquals(7, list.getAdapter().getItemCount());
        tap(list.getChildAt(0));
        // The first row must start NewsDetatilsActivity; its title is looked up among all texts of
        // the list rather than tied to one row.
        NewsDetatilsActivity details = follow(main, NewsDetatilsActivity.class);
        String title = ((TextView) details.findViewById(R.id.title_news_details)).getText().toString();
        assertTrue(AppRun.texts(list).contains(title));
        assertTrue(((TextView) details.findViewById(R.id.text_news_details)).getText().length() > 0);

        // Cleared so that the check below sees only requests sent after the scroll.
        server.clearRequests();
        // Scrolling far past the end asks for the next page, whose path must begin with
        // /api/news/listNews/7/7/1,2, and the list doubles from 7 to 14 items.
        list.scrollBy(0, 100000);
        AppRun.pump(1500);
        // The message lists every recorded request if no path matches.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("/api/news/listNews/7/7/1,2")));
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void programmesTabPagesOnScrollAndOpensDetails() {
        tab(2);
        RecyclerView list = main.findViewById(R.id.programms_listview);
        // 20 programmes on the first page; scrolling to the end brings the count to 24.
        assertEquals(20, list.getAdapter().getItemCount());
        // The tap lands on the cover image; tap climbs to its first clickable ancestor.
        tap(list.getChildAt(0).findViewById(R.id.coverProgramm));
        ProgrammsDetailsActivity details = follow(main, ProgrammsDetailsActivity.class);
        assertEquals("Кофе с молоком", ((TextView) details.findViewById(R.id.title_details)).getText().toString());
        // The details screen shows the programmes title here, and the actions title when it is
        // opened from the actions list in the next test.
        assertEquals(main.getString(R.string.programms_tab_name), details.getSupportActionBar().getTitle());

        list.scrollBy(0, 1000000);
        AppRun.pump(1500);
        assertEquals(24, list.getAdapter().getItemCount());
    }

    @Test
    public void actionsFromDrawerOpenWebPageOrDetails() {
        UniversalActivity actions = drawer(main, main.getString(R.string.action_tab_name));
        ListView list = actions.findViewById(R.id.action_listview);
        // Two actions: the first opens a web page, the second the details screen; the second has
        // no date, which the recycling check below uses.
        assertEquals(2, list.getAdapter().getCount());

        tap(list.getChildAt(0).findViewById(R.id.coverAction));
        ActivityWebPage page = follow(actions, ActivityWebPage.class);
        // The expected URL is built from the stub server's base URL plus the page path for action
        // 801.
        assertEquals(server.url() + "/page/action/801", shadowOf((WebView) page.findViewById(R.id.web_page)).getLastLoadedUrl());

        tap(list.getChildAt(1).findViewById(R.id.coverAction));
        ProgrammsDetailsActivity details = follow(actions, ProgrammsDetailsActivity.class);
        assertEquals(main.getString(R.string.action_tab_name), details.getSupportActionBar().getTitle());
        assertTrue(AppRun.texts(details.findViewById(R.id.root_layout_programms_details)).contains("Фотоконкурс «Мой тихий вечер»"));

        // The row of the action without a date, recycled for the one with a date, shows that date.
        View row = list.getChildAt(1);
        assertEquals(View.GONE, row.findViewById(R.id.dateAction).getVisibility());
        // Rebinding the dateless row to position 0 must switch dateAction back from GONE to
        // VISIBLE; a recycled row must not keep the old visibility.
        list.getAdapter().getView(0, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.dateAction).getVisibility());
    }

    @Test
    public void noveltiesFromDrawerListAndPlaySample() {
        UniversalActivity novelties = drawer(main, main.getString(R.string.novelties_tab_name));
        assertEquals(main.getString(R.string.novelties_tab_name), novelties.getSupportActionBar().getTitle());
        // The novelty list must come from its own endpoint, so the check is on the recorded
        // request path.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/api/musicdb/getNoveltyTracks")));
        RecyclerView list = novelties.findViewById(R.id.chartList);
        assertTrue(list.getAdapter().getItemCount() > 1);
        // Playing row 0's sample must set PlayerService.anotherId to 0.
        playSample(list, 0);
    }

    @Test
    public void chartFromDrawerListAndPlaySample() {
        UniversalActivity chart = drawer(main, main.getString(R.string.chart_tab_name));
        // The chart asks with the path prefix /api/radiostation/getPopularTracks/402/20 and shows
        // 20 rows.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/api/radiostation/getPopularTracks/402/20")));
        RecyclerView list = chart.findViewById(R.id.chartList);
        assertEquals(20, list.getAdapter().getItemCount());
        // Row 1 is used, so anotherId must read 1, and the chart's static isAnotherPlay flag must
        // be set as well.
        playSample(list, 1);
        assertTrue(ChartFragment.isAnotherPlay);
    }

    @Test
    public void whatIsSongPickersSaveListsWhatPlayed() {
        UniversalActivity screen = drawer(main, main.getString(R.string.whatIsSong_tab_name));
        SlidingUpPanel panel = screen.findViewById(R.id.sliding_up_panel);
        // click_to_close hides the sliding panel (INVISIBLE, not GONE); saving a search shows it
        // again below.
        tap(screen.findViewById(R.id.click_to_close));
        AppRun.pump(1000);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // Both pickers are accepted with the values they open on; the date text must then read as
        // two digits, dot, two digits, dot, four digits.
        tap(screen.findViewById(R.id.setDateLayout));
        pickerOk(screen);
        tap(screen.findViewById(R.id.setTimeLayout));
        pickerOk(screen);
        assertTrue(((TextView) screen.findViewById(R.id.setDateTextView)).getText().toString().matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
        tap(screen.findViewById(R.id.save_state));
        // After the save and pump, the panel is VISIBLE and the result list has more than one row.
        AppRun.pump(3000);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView list = screen.findViewById(R.id.what_is_song_listView);
        assertTrue(list.getAdapter().getItemCount() > 1);
        playSample(list, 0);
        assertTrue(WhatIsSongFragment.isAnotherPlay);
    }

    @Test
    public void whatIsSongAsksForEachTimeItsOwnList() {
        UniversalActivity screen = drawer(main, main.getString(R.string.whatIsSong_tab_name));
        // The first search is at 01:11 and the second at 11:01, with the requests cleared in
        // between, so a match proves the second request carries hour 11 then minute 1 in that
        // order.
        search(screen, 1, 11);
        server.clearRequests();
        // 11:01 is not 01:11.
        search(screen, 11, 1);
        // The three leading path numbers are matched loosely; only the hour and minute are fixed.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.matches("/api/radiostation/searchBroadcastAir/\\d+/\\d+/\\d+/11/1/DESC.*")));
    }

    /** Picks today at hour:minute and saves. */
    private static void search(UniversalActivity screen, int hour, int minute) {
        // The date is accepted as the picker opens it; only the time is set.
        tap(screen.findViewById(R.id.setDateLayout));
        pickerOk(screen);
        tap(screen.findViewById(R.id.setTimeLayout));
        AppRun.pump(500);
        // Both pickers are shown under the tag "tag", so this lookup finds the time dialog just
        // opened.
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("tag");
        ((RadialPickerLayout) picker.requireDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker)).setTime(new Timepoint(hour, minute));
        // Once the time is set on the radial layout, OK accepts it and save sends the search.
        pickerOk(screen);
        tap(screen.findViewById(R.id.save_state));
        AppRun.pump(3000);
    }

    @Test
    public void inStudioTabOneButtonSetLoadsWebView() {
        // Tab 3 is the in-studio tab.
        tab(3);
        LinearLayout buttons = main.findViewById(R.id.btnContainer);
        // The links are refreshed again (as MainActivity does when they arrive): still one set.
        InStudioFragment.iMsg.handleMessage(null);
        InStudioFragment.iMsg.handleMessage(null);
        assertEquals(3, buttons.getChildCount());
        // The second button loads the console video page into webView1.
        tap(buttons.getChildAt(1));
        assertEquals(server.url() + "/page/video/console", shadowOf((WebView) main.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void contactFromMenuRowsByFlagsCallDials() {
        shadowOf(main).clickMenuItem(R.id.contact_Activity);
        UniversalActivity contact = follow(main, UniversalActivity.class);
        ListView rows = contact.findViewById(R.id.alertListSmsSend);
        // Five contact rows; tapping the first starts a dial intent, not a call, with the number
        // from the stub's contact data.
        assertEquals(5, rows.getAdapter().getCount());
        tap(rows.getChildAt(0));
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+70000000003", dial.getDataString());
    }

    @Test
    public void aboutFromMenu() {
        shadowOf(main).clickMenuItem(R.id.about_company);
        UniversalActivity about = follow(main, UniversalActivity.class);
        List<String> texts = AppRun.texts(about.findViewById(R.id.frame_layout_to_fragment));
        assertTrue(texts.toString(), texts.contains("Вельвет ФМ"));
        // The version line is built from BuildConfig.VERSION_NAME, so it follows the build.
        assertTrue(texts.contains("Версия " + BuildConfig.VERSION_NAME));
    }

    // ------------------------------------------------------------------ helpers

    private void tab(int position) {
        // The tab host's first child is the tab strip; position indexes its tab views, and the
        // pager must then show the same item.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabHost)).getChildAt(0);
        strip.getChildAt(position).performClick();
        AppRun.pump(2000);
        assertEquals(position, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    /** Opens the drawer with the toolbar's toggle, scrolls its list to the item and taps it. */
    static UniversalActivity drawer(MainActivity main, String name) {
        // The row is found by its visible name, so callers pass the string resource's text.
        AppRun.openDrawerItem(main, name);
        return follow(main, UniversalActivity.class);
    }

    /**
     * Robolectric records started activities instead of launching them; this takes the next
     * recorded intent, fails if there is none or it targets another class, and builds and sets up
     * that activity from the same intent so its extras reach it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create and resume and makes it
        // visible.
        T a = Robolectric.buildActivity(type, next).setup().get();
        AppRun.pump(2000);
        return a;
    }

    /**
     * row indexes the list's attached children, which equals the adapter position while the list
     * is not scrolled; PlayerService.anotherId must equal it.
     */
    private void playSample(RecyclerView list, int row) {
        tap(list.getChildAt(row).findViewById(R.id.playPauseButton_history));
        AppRun.pump(1500);
        assertEquals(row, PlayerService.anotherId);
    }

    /**
     * Looks the open picker up by the tag "tag" and presses its OK button, with a pump before and
     * after the click.
     */
    static void pickerOk(Activity a) {
        AppRun.pump(500);
        DialogFragment picker = (DialogFragment) ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("tag");
        picker.requireDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        AppRun.pump(500);
    }

    /**
     * Climbs from v to its first clickable ancestor, since an image or text inside a row may not
     * take clicks itself; the click is followed by a 500 ms pump.
     */
    static void tap(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        AppRun.pump(500);
    }
}
