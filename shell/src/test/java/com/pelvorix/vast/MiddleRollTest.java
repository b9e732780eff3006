package com.pelvorix.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvorix.MainActivity;
import com.pelvorix.R;
import com.pelvorix.ShellRun;
import com.pelvorix.StaticVariables;
import com.pelvorix.androidAuto.data.AAutoStaticVar;
import com.pelvorix.player.presenter.PlayerService;
import com.pelvorix.vast.data.VastConfig;
import com.pelvorix.vast.presenter.banner.BannerActivity;
import com.pelvorix.vast.presenter.manager.VastManager;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MiddleRollTest {
    /**
     * These are one-element arrays so the lambdas can count. JUnit makes a new test instance per
     * test, so the counts start at zero each time.
     */
    private final int[] resumed = {0};
    private final int[] stopped = {0};
    private StubServer server;
    private MainActivity main;
    private ServiceController<PlayerService> player;

    /** The app started, its player service running with the server list, and the React side's player callbacks set. */
    private void startApp() throws Exception {
        server = ShellRun.server();
        main = ShellRun.start();
        player = Robolectric.buildService(PlayerService.class).create();
        // This waits up to five seconds for the broadcast server list before the ad runs.
        ShellRun.until(() -> AAutoStaticVar.Companion.getListBroadcastServers() != null, 5000);
        // These counters stand in for the React side's play and stop callbacks.
        StaticVariables.callbackPlayPlayer = () -> { resumed[0]++; return Unit.INSTANCE; };
        StaticVariables.callbackStopPlayer = () -> { stopped[0]++; return Unit.INSTANCE; };
        // Start-up requests are cleared, so the counts below see only what the ad sends.
        server.clearRequests();
    }

    /** The React side's mid-roll call with the radio playing and the track list read. */
    private void runMiddleRoll() {
        VastManager.runMiddleRollAd(main, true, true, () -> {});
    }

    @After
    public void stopPlayer() {
        // The player service is destroyed after each test, even a failed one.
        if (player != null) player.destroy();
    }

    /** The first partner's ad plays on the second player, each event and counter is sent once, the banner opens, the radio resumes. */
    @Test
    public void middleRollPlaysTheAdTracksItOnceAndResumesTheRadio() throws Exception {
        startApp();
        runMiddleRoll();
        // Each of these must arrive exactly once; a duplicate fails the frequency check below.
        List<String> events = List.of("/vast/1", "/counter/1/query", "/counter/1/querySuccess", "/partner/1/11/spacer.png",
                "/track/1/impression", "/counter/1/playerStart", "/track/1/start", "/track/1/progress", "/track/1/firstQuartile",
                "/track/1/midpoint", "/track/1/thirdQuartile", "/counter/1/playerThirdQuartile", "/track/1/complete",
                "/counter/1/playerFinish");
        // the events go out on worker threads, so the last ones may arrive after the radio resumes
        boolean ended = ShellRun.until(() -> resumed[0] == 1
                && server.requests().containsAll(events) && server.requests().contains("/stream/100/1.mp3"), 20000);
        // The failure message lists every request seen, so a timeout shows what went out.
        assertTrue(server.requests().toString(), ended);
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), banner.getComponent().getClassName());
        // The radio was stopped exactly once for the ad.
        assertEquals(1, stopped[0]);
        assertFalse(VastConfig.adIsActive);
        List<String> r = server.requests();
        // The ad audio is requested with its length, 10 seconds here.
        assertTrue(r.contains("/ad/ad-101.mp3?seconds=10"));
        for (String once : events) {
            assertEquals(once, 1, Collections.frequency(r, once));
        }
    }

    /** The banner shows the ad's image; a tap counts the click and opens the click-through; closing waits for the countdown. */
    @Test
    public void bannerShowsImageOpensClickThroughAndClosesAfterCountdown() throws Exception {
        startApp();
        runMiddleRoll();
        Intent[] open = {null};
        // getNextStartedActivity consumes the intent, so it is kept from the first poll that
        // returns one.
        assertTrue(ShellRun.until(() -> (open[0] = shadowOf(main).getNextStartedActivity()) != null, 5000));
        // The banner is built by hand, since Robolectric records a started activity but does not
        // launch it.
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class, open[0]).setup().get();
        ImageView image = banner.findViewById(R.id.bannerImage);
        TextView close = banner.findViewById(R.id.tvClose);
        assertTrue(ShellRun.until(() -> image.getDrawable() != null, 5000));
        // The banner image is requested at 600 by 500.
        assertTrue(server.requests().contains("/img/banner-101.png?w=600&h=500"));
        image.performClick();
        assertEquals(server.url() + "/page/ad/1", shadowOf(banner).getNextStartedActivity().getDataString());
        assertTrue(ShellRun.until(() -> server.requests().contains("/track/1/click"), 2000));
        // A close tap before the countdown ends leaves the banner open.
        close.performClick();
        assertFalse(banner.isFinishing());
        // The close label becomes x once the countdown is over.
        assertTrue(ShellRun.until(() -> "x".contentEquals(close.getText()), 6000));
        close.performClick();
        assertTrue(banner.isFinishing());
        assertTrue(ShellRun.until(() -> resumed[0] == 1, 20000));
    }

    /**
     * A partner with no ad or a broken document counts as empty and the next partner's ad (audio and icon, no
     * counters) plays, and the next mid-roll can run; ad audio that fails to load ends the ad too.
     */
    @Test
    public void emptyOrBrokenPartnerPassesToTheNextAndLaterAdsStillRun() throws Exception {
        startApp();
        for (String mode : new String[] {"empty", "broken"}) {
            server.setVastMode(1, mode);
            server.clearRequests();
            VastConfig.tempDT = 0L; // the interval since the last ad has passed
            // Each round expects exactly one more resume than the round before.
            int ads = resumed[0] + 1;
            runMiddleRoll();
            assertTrue(mode, ShellRun.until(() -> resumed[0] == ads && server.requests().containsAll(
                    List.of("/ad/ad-202.mp3?seconds=8", "/track/2/complete", "/stream/100/1.mp3")), 20000));
            // Partner 1 reports empty once per round, both for no ad and for a broken document.
            assertEquals(mode, 1, Collections.frequency(server.requests(), "/counter/1/queryEmpty"));
        }
        // From here every ad audio request fails. The ad must still track completion for partner 2
        // and clear adIsActive.
        server.failPaths("/ad/");
        server.clearRequests();
        VastConfig.tempDT = 0L;
        runMiddleRoll();
        assertTrue(ShellRun.until(() -> server.requests().contains("/track/2/complete") && !VastConfig.adIsActive, 20000));
        // The failed audio adds no resume: the count stays at the two from the rounds above.
        assertEquals(2, resumed[0]);
    }
}
