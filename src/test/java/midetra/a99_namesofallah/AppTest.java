/*
 * Base class for the app's Robolectric tests. It resets the app's static state before each test
 * and gives subclasses helpers that drive the main looper's clock, wait for a list to settle and
 * read which drawable resource a view shows. JUnit runs a superclass's @Before first, so a
 * subclass's own @Before always starts from this reset state.
 */
package midetra.a99_namesofallah;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import midetra.a99_namesofallah.Adapters.ListAdapter;
import midetra.a99_namesofallah.Services.AudioPage;
import midetra.a99_namesofallah.activity.MainActivity;
import midetra.a99_namesofallah.activity.QuizPlayActivity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What each test starts from: a new process of the app, under Robolectric as its host. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One frame of clock time; helpers advance by it so that posted work and drawing get to run.
     */
    static final int FRAME_MS = 20;

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        // The app keeps its player and screen state in statics, which a new process starts without.
        AudioPage.mp = null;
        MainActivity.serviceBound = false;
        MainActivity.plyclck = 0;
        MainActivity.lopll = 0;
        ListAdapter.viewenam[0] = null;
        ListAdapter.viewloop[0] = null;
        QuizPlayActivity.answeredCount = 0;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by ms and runs every task due up to then, whereas idle runs
     * only what is already due.
     */
    static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A row of a list as the screen shows it once the next frames are drawn. */
    static View row(RecyclerView list, int position) {
        // Loops because one frame can request another layout or leave adapter updates pending; the
        // holder lookup below is reliable only once both have settled.
        do {
            play(FRAME_MS);
        } while (list.isLayoutRequested() || list.hasPendingAdapterUpdates());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is on screen", holder);
        return holder.itemView;
    }

    static int image(View view) {
        // Gives the resource id that the view's background was created from, so tests compare
        // drawables by id instead of by content.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
