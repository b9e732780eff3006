/*
 * One Robolectric test. ShellRun points the app's server settings at the stub server and starts
 * the launcher, and the start returns only after the ad list has been parsed, so the assertions
 * can read shared static state directly.
 */
package com.pelvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;

import com.pelvorix.vast.data.VastConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** The launcher shows the React root with the update-dialog overlay and loads the partner ad list. */
    @Test
    public void launcherShowsReactRootWithOverlayAndLoadsAdList() throws Exception {
        StubServer server = ShellRun.server();
        MainActivity main = ShellRun.start();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The React root is the content view's first child and the ComposeView comes after it, so
        // the overlay is drawn on top.
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
        assertTrue(content.getChildAt(1) instanceof ComposeView);
        assertEquals(MainActivity.Companion.getIMsg(), main);
        assertTrue(server.requests().contains("/prerols_apps?dataFormat=json"));
        // These values must match the ad list the stub server serves.
        assertEquals(3, VastConfig.adDataOb.getPartners().size());
        assertEquals(900, (int) VastConfig.adDataOb.getOptions().getAdvInterval());
    }
}
