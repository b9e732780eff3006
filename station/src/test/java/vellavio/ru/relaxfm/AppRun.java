package vellavio.ru.relaxfm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Runs the station app as a user starts it: stub server up, launcher, then the screen it opens. */
public final class AppRun {
    public static final int PORT = 18090; // the port the shipped config.json names

    private AppRun() {}

    /** The stub server on the shipped config's port; every stream and sample "plays" (the audio device). */
    public static StubServer server() throws java.io.IOException {
        // The list is static and outlives a test, so clearing it here keeps an earlier test's
        // services out of this one.
        services.clear();
        // Every data source, whatever its URL, reports a 3,600,000 ms (one hour) duration and
        // prepares with no delay, so streams and samples play.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        return StubServer.start(PORT);
    }

    /** Starts SplashScreen from the launcher and follows its intent into MainActivity. */
    public static ActivityController<MainActivity> start() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Robolectric records the splash's startActivity instead of running it. MainActivity is
        // built from that intent so its extras carry over.
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Until this call, the services the activities started are only recorded, not created.
        startServices();
        pump(3000);
        return main;
    }

    /** Services the app started and the host (as a device would) created and started. */
    public static final List<Service> services = new ArrayList<>();

    /** Creates and starts each service the app asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static void startServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Each call takes the next recorded intent off the queue, so every service is built once
        // and the loop ends when the queue is empty.
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            // An intent with no component names no class to build.
            if (i.getComponent() == null) continue;
            try {
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
                // Start ids run 1, 2, 3 … in the order the services were asked for.
                services.add(Robolectric.buildService(c, i).create().startCommand(0, services.size() + 1).get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets network threads answer and the main looper run for about ms milliseconds. */
    public static void pump(long ms) {
        // The real sleep lets network and socket threads run, then idleFor moves the main looper
        // on by the same 50 ms. A value that is not a multiple of 50 rounds up: 120 gives three
        // steps, 150 ms.
        for (long t = 0; t < ms; t += 50) {
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Opens the drawer with the toolbar's toggle; its list. */
    public static RecyclerView openDrawer(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every ImageButton in the toolbar is clicked, and the drawer toggle is taken to be
            // one of them.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        pump(500);
        return main.findViewById(R.id.material_drawer_recycler_view);
    }

    /** Opens the drawer, scrolls its list to the item and taps its row. */
    public static void openDrawerItem(MainActivity main, String name) {
        RecyclerView drawer = openDrawer(main);
        View v;
        // At most 20 scrolls of 200 px (4000 px). If the name never shows, v stays null and the
        // walk below throws.
        for (int i = 0; (v = find(drawer, name)) == null && i < 20; i++) {
            drawer.scrollBy(0, 200);
            pump(100);
        }
        while (v.getParent() != drawer) v = (View) v.getParent();
        v.performClick();
        pump(500);
    }

    /** The first TextView under v that shows text. */
    public static View find(View v, String text) {
        // Whole-text match in depth-first order. Unlike texts, hidden views count here.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under v, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view's children are skipped along with it.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity's window to a PNG. */
    public static void png(Activity a, String file) throws Exception {
        View root = a.getWindow().getDecorView();
        // A window not laid out yet has 0 width or height, which createBitmap rejects.
        Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
