/*
 * Drives the update check end to end. Each test sends MSG_CHECK_UPDATE, waits until the stub
 * server's latest_version has been stored in UpdateNotificationApiHelper.appUpdateInfo, then looks
 * for the dialog's message among the window texts. Store handling is checked through the intent
 * the update action starts.
 */
package com.pelvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelvorix.updateNotification.data.UpdateNotificationApiHelper;
import com.pelvorix.updateNotification.domain.AppUpdateInfoDO;
import com.pelvorix.updateNotification.presenter.DialogCompUpdateAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private static final String MESSAGE = "Доступна новая версия приложения";

    /** Sends the React side's update check and reports whether the dialog then shows. */
    private static boolean checkShowsDialog(MainActivity main, String latest) {
        main.handleMessage(MainActivity.MSG_CHECK_UPDATE);
        // The wait is for the expected version, not just any info, so a manifest left from an
        // earlier check in the same test cannot end it early. The extra pump lets the dialog
        // appear.
        ShellRun.until(() -> {
            AppUpdateInfoDO info = UpdateNotificationApiHelper.appUpdateInfo;
            return info != null && latest.equals(info.getLatest_version());
        }, 5000);
        ShellRun.pump(1000);
        return ShellRun.texts(main.getWindow().getDecorView()).contains(MESSAGE);
    }

    /** A newer version shows the dialog; "later" hides it; "update" opens the store page. */
    @Test
    public void newerVersionShowsDialogLaterHidesItUpdateOpensStore() throws Exception {
        StubServer server = ShellRun.server();
        server.setLatestVersion("2");
        MainActivity main = ShellRun.start();
        assertTrue(checkShowsDialog(main, "2"));
        ShellRun.click(main, "Позже");
        // Hiding is confirmed when the window shows no text at all: the message and both buttons
        // are gone.
        assertTrue(ShellRun.until(() -> ShellRun.texts(main.getWindow().getDecorView()).isEmpty(), 2000));
        assertTrue(checkShowsDialog(main, "2"));
        ShellRun.click(main, "Обновить");
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(server.url() + "/page/store/main", store.getDataString());
    }

    /** The dialog shows only when latest_version is a whole number above the installed version code. */
    @Test
    public void onlyAHigherVersionNumberShowsTheDialog() throws Exception {
        StubServer server = ShellRun.server();
        MainActivity main = ShellRun.start();
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).setLongVersionCode(5);
        // With version code 5, "5" is equal and "4" is lower, while "6.0" and "new" are not whole
        // numbers, so none of them may show the dialog.
        for (String latest : new String[] {"5", "4", "6.0", "new"}) {
            server.setLatestVersion(latest);
            assertFalse(latest, checkShowsDialog(main, latest));
        }
        server.setLatestVersion("6");
        assertTrue(checkShowsDialog(main, "6"));
    }

    /** "update" opens the link of the store that installed the app, from the first check on. */
    @Test
    public void updateOpensTheInstallingStoresLink() throws Exception {
        StubServer server = ShellRun.server();
        server.setLatestVersion("2");
        // Pairs each install source package with the path of the link the update action must open.
        String[][] cases = {{"ru.vk.store", "/page/store/second"}, {"com.huawei.appmarket", "/page/store/third"},
                {"com.android.vending", "/page/store/main"}};
        for (String[] c : cases) {
            // A fresh start for each case resets appUpdateInfo and the install source. The source
            // is then set before the first check.
            MainActivity main = ShellRun.start();
            shadowOf(main.getPackageManager()).setInstallSourceInfo(main.getPackageName(), c[0], c[0]);
            checkShowsDialog(main, "2");
            DialogCompUpdateAction.INSTANCE.invoke();
            assertEquals(c[0], server.url() + c[1], shadowOf(main).getNextStartedActivity().getDataString());
        }
    }
}
