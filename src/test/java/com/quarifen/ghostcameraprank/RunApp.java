/*
 * Not a check: it reuses the test helpers to run the app on a real picture and write out what it
 * shows. The screen is rendered from the window's decor view, so it includes everything in the
 * window, not only the photo. Without -Dphoto, getProperty gives null and new File(null) throws.
 */
package com.quarifen.ghostcameraprank;

import android.graphics.Bitmap;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app on the picture named by -Dphoto and saves its screen as target/screen.png. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        MainActivity main = MainActivityTest.open(Uri.fromFile(new File(System.getProperty("photo"))));
        File screen = new File("target/screen.png");
        MainActivityTest.draw(main.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(screen));
        System.out.println("Screen saved to " + screen.getAbsolutePath());
    }
}
