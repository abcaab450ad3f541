package fr.tallano.cwallet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program (README, "Start"): the backend stand-in, then the launcher activity under
 * Robolectric; follows the program to the screen it reaches, prints that screen's name and saves a
 * screenshot of it as target/start-screen.png. Not a test of the normal run (its name does not end
 * in Test): run it with `mvn -B -ntp test -Dtest=StartProgram`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @BeforeClass
    public static void startBackend() {
        // Runs before Robolectric creates the application, so the SDK finds its backend listening
        // from the first request.
        TestSupport.backend();
    }

    @Test
    public void start() throws IOException {
        AppLaunch.splash(null);
        Activity screen = AppLaunch.follow();

        String name = screen.getClass().getSimpleName();
        if (screen instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof NavHostFragment) {
                    Fragment shown = fragment.getChildFragmentManager().getPrimaryNavigationFragment();
                    if (shown != null) {
                        name += " / " + shown.getClass().getSimpleName();
                    }
                }
            }
        }
        System.out.println("The program reached: " + name);

        View view = screen.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already be laid out.
        // The qualifiers give 360x640 dp at xhdpi (2 px per dp), so 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode set on the class is what makes this draw real pixels.
        view.draw(new Canvas(bitmap));
        File file = new File("target", "start-screen.png");
        // The target directory may not exist yet. A relative path resolves against the working
        // directory.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
