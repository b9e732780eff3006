package com.pelvorix.vast;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.pelvorix.MainActivity;
import com.pelvorix.ShellRun;
import com.pelvorix.StaticVariables;
import com.pelvorix.vast.data.VastConfig;
import com.pelvorix.vast.domain.interactors.outer.ShowPreRoll;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PreRollTest {
    /**
     * Counts calls to the ad-SDK callback.
     */
    private final int[] sdkAds = {0};

    /** The app started with the React side's ad-SDK callback set. */
    private MainActivity start() throws Exception {
        MainActivity main = ShellRun.start();
        StaticVariables.callbackYandexAd = () -> { sdkAds[0]++; return Unit.INSTANCE; };
        return main;
    }

    @After
    public void reset() {
        // The flag is static, so it is reset after each test, even a failed one, to keep it from
        // carrying into the next.
        StaticVariables.subscriptionIsActive = false;
    }

    /** Once the ad interval has passed the pre-roll goes to the ad SDK, and not again within the interval. */
    @Test
    public void preRollShowsTheSdkAdOncePerInterval() throws Exception {
        ShellRun.server();
        MainActivity main = start();
        ShowPreRoll.invoke(main, () -> {});
        assertEquals(1, sdkAds[0]);
        // The show time is stored under VAST_SHOWN_DT and equals tempDT.
        assertEquals((long) VastConfig.tempDT, PreferenceManager.getDefaultSharedPreferences(main).getLong("VAST_SHOWN_DT", 0));
        // A second call within the interval makes no further SDK call.
        ShowPreRoll.invoke(main, () -> {});
        assertEquals(1, sdkAds[0]);
    }

    /** Subscribers get no pre-roll; without the ad list the SDK ad runs at most once in ten minutes. */
    @Test
    public void subscribersGetNoneAndWithoutAdListOnceInTenMinutes() throws Exception {
        StubServer server = ShellRun.server();
        MainActivity main = start();
        StaticVariables.subscriptionIsActive = true;
        ShowPreRoll.invoke(main, () -> {});
        assertEquals(0, sdkAds[0]);
        StaticVariables.subscriptionIsActive = false;
        // Without the pre-roll list, the second call comes right after the first and so within ten
        // minutes. The count stays at 1.
        server.failPaths("/prerols_apps");
        // A new activity is started after the failure is set.
        main = start();
        ShowPreRoll.invoke(main, () -> {});
        ShowPreRoll.invoke(main, () -> {});
        assertEquals(1, sdkAds[0]);
    }
}
