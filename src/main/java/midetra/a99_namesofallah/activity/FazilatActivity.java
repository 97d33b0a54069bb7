/*
 * Shows a list of entries loaded from the asset fazilat.json. onCreate first reads the whole file
 * into a string. It then parses the string with Gson into FazilatModel objects, each holding an id
 * and Arabic, English and Bangla text. FazAdapter shows them in a vertical RecyclerView.
 */
package midetra.a99_namesofallah.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;

import midetra.a99_namesofallah.Adapters.FazAdapter;
import midetra.a99_namesofallah.Models.FazilatModel;
import midetra.a99_namesofallah.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FazilatActivity extends AppCompatActivity {
LinearLayoutManager fazManager;
FazAdapter adapter;
RecyclerView rvfaz;
FazilatModel[] fazilatmodel;
ArrayList<FazilatModel> fazilatlist;
Typeface facehed;
TextView fazheader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fazilat);
        rvfaz = findViewById(R.id.rvfaz);

        fazheader=findViewById(R.id.fazheader);
        // The order matters: getFazilat parses jsonfazilat, which getJsonfazilat fills.
        getJsonfazilat();
        getFazilat();
    }

    /**
     * Stays null if the asset cannot be read.
     */
    String jsonfazilat=null;
    public void getJsonfazilat()
    {
        try {
            InputStream is=getAssets().open("fazilat.json");
            // Sizes the buffer from available() and reads the file in one call.
            int size=is.available();
            byte bufffaz[]=new byte[size];
            is.read(bufffaz);
            is.close();
            // The bytes are decoded as UTF-8, so the Arabic and Bangla text come through intact.
            jsonfazilat=new String(bufffaz,"UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void getFazilat()
    {
        fazManager = new LinearLayoutManager(getApplicationContext());
        // The JSON must be a top-level array of objects whose fields match FazilatModel.
        fazilatmodel=new Gson().fromJson(jsonfazilat,FazilatModel[].class);
        fazilatlist=new ArrayList<>();
        for (FazilatModel xRes:fazilatmodel) {
            // Copies each parsed entry into a new model with the same four values.
            fazilatlist.add(new FazilatModel(xRes.getId(),xRes.getArabic(),xRes.getEnglish(),xRes.getBangla()));
            adapter= new FazAdapter(this, fazilatlist);
            rvfaz.setLayoutManager(fazManager);
            rvfaz.setAdapter(adapter);
        }
    }
}
