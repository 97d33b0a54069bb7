/*
 * Lists other apps as cards, each with a name, a description and an image read from the assets
 * path stored in its model. Tapping a card sends an ACTION_VIEW intent for the model's URL, so the
 * system picks an app to open it. If launching that intent throws, the same intent is sent again
 * wrapped in a chooser.
 */
package midetra.a99_namesofallah.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import midetra.a99_namesofallah.Models.OtherAppListModel;
import midetra.a99_namesofallah.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class OtherAppListAdapter extends RecyclerView.Adapter<OtherAppListAdapter.ViewHolder> {

    private Context mcontext;
    private Typeface faceArabic;
    private ArrayList<OtherAppListModel> ayatlist = new ArrayList<>();
    private View view;


    public OtherAppListAdapter(Context context, ArrayList<OtherAppListModel> ayatlist) {

        this.mcontext = context;

        this.ayatlist = ayatlist;
        // The Arabic font is loaded once in the constructor. The bind method shown here does not
        // apply it to any view.
        faceArabic = Typeface.createFromAsset(context.getAssets(), "fonts/Al_qalam_quran_majeed.ttf");





    }

    @Override
    public OtherAppListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        view = LayoutInflater.from(mcontext).inflate(R.layout.other_app_model, parent, false);

        return new OtherAppListAdapter.ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(OtherAppListAdapter.ViewHolder holder, final int position) {

        final OtherAppListModel ayatm = ayatlist.get(position);

        holder.appname.setText(ayatm.getAppName());
        holder.appdes.setText(ayatm.getAppDes());
        try{
            // getAppImage is used as a path relative to the app's assets folder.
            String imgurl_path=ayatm.getAppImage();

            // If the file cannot be opened or read, the stack trace is printed and the ImageView
            // keeps whatever drawable it already had. For a recycled holder, that can be another
            // app's image.
            InputStream in=mcontext.getAssets().open(imgurl_path);
            Drawable dr=Drawable.createFromStream(in,null);
            // The stream is closed after decoding. If decoding fails, createFromStream returns
            // null, and setting null clears the image.
            in.close();

            holder.iv.setImageDrawable(dr);
        }
        catch (IOException e){
            e.printStackTrace();
        }

        holder.mview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // ACTION_VIEW with the model's URL lets the system choose which app opens it, for
                // example a browser for a web link.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(ayatm.getAppUrl()));
                try{
                    // The catch covers any Exception from startActivity, including the one thrown
                    // when no activity handles the intent.
                    mcontext.startActivity(browserIntent);
                }
                catch (Exception e){
                    // With no app for the URL, the chooser tells the user so instead of throwing.
                    browserIntent.setData(Uri.parse(ayatm.getAppUrl()));
                    mcontext.startActivity(Intent.createChooser(browserIntent, null));
                }


            }
        });

    }


    @Override
    public int getItemCount() {
        return ayatlist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView appname,appdes;
        CardView cv;
        View mview;
        ImageView iv;


        public ViewHolder(View itemView) {
            super(itemView);

            // These view ids must exist in the other_app_model layout, or the fields stay null and
            // binding fails.
            cv = itemView.findViewById(R.id.cardViewOther);
            appname = itemView.findViewById(R.id.appname);
            iv = itemView.findViewById(R.id.appImage);
            appdes=itemView.findViewById(R.id.appdes);



            mview = itemView;
        }


    }




}
