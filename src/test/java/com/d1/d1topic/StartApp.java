/*
 * Runs the app on the local machine and saves what it shows as PNG screenshots. main fills in a
 * default d1.server and run starts a StubServer on that URL's port. run then runs the inner
 * Screens class through JUnitCore and stops the server in a finally block, whatever the outcome.
 * Screens drives WelcomeActivity to its last page, taps the enter button and declines an update
 * dialog if one appears. It then builds MainActivity from the intent the welcome screen started
 * and saves one picture per main tab. Every wait goes through idleFor, which advances the main
 * looper in small steps while real time passes, so replies from the stub server can arrive.
 */
package com.d1.d1topic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.d1.d1topic.app.ui.MainActivity;
import com.d1.d1topic.app.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the app on this machine: the stub server (data stubs/server/data, port of d1.server, default
 * http://127.0.0.1:8099), then WelcomeActivity under Robolectric; taps through to MainActivity and saves
 * what the screen shows (the update dialog answered 暂不更新) as PNG files under target/screens/.
 * mvn -q test-compile exec:java -Dexec.mainClass=com.d1.d1topic.StartApp -Dexec.classpathScope=test
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        // The default is set only when the property is absent, so a -Dd1.server given on the
        // command line wins; run reads the property again, so it must be set before run is called.
        if (System.getProperty("d1.server") == null) {
            System.setProperty("d1.server", "http://127.0.0.1:8099");
        }
        // run returns 0 when every Screens test passes and 1 otherwise; System.exit ends the JVM,
        // including any threads the server or Robolectric left running.
        System.exit(run());
    }

    public static int run() throws Exception {
        String head = System.getProperty("d1.server");
        StubServer server = new StubServer(StubServer.portOf(head), new File("stubs/server/data")).start();
        System.out.println("stub server on " + server.head());
        try {
            // Screens is run here by JUnitCore rather than by the build's test phase.
            Result result = new JUnitCore().run(Screens.class);
            for (Failure failure : result.getFailures()) {
                System.out.println(failure.getTrace());
            }
            return result.wasSuccessful() ? 0 : 1;
        } finally {
            // Stopping in finally frees the port even when JUnit itself throws.
            server.stop();
        }
    }

    /** The start, tapped through under Robolectric (not a test of the suite: surefire skips inner classes). */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screens {

        @Test
        public void start() throws Exception {
            File dir = new File("target/screens");
            // mkdirs returns false when the folder already exists, which is harmless; save needs
            // the folder to exist before it opens a FileOutputStream.
            dir.mkdirs();

            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            ViewPager pager = welcome.findViewById(R.id.vp_container);
            // The pager gets its adapter once the welcome data has arrived, so this waits up to 30
            // s for it.
            idleFor(30000, () -> pager.getAdapter() != null);
            // The condition never holds, so this simply runs the looper for 1.5 s to let images
            // and layout settle before the capture.
            idleFor(1500, () -> false);
            save(welcome, new File(dir, "1-welcome.png"));

            // The index of the last page, e.g. 3 when the adapter holds 4 pages.
            int last = pager.getAdapter().getCount() - 1;
            // false jumps straight to the page without a scroll animation.
            pager.setCurrentItem(last, false);
            idleFor(1500, () -> false);
            save(welcome, new File(dir, "2-welcome-last.png"));

            View enter = null;
            // Pager pages can share the btn_enter id, so isShown keeps only the visible one; the
            // loop keeps the last match.
            for (View v : welcome.getWindow().getDecorView().getTouchables()) {
                if (v.getId() == R.id.btn_enter && v.isShown()) {
                    enter = v;
                }
            }
            enter.performClick();
            // a newer version on the server: the update dialog, answered 暂不更新
            idleFor(30000, () -> welcome.isFinishing() || updateDialog() != null);
            if (updateDialog() != null) {
                // The left button declines the update, after which the welcome screen goes on to
                // finish.
                updateDialog().findViewById(R.id.btn_dialog_left).performClick();
            }
            idleFor(30000, welcome::isFinishing);
            // Robolectric records started activities instead of launching them, so MainActivity is
            // built by hand from this intent, keeping its extras.
            Intent next = shadowOf(welcome).getNextStartedActivity();
            System.out.println("opened " + next.getComponent().getShortClassName());

            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            idleFor(3000, () -> false);
            save(main, new File(dir, "3-main.png"));
            ViewPager tabs = main.findViewById(R.id.vp_container);
            // Tab 0 was already saved as 3-main.png, so the loop starts at 1 and keeps the
            // numbering going: tab 1 becomes 4-main-tab1.png, tab 2 becomes 5-main-tab2.png.
            for (int i = 1; i < tabs.getAdapter().getCount(); i++) {
                tabs.setCurrentItem(i, false);
                idleFor(2000, () -> false);
                save(main, new File(dir, (3 + i) + "-main-tab" + i + ".png"));
            }
            System.out.println("screens in " + dir.getAbsolutePath());
        }

        /** The update question while it shows, else null. */
        private static Dialog updateDialog() {
            // The latest dialog may be any dialog or a dismissed one; it counts as the update
            // question only while it is showing and holds tv_dialog_msg.
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_dialog_msg) != null ? dialog : null;
        }

        /** Runs the main looper, its clock going with real time, until cond holds or millis pass. */
        private static void idleFor(long millis, java.util.function.BooleanSupplier cond) throws InterruptedException {
            // Each round idles 20 ms of looper time and sleeps at least 20 ms of real time, so a
            // 1500 ms wait makes at most 75 rounds and moves the looper clock at most 1500 ms.
            long deadline = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                // The condition is checked after idling, so it sees the work that just ran.
                if (cond.getAsBoolean()) {
                    return;
                }
                Thread.sleep(20);
            }
        }

        private static void save(Activity activity, File file) throws Exception {
            View decor = activity.getWindow().getDecorView();
            // With w360dp-h640dp at xhdpi (2x), the display is 720×1280 px.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            // Native graphics mode makes this draw real pixels into the bitmap.
            decor.draw(new Canvas(bitmap));
            OutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("saved " + file);
        }
    }
}
