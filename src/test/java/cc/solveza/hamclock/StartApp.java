/*
 * Launches APP_Main with the launcher's MAIN intent and category, lets the main looper run, then
 * walks the window's view tree to print each visible non-empty text. It also draws the decor view
 * into an ARGB bitmap and writes it as target/app_main.png. NATIVE graphics mode is set so that
 * drawing produces real pixels.
 */
package cc.solveza.hamclock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, not part of the test run: APP_Main is launched as the
 * launcher does, the texts on its screen are printed and its window is written to a PNG.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), APP_Main.class);
        final APP_Main activity = Robolectric.buildActivity(APP_Main.class, launch).setup().get();
        // Idling runs the work posted during setup, so that the views are laid out and filled
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        final View root = activity.getWindow().getDecorView();
        System.out.println("Texts on APP_Main's screen:");
        printTexts(root);

        // Its size is the decor view's laid-out size; if either side were zero, createBitmap would
        // throw.
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        final File png = new File("target/app_main.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
    }

    private static void printTexts(View view) {
        // Returning here skips the whole subtree of a hidden or fully clipped view, children
        // included.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become " | " so that each text prints on one line.
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " | "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
