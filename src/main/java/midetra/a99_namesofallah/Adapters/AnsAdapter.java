/*
 * Shows a list of answer strings, each in a TextView set in one Arabic font that is loaded once
 * from assets. Each time a row is bound, the adapter also asks the quiz screen's static layout
 * manager to smooth-scroll so the row for the current answer count snaps to the top. It reads
 * QuizPlayActivity.answeredCount and QuizPlayActivity.layoutManageradapter, so both must be set
 * before the list is first bound.
 */
package midetra.a99_namesofallah.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import midetra.a99_namesofallah.R;
import midetra.a99_namesofallah.activity.QuizPlayActivity;

import java.util.ArrayList;

public class AnsAdapter extends RecyclerView.Adapter<AnsAdapter.ViewHolder> {
    /**
     * The constructor replaces this list with the caller's list object, so later changes the
     * caller makes to it show up here.
     */
    ArrayList<String> anslst=new ArrayList<>();
    Context mcontext;
    Typeface faceArabic;
    int pos=0;
    private RecyclerView.SmoothScroller smoothScroller;

    public AnsAdapter(Context context, ArrayList<String> get_ans) {

        anslst=get_ans;
        // The font is loaded once per adapter here, not on every bind.
        faceArabic = Typeface.createFromAsset(context.getAssets(), "fonts/UthmanTN1-Ver10_Regular.otf");
        this.mcontext=context;
        // SNAP_TO_START puts the target row's top at the top of the list, rather than scrolling
        // only until the row is visible.
        smoothScroller = new LinearSmoothScroller(mcontext) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

    }

    @Override
    public AnsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.ansayat_sample, parent, false);


        return new AnsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnsAdapter.ViewHolder holder, final int position) {

        String text=anslst.get(position);


        if(!anslst.isEmpty())
        {

            // QuizPlayActivity.answeredCount is used as 1-based: answeredCount=3 targets row 2.
            // Binding any row restarts this scroll.
            pos=QuizPlayActivity.answeredCount-1;

            smoothScroller.setTargetPosition(pos);
            // This scrolls the activity's static layout manager, so that manager must be the one
            // attached to the RecyclerView this adapter fills.
            QuizPlayActivity.layoutManageradapter.startSmoothScroll(smoothScroller);
            Log.d("posss",""+pos);
        }
        
        holder.ansayt.setTypeface(faceArabic);
        holder.ansayt.setText(text);
    }

    @Override
    public int getItemCount() {
        return anslst.size();
    }

    /**
     * Holds the answer TextView so that findViewById runs once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ansayt;
        public ViewHolder (View itemView){
            super(itemView);
            ansayt=itemView.findViewById(R.id.ansayattext);
        }
    }


}
