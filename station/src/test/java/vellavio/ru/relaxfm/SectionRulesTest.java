/*
 * Runs the app from the launcher against a fresh stub server on AppRun.PORT for each test and
 * checks how section screens react to static ConfigClass settings, failed or unreachable requests,
 * and pauses. Flags and baseUrl set before AppRun.start are in place when the main screen is set
 * up, while AppName set after start reaches only the section opened afterwards. Results are read
 * from view visibility, adapter counts, action-bar titles and the server's request log.
 * pausedWhileLoading swaps the server for a socket that never answers, then restarts the server
 * before resuming.
 */
package vellavio.ru.relaxfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.Consumer;

import stubserver.StubServer;
import vellavio.ru.relaxfm.activities.UniversalActivity;
import vellavio.ru.relaxfm.config.ConfigClass;

/** The rules the section screens rest on: routing by flags and tag, per-station branches, mistakes the code checks for. */
@RunWith(RobolectricTestRunner.class)
public class SectionRulesTest {
    /**
     * Reassigned by pausedWhileLoading, so tearDown always stops whichever server is currently
     * bound to the port.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    @After
    public void tearDown() throws Exception {
        // The services end too: a title socket that failed against this server would otherwise
        // reconnect into a later test's server.
        StreamRun.stop(server);
    }

    @Test
    public void chartTabByItsFlagAndNewsThroughTheDrawer() {
        // Both flags are static and set before start, so the main screen is built with the chart
        // as a tab and without news.
        ConfigClass.isChartInToolbar = true;
        ConfigClass.isNewsInToolbar = false;
        MainActivity main = AppRun.start().get();
        ViewPager pager = main.findViewById(R.id.pager);
        // stream, programmes, in-studio, chart
        assertEquals(4, pager.getAdapter().getCount());
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabHost)).getChildAt(0)).getChildAt(3).performClick();
        // Gives the chart request time to be answered before its list is counted.
        AppRun.pump(2000);
        assertEquals(main.getString(R.string.chart_tab_name), main.getSupportActionBar().getTitle());
        assertEquals(20, ((RecyclerView) main.findViewById(R.id.chartList)).getAdapter().getItemCount());

        // News is not a tab here, so it can only be reached through the drawer, which opens it as
        // a separate UniversalActivity.
        UniversalActivity news = SectionsTest.drawer(main, main.getString(R.string.news_tab_name));
        assertEquals(main.getString(R.string.news_tab_name), news.getSupportActionBar().getTitle());
        assertEquals(7, ((RecyclerView) news.findViewById(R.id.news_listview)).getAdapter().getItemCount());
    }

    @Test
    public void energyChartListsPositionsFromTheChart() {
        MainActivity main = AppRun.start().get();
        // Set only after the main screen exists, so just the chart screen opened next takes the
        // energy branch.
        ConfigClass.AppName = "energy";
        UniversalActivity chart = SectionsTest.drawer(main, main.getString(R.string.chart_tab_name));
        // The request log shows which endpoint the energy branch used for its chart.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/api/musicdb/getChartTracks/1/")));
        RecyclerView list = chart.findViewById(R.id.chartList);
        assertEquals(20, list.getAdapter().getItemCount());
        // The second row shows "2", so the numbering follows list order starting at 1.
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.numberOfChart)).getText().toString());
    }

    @Test
    public void detifmPutsTheSponsorRowFirst() {
        MainActivity main = AppRun.start().get();
        ConfigClass.AppName = "detifm";
        UniversalActivity screen = SectionsTest.drawer(main, main.getString(R.string.whatIsSong_tab_name));
        // Date and time are confirmed with the pickers' preset values before saving starts the
        // search.
        SectionsTest.tap(screen.findViewById(R.id.setDateLayout));
        SectionsTest.pickerOk(screen);
        SectionsTest.tap(screen.findViewById(R.id.setTimeLayout));
        SectionsTest.pickerOk(screen);
        SectionsTest.tap(screen.findViewById(R.id.save_state));
        AppRun.pump(3000);
        // The detifm branch is the one that requests the sponsor feed.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/api/lenta/GetFromLenta/sponsor/")));
        RecyclerView list = screen.findViewById(R.id.what_is_song_listView);
        // More than two rows: the sponsor row plus the search results.
        assertTrue(list.getAdapter().getItemCount() > 2);
        assertTrue(AppRun.texts(list.getChildAt(0)).contains("Пекарня «Тёплый хлеб»"));
    }

    @Test
    public void failedListsShowNoData() {
        // Every request under this prefix fails, so both screens below end up on their no-data
        // views.
        server.failPaths("/api/lenta/");
        MainActivity main = AppRun.start().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabHost)).getChildAt(0)).getChildAt(2).performClick();
        AppRun.pump(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data_programm).getVisibility());

        UniversalActivity actions = SectionsTest.drawer(main, main.getString(R.string.action_tab_name));
        assertEquals(View.VISIBLE, actions.findViewById(R.id.no_data_action).getVisibility());
    }

    @Test
    public void screenWithoutSectionTagOpensActions() {
        // The intent carries no section tag at all, so the screen has to fall back to its default,
        // the actions section.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UniversalActivity.class).putExtra("source", "launcher");
        UniversalActivity screen = Robolectric.buildActivity(UniversalActivity.class, intent).setup().get();
        AppRun.pump(1000);
        assertEquals(screen.getString(R.string.action_tab_name), screen.getSupportActionBar().getTitle());
    }

    @Test
    public void chartRetryWithoutConnectionAsksAgain() {
        // No connection: the server's host does not resolve.
        ConfigClass.baseUrl = "http://station.invalid/";
        MainActivity main = AppRun.start().get();
        UniversalActivity chart = SectionsTest.drawer(main, main.getString(R.string.chart_tab_name));
        // The first request has already failed when the drawer returns, so the retry layout is
        // showing.
        View retry = chart.findViewById(R.id.no_interet_layout);
        assertEquals(View.VISIBLE, retry.getVisibility());
        SectionsTest.tap(retry.findViewById(R.id.button_no_internet));
        AppRun.pump(2000);
        // The request went out again and failed the same way.
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void programmesPausedWhileLoadingLoadOnResume() throws Exception {
        // Nothing extra is opened: the main screen's own programmes load is the one interrupted by
        // the pause.
        MainActivity main = pausedWhileLoading(opened -> { });
        assertEquals(View.GONE, main.findViewById(R.id.no_data_programm).getVisibility());
        RecyclerView list = main.findViewById(R.id.programms_listview);
        assertTrue(list.getAdapter() != null);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void chartPausedWhileLoadingLoadsOnResume() throws Exception {
        ConfigClass.isChartInToolbar = true;
        // The chart tab is opened while the port is silent; the short pump lets its request go out
        // and hang.
        MainActivity main = pausedWhileLoading(opened -> {
            ((ViewGroup) ((ViewGroup) opened.findViewById(R.id.tabHost)).getChildAt(0)).getChildAt(3).performClick();
            AppRun.pump(500);
        });
        RecyclerView list = main.findViewById(R.id.chartList);
        assertTrue("chart list built after resume", list.getAdapter() != null);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    /** Starts the app against a server that takes requests and does not answer yet, opens a screen, pauses, then serves and resumes. */
    private MainActivity pausedWhileLoading(Consumer<MainActivity> open) throws Exception {
        // The stub server must release the port first, or binding the silent socket to the same
        // port would fail.
        server.shutdown();
        ActivityController<MainActivity> controller;
        // Listening with a backlog of 100 and never accepting, the socket lets connections queue
        // without ever being answered; closing it at the end of the block drops them.
        try (ServerSocket silent = new ServerSocket(AppRun.PORT, 100, InetAddress.getByName("127.0.0.1"))) {
            controller = AppRun.start();
            open.accept(controller.get());
            controller.pause();
            AppRun.pump(500);
        }
        // Only once the real server is back does resume have anything to load from.
        server = StubServer.start(AppRun.PORT);
        controller.resume();
        AppRun.pump(2000);
        return controller.get();
    }
}
