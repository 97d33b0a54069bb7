/*
 * Handles MainActivity.PLAY_ACTION and STOP_ACTION broadcasts by acting directly on the shared
 * AudioPage.mp player. It also swaps the play and pause icon through MainActivity.setIcs.
 */
package midetra.a99_namesofallah.Services;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import midetra.a99_namesofallah.R;
import midetra.a99_namesofallah.activity.MainActivity;

public class NotificationReciever extends BroadcastReceiver {
    public NotificationReciever() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("recieverclass",action);
        // Toggles playback. A paused player resumes and shows the pause icon; a playing one pauses
        // and shows the play icon.
        if (MainActivity.PLAY_ACTION.equals(action)) {
            if (!AudioPage.mp.isPlaying()) {
                AudioPage.mp.start();
                Log.d("MAF_C", "SetIcons Called1");
                MainActivity.setIcs(context, R.drawable.ic_music_player_pause_lines);
            } else if (AudioPage.mp.isPlaying()) {
                Log.d("MAF_C", "SetIcons Called 2");
                MainActivity.setIcs(context,R.drawable.ic_movie_player_play_button);
                AudioPage.mp.pause();
            }

        } else if (MainActivity.STOP_ACTION.equals(action)) {
                // Stopping drops the shared reference, so later code sees no player. Notifications
                // are cleared in both branches.
                if (AudioPage.mp != null) {
                    AudioPage.mp.stop();
                    AudioPage.mp = null;
                    NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    nMgr.cancelAll();
                } else {
                    NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    nMgr.cancelAll();
                }
            }
        }
}
