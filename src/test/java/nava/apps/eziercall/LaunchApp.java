/*
 * Starts StandInServer, launches SplashActivity under Robolectric with native graphics, and lets
 * 700 ms of main-looper time pass. It then draws the activity's window into a bitmap, draws any
 * showing dialog centred on top of it, and writes the result to target/screen.png.
 */
package nava.apps.eziercall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import nava.apps.eziercall.Splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the app: the stand-in server, then SplashActivity under Robolectric; saves target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        // StandInServer.start sets walkie.server.url, so it runs before the activity is created
        // and the app already sees the address.
        StandInServer.start();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Robolectric's main looper is paused, so work the splash posts with a delay only runs
        // once this advances the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        View screen = splash.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size, and Bitmap.createBitmap throws if
        // either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // The dialog has its own window, so it is drawn separately and centred by half the
            // size difference: for a 320x470 screen and a 280x200 dialog, that is (20, 135).
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
