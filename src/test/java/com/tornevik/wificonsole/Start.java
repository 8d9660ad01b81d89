package com.tornevik.wificonsole;

import com.tornevik.wificonsole.library.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app under Robolectric as the launcher would and shows what its main screen shows
 * (README: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class Start {
    @Test
    public void start() throws Exception {
        // What the app writes to System.err goes to the device log on a device; here to a file.
        File logcat = new File(System.getProperty("user.dir"), "target/start-logcat.txt");
        logcat.getParentFile().mkdirs();
        java.io.PrintStream console = System.out;
        System.setErr(new java.io.PrintStream(new java.io.FileOutputStream(logcat), true));
        System.setOut(System.err);
        MainScreenActivity activity = AppHarness.launch().get();
        console.print(AppHarness.describe(activity));
        File png = AppHarness.screenshot(activity, "main-screen");
        console.println("Screenshot: " + png);
        console.println("Device log: " + logcat);
    }
}
