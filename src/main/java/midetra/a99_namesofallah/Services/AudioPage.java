/*
 * Plays numbered audio parts from the app's assets in a service and holds a wake lock while they
 * play. onStartCommand reads a "position" extra, acquires the lock and starts
 * "part_<position>.mp3". When a part finishes, onCompletion starts the next part, goes back to
 * part 0 when MainActivity.lopll is 1, or ends the run. All playback goes through the static
 * player mp, which NotificationReciever also uses, and the static playaudio and loopaudio helpers
 * replace it. Local broadcasts on MY_SERVICE_MESSAGE report each started part index and the end of
 * the run.
 */
package midetra.a99_namesofallah.Services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import midetra.a99_namesofallah.activity.MainActivity;

import java.io.IOException;

public class AudioPage extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * Returned from onBind so a client in the same process can reach this service through
     * LocalBinder.getService.
     */
    private final IBinder iBinder = new LocalBinder();
    /**
     * Static so receivers and the static helpers can reach the current player without a service
     * reference. It is null until something plays, and after the run ends it still points to the
     * released player.
     */
    public static MediaPlayer mp;
    /**
     * Index of the part now playing. onCompletion advances it, and PlayMp reads it to build the
     * asset name.
     */
    int currentTrack = 0;
    private PowerManager.WakeLock wakeLock;
    /**
     * Action string for the local broadcasts. The extras are "itempos" with the started index, and
     * "complmsg" with "complete" at the end.
     */
    public final static String MY_SERVICE_MESSAGE = "myServicemessage";
    @Override
    public IBinder onBind(Intent intent) {

        return iBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // One lock per service, held from the start until playback ends or the service is
            // destroyed.
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
                // Not reference counted, so one release frees it however many start commands
                // acquired it.
                wakeLock.setReferenceCounted(false);
            }
            wakeLock.acquire();
            // Defaults to part 0 when the extra is missing.
            int position = intent.getIntExtra("position", 0);
            Log.d("called", "onStartCOmmand" + position);
            PlayMp(position);
        } catch (NullPointerException e) {
            // A null intent reaches this catch through the NullPointerException, and the service
            // then stops itself instead of playing.
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);


        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification the app posted once its task is swiped away. Playback itself
        // is not stopped here.
        nMgr.cancelAll();
        Log.d("called", "service on");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("called", "onDestroy");
        if (wakeLock != null) {
            // Frees the lock if playback was still running when the service is torn down.
            wakeLock.release();
        }

    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("called", "onDestroy");
        return super.onUnbind(intent);

    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.d("called", "onReind");
    }

    /**
     * Gives a bound client in the same process the service instance itself.
     */
    public class LocalBinder extends Binder {
        public AudioPage getService() {
            return AudioPage.this;
        }

    }

    /**
     * Opens "<name>.mp3" from assets and plays it once in a new shared player, releasing the one
     * before. If the asset cannot be opened, it only stops and releases a player that is currently
     * playing.
     */
    public static void playaudio(Context context, String name) {

        AssetFileDescriptor descriptor = null;
        try {
            descriptor = context.getApplicationContext().getAssets().openFd(name + ".mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d("assetmp", descriptor + "  " + name);
        if (descriptor != null) {
            Log.d("assetmp", descriptor + "");

            if (mp != null) {
                mp.release();
            }
            mp = new MediaPlayer();
            try {
                mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }

            mp.start();
        } else {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                }
            }
        }


    }

    /**
     * Works like playaudio, but the new player repeats the asset until it is stopped or released.
     */
    public static void loopaudio(Context context, String name) {
        AssetFileDescriptor descriptor = null;
        try {
            descriptor = context.getApplicationContext().getAssets().openFd(name + ".mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d("assetmp", descriptor + "  " + name);
        if (descriptor != null) {
            Log.d("assetmp", descriptor + "");

            if (mp != null) {
                mp.release();
            }
            mp = new MediaPlayer();
            try {
                mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mp.setLooping(true);
            mp.start();
        } else {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    mp.setLooping(true);
                    mp.start();
                }
            }
        }
    }

    private void PlayMp(int pos) {
        // Example: pos 3 opens "part_3.mp3". A missing asset makes openFd throw, which leaves
        // descriptor null.
        currentTrack = pos;
        AssetFileDescriptor descriptor = null;
        try {
            descriptor = getApplicationContext().getAssets().openFd("part_" + currentTrack + ".mp3");
        } catch (IOException e) {
            e.printStackTrace();

        }
        if (descriptor != null) {
            // The previous player is not released here; onCompletion releases it before calling
            // this method.
            mp = new MediaPlayer();
            try {
                mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Completion handling is attached later, in onPrepared, rather than here.
            mp.setOnPreparedListener(this);
            mp.start();
        } else {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                }
            }
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // The pre-increment moves to the next index before the check. Example with
        // MainActivity.counter 5: finishing part 2 gives 3, and since 3 < 4 part_3 plays.
        // Finishing part 3 gives 4, which is not below 4, so the list wraps or ends.
        if (++currentTrack < MainActivity.counter - 1) {
            if (mp != null) {
                Log.d("calledss", "on if after ++" + currentTrack + " " + (MainActivity.counter - 1));
                mp.release();
            }
            PlayMp(currentTrack);
        } else {

            // A value of 1 restarts from part 0 and keeps cycling through the parts.
            if (MainActivity.lopll == 1) {
                currentTrack = 0;
                if (mp != null) {
                    Log.d("calledss", "on else-> if after ++" + currentTrack + " " + (MainActivity.counter - 1));
                    mp.release();
                }
                PlayMp(currentTrack);
            }

            else
            {
                // End of the list without looping: reset to track 0, tell listeners "complmsg" =
                // "complete", release the wake lock and stop the service.
                Log.d("calledss", "on else-> else after ++" + currentTrack + " " + (MainActivity.counter - 1));
                mp.release();
                wakeLock.release();
                currentTrack=0;
                Intent intent = new Intent (MY_SERVICE_MESSAGE);
                intent.putExtra("complmsg", "complete");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                stopSelf();
            }
        }

    }



    @Override
    public void onPrepared(MediaPlayer mp) {
        // Tells local listeners which part index is now loaded.
        Intent intent = new Intent (MY_SERVICE_MESSAGE);
        intent.putExtra("itempos", currentTrack);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        Log.d("called", "onprepared" + currentTrack);
        // Registering here is what links a finished part to onCompletion.
        mp.setOnCompletionListener(this);
        Log.d("called", "onpreparedcompletion called");
    }
}
