package com.zennodor.multiwincalculatoreng;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host: creates MainActivity, clicks the keys whose labels
 * the system property "keys" gives, prints the display and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // Running the class through JUnitCore gives a plain main the Android environment that
        // Robolectric sets up.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exit code 1 on any failure, so scripts can tell that the run failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets queued layout finish, so the keys have sizes before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        press(activity, System.getProperty("keys", ""));
        System.out.println(MainActivity.mEditCal.getText());

        View screen = activity.getWindow().getDecorView();
        // Real pixels here depend on the NATIVE graphics mode set on this class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Clicks, in order, the keys whose labels are the characters of keys. */
    static void press(MainActivity activity, String keys) {
        for (char key : keys.toCharArray()) {
            for (int id : EventListener.but_id) {
                Button button = (Button) activity.findViewById(id);
                // Labels use the display symbols, such as × and −. A character that matches no
                // label is skipped silently.
                if (button.getText().toString().equals(String.valueOf(key))) {
                    button.performClick();
                }
            }
        }
    }
}
