/*
 * Shows a nine-page walkthrough of how the quiz is played. When the user finishes it, the activity
 * records that in default shared preferences and hands over to MainActivity. onCreate builds every
 * page, gives all of them the same colors, sets the button labels, and only then passes the list
 * to the superclass. onFinishButtonPressed saves the flag first, then starts MainActivity in a
 * fresh task and finishes this activity.
 */
package com.evvavan.couplequiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.chyrta.onboarder.OnboarderActivity;
import com.chyrta.onboarder.OnboarderPage;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends OnboarderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OnboarderPage one = new OnboarderPage("Welcome to CouplesQuiz", "Please allow me to explain the rules.", R.drawable.welcome);
        OnboarderPage two = new OnboarderPage("Who's playing?", "Enter both players names and click start.", R.drawable.enter_names);
        OnboarderPage three = new OnboarderPage("Choose your questions", "Each set has 5 different questions answer", R.drawable.choose_question);
        OnboarderPage four = new OnboarderPage("Pick a forfeit", "The loser will have to perform this task", R.drawable.choose_forfeit);
        OnboarderPage five = new OnboarderPage("Question for Romeo", "Juliet asks this question. Romeo must answer", R.drawable.player_1_answers);
        OnboarderPage six = new OnboarderPage("Right or Wrong?", "Decide if your opponent was right or wrong.", R.drawable.wrong_or_right);
        OnboarderPage seven = new OnboarderPage("Question for Juliet", "Romeo asks this question, Juliet must answer", R.drawable.player_2_answers);
        OnboarderPage eight = new OnboarderPage("Varied questions", "Some questions are easy, some are hard. The idea is that hopefully you can learn something new.", R.drawable.hard_questions);
        OnboarderPage nine = new OnboarderPage("We have a winner!", "See who's the winner, and who performs the forfeit.", R.drawable.winner);

        // Colors are passed as resource ids from R.color, and all nine pages share the same
        // background.
        one.setBackgroundColor(R.color.colorPrimary);
        two.setBackgroundColor(R.color.colorPrimary);
        three.setBackgroundColor(R.color.colorPrimary);
        four.setBackgroundColor(R.color.colorPrimary);
        five.setBackgroundColor(R.color.colorPrimary);
        six.setBackgroundColor(R.color.colorPrimary);
        seven.setBackgroundColor(R.color.colorPrimary);
        eight.setBackgroundColor(R.color.colorPrimary);
        nine.setBackgroundColor(R.color.colorPrimary);

        List<OnboarderPage> pages = new ArrayList<>();

        pages.add(one);
        pages.add(two);
        pages.add(three);
        pages.add(four);
        pages.add(five);
        pages.add(six);
        pages.add(seven);
        pages.add(eight);
        pages.add(nine);

        // Title and description colors are set in one loop over the list, so a page added to the
        // list after this loop would miss them.
        for (OnboarderPage page: pages) {
            page.setTitleColor(R.color.white);
            page.setDescriptionColor(R.color.white);
        }

        setSkipButtonTitle("Skip");
        setFinishButtonTitle("Finish");

        // Called last, after every page is styled and the button titles are set, so the list
        // handed over is complete.
        setOnboardPagesReady(pages);
    }

    private void killActivity() {
        finish();
    }

    @Override
    public void onFinishButtonPressed() {
        // The flag is stored before navigating, so it is already set when MainActivity runs.
        addShared();
        // NEW_TASK combined with CLEAR_TASK removes every activity in the existing task.
        // MainActivity becomes the task's only activity, and Back from it does not return here.
        Intent intent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        killActivity();
    }

    private void addShared() {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the flag is visible to readers in this process before MainActivity starts.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("IntroActivityCompleted", true);
        editor.apply();
    }
}
