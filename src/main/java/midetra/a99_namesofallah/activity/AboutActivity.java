/*
 * Shows an About screen with a toolbar and a list of other apps. onCreate builds a fixed list of
 * OtherAppListModel entries in code. It then hands the list to OtherAppListAdapter, which the
 * RecyclerView uses to build its rows. Nothing is loaded from storage or the network.
 */
package midetra.a99_namesofallah.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import midetra.a99_namesofallah.Adapters.OtherAppListAdapter;
import midetra.a99_namesofallah.Models.OtherAppListModel;
import midetra.a99_namesofallah.R;

import java.util.ArrayList;

public class AboutActivity extends AppCompatActivity {
  private Toolbar toolbar;
  /**
   * Filled in each onCreate; the list order follows the order of the add calls.
   */
  ArrayList<OtherAppListModel>otherAppListModels=new ArrayList<>();
  OtherAppListAdapter adapter;
  RecyclerView rvotherapps;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar=findViewById(R.id.toolbarabout);
        // Makes this toolbar serve as the screen's action bar.
        setSupportActionBar(toolbar);

        // Each entry gives an id, display name, icon file name, description and store page link,
        // in that order. Ids run from 1 to 6 and are not checked anywhere here.
        otherAppListModels.add(new OtherAppListModel(1,"Easy Quran Memorizer","easy_quran.png",
                "An app that helps you test your memorization of The Quran",
                "https://play.google.com/store/apps/details?id=com.example.easy_quran_memorizer"));

        otherAppListModels.add(new OtherAppListModel(2,"Quran Memorization Test","Quran_Memorization_appicon.webp",
                "An app that helps you test your memorization of The Quran",
                "https://play.google.com/store/apps/details?id=example.quranmemorizationtest"));

        otherAppListModels.add(new OtherAppListModel(3,"Quran Hafiz - Naskh (Indopak)","Quran_hafij.png",
                "An app that helps you test your memorization of The Quran",
                "https://play.google.com/store/apps/details?id=com.example.quran_hafiz_naskh_indopak"));

        otherAppListModels.add(new OtherAppListModel(4,"Ayatul Kursi Audio","ayatul_kursi_appicon.webp",
                "An app that makes you able to listen Ayatul Kursi part by part and make you able to learn Ayatul kursi by reputed reciters",
                "https://play.google.com/store/apps/details?id=example.ayatulkursi"));

        otherAppListModels.add(new OtherAppListModel(5,"Tajweed Quran Memorization Test","tajweed_icon.png",
                "An app that will help ypu learn the grammer of the Quran.",
                "https://play.google.com/store/apps/details?id=com.example.tajweed_quran_test"));

        otherAppListModels.add(new OtherAppListModel(6,"Khatam-E-Quran","khatam_e_quran_appicon.webp",
                "An app that will help ypu Khatam The Holy Quran. It will also help in calculating everyday recitation for you.",
                "https://play.google.com/store/apps/details?id=net.example.khatam"));


        //recycler view
        rvotherapps=findViewById(R.id.rvottherapps);
        // The adapter receives the activity as its context and this same list instance.
        adapter=new OtherAppListAdapter(this,otherAppListModels);
        rvotherapps.setAdapter(adapter);

    }
}
