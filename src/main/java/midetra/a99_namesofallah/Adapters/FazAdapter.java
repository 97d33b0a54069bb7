/*
 * Shows FazilatModel items as rows, each with Arabic, Bangla and English text. Only the Arabic
 * TextView gets a custom font, and the font file is named by MainActivity.fonts under
 * assets/fonts. That font is loaded again on every bind, so a row uses whatever MainActivity.fonts
 * holds when it is bound.
 */
package midetra.a99_namesofallah.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import midetra.a99_namesofallah.Models.FazilatModel;
import midetra.a99_namesofallah.R;
import midetra.a99_namesofallah.activity.MainActivity;

import java.util.ArrayList;

public class FazAdapter extends RecyclerView.Adapter<FazAdapter.ViewHolder> {


    private Context mcontext;
    private Typeface facefazarav;
    private ArrayList<FazilatModel> fazilatlist = new ArrayList<>();


    public FazAdapter(Context context, ArrayList<FazilatModel> fazilatlist) {

        this.mcontext = context;
        this.fazilatlist = fazilatlist;



    }

    @Override
    public FazAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view= LayoutInflater.from(mcontext).inflate(R.layout.faz_sample,parent,false);
        return new FazAdapter.ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final FazilatModel fazilatModel=fazilatlist.get(position);




        // A new Typeface is created on each bind, so a change to MainActivity.fonts reaches rows
        // as they are rebound. The cost is one asset load per bind.
        facefazarav = Typeface.createFromAsset(mcontext.getAssets(), "fonts/" +MainActivity.fonts);

        holder.faz.setTypeface(facefazarav);

        holder.faz.setText(fazilatModel.getArabic());
        holder.fazbang.setText(fazilatModel.getBangla());
        holder.fazeng.setText(fazilatModel.getEnglish());


    }

    @Override
    public int getItemCount() {
        return fazilatlist.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * faz holds the Arabic text, fazbang the Bangla text and fazeng the English text.
         */
        TextView faz, fazbang,fazeng;
        View mview;



        ViewHolder(View itemView) {

            super(itemView);


            faz=itemView.findViewById(R.id.faz);
            fazbang=itemView.findViewById(R.id.fazbang);
            fazeng=itemView.findViewById(R.id.fazeng);





            mview=itemView;




        }



    }
}
