/*
 * Drives the main screen as a user would and checks the sound that results from tapping rows, the
 * per-row loop button, Play, loop-all, Stop and the notification buttons. Playback is read from
 * the static AudioPage.mp through the host's media player shadow, whose clock moves only through
 * play(), so every track ends at an exact multiple of TRACK_MS. A row's highlight is read from its
 * background colour: white for the row playing, IDLE otherwise. The service side of play-all is
 * hosted by hand in clickPlayAll, because Robolectric only records a start request.
 */
package midetra.a99_namesofallah;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import midetra.a99_namesofallah.Services.AudioPage;
import midetra.a99_namesofallah.Services.NotificationReciever;
import midetra.a99_namesofallah.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 7: the main screen and its sound, through MainActivity, ListAdapter, AudioPage and NotificationReciever. */
public class MainActivityTest extends AppTest {
    /**
     * Background colour of a row that is not playing; a playing row is expected to be Color.WHITE.
     */
    static final int IDLE = Color.parseColor("#f2f9f3");
    /**
     * Length of every asset in the fake player, so play(TRACK_MS) always carries a track exactly
     * to its end.
     */
    static final int TRACK_MS = 5000;

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void launch() {
        // The host's media player: every asset lasts TRACK_MS and is known by its offset in the package.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        // Frames are drawn as the clock passes, not ahead of it, so a long scroll takes the time it takes.
        ShadowChoreographer.setPaused(true);
        // setup runs create, start and resume, so the list is laid out and filled before any test
        // step.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    private View row(int position) {
        return row(main.findViewById(R.id.rv), position);
    }

    private int colour(int position) {
        return ((ColorDrawable) row(position).getBackground()).getColor();
    }

    private void assertPlaying(String asset) throws IOException {
        // Every asset comes from the same package file descriptor, so the start offset is what
        // tells part_1.mp3 from part_3.mp3.
        long offset = app.getAssets().openFd(asset).getStartOffset();
        assertEquals(DataSource.toDataSource("asset@" + offset), shadowOf(AudioPage.mp).getDataSource());
        // Checking the data source alone would also pass for a paused or merely prepared player.
        assertTrue(AudioPage.mp.isPlaying());
    }

    /**
     * Idle means the play icon with the plain stop icon; active swaps in the pause icon and the
     * clicked stop icon.
     */
    private void assertIdleControls() {
        assertEquals(R.drawable.ic_movie_player_play_button, image(main.findViewById(R.id.play)));
        assertEquals(R.drawable.ic_stop, image(main.findViewById(R.id.stop)));
    }

    private void assertActiveControls() {
        assertEquals(R.drawable.ic_music_player_pause_lines, image(main.findViewById(R.id.play)));
        assertEquals(R.drawable.ic_stop_clicked, image(main.findViewById(R.id.stop)));
    }

    /** The host's part of Play: it creates AudioPage, binds it and starts it with the intent the app sent. */
    private AudioPage clickPlayAll() {
        // The service is created and registered before the click, so the bind made during the
        // click is answered with this service's binder.
        ServiceController<AudioPage> host = Robolectric.buildService(AudioPage.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioPage.class), host.get().onBind(null));
        main.findViewById(R.id.play).performClick();
        // The click only records the start request; the test checks that it targets AudioPage,
        // then delivers it with flags 0 and startId 1.
        Intent asked = shadowOf(app).getNextStartedService();
        assertEquals(AudioPage.class.getName(), asked.getComponent().getClassName());
        host.withIntent(asked).startCommand(0, 1);
        // One frame lets the work started by onStartCommand run before the caller's assertions.
        play(FRAME_MS);
        return host.get();
    }

    @Test
    public void mainScreenShowsTitleAndEveryNameInTheChosenFont() {
        assertEquals("99 Names", ((TextView) main.findViewById(R.id.tooltext1)).getText().toString());
        RecyclerView rv = main.findViewById(R.id.rv);
        // 100 rows means the 99 names plus the closing verse at position 99, which the end of this
        // test checks.
        assertEquals(100, rv.getAdapter().getItemCount());
        TextView first = row(0).findViewById(R.id.ayat);
        assertEquals("الرحمن", first.getText().toString());
        assertEquals("fonts/Al_qalam_quran_majeed.ttf", shadowOf(first.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.loop).getVisibility());
        assertIdleControls();
        assertEquals(R.drawable.shape_window_dim, image(main.findViewById(R.id.llloop)));

        // The closing verse is no name: it has no loop button and cannot be played.
        rv.scrollToPosition(99);
        idle();
        assertEquals(View.GONE, row(99).findViewById(R.id.loop).getVisibility());
        assertFalse(row(99).isEnabled());
    }

    @Test
    public void tappingARowPlaysItsNameOnceAndAnotherRowStopsIt() throws IOException {
        // Row 1 plays part_1.mp3: a row and its audio asset share the same index.
        row(1).performClick();
        MediaPlayer first = AudioPage.mp;
        assertPlaying("part_1.mp3");
        assertFalse(first.isLooping());
        assertEquals(Color.WHITE, colour(1));
        assertActiveControls();

        // Half a track in, so the second tap interrupts a player that is still playing; END on the
        // first player shows that it was released, not just stopped.
        play(TRACK_MS / 2);
        row(3).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertPlaying("part_3.mp3");
        assertEquals(IDLE, colour(1));
        assertEquals(Color.WHITE, colour(3));

        // A full TRACK_MS carries part_3 past its end; a single play then clears mp, and the row
        // and controls return to idle.
        play(TRACK_MS);
        assertNull(AudioPage.mp);
        assertEquals(IDLE, colour(3));
        assertIdleControls();

        // A paused name is let go too when a row is tapped again.
        row(3).performClick();
        // Tap the row, pause it with Play, then tap the same row again; the paused player must
        // reach END as well.
        MediaPlayer paused = AudioPage.mp;
        main.findViewById(R.id.play).performClick();
        row(3).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
    }

    @Test
    public void loopButtonRepeatsARowUntilTappedAgain() throws IOException {
        View loop = row(2).findViewById(R.id.loop);
        loop.performClick();
        assertPlaying("part_2.mp3");
        assertTrue(AudioPage.mp.isLooping());
        assertEquals(R.drawable.ic_icon_clicked, image(loop));
        assertEquals(Color.WHITE, colour(2));
        assertEquals(R.drawable.ic_stop_clicked, image(main.findViewById(R.id.stop)));

        // Three and a half track lengths: a player that did not loop would have ended and cleared
        // mp at 5000 ms, so part_2 still playing shows the loop held.
        play(TRACK_MS * 3 + TRACK_MS / 2);
        assertPlaying("part_2.mp3");

        // The second tap turns looping off without stopping; the current pass still finishes, so
        // one more TRACK_MS passes before mp clears.
        loop.performClick();
        assertEquals(R.drawable.ic_icon, image(loop));
        assertFalse(AudioPage.mp.isLooping());
        play(TRACK_MS);
        assertNull(AudioPage.mp);
        assertEquals(IDLE, colour(2));
        assertEquals(R.drawable.ic_stop, image(main.findViewById(R.id.stop)));

        // Looping, then a tap on the row plays it once; once that ends, the loop button loops again.
        loop.performClick();
        row(2).performClick();
        play(TRACK_MS);
        loop.performClick();
        assertTrue(AudioPage.mp.isLooping());
    }

    @Test
    public void playAllPlaysEachTrackInTurnOnItsRowAndEndsAfterTheLast() throws IOException {
        // clickPlayAll leaves part_0 playing on row 0, and the wake lock must be held for as long
        // as play-all runs.
        AudioPage service = clickPlayAll();
        assertTrue(MainActivity.serviceBound);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertPlaying("part_0.mp3");
        assertEquals(Color.WHITE, colour(0));
        assertActiveControls();

        // After exactly one track length the service has moved on to part_1, and the highlight
        // moves with it.
        play(TRACK_MS);
        assertPlaying("part_1.mp3");
        assertEquals(Color.WHITE, colour(1));
        assertEquals(IDLE, colour(0));

        View playButton = main.findViewById(R.id.play);
        // Two full track lengths pass while paused, and resuming must still be on part_1, so a
        // pause also holds the track's position against the clock.
        playButton.performClick();
        assertFalse(AudioPage.mp.isPlaying());
        assertEquals(R.drawable.ic_movie_player_play_button, image(playButton));
        play(TRACK_MS * 2);
        playButton.performClick();
        assertPlaying("part_1.mp3");
        assertEquals(R.drawable.ic_music_player_pause_lines, image(playButton));

        // Each pass ends the track before and starts this one; after the pass for 98, part_98 is
        // playing.
        for (int track = 2; track <= 98; track++) {
            play(TRACK_MS);
        }
        assertPlaying("part_98.mp3");
        assertEquals(Color.WHITE, colour(98));
        assertEquals(IDLE, colour(97));

        // One more length ends part_98, the last name; the service must stop itself, release the
        // wake lock and leave the screen idle.
        play(TRACK_MS);
        assertNull(AudioPage.mp);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(IDLE, colour(0));
        assertIdleControls();
    }

    @Test
    public void loopAllStartsPlayAllAgainAfterTheLastTrack() throws IOException {
        // Loop-all is switched on before play-all starts, and its state shows in the llloop
        // background.
        View loopAll = main.findViewById(R.id.loopall);
        loopAll.performClick();
        assertEquals(R.drawable.shape_window_dim_clicked, image(main.findViewById(R.id.llloop)));

        AudioPage service = clickPlayAll();
        // Starting from part_0, 99 lengths end part_0 through part_98; with loop-all on, the end
        // of part_98 starts part_0 again instead of stopping the service.
        for (int track = 1; track <= 99; track++) {
            play(TRACK_MS);
        }
        assertPlaying("part_0.mp3");
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Turning it off restores the plain background, and the test expects MainActivity.lopll
        // back at 0.
        loopAll.performClick();
        assertEquals(R.drawable.shape_window_dim, image(main.findViewById(R.id.llloop)));
        assertEquals(0, MainActivity.lopll);
    }

    @Test
    public void stopEndsPlayAllAndTheServiceAndResetsTheScreen() throws IOException {
        View stop = main.findViewById(R.id.stop);
        // Stop with nothing playing must do nothing: no player, idle controls and no start
        // request.
        stop.performClick();
        assertNull(AudioPage.mp);
        assertIdleControls();
        assertNull(shadowOf(app).getNextStartedService());

        AudioPage service = clickPlayAll();
        // After one length part_1 is playing; Stop must leave that player STOPPED, clear mp, stop
        // the service and unbind it.
        play(TRACK_MS);
        MediaPlayer player = AudioPage.mp;
        stop.performClick();
        // idle lets any work queued by the click finish before the checks.
        idle();
        assertNull(AudioPage.mp);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(MainActivity.serviceBound);
        assertEquals(IDLE, colour(1));
        assertIdleControls();

        // Paused, then the screen is left and opened anew: Stop still ends play-all.
        service = clickPlayAll();
        main.findViewById(R.id.play).performClick();
        // The first activity is destroyed and a new one is built, as when the screen is left and
        // reopened; statics such as AudioPage.mp carry over to it in the same process.
        controller.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        play(FRAME_MS);
        main.findViewById(R.id.stop).performClick();
        assertNull(AudioPage.mp);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Inflates the notification's RemoteViews into a throwaway parent and reads the drawable
     * resource of its play button; 0 is the notification id the test expects.
     */
    private int notificationPlayImage(NotificationManager manager) {
        Notification shown = shadowOf(manager).getNotification(0);
        View content = shown.contentView.apply(app, new FrameLayout(app));
        ImageView button = content.findViewById(R.id.playnoti);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** Sends the PendingIntent that the app gave the notification's button for this action. */
    private void tapNotification(String action) throws PendingIntent.CanceledException {
        Intent intent = new Intent(app, NotificationReciever.class).setAction(action);
        // FLAG_NO_CREATE returns only a PendingIntent that the app already made with the same
        // request code, action and component, so send() throws if the app never set up that
        // button.
        PendingIntent.getBroadcast(app, MainActivity.id, intent, PendingIntent.FLAG_NO_CREATE).send();
        play(FRAME_MS);
    }

    @Test
    public void notificationControlsPlaybackWhileAwayAndGoesWhenBack() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AudioPage service = clickPlayAll();
        // Pausing the activity while play-all runs is what makes the notification appear, and
        // exactly one is expected.
        controller.pause();
        assertEquals(1, shadowOf(manager).size());

        // The notification's play button toggles: the first tap pauses and shows the play icon,
        // the second resumes part_0 and shows the pause icon.
        tapNotification(MainActivity.PLAY_ACTION);
        assertFalse(AudioPage.mp.isPlaying());
        assertEquals(R.drawable.ic_movie_player_play_button, notificationPlayImage(manager));
        tapNotification(MainActivity.PLAY_ACTION);
        assertPlaying("part_0.mp3");
        assertEquals(R.drawable.ic_music_player_pause_lines, notificationPlayImage(manager));

        // Resuming removes the notification and pausing brings it back; removing the task clears
        // it as well.
        controller.resume();
        assertEquals(0, shadowOf(manager).size());
        controller.pause();
        assertEquals(1, shadowOf(manager).size());
        service.onTaskRemoved(null);
        assertEquals(0, shadowOf(manager).size());

        // Resume and pause again to get a fresh notification; its stop button must stop the
        // player, clear mp and remove the notification.
        controller.resume().pause();
        MediaPlayer player = AudioPage.mp;
        tapNotification(MainActivity.STOP_ACTION);
        assertNull(AudioPage.mp);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
        assertEquals(0, shadowOf(manager).size());
    }
}
