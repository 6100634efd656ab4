/*
 * Runs the whole app in Robolectric to render the lock screen to an image. It resolves the
 * launcher activity from the manifest, starts the service that activity asked for and sends a
 * screen-off broadcast. It then hands the resulting lock-screen intent to the running activity,
 * lets the main looper run for a while and draws the window into a PNG.
 */
package com.valrevik.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valrevik.lockscreen.service.LockScreenService;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app here as Android would, with Robolectric as the host: the launcher activity from
 * the manifest, the LockScreenService it starts, then a screen-off broadcast. The lock screen it
 * shows is saved as target/lock-screen.png. Not part of the test run:
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry for this package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class named in the manifest is loaded reflectively, so the run follows whichever
        // activity is declared as the launcher.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so it can be measured and drawn.
        ActivityController<? extends Activity> main = Robolectric.buildActivity(launcher, launch).setup().visible();

        // The service the lock screen asked for.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        Robolectric.buildService(LockScreenService.class, serviceIntent).create().startCommand(0, 1);

        // The user turns the screen off: after the stored delay the service brings up the lock
        // screen, which is single-task, so the running one gets the intent.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent lockScreen = shadowOf(app).getNextStartedActivity();
        // Delivered as a new intent to the same controller, so the activity drawn below is the one
        // that received it.
        main.newIntent(lockScreen);

        // 100 rounds of 50 ms give 5 s of looper time, and the real 10 ms sleeps let background
        // threads post their results.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        View screen = main.get().getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and native graphics mode is what lets
        // draw put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory the test runs in.
        try (FileOutputStream out = new FileOutputStream("target/lock-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Lock screen shown for " + lockScreen.getComponent().getShortClassName()
                + "; saved target/lock-screen.png");
    }
}
