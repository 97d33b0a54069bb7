/*
 * Runs a three-choice quiz over a numbered range of entries loaded from the ayat.json asset, with
 * the range taken from the launching Intent's "from" and "to" extras. onCreate parses the asset
 * with Gson and calls getQuestion. getQuestion collects the image names of in-range entries, takes
 * the one whose id equals currentId as the correct answer, and shuffles a three-name window onto
 * the A, B and C views. Each click handler either moves currentId and offset forward together and
 * calls getQuestion again, or counts a miss. The last correct pick stops the chronometer and opens
 * the score popup built by PopUpPause, whose Replay button, like onRestart, clears the static
 * answeredCount and recreates the activity.
 */
package midetra.a99_namesofallah.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import midetra.a99_namesofallah.Adapters.AnsAdapter;
import midetra.a99_namesofallah.Models.AyatModel;
import midetra.a99_namesofallah.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public class QuizPlayActivity extends AppCompatActivity {
    /**
     * Static, so it outlives recreate(); both restart paths set it back to 0 before recreating.
     */
    public static int answeredCount =0;

    Timer timer;
    TextView answerA;
    TextView answerB;
    TextView answerC;
    AyatModel[] ayatmodel ;
    Chronometer chronometer;
    int startNumber,endNumber;
    String[] ayatarr;
    String[] shufflearr;
    /**
     * Next free slot in ayatarr while getQuestion fills it; it starts at the "from" value, so
     * slots below from stay null.
     */
    int ayatIndex;
    /**
     * Start slot of the three-answer window in ayatarr; it starts at "from" and moves one slot per
     * correct answer, in step with currentId.
     */
    int offset;
    RecyclerView ayatRecycler;
    String correctAnswer;
    int shuffleEnd;
    RelativeLayout quizLayout;
    private PopupWindow pw;
    Intent intent;
    TextView correct;
    TextView wrong;
    /**
     * Starts at 1, so the value shown before the increment equals the number of correct answers so
     * far; after k correct picks it holds k+1.
     */
    private int correctCount=1;
    /**
     * Same scheme as correctCount: after w wrong picks it holds w+1.
     */
    private int wrongCount=1;
    private Typeface faceArabic;
    public static LinearLayoutManager layoutManageradapter;
    ArrayList<String> answerList;
    ImageView restart;
    AnsAdapter ansAdapter;
    AyatModel[] ayatModels;
    /**
     * Id of the entry being asked; getQuestion copies it into targetId to find the correct name.
     */
    int currentId;
    int targetId;
    int nb;
    ArrayList<AyatModel> ayatlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_play);

        quizLayout = findViewById(R.id.qa);
        correct = findViewById(R.id.correct);
        wrong = findViewById(R.id.wrong);
        ayatRecycler = findViewById(R.id.ansayat);
        answerA = findViewById(R.id.a);
        answerB = findViewById(R.id.b);
        answerC = findViewById(R.id.c);
        restart = findViewById(R.id.restart);
        chronometer = findViewById(R.id.timer);
        // Setting the base to now makes the chronometer count from zero each time the activity is
        // created or recreated.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        Log.d("api",Build.VERSION.SDK_INT+"" );
        // View.getForeground needs API 23 (M); the layout's foreground serves as a dimming
        // overlay, kept transparent here and raised to 150 by PopUpPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("api",Build.VERSION.SDK_INT+"" );
            quizLayout.getForeground().setAlpha(0);
        }

        faceArabic = Typeface.createFromAsset(getAssets(),  "fonts/UthmanTN1-Ver10_Regular.otf");
        answerA.setTypeface(faceArabic);
        answerB.setTypeface(faceArabic);
        answerC.setTypeface(faceArabic);

        layoutManageradapter = new LinearLayoutManager(getApplicationContext());
        answerList = new ArrayList<String>();
        ansAdapter = new AnsAdapter(this,answerList);

        ayatRecycler.setLayoutManager(layoutManageradapter);
        ayatRecycler.setAdapter(ansAdapter);

        intent = getIntent();
        // currentId, startNumber and offset all start at "from" (default 1); "to" defaults to 19,
        // which gives 19 questions.
        currentId = intent.getIntExtra("from",1);
        startNumber = intent.getIntExtra("from",1);
        endNumber = intent.getIntExtra("to",19);
        offset = intent.getIntExtra("from",1);

        String json = null;
        // The whole asset is read into one buffer sized by available() and decoded as UTF-8; on
        // IOException json stays null.
        try {
            InputStream is = getAssets().open("ayat.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();

        }
        Gson gson = new Gson();
        ayatmodel = gson.fromJson(json,AyatModel[].class);

        getQuestion();

    }



    public void getQuestion() {
        // Rebuilt on every call; in-range entries go to slots from, from+1, … in the order they
        // appear in ayatmodel, so from plus the number of in-range entries must stay within the 30
        // slots.
        ayatarr = new String[30];
        targetId = currentId;
        ayatIndex=intent.getIntExtra("from",1);

        for (AyatModel anAyatmodel : ayatmodel) {
            if (anAyatmodel.getId() >= startNumber && anAyatmodel.getId() <= endNumber) {
                ayatarr[ayatIndex] = anAyatmodel.getImgname();
                Log.d("ayatarr", ayatarr[ayatIndex] + "  " + ayatIndex);
                ayatIndex++;
                Log.d("amodel", anAyatmodel.getId() + " " + targetId);
                // Only the entry whose id equals currentId sets correctAnswer; if none matches,
                // the previous value is kept.
                if (anAyatmodel.getId() == targetId) {
                    Log.d("amodel", anAyatmodel.getId() + " " + targetId);
                    correctAnswer = anAyatmodel.getImgname();
                    Log.d("amodel", correctAnswer);
                }

            }
        }
        Log.d("ayatarr", ayatIndex + "");

        // The window is slots offset, offset+1 and offset+2. Example: from 1 to 19 with offset 1
        // gives slots 1–3; after two correct answers offset is 3 and the window is slots 3–5.
        // Arrays.copyOfRange fills positions past the array's end with null.
        shuffleEnd = offset+3;
        shufflearr = Arrays.copyOfRange(ayatarr,offset,shuffleEnd);

        Log.d("ayatarr", offset + " " + shuffleEnd);
        Log.d("ayatarr", shufflearr.length + "");

        // Copying into an ArrayList gives Collections.shuffle a mutable list, so each name lands
        // on a random view among A, B and C.
        List<String> shuffle = new ArrayList<>(Arrays.asList(shufflearr));
        Collections.shuffle(shuffle);

        answerA.setText(shuffle.get(0));
        answerB.setText(shuffle.get(1));
        answerC.setText(shuffle.get(2));

    }

    public void onClickA(View view)
    {
        Log.d("cr",correctCount+" "+endNumber+" "+startNumber);
        // With range size n = to - from + 1, this branch runs while fewer than n-1 answers are
        // correct, and for any wrong pick. Example: 1..19 gives 19; after 18 correct answers the
        // next correct pick ends the quiz.
        if(correctCount<(endNumber-startNumber+1) || !answerA.getText().toString().equals(correctAnswer))
        {
            if(answerA.getText().toString().equals(correctAnswer))
            {
                // Records the pick in the adapter's list and shows the count, then moves currentId
                // and offset one step so getQuestion asks the next id and slides the window;
                // backgrounds are reset because an earlier miss may have turned a view red.
                answeredCount++;
                answerList.add(answerA.getText().toString());
                ansAdapter.notifyDataSetChanged();
                correct.setText(""+correctCount);
                correctCount++;
                currentId++;
                offset++;
                getQuestion();
                answerA.setBackgroundResource(R.drawable.main_back);
                answerB.setBackgroundResource(R.drawable.main_back);
                answerC.setBackgroundResource(R.drawable.main_back);

            }
            else
            {
                // A miss keeps the same question; the chosen view stays red until the next correct
                // pick resets all three.
                wrong.setText(""+wrongCount);
                wrongCount++;
                answerA.setBackgroundColor(Color.RED);
            }
        }
        else {
            // The final correct pick is recorded and counted.
            answerList.add(answerA.getText().toString());
            ansAdapter.notifyDataSetChanged();
            correct.setText("" + correctCount);
            Log.d("cr",correctCount+" "+endNumber+" "+startNumber);
            answerA.setText(null);
            answerB.setText(null);
            answerC.setText(null);

            // Stopping the chronometer before PopUpPause fixes the time the popup reads from it.
            chronometer.stop();
            PopUpPause();
        }
    }

    /**
     * Same flow as onClickA, with answerB's text compared against correctAnswer.
     */
    public void onClickB(View view)
    {
        Log.d("cr",correctCount+" "+endNumber+" "+startNumber);
        if(correctCount<(endNumber-startNumber+1) || !answerB.getText().toString().equals(correctAnswer))
        {
            if(answerB.getText().toString().equals(correctAnswer))
            {
                answeredCount++;
                answerList.add(answerB.getText().toString());
                ansAdapter.notifyDataSetChanged();
                correct.setText(""+correctCount);
                correctCount++;
                currentId++;
                offset++;
                getQuestion();
                answerA.setBackgroundResource(R.drawable.main_back);
                answerB.setBackgroundResource(R.drawable.main_back);
                answerC.setBackgroundResource(R.drawable.main_back);

            }
            else
            {
                wrong.setText(""+wrongCount);
                wrongCount++;
                answerB.setBackgroundColor(Color.RED);

            }
        }
        else {
            answerList.add(answerB.getText().toString());
            ansAdapter.notifyDataSetChanged();
            correct.setText("" + correctCount);
            Log.d("cr",correctCount+" "+endNumber+" "+startNumber);
            answerA.setText(null);
            answerB.setText(null);
            answerC.setText(null);
            chronometer.stop();
            PopUpPause();
        }

    }

    /**
     * Same flow as onClickA, with answerC's text compared against correctAnswer.
     */
    public void onClickC(View view)
    {
        Log.d("cr",correctCount+" "+endNumber+" "+startNumber);
        if(correctCount<(endNumber-startNumber+1) || !answerC.getText().toString().equals(correctAnswer))
        {
            if(answerC.getText().toString().equals(correctAnswer))
            {
                answeredCount++;
                answerList.add(answerC.getText().toString());
                ansAdapter.notifyDataSetChanged();
                correct.setText(""+correctCount);
                correctCount++;
                currentId++;
                offset++;
                getQuestion();
                answerA.setBackgroundResource(R.drawable.main_back);
                answerB.setBackgroundResource(R.drawable.main_back);
                answerC.setBackgroundResource(R.drawable.main_back);

            }
            else
            {
                wrong.setText(""+wrongCount);
                wrongCount++;
                answerC.setBackgroundColor(Color.RED);
            }
        }
        else{
            answerList.add(answerC.getText().toString());
            ansAdapter.notifyDataSetChanged();
            correct.setText(""+correctCount);
            answerA.setText(null);
            answerB.setText(null);
            answerC.setText(null);
            chronometer.stop();
            PopUpPause();
        }
    }


    /**
     * Takes a View, so it is a click handler that overloads the lifecycle onRestart() rather than
     * overriding it; recreate() rebuilds instance state, while the static answeredCount needs the
     * explicit reset.
     */
    public void onRestart(View view)
    {
        answeredCount = 0;
        recreate();
    }

    public void PopUpPause()
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_pause,null);
        pw = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Disabling quizLayout and raising the foreground alpha to 150 dim the quiz behind the
        // popup.
        quizLayout.setEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            quizLayout.getForeground().setAlpha(150);
            Log.d("api",Build.VERSION.SDK_INT+"" );
        }

        Button replay = layout.findViewById(R.id.replayscore);
        TextView tscore = layout.findViewById(R.id.timescore);
        TextView cscore = layout.findViewById(R.id.coscore);
        TextView wscore = layout.findViewById(R.id.wscore);
        Button close = layout.findViewById(R.id.closescore);
        ProgressBar progressBarc = layout.findViewById(R.id.progresscorr);
        ProgressBar progressBarw = layout.findViewById(R.id.progresswrong);



        // Both bars use the question count n = to - from + 1 as their maximum, so a full run fills
        // the green bar.
        progressBarc.setMax(endNumber-startNumber+1);
        progressBarw.setMax(endNumber-startNumber+1);
        progressBarc.getProgressDrawable().setColorFilter(
                Color.GREEN, PorterDuff.Mode.SRC_IN);
        progressBarw.getProgressDrawable().setColorFilter(
                Color.RED, PorterDuff.Mode.SRC_IN);




        // The loop ends with the text set to correctCount, which at this point equals the number
        // of correct picks because the final pick is not followed by an increment. Example: 19
        // questions shows 19 and fills the green bar.
        for(int i=0;i<=correctCount;i++)
        {
            cscore.setText(""+i);
            progressBarc.setProgress(correctCount);
        }

        // The last iteration is i = wrongCount - 1, the number of misses: after three misses
        // wrongCount is 4, so the text shows 3 and the progress is 3; with no misses it shows 0.
        for (int i=0; i<wrongCount;i++)
        {
            wscore.setText(""+i);
            progressBarw.setProgress(i);
        }

        // The chronometer is already stopped, so its text is the elapsed quiz time.
        tscore.setText(chronometer.getText().toString());

        // Close restores the overlay and the layout's enabled state but leaves the answer texts
        // cleared.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quizLayout.setEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    quizLayout.getForeground().setAlpha(0);

                }
                pw.dismiss();

            }
        });

        // Replay resets the static count and recreates the activity, which starts a fresh quiz
        // from the same Intent extras.
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                quizLayout.setEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    quizLayout.getForeground().setAlpha(0);
                    Log.d("api",Build.VERSION.SDK_INT+"" );
                }
                answeredCount = 0;
                pw.dismiss();
                recreate();

            }
        });


        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(false);
        pw.update();
        // Shown in the centre of quizLayout; the Close and Replay handlers above dismiss it and
        // clear the overlay.
        pw.showAtLocation(quizLayout,Gravity.CENTER,0,0);
    }

}
