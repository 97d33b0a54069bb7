/*
 * Lets the user choose a range of items for the quiz using two spinners that share one numbered
 * list. Three radio presets, all, first nine and last nine, set both spinners at once. A choice in
 * the to spinner re-checks or clears the matching radio, reading the from index saved by the other
 * listener. Start parses both selected labels as integers and rejects a range whose start is not
 * below its end. Otherwise it opens QuizPlayActivity with from and to extras and closes itself.
 */
package midetra.a99_namesofallah.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import midetra.a99_namesofallah.R;

public class PreGameActivity extends AppCompatActivity {

    RadioGroup rgroup;
    RadioButton all, fnine, lnine;

    String rec[];
    Spinner from, to;
    /**
     * Last selected indices of the from and to spinners; they are spinner positions, not the
     * numeric labels.
     */
    int posf, post;
    Button playgame, closepre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_game);
        rgroup = findViewById(R.id.rgroup);
        all = findViewById(R.id.all);
        fnine = findViewById(R.id.fnine);
        lnine = findViewById(R.id.lnine);
        from = findViewById(R.id.from);
        to = findViewById(R.id.to);
        playgame = findViewById(R.id.playgame);
        closepre = findViewById(R.id.closepre);


        rec = getResources().getStringArray(R.array.number_array);
        // One adapter serves both spinners, so from and to offer the same labels at the same
        // positions.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text, rec);
        adapter.setDropDownViewResource(R.layout.spinner_list);
        from.setAdapter(adapter);
        to.setAdapter(adapter);
        // If the layout starts with the all preset checked, the spinners are preset to the full
        // range, positions 0 to 18.
        if (all.isChecked()) {
            from.setSelection(0);
            to.setSelection(18);
        }

        from.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posf = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        to.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Keep the preset radio buttons in sync with the chosen range
                post = position;
                // Only a change of to re-syncs the radios. Presets are 0-18 for all, 0-8 for the
                // first nine and 9-18 for the last nine; any other range clears the group.
                if (post != 18 && post != 8) {
                    // Clearing the group only when a radio is checked avoids a needless clearCheck
                    // call.
                    if (all.isChecked()||fnine.isChecked()||lnine.isChecked()) {
                        rgroup.clearCheck();
                    }
                }
                else if(post==18)
                {

                    Log.d("radio","got on "+post);
                    // From position 0 with to 18 is the all preset; from 9 with to 18 is the
                    // last-nine preset; any other start with to 18 clears the radios.
                    if (posf==0) {
                        Log.d("radio","got on "+post);
                        all.setChecked(true);
                    }
                    else if(posf==9)
                    {
                        lnine.setChecked(true);
                        Log.d("radio","got on "+post);
                    }
                    else
                    {
                        rgroup.clearCheck();
                    }
                }
                else if(post==8&&posf==0)
                {

                 fnine.setChecked(true);
                    Log.d("radio","got on "+post);
                }
                else
                {
                    rgroup.clearCheck();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selecting through the spinners fires the to listener, which then re-checks this
                // radio from the stored positions.
                from.setSelection(0);
                to.setSelection(18);
            }
        });
        fnine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                from.setSelection(0);
                to.setSelection(8);
            }
        });
        lnine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                from.setSelection(9);
                to.setSelection(18);
            }
        });


        playgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The labels are parsed rather than the positions being used, so the extras carry
                // the numbers shown to the user.
                int toNumber=Integer.valueOf(to.getSelectedItem().toString());
                int fromNumber=Integer.valueOf(from.getSelectedItem().toString());
                // Equal values are rejected too, so the range must hold at least two numbers; for
                // example, 5 to 5 shows the toast.
                if(fromNumber>=toNumber) {
                    Toast.makeText(PreGameActivity.this, "From can't be greater than to!!!", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(PreGameActivity.this, QuizPlayActivity.class);
                    intent.putExtra("from",fromNumber);
                    intent.putExtra("to",toNumber);
                    startActivity(intent);
                    // Finishing here means Back from the quiz does not return to this setup
                    // screen.
                    finish();
                }

            }
        });

        closepre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
