package vellavio.ru.relaxfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import vellavio.ru.relaxfm.service.PlayerService;

/** The launcher opens MainActivity on its first tab, with the player service started. */
@RunWith(RobolectricTestRunner.class)
public class StationStartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    @After
    public void tearDown() throws Exception {
        // The same teardown as the stream tests: services ended, then the stub shut down.
        StreamRun.stop(server);
    }

    @Test
    public void launcherShowsStreamTabAndStartsPlayer() {
        MainActivity main = AppRun.start().get();

        assertEquals(main.getString(R.string.efir_tab_name), main.getSupportActionBar().getTitle());
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        // config.json puts stream, news, programmes and in-studio in the toolbar
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(AppRun.services.stream().anyMatch(s -> s instanceof PlayerService));
        // The news list is asked at start, although the first tab shows the stream.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/api/news/listNews/")));

        // the drawer shows its 140dp header with the section rows under it, the last one too
        RecyclerView drawer = AppRun.openDrawer(main);
        View header = drawer.findViewById(R.id.header_navigation_drawer);
        // The header's height in pixels is 140dp times the density, e.g. 280 px at a density of
        // 2.0.
        assertEquals(Math.round(140 * main.getResources().getDisplayMetrics().density), header.getHeight());
        assertNotNull(AppRun.find(drawer, main.getString(R.string.chart_tab_name)));
    }
}
