/*
 * Lists verses (AyatModel) and plays their audio through the one static player, AudioPage.mp.
 * Tapping a row plays its clip once. Tapping the row's loop button starts or stops looping that
 * clip. A white background (#ffffff) marks the active or playing row, and #f2f9f3 marks an idle
 * row. The static viewenam, viewloop and viewayat slots remember the last row started, so the next
 * tap can reset that row's background and loop icon. The adapter depends on MainActivity static
 * state: counter, plyclck, ayatlists, itmpos, layoutManager, fonts and the play and stop buttons.
 */
package midetra.a99_namesofallah.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import midetra.a99_namesofallah.Models.AyatModel;
import midetra.a99_namesofallah.R;
import midetra.a99_namesofallah.Services.AudioPage;
import midetra.a99_namesofallah.activity.MainActivity;

import java.util.ArrayList;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {


    /**
     * These slots are static, so every ListAdapter instance shares them. viewenam holds the active
     * row's root view, viewloop its loop button and viewayat its text.
     */
    public static final View[] viewenam = new View[1];
    public static final View[] viewloop = new View[1];
    public static final TextView[] viewayat = new TextView[1];
    private Context mcontext;
    private Typeface faceArabic,faceTranslation;
    private View view;
    private RecyclerView.SmoothScroller smoothScroller;
    private ArrayList<AyatModel> ayatlist = new ArrayList<>();
    /**
     * Loop reads this flag to decide whether a loop tap starts looping or stops it. The flag is
     * set by LoopStart and cleared when looping stops. One flag is shared by all rows of this
     * adapter.
     */
    private boolean looping=false;
    private int selectedPosition=10;

    public ListAdapter(Context context, ArrayList<AyatModel> ayatlist) {

        this.mcontext = context;
        this.ayatlist = ayatlist;






    }

    @Override
    public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

         view = LayoutInflater.from(mcontext).inflate(R.layout.list_sample, parent, false);
        return new ListAdapter.ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final AyatModel ayatm = ayatlist.get(position);

       // The click listeners read the smoothScroller field when they are clicked, so they use the
       // scroller from the most recent bind. They set its target to their own position before
       // starting it.
       smoothScroller = new LinearSmoothScroller(mcontext) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };


        // The row at MainActivity.counter-1 has its loop button hidden and cannot be clicked. For
        // example, with counter 5 this is row 4.
        if (position == MainActivity.counter-1)
        {
            holder.loop.setVisibility(View.GONE);
            holder.mview.setEnabled(false);


        }
        else
        {
            holder.loop.setVisibility(View.VISIBLE);
            holder.mview.setEnabled(true);
        }


        // When MainActivity.plyclck is 1, the row colour comes from MainActivity.ayatlists instead
        // of this adapter's list, and every bind scrolls to MainActivity.itmpos.
        if (MainActivity.plyclck==1)
        {

            smoothScroller = new LinearSmoothScroller(mcontext) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
            AyatModel dec_ayat= MainActivity.ayatlists.get(position);

            int totalid=dec_ayat.getId();

            // An item whose id is position+1 is marked state 1, for example id 3 at position 2.
            // setState changes the shared model, so the mark lasts after this bind.
            int decvar=totalid-1;

            if (decvar==position)
            {
                dec_ayat.setState(1);
            }

            Log.d("checkayat",dec_ayat.getImgname());


            // State 0 gets the idle tint; any other state is shown white.
            if (dec_ayat.getState()==0)
            {
                holder.mview.setBackgroundColor(Color.parseColor("#f2f9f3"));
            }
            else
            {
                holder.mview.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            // Every bind in this mode restarts the scroll toward itmpos, so scrolling the list
            // keeps pulling it back there.
            smoothScroller.setTargetPosition(MainActivity.itmpos);
            MainActivity.layoutManager.startSmoothScroll(smoothScroller);
        }
        else {
            // In normal mode the colour comes from this adapter's own item state.
            if (ayatm.getState()==0)
            {
                holder.mview.setBackgroundColor(Color.parseColor("#f2f9f3"));



            }
            else
            {
                Log.d("called","state of else "+ayatm.getState() +" position "+position);
                holder.mview.setBackgroundColor(Color.parseColor("#ffffff"));

            }

        }

        // The font is reloaded from MainActivity.fonts on each bind, so a font change appears as
        // rows are rebound.
        faceArabic = Typeface.createFromAsset(mcontext.getAssets(), "fonts/" +MainActivity.fonts);

        holder.ayat.setTypeface(faceArabic);





        holder.ayat.setText(ayatm.getImgname());

        holder.mview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                smoothScroller.setTargetPosition(position);
                // If another row was active, this clears its loop icon and idle-tints its
                // background, plays this row's clip and records this row as active.
                if (null != viewenam[0] && viewenam[0] != holder.mview) {

                    if (viewloop[0] != null) {
                        viewloop[0].setBackgroundResource(R.drawable.ic_icon);

                    }
                    viewenam[0].setBackgroundColor(Color.parseColor("#f2f9f3"));

                    playOnClick(holder, ayatm.getAudio());

                    viewenam[0] = holder.mview;
                } else {

                    // If no row was active, or this same row is tapped again, the row is recorded
                    // and its clip is played. playOnClick then stops and restarts any playing
                    // clip.
                    viewenam[0] = holder.mview;
                    viewayat[0]=holder.ayat;

                    playOnClick(holder, ayatm.getAudio());

                }
                MainActivity.layoutManager.startSmoothScroll(smoothScroller);
            }

        });
        holder.loop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                smoothScroller.setTargetPosition(position);

                // A loop tap on a different row while a looping row is recorded: the old row's
                // colour and icon are reset and looping is cleared. Loop therefore starts this
                // clip instead of treating the tap as a stop.
                if (null != viewenam[0] && viewenam[0] != holder.mview && null != viewloop[0]) {
                    viewenam[0].setBackgroundColor(Color.parseColor("#f2f9f3"));
                    viewloop[0].setBackgroundResource(R.drawable.ic_icon);
                    looping = false;
                    Loop(holder, ayatm.getAudio());
                    viewenam[0] = holder.mview;
                    viewloop[0] = holder.loop;
                    viewayat[0]=holder.ayat;
                } else {

                    // If no row is recorded, or the same row is tapped, Loop toggles according to
                    // the current looping flag.
                    viewenam[0] = holder.mview;
                    viewloop[0] = holder.loop;
                    viewayat[0]=holder.ayat;
                    Loop(holder, ayatm.getAudio());

                }
                MainActivity.layoutManager.startSmoothScroll(smoothScroller);
            }

        });
    }
    @Override
    public int getItemCount() {
        return ayatlist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ayat;
        CardView cv;
        View mview;
        public Button loop;

        public ViewHolder(View itemView) {
            super(itemView);


            cv = itemView.findViewById(R.id.cardView);
            ayat = itemView.findViewById(R.id.ayat);
            loop = itemView.findViewById(R.id.loop);




            mview = itemView;
        }


    }

    /**
     * Every branch calls AudioPage.playaudio and then uses AudioPage.mp right away, so playaudio
     * must leave a player in AudioPage.mp. Every branch shows this row as white, sets the pause
     * and clicked-stop icons, and adds a completion listener. That listener releases the player,
     * restores the idle colour and icons, and sets AudioPage.mp to null so the next call takes the
     * null branch.
     */
    public void playOnClick(final ViewHolder vholder, String folderName) {


        if (AudioPage.mp != null) {




            if (AudioPage.mp.isPlaying()) {

                Log.d("CALL_AD", "AudioPage.mp.isPlaying()");
                // A playing clip is stopped and released before the new one starts, so two clips
                // never overlap. The released player must not be used again.
                AudioPage.mp.stop();
                AudioPage.mp.release();

                AudioPage.playaudio(mcontext, folderName);
                vholder.mview.setBackgroundColor(Color.parseColor("#ffffff"));

                MainActivity.play.setBackgroundResource(R.drawable.ic_music_player_pause_lines);
                MainActivity.stop.setBackgroundResource(R.drawable.ic_stop_clicked);


                AudioPage.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {


                        mediaPlayer.release();
                        vholder.mview.setBackgroundColor(Color.parseColor("#f2f9f3"));
                        MainActivity.stop.setBackgroundResource(R.drawable.ic_stop);
                        MainActivity.play.setBackgroundResource(R.drawable.ic_movie_player_play_button);
                        AudioPage.mp=null;

                    }
                });
            } else {

                // The player exists but is idle. It is neither stopped nor released here;
                // playaudio is called directly.
                Log.d("CALL_AD", "AudioPage.mp.isPlaying() else");

                AudioPage.playaudio(mcontext, folderName);
                vholder.mview.setBackgroundColor(Color.parseColor("#ffffff"));
                MainActivity.stop.setBackgroundResource(R.drawable.ic_stop_clicked);

                MainActivity.play.setBackgroundResource(R.drawable.ic_music_player_pause_lines);

                AudioPage.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {


                        mediaPlayer.release();
                        AudioPage.mp=null;
                        vholder.mview.setBackgroundColor(Color.parseColor("#f2f9f3"));
                        MainActivity.stop.setBackgroundResource(R.drawable.ic_stop);
                        MainActivity.play.setBackgroundResource(R.drawable.ic_movie_player_play_button);



                    }
                });


            }
        } else {
            // No player exists, for example after a clip finished and its completion listener
            // cleared AudioPage.mp.
            Log.d("CALL_AD", "AudioPage.mp.isPlaying() out");


            AudioPage.playaudio(mcontext, folderName);
            vholder.mview.setBackgroundColor(Color.parseColor("#ffffff"));
            MainActivity.stop.setBackgroundResource(R.drawable.ic_stop_clicked);

            MainActivity.play.setBackgroundResource(R.drawable.ic_music_player_pause_lines);
            AudioPage.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {


                    mediaPlayer.release();
                    vholder.mview.setBackgroundColor(Color.parseColor("#f2f9f3"));
                    MainActivity.stop.setBackgroundResource(R.drawable.ic_stop);

                    MainActivity.play.setBackgroundResource(R.drawable.ic_movie_player_play_button);
                    AudioPage.mp=null;



                }
            });


        }
    }

    /**
     * Starts this clip looping through AudioPage.loopaudio, marks the row white and its loop icon
     * clicked, and sets looping to true. The play button icon is left unchanged.
     */
    public void LoopStart(final ViewHolder holder, String folderName){

        AudioPage.loopaudio(mcontext, folderName);
        holder.mview.setBackgroundColor(Color.parseColor("#ffffff"));
        holder.loop.setBackgroundResource(R.drawable.ic_icon_clicked);
        MainActivity.stop.setBackgroundResource(R.drawable.ic_stop_clicked);
        looping = true;

    }
    /**
     * Toggles looping. When off, or when no player is left, it stops any current playback and
     * starts this clip looping. When on, it lets the current pass finish and restores the idle UI
     * on completion.
     */
    public void Loop(final ViewHolder mholder, String folderName) {
        // This branch starts a loop when looping is false or when no player exists. A null player
        // therefore always starts a new loop, even if the looping flag is still true.
        if (!looping || AudioPage.mp == null) {
            if (AudioPage.mp != null) {
                // A playing clip is stopped and released before looping starts. An idle player is
                // left as it is.
                if (AudioPage.mp.isPlaying()) {
                    AudioPage.mp.stop();
                    AudioPage.mp.release();

                    LoopStart(mholder, folderName);
                } else {
                    LoopStart(mholder, folderName);

                }
            } else {
                LoopStart(mholder, folderName);

            }


        } else {

            // The loop icon is reset at once. The current pass keeps playing, because
            // setLooping(false) below only stops the repeat.
            mholder.loop.setBackgroundResource(R.drawable.ic_icon);
            // This branch dereferences AudioPage.mp; a null player took the branch above.
            if (AudioPage.mp.isPlaying()) {


                mholder.mview.setBackgroundColor(Color.parseColor("#ffffff"));
                MainActivity.stop.setBackgroundResource(R.drawable.ic_stop_clicked);

                // When the last pass ends, the player is released and cleared, and the row and
                // stop icon go back to idle. The play button icon is not touched.
                AudioPage.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                        mholder.mview.setBackgroundColor(Color.parseColor("#f2f9f3"));
                        MainActivity.stop.setBackgroundResource(R.drawable.ic_stop);
                        AudioPage.mp=null;


                    }
                });

            }
            // This runs whether or not the clip is playing, so an idle player just has its loop
            // flag cleared.
            AudioPage.mp.setLooping(false);
            looping = false;
        }
    }

}
