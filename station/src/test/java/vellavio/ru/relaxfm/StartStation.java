/*
 * Starts the app from its launcher against the stub server, pumps for the run.ms system property
 * (5000 ms if unset), prints every text on screen and draws the window to a PNG at a fixed phone
 * size.
 */
package vellavio.ru.relaxfm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The README's start command: the station app from its launcher, its screen printed and drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartStation {
    @Test
    public void start() throws Exception {
        StubServer server = AppRun.server();
        try {
            MainActivity main = AppRun.start().get();
            AppRun.pump(Long.getLong("run.ms", 5000));
            System.out.println("Screen texts: " + AppRun.texts(main.getWindow().getDecorView()));
            AppRun.png(main, "target/station-start.png");
            System.out.println("Screen drawn to station/target/station-start.png");
        } finally {
            // Runs even if start or drawing fails, so the stub server is always shut down.
            server.shutdown();
        }
    }
}
