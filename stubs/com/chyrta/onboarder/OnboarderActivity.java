// Stand-in for Onboarder (com.chyrta:onboarder), which no reachable registry serves: shows the
// pages in the order given, built in code; Next moves on, and Skip or Finish on the last page end
// in the subclass's onFinishButtonPressed.
package com.chyrta.onboarder;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public abstract class OnboarderActivity extends AppCompatActivity {
    private List<OnboarderPage> pages = new ArrayList<>();
    private int current;
    private CharSequence finishTitle = "Finish";

    private LinearLayout root;
    private ImageView image;
    private TextView title;
    private TextView description;
    private TextView counter;
    private Button skip;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        image = new ImageView(this);
        title = new TextView(this);
        title.setTextSize(26);
        title.setGravity(Gravity.CENTER);
        description = new TextView(this);
        description.setTextSize(18);
        description.setGravity(Gravity.CENTER);
        counter = new TextView(this);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        skip = new Button(this);
        skip.setText("Skip");
        skip.setOnClickListener(v -> onFinishButtonPressed());
        next = new Button(this);
        // This stub moves between pages only through this button; the library's OnboarderActivity
        // shows the pages in a ViewPager, so they can also be swiped.
        next.setOnClickListener(v -> {
            if (current < pages.size() - 1) {
                showPage(current + 1);
            } else {
                onFinishButtonPressed();
            }
        });
        LinearLayout.LayoutParams spread = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        counter.setGravity(Gravity.CENTER);
        buttons.addView(skip);
        buttons.addView(counter, spread);
        buttons.addView(next);

        LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        root.addView(image, fill);
        root.addView(title);
        root.addView(description);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void setSkipButtonTitle(CharSequence skipTitle) {
        skip.setText(skipTitle);
    }

    public void setFinishButtonTitle(CharSequence finishTitle) {
        this.finishTitle = finishTitle;
    }

    public void setOnboardPagesReady(List<OnboarderPage> pages) {
        this.pages = pages;
        showPage(0);
    }

    public abstract void onFinishButtonPressed();

    private void showPage(int index) {
        current = index;
        OnboarderPage page = pages.get(index);
        root.setBackgroundColor(ContextCompat.getColor(this, page.backgroundColor));
        image.setImageResource(page.imageResourceId);
        title.setText(page.title);
        title.setTextColor(ContextCompat.getColor(this, page.titleColor));
        description.setText(page.description);
        description.setTextColor(ContextCompat.getColor(this, page.descriptionColor));
        // Position is shown here as "n / total" text, where the library draws circle indicators.
        counter.setText((index + 1) + " / " + pages.size());
        counter.setTextColor(ContextCompat.getColor(this, page.titleColor));
        boolean last = index == pages.size() - 1;
        next.setText(last ? finishTitle : "Next");
        skip.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
    }
}
