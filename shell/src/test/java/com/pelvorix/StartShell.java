package com.pelvorix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the shell app from its launcher with the stub server up; the React
 * side's update check is sent as it would send it; the screen is printed and drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartShell {
    @Test
    public void start() throws Exception {
        ShellRun.server();
        MainActivity main = ShellRun.start();
        main.handleMessage(MainActivity.MSG_CHECK_UPDATE);
        // The run time comes from the run.ms system property, e.g. -Drun.ms=10000; when it is
        // unset or not a number, 3000 ms is used.
        ShellRun.pump(Long.getLong("run.ms", 3000));
        // These are the texts on screen once that time has passed.
        System.out.println("Screen texts: " + ShellRun.texts(main.getWindow().getDecorView()));
        ShellRun.png(main, "target/shell-start.png");
        System.out.println("Screen drawn to shell/target/shell-start.png");
    }
}
