/*
 * Checks the quiz flow that starts at the main screen's quiz button. PreGameActivity picks a range
 * of names through presets and two spinners, and QuizPlayActivity asks for each name in that range
 * in turn, showing it with the next two as options. Expected texts are read straight from
 * ayat.json with Gson, counting ids from 1. Each activity is built by hand from the intent the
 * previous screen recorded, because Robolectric does not start it.
 */
package midetra.a99_namesofallah;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import midetra.a99_namesofallah.Models.AyatModel;
import midetra.a99_namesofallah.activity.MainActivity;
import midetra.a99_namesofallah.activity.PreGameActivity;
import midetra.a99_namesofallah.activity.QuizPlayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 and 12: the quiz button, PreGameActivity's range and QuizPlayActivity's questions. */
public class QuizTest extends AppTest {
    /**
     * The three answer views of a question; option() and shown() search them by text, so the tests
     * never depend on which slot shows which name.
     */
    private static final int[] OPTIONS = {R.id.a, R.id.b, R.id.c};

    private String name(int id) throws IOException {
        AyatModel[] names = new Gson().fromJson(new InputStreamReader(app.getAssets().open("ayat.json"), "UTF-8"), AyatModel[].class);
        // Ids are 1-based: name(5) reads names[4].
        return names[id - 1].getImgname();
    }

    private static Set<String> shown(QuizPlayActivity quiz) {
        // A set, so the comparison ignores slot order; two empty options collapse into one entry.
        Set<String> texts = new HashSet<>();
        for (int option : OPTIONS) {
            texts.add(((TextView) quiz.findViewById(option)).getText().toString());
        }
        return texts;
    }

    private static TextView option(QuizPlayActivity quiz, String text) {
        for (int option : OPTIONS) {
            TextView view = quiz.findViewById(option);
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        // Fails the test instead of returning null when no slot shows the text.
        throw new AssertionError("no option " + text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void choose(Spinner spinner, int position) {
        // The selection listener runs from the looper, so a frame is played before the caller
        // reads back any state.
        spinner.setSelection(position);
        play(FRAME_MS);
    }

    /** The quiz setup as the main screen's quiz button opens it. */
    private PreGameActivity openSetup() {
        // A fresh MainActivity records the quiz button's intent, and that recorded intent is then
        // used to build PreGameActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.quiz).performClick();
        PreGameActivity setup = Robolectric.buildActivity(PreGameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        play(FRAME_MS);
        return setup;
    }

    @Test
    public void quizSetupKeepsPresetsAndSpinnersInStepAndOpensTheQuizOnlyForAValidRange() throws IOException {
        PreGameActivity setup = openSetup();
        Spinner from = setup.findViewById(R.id.from);
        Spinner to = setup.findViewById(R.id.to);
        RadioGroup presets = setup.findViewById(R.id.rgroup);
        // The defaults are the all preset with the spinners at 1 and 19.
        assertEquals(R.id.all, presets.getCheckedRadioButtonId());
        assertEquals("1", from.getSelectedItem());
        assertEquals("19", to.getSelectedItem());

        // fnine sets the range 1 to 9 and lnine sets 10 to 19, and each click also checks its own
        // radio button.
        setup.findViewById(R.id.fnine).performClick();
        play(FRAME_MS);
        assertEquals("1", from.getSelectedItem());
        assertEquals("9", to.getSelectedItem());
        assertEquals(R.id.fnine, presets.getCheckedRadioButtonId());
        setup.findViewById(R.id.lnine).performClick();
        play(FRAME_MS);
        assertEquals("10", from.getSelectedItem());
        assertEquals("19", to.getSelectedItem());
        assertEquals(R.id.lnine, presets.getCheckedRadioButtonId());

        // Position 4 on the to spinner selects 5 while from is still 10, so the range is invalid;
        // choosing by hand also unchecks every preset, giving -1.
        choose(to, 4);
        assertEquals(-1, presets.getCheckedRadioButtonId());
        setup.findViewById(R.id.playgame).performClick();
        assertEquals("From can't be greater than to!!!", ShadowToast.getTextOfLatestToast());
        // An invalid range starts nothing and leaves the setup screen open.
        assertNull(shadowOf(setup).getNextStartedActivity());
        assertFalse(setup.isFinishing());

        // Positions 4 and 9 select 5 and 10, which the intent carries as int extras, and the setup
        // screen then finishes.
        choose(from, 4);
        choose(to, 9);
        setup.findViewById(R.id.playgame).performClick();
        Intent quizIntent = shadowOf(setup).getNextStartedActivity();
        assertEquals(5, quizIntent.getIntExtra("from", 0));
        assertEquals(10, quizIntent.getIntExtra("to", 0));
        assertTrue(setup.isFinishing());
        QuizPlayActivity quiz = Robolectric.buildActivity(QuizPlayActivity.class, quizIntent).setup().get();
        // The first question shows the first name of the range and the two after it: 5, 6 and 7.
        assertEquals(new HashSet<>(Arrays.asList(name(5), name(6), name(7))), shown(quiz));

        PreGameActivity again = openSetup();
        again.findViewById(R.id.closepre).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void quizAsksEachNameInTurnCountsPicksAndEndsWithTheScore() throws IOException {
        PreGameActivity setup = openSetup();
        // lnine gives the range 10 to 19, so ten names are asked.
        setup.findViewById(R.id.lnine).performClick();
        play(FRAME_MS);
        setup.findViewById(R.id.playgame).performClick();
        Intent intent = shadowOf(setup).getNextStartedActivity();
        ActivityController<QuizPlayActivity> controller = Robolectric.buildActivity(QuizPlayActivity.class, intent).setup();
        QuizPlayActivity quiz = controller.get();
        play(FRAME_MS);
        // The window manager's part: Robolectric leaves it out at sdk 35, and the chronometer ticks only in a visible window.
        quiz.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        RecyclerView answered = quiz.findViewById(R.id.ansayat);

        // name(11) is wrong while name(10) is asked: the tapped option turns red and the wrong
        // count becomes 1.
        TextView wrongPick = option(quiz, name(11));
        wrongPick.performClick();
        assertEquals(0xFFFF0000, ((ColorDrawable) wrongPick.getBackground()).getColor());
        assertEquals("1", text(quiz.getWindow().getDecorView(), R.id.wrong));

        // For each id the options are that id and the next two, and any slot past 19 is empty; at
        // id 18 the set is name(18), name(19) and the empty text.
        for (int id = 10; id <= 18; id++) {
            Set<String> expected = new HashSet<>();
            for (int next = id; next <= id + 2; next++) {
                expected.add(next <= 19 ? name(next) : "");
            }
            assertEquals(expected, shown(quiz));
            option(quiz, name(id)).performClick();
            // The correct count is id minus 9 (1 at id 10, 9 at id 18), the answered list grows by
            // one per correct pick, and the option that was red gets its normal background back.
            assertEquals(String.valueOf(id - 9), text(quiz.getWindow().getDecorView(), R.id.correct));
            assertEquals(id - 9, answered.getAdapter().getItemCount());
            assertEquals(R.drawable.main_back, image(wrongPick));
        }
        // 65 seconds pass before the last answers, which is why the score shows 01:05.
        play(65_000);
        // At id 19 two slots are empty, and tapping the empty text counts as the second wrong
        // pick.
        option(quiz, "").performClick();
        assertEquals("2", text(quiz.getWindow().getDecorView(), R.id.wrong));
        option(quiz, name(19)).performClick();
        play(FRAME_MS);

        // Answering the last name shows the score popup: 10 correct out of a maximum of 10, 2
        // wrong, and the elapsed time.
        PopupWindow result = shadowOf(app).getLatestPopupWindow();
        assertTrue(result.isShowing());
        View score = result.getContentView();
        assertEquals("10", text(score, R.id.coscore));
        assertEquals("2", text(score, R.id.wscore));
        assertEquals("01:05", text(score, R.id.timescore));
        ProgressBar correctBar = score.findViewById(R.id.progresscorr);
        ProgressBar wrongBar = score.findViewById(R.id.progresswrong);
        assertEquals(10, correctBar.getMax());
        assertEquals(10, correctBar.getProgress());
        assertEquals(2, wrongBar.getProgress());
        score.findViewById(R.id.closescore).performClick();
        assertFalse(result.isShowing());

        // Replay is tapped on the dismissed popup's view and recreates the activity with the same
        // range, so controller.get() returns a new instance that starts again at name 10.
        score.findViewById(R.id.replayscore).performClick();
        play(FRAME_MS);
        QuizPlayActivity replay = controller.get();
        assertNotSame(quiz, replay);
        assertEquals(new HashSet<>(Arrays.asList(name(10), name(11), name(12))), shown(replay));
        option(replay, name(10)).performClick();
        play(FRAME_MS);
        assertEquals("1", text(replay.getWindow().getDecorView(), R.id.correct));

        // restart also recreates the activity: the answered list starts empty and the first
        // question is name 10 again.
        replay.findViewById(R.id.restart).performClick();
        play(FRAME_MS);
        QuizPlayActivity restarted = controller.get();
        assertNotSame(replay, restarted);
        assertEquals(0, ((RecyclerView) restarted.findViewById(R.id.ansayat)).getAdapter().getItemCount());
        assertEquals(new HashSet<>(Arrays.asList(name(10), name(11), name(12))), shown(restarted));
    }
}
