/*
 * Runs the app from system properties instead of asserting anything. It clears old screenshots,
 * launches through GameHost, then performs each step in -Dtaps in turn, runs the frame count after
 * each, and records a numbered screenshot and a describe line.
 */
package com.elbelix.skyfighters_33946900;

import com.quaratix.gameframework.impl.GameHost;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "Start"): runs MainActivity on an 800x480 landscape screen and feeds
 * the steps given in -Dtaps (';' between steps): "x,y" a tap in screen pixels, "x,y,n" a finger held
 * there for n frames, "back", "home" (leave the app and return to it), "later" (two days pass),
 * "notification" (open the newest notification), "wait". After
 * launch and after each step the game runs -Dframes frames (default 30, one second), then
 * target/screens/NN.png is written and one line names the screen and open dialogs. -Dbattery=N
 * starts on battery at N percent. Left out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Launcher {

    @Test
    public void run() throws Exception {
        File screens = new File("target/screens");
        File[] old = screens.listFiles();
        // listFiles gives null when target/screens does not exist yet, so the first run skips the
        // clearing.
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        int frames = Integer.getInteger("frames", 30);
        GameHost host = new GameHost();
        if (System.getProperty("battery") != null) {
            // Integer.getInteger returns null for a non-numeric -Dbattery, and unboxing that null
            // throws NullPointerException.
            host.battery(Integer.getInteger("battery"), 0);
        }
        host.launch();
        host.frames(frames);
        show(host, screens, 0, "launch");
        // Without -Dtaps the empty string splits into one empty step, which is skipped below, so
        // only the launch screenshot is taken.
        String[] steps = System.getProperty("taps", "").split(";");
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i].trim();
            if (step.isEmpty()) {
                continue;
            }
            if (step.equals("back")) {
                host.back();
            } else if (step.equals("home")) {
                host.leaveAndReturn();
            } else if (step.equals("later")) {
                host.later(Duration.ofDays(2));
            } else if (step.equals("notification")) {
                host.openNotification();
            } else if (!step.equals("wait")) {
                // "150,380" is a tap held 0 frames and "150,380,20" holds it for 20; a step with
                // no comma or with non-numbers fails here with ArrayIndexOutOfBoundsException or
                // NumberFormatException.
                String[] xy = step.split(",");
                int x = Integer.parseInt(xy[0].trim());
                int y = Integer.parseInt(xy[1].trim());
                host.hold(x, y, xy.length > 2 ? Integer.parseInt(xy[2].trim()) : 0);
            }
            host.frames(frames);
            // Launch is 00 and steps count from 01. Skipped empty steps leave gaps in the
            // numbering, because i still counts them.
            show(host, screens, i + 1, step);
        }
    }

    private static void show(GameHost host, File screens, int n, String step) throws Exception {
        String name = String.format("%02d", n);
        host.screenshot(new File(screens, name + ".png"));
        System.out.println("== " + name + " " + step + ": " + host.describe());
    }
}
