package com.pelvorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.pelvorix.updateNotification.data.UpdateNotificationApiHelper;
import com.pelvorix.vast.data.VastConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the shell app as its host does: stub server up, the app's server settings on it, the launcher started. */
public final class ShellRun {
    private static StubServer server;

    private ShellRun() {}

    /**
     * One stub server per Robolectric sandbox, as the app's clients read their settings once; its
     * request log is cleared, no path fails and every partner answers with its ad.
     */
    public static StubServer server() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port; the URLs below are built from the resulting
            // address.
            server = StubServer.start(0);
            String url = server.url();
            StaticVariables.urlUpdateInfo = url + "/design/images/APK/update_apps.json";
            StaticVariables.url101Api = url + "/api/";
            // The socket URL switches the scheme to ws: and keeps the same host and port.
            StaticVariables.urlTitlesSocket = url.replace("http:", "ws:") + "/?channelName=channelchannel100&type=android";
            VastConfig.urlAdList = url + "/prerols_apps?dataFormat=json";
            VastConfig.urlPartnerApi = url + "/partner/";
        }
        // This reset runs on every call, so one test's failing paths or partner modes do not carry
        // into the next.
        server.failPaths();
        for (int partner = 1; partner <= 3; partner++) server.setVastMode(partner, "ad");
        // Cleared last, so the log holds only requests made after this call.
        server.clearRequests();
        return server;
    }

    /** Starts the manifest's launcher activity, as a fresh process would (no update info, ad list or ad yet), and lets it settle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start() throws Exception {
        // Static state outlives a test within the sandbox, so it is put back to what a fresh
        // process has.
        UpdateNotificationApiHelper.appUpdateInfo = null;
        VastConfig.adDataOb = null;
        VastConfig.adIsActive = false;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, null);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<T> launcher = (Class<T>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the activity is fully on
        // screen.
        T activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // This waits up to 5000 ms of looper time for the ad list; start returns even if the list
        // never arrives.
        until(() -> VastConfig.adDataOb != null, 5000);
        return activity;
    }

    /** Lets worker threads answer and the main looper run until done holds or ms of looper time pass. */
    public static boolean until(BooleanSupplier done, long ms) {
        // Each round sleeps 10 ms of real time for worker threads and advances the looper by 50
        // ms, so 5000 gives at most 100 rounds.
        for (long t = 0; t < ms; t += 50) {
            if (done.getAsBoolean()) return true;
            // An interrupt stops the wait and returns false without checking done again.
            try { Thread.sleep(10); } catch (InterruptedException e) { return false; }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // One last check after the time is used up.
        return done.getAsBoolean();
    }

    public static void pump(long ms) {
        // done never holds, so this always runs the full ms.
        until(() -> false, ms);
    }

    /** The texts the window shows: visible TextViews and the Compose texts, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view hides its whole subtree, so none of its texts are collected.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        // Compose content has no TextViews, so its texts are read from the semantics tree instead.
        if (v instanceof ViewRootForTest) collect(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void collect(SemanticsNode node, List<String> out) {
        // A node can hold several texts; they are all added, in order.
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString s : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) out.add(s.getText());
        }
        for (SemanticsNode child : node.getChildren()) collect(child, out);
    }

    /** Taps the Compose element that shows text, through its click action. */
    public static void click(Activity a, String text) {
        SemanticsNode node = find(a.getWindow().getDecorView(), text);
        while (!node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) node = node.getParent();
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        // 500 ms of looper time lets the effects of the click settle.
        pump(500);
    }

    private static SemanticsNode find(View v, String text) {
        if (v instanceof ViewRootForTest) return find(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), text);
        // The loop condition stops at once for views that are not groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SemanticsNode n = find(((ViewGroup) v).getChildAt(i), text);
            if (n != null) return n;
        }
        return null;
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        List<String> own = new ArrayList<>();
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString s : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) own.add(s.getText());
        }
        // A text must match exactly, not as a substring, and the first match in depth-first order
        // wins.
        if (own.contains(text)) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode n = find(child, text);
            if (n != null) return n;
        }
        return null;
    }

    /** Draws the activity's window to a PNG. */
    public static void png(Activity a, String file) throws Exception {
        View root = a.getWindow().getDecorView();
        // A window that has not been laid out has size 0, which createBitmap rejects, so the
        // bitmap is at least 1x1.
        Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
