/*
 * Shows the names parsed from the ayat.json asset in a RecyclerView and drives their audio through
 * the AudioPage service and its shared static MediaPlayer, AudioPage.mp. The first press of Play
 * starts and binds the service at position 0. Later presses pause or resume mp, and Stop ends
 * playback and the service. The service reports progress by local broadcast, and the receiver
 * turns each report into a highlighted row or, on completion, a reset. While bound, leaving the
 * screen posts a persistent notification whose buttons broadcast to NotificationReciever, and
 * returning cancels it. Much of the state sits in public static fields that setIcs and other
 * classes can reach.
 */
package midetra.a99_namesofallah.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.gson.Gson;

import midetra.a99_namesofallah.Adapters.ListAdapter;
import midetra.a99_namesofallah.Models.AyatModel;
import midetra.a99_namesofallah.Models.FazilatModel;
import midetra.a99_namesofallah.R;
import midetra.a99_namesofallah.Services.AudioPage;
import midetra.a99_namesofallah.Services.NotificationReciever;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    public static NotificationManager mgr;
    public static Notification notification;
    /**
     * Used as the request code for both notification PendingIntents; the notification itself is
     * posted under id 0, not this value.
     */
    public static final int id = 12345;
    public static int clicknoti;
    public static Activity instance;
    /**
     * Static, so it outlives this Activity object; onCreate reads it to decide whether to bind
     * again.
     */
    public static boolean serviceBound = false;
    /**
     * Counts the models walked by the last list rebuild; it is reset to 0 before each rebuild.
     */
    public static int counter;
    public static String fonts;
    public static NotificationCompat.Builder builder;
    public static RemoteViews contentview;
    ListAdapter adapter;
    RecyclerView rv;
    RelativeLayout rl;
    /**
     * Set to 1 by Play and back to 0 by Stop.
     */
    public static int plyclck;
    public static Button play, stop, loopall;
    /**
     * Loop flag toggled between 0 and 1 by the loop button; the button's background shows the
     * current value.
     */
    public static int lopll;
    public static LinearLayoutManager layoutManager;
    public static ArrayList<AyatModel> ayatlists;
    public static final String PLAY_ACTION = "play";
    public static final String STOP_ACTION = "stop";
    int i;
    /**
     * Index of the item the service reports as playing, taken from the broadcast's "itempos"
     * extra; Stop resets it to 0.
     */
    public static int itmpos;

    LinearLayout llloop;
    TextView tooltext1;
    Typeface facetool;
    Typeface facefazilat;
    private PopupWindow pw;
    String json = null;
    String jsonfazilat = null;
    FazilatModel[] fazilatmodel;
    ArrayList<FazilatModel> fazilatlist;
    AyatModel[] ayatModels;
    String complete;


    /**
     * Captures the service instance from AudioPage's LocalBinder so Stop can call stopSelf on it;
     * serviceBound tracks the connection state.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            AudioPage.LocalBinder binder = (AudioPage.LocalBinder) iBinder;
            player = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
        }
    };
    /**
     * Stays null until onServiceConnected runs, so it is only dereferenced behind a serviceBound
     * check.
     */
    private AudioPage player;


    public void onClickCard(View view) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        rl = findViewById(R.id.rl);
        rv = findViewById(R.id.rv);
        play = findViewById(R.id.play);
        stop = findViewById(R.id.stop);
        loopall = findViewById(R.id.loopall);
        llloop = findViewById(R.id.llloop);
        tooltext1 = findViewById(R.id.tooltext1);

        facefazilat = Typeface.createFromAsset(getAssets(), "fonts/gentium.ttf");
        facetool = Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-BOLD.TTF");
        tooltext1.setTypeface(facetool);
        tooltext1.setText("99 Names");
        SharedPreferences df = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to this font file name when no "font" preference has been saved.
        fonts = df.getString("font", "Al_qalam_quran_majeed.ttf");

        // Receives the service's progress and completion messages; see broadcastReceiver.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter(AudioPage.MY_SERVICE_MESSAGE));
        // A screen opened anew while the service is still bound binds again, so Stop can reach it.
        if (serviceBound) {
            bindService(new Intent(this, AudioPage.class), serviceConnection, 0);
        }


        // getJson fills json, Gson turns it into one AyatModel per JSON entry, and showList builds
        // the adapter from that array, so these steps must run in this order.
        getJson();
        Gson gson = new Gson();
        ayatModels = gson.fromJson(json, AyatModel[].class);
        ayatlists = new ArrayList<>();
        showList();

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop.setBackgroundResource(R.drawable.ic_stop_clicked);
                plyclck = 1;
                // A null mp means nothing is loaded: start the service at item 0. Starting it as
                // well as binding keeps it running after an unbind, which is why Stop also calls
                // stopSelf.
                if (AudioPage.mp == null) {
                    play.setBackgroundResource(R.drawable.ic_music_player_pause_lines);
                    Log.d("called", "MainActivity");
                    Intent intent = new Intent(MainActivity.this, AudioPage.class);
                    intent.putExtra("position", 0);
                    startService(intent);
                    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

                } else {
                    // With a player present, Play toggles it: a playing player is paused and shows
                    // the play icon; a paused one resumes and shows the pause icon.
                    if (AudioPage.mp.isPlaying()) {
                        AudioPage.mp.pause();
                        play.setBackgroundResource(R.drawable.ic_movie_player_play_button);

                    } else if (!AudioPage.mp.isPlaying()) {
                        AudioPage.mp.start();
                        play.setBackgroundResource(R.drawable.ic_music_player_pause_lines);
                    }
                }
            }
        });
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop.setBackgroundResource(R.drawable.ic_stop);
                // Stop returns the highlight position to the first item and clears the play flag
                // before tearing down the player.
                itmpos = 0;
                plyclck = 0;
                if (AudioPage.mp != null) {
                    AudioPage.mp.stop();
                    // Clearing the shared reference makes the next Play press start the service
                    // again instead of resuming.
                    AudioPage.mp = null;
                    stop.setBackgroundResource(R.drawable.ic_stop);

                    // player is set only after the connection callback, so stopSelf is called only
                    // while bound; unbinding then lets the service end.
                    if (serviceBound) {
                        player.stopSelf();
                        unbindService(serviceConnection);
                        serviceBound = false;
                    }
                }
                // Rebuilds the list with every highlight flag at 0, removing the playing marker.
                showList();

                play.setBackgroundResource(R.drawable.ic_movie_player_play_button);

            }
        });

        loopall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Flips lopll between 0 and 1 and switches the loop panel's background to match.
                if (lopll == 0) {
                    lopll = 1;
                    llloop.setBackgroundResource(R.drawable.shape_window_dim_clicked);


                } else {
                    lopll = 0;
                    llloop.setBackgroundResource(R.drawable.shape_window_dim);

                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        // The last case has no break, but it is the final case, so nothing falls through; every
        // path still returns the superclass result.
        switch (item.getItemId()) {
            case R.id.action_fazilat:
                intent = new Intent(MainActivity.this, FazilatActivity.class);
                startActivity(intent);
                break;
            case R.id.action_otherapps:
                Intent inapps = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(inapps);
                break;
            case R.id.action_preference:
                intent = new Intent(MainActivity.this, PrefsActivity.class);
                startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The notification is only posted while the activity is bound to a playing service.
        if (serviceBound) {
            NotificationPlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the font choice again on return, for example from PrefsActivity, so the static
        // fonts value follows the saved preference.
        fonts = sf.getString("font", "Al_qalam_quran_majeed.ttf");
        Log.d("checkfont", fonts + " here is the font");

        if (AudioPage.mp != null) {
            if (AudioPage.mp.isPlaying()) {

            }
        }
        // Asks the adapter to rebind its rows after the font value may have changed.
        adapter.notifyDataSetChanged();
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, including the one
        // NotificationPlay showed in onPause.
        nMgr.cancelAll();
    }


    public void OnclickQuiz(View view) {
        Intent i = new Intent(MainActivity.this, PreGameActivity.class);
        startActivity(i);
    }

    /**
     * Reads the whole ayat.json asset into a byte array sized by available() and decodes it as
     * UTF-8 into json. On IOException the trace is printed and json keeps its previous value, null
     * on first use.
     */
    public void getJson() {
        InputStream inputStream = null;


        try {
            inputStream = getAssets().open("ayat.json");
            int inputSize = inputStream.available();
            byte[] buffer = new byte[inputSize];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same reading steps as getJson, for fazilat.json, storing the text in jsonfazilat.
     */
    public void getJsonfazilat() {
        InputStream inputStream = null;


        try {
            inputStream = getAssets().open("fazilat.json");
            int inputSize = inputStream.available();
            byte[] buffer = new byte[inputSize];
            inputStream.read(buffer);
            inputStream.close();
            jsonfazilat = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh ayatlists from ayatModels with each entry's flag set to 0, meaning not
     * highlighted. The receiver uses 1 for the playing item. The loop also attaches a new
     * ListAdapter and the layout manager to the RecyclerView each time.
     */
    public void showList() {

        layoutManager = new LinearLayoutManager(getApplicationContext());
        ayatlists = new ArrayList<>();
        counter = 0;
        for (AyatModel ayats : ayatModels) {
            counter++;
            ayatlists.add(new AyatModel(ayats.getImgname(), ayats.getAudio(), 0));
            Log.d("seeayat", ayats.getImgname());
            adapter = new ListAdapter(this, ayatlists);
            rv.setLayoutManager(layoutManager);
            rv.setAdapter(adapter);
        }


    }


    /**
     * Builds and posts a custom notification whose play and stop views send broadcasts to
     * NotificationReciever with PLAY_ACTION and STOP_ACTION. clicknoti is set to 1 here. The
     * builder and RemoteViews are kept in static fields so setIcs can rebuild the same
     * notification later.
     */
    public void NotificationPlay() {

        clicknoti = 1;
        builder = new NotificationCompat.Builder(this);
        contentview = new RemoteViews(getPackageName(), R.layout.notification);
        contentview.setTextViewText(R.id.textnoti, "99 Names of ALLAH");
        contentview.setImageViewResource(R.id.notiimg, R.drawable.popback);

        Intent playnotificationIntent = new Intent(this, NotificationReciever.class);
        playnotificationIntent.setAction(PLAY_ACTION);
        // Both PendingIntents share request code id, but their intents carry different actions, so
        // Android keeps them as two separate PendingIntents. FLAG_UPDATE_CURRENT refreshes the
        // extras of an existing one.
        PendingIntent playpendingIntent = PendingIntent.getBroadcast(this, id,
                playnotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentview.setOnClickPendingIntent(R.id.playnoti, playpendingIntent);

        Intent stopnotificationIntent = new Intent(this, NotificationReciever.class);
        stopnotificationIntent.setAction(STOP_ACTION);
        PendingIntent stoppendingIntent = PendingIntent.getBroadcast(this, id,
                stopnotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentview.setOnClickPendingIntent(R.id.stopnoti, stoppendingIntent);

        builder.setSmallIcon(R.drawable.popback);

        builder.setCustomContentView(contentview);

        notification = builder.build();

        // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all action;
        // onResume's cancelAll removes it instead.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        mgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting under id 0 replaces any earlier notification from this method or setIcs.
        mgr.notify(0, notification);


    }

    /**
     * Swaps the play button image in the notification to the drawable rId and posts it again under
     * id 0, replacing the current one. It depends on NotificationPlay having run first, because it
     * reuses the static builder and contentview.
     */
    public static void setIcs(Context context, int rId) {
        contentview.setTextViewText(R.id.textnoti, "99 Names of ALLAH");
        contentview.setImageViewResource(R.id.playnoti, rId);
        builder.setSmallIcon(R.drawable.popback);
        builder.setCustomContentView(contentview);
        notification = builder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.notify(0, notification);
        Log.d("MAF_C", "SetIcons Called");
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to 0 when the message carries no "itempos" extra.
            itmpos = intent.getIntExtra("itempos", 0);
            complete = intent.getStringExtra("complmsg");
            // A non-null "complmsg" marks the end of playback. The list is reset, the shared
            // player reference is cleared, both buttons return to their idle icons, and
            // serviceBound is cleared so onPause no longer posts the notification.
            if (complete != null) {
                counter = 0;
                showList();
                AudioPage.mp = null;
                play.setBackgroundResource(R.drawable.ic_movie_player_play_button);
                stop.setBackgroundResource(R.drawable.ic_stop);
                serviceBound = false;
            } else {
                // Mark the item currently playing
                ayatlists = new ArrayList<>();
                i = 0;
                counter = 0;
                for (AyatModel ayats : ayatModels) {
                    counter++;
                    // i walks in step with the array index, so with itmpos 2 the third model gets
                    // flag 1 and every other model gets 0.
                    if (i == itmpos) {
                        ayatlists.add(new AyatModel(ayats.getImgname(), ayats.getAudio(), 1));
                        i++;
                    } else {
                        ayatlists.add(new AyatModel(ayats.getImgname(), ayats.getAudio(), 0));
                        i++;
                    }
                    adapter.notifyDataSetChanged();
                }
            }


        }
    };

    /**
     * Returns the static instance field as it stands.
     */
    public static Activity getInstance() {
        return instance;
    }

}
