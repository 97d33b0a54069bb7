/*
 * Runs the app as a smoke run rather than a check. It resolves the launcher activity from the
 * package manager, starts it through Robolectric, then prints the title text and each row's name,
 * numbered from 1. It asserts nothing, so it fails only when a lookup or cast throws.
 */
package midetra.a99_namesofallah;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): Robolectric, the host, launches the manifest's launcher
 * activity, and this prints what its screen shows, scrolling through the rows as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMain {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is resolved from the manifest instead of naming MainActivity, so the run
        // follows whichever activity the manifest marks as launcher.
        Class<? extends Activity> main =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(((TextView) activity.findViewById(R.id.tooltext1)).getText());
        RecyclerView rows = activity.findViewById(R.id.rv);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Scrolling first makes the RecyclerView bind row i, and idle lets that layout run; a
            // row off screen has no holder, and the lookup below would then return null and throw.
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            TextView name = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ayat);
            System.out.println((i + 1) + ". " + name.getText());
        }
    }
}
