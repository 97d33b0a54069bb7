/*
 * Opens each screen reachable from the main screen's menu and checks what it shows: the virtues
 * list, the list of other apps, and the settings screen whose font choice must reach the main
 * list. A menu click only records an intent, so openFromMenu asserts the target class and builds
 * that activity itself from the recorded intent.
 */
package midetra.a99_namesofallah;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import midetra.a99_namesofallah.activity.AboutActivity;
import midetra.a99_namesofallah.activity.FazilatActivity;
import midetra.a99_namesofallah.activity.MainActivity;
import midetra.a99_namesofallah.activity.PrefsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 to 10: the screens that MainActivity's menu opens. */
public class ScreensTest extends AppTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // One frame after setup lets the main list bind its rows.
        play(FRAME_MS);
    }

    /** The activity that a menu item starts, as the host creates and shows it. */
    private <T extends android.app.Activity> T openFromMenu(int item, Class<T> screen) {
        // The next started intent must name the expected screen class, or the test fails here
        // before building anything.
        shadowOf(main).clickMenuItem(item);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        play(FRAME_MS);
        return activity;
    }

    private static String font(TextView text) {
        return shadowOf(text.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void virtuesScreenShowsEveryEntryInThreeLanguages() {
        FazilatActivity virtues = openFromMenu(R.id.action_fazilat, FazilatActivity.class);
        RecyclerView list = virtues.findViewById(R.id.rvfaz);
        // Three virtue entries are expected, and each is scrolled into view before it is read,
        // since only bound rows have holders.
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            list.scrollToPosition(i);
            android.view.View entry = row(list, i);
            TextView arabic = entry.findViewById(R.id.faz);
            assertTrue(arabic.getText().length() > 0);
            // The Arabic text uses the same default font as the main list.
            assertEquals("fonts/Al_qalam_quran_majeed.ttf", font(arabic));
            assertTrue(((TextView) entry.findViewById(R.id.fazbang)).getText().length() > 0);
            assertTrue(((TextView) entry.findViewById(R.id.fazeng)).getText().length() > 0);
        }
        TextView first = row(list, 0).findViewById(R.id.fazeng);
        assertTrue(first.getText().toString().startsWith("Allah has ninety-nine names"));
    }

    @Test
    public void otherAppsScreenListsSixAppsAndOpensTheTappedOnesPage() {
        AboutActivity about = openFromMenu(R.id.action_otherapps, AboutActivity.class);
        RecyclerView list = about.findViewById(R.id.rvottherapps);
        // Six app entries are expected, each with a name, a description and an image.
        assertEquals(6, list.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            list.scrollToPosition(i);
            android.view.View app = row(list, i);
            assertTrue(((TextView) app.findViewById(R.id.appname)).getText().length() > 0);
            assertTrue(((TextView) app.findViewById(R.id.appdes)).getText().length() > 0);
            assertNotNull(((ImageView) app.findViewById(R.id.appImage)).getDrawable());
        }
        android.view.View ayatulKursi = row(list, 3);
        assertEquals("Ayatul Kursi Audio", ((TextView) ayatulKursi.findViewById(R.id.appname)).getText().toString());
        // Tapping an entry opens its store page through an ACTION_VIEW intent that carries the
        // page's Uri as data.
        ayatulKursi.performClick();
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=example.ayatulkursi"), opened.getData());
    }

    @Test
    public void chosenFontIsStoredAndDrawsTheNamesBackOnTheMainScreen() {
        TextView firstName = row(main.findViewById(R.id.rv), 0).findViewById(R.id.ayat);
        assertEquals("fonts/Al_qalam_quran_majeed.ttf", font(firstName));

        // The main screen is paused while settings is on top, and its later resume is where the
        // test expects the new font to show.
        controller.pause();
        PrefsActivity settings = openFromMenu(R.id.action_preference, PrefsActivity.class);
        ListView options = settings.getListView();
        // Clicking the first preference row opens its choice dialog; item 1 of that dialog is the
        // second font.
        options.performItemClick(options.getChildAt(0), 0, options.getItemIdAtPosition(0));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        play(FRAME_MS);
        shadowOf(choice).clickOnItem(1);
        play(FRAME_MS);
        // The stored value is a bare file name, and the main list is expected to load it from
        // under fonts/.
        assertEquals("UthmanTN1-Ver10_Regular.otf",
                PreferenceManager.getDefaultSharedPreferences(app).getString("font", null));
        settings.finish();

        // Resuming redraws the list, and row() waits for layout before the first name's typeface
        // is read.
        controller.resume();
        firstName = row(main.findViewById(R.id.rv), 0).findViewById(R.id.ayat);
        assertEquals("fonts/UthmanTN1-Ver10_Regular.otf", font(firstName));
    }
}
