// Stand-in for Onboarder (com.chyrta:onboarder), which no reachable registry serves: one page of
// the walkthrough, its texts, image and colour resources.
package com.chyrta.onboarder;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

public class OnboarderPage {
    final String title;
    final String description;
    @DrawableRes final int imageResourceId;
    @ColorRes int backgroundColor = android.R.color.black;
    @ColorRes int titleColor = android.R.color.white;
    @ColorRes int descriptionColor = android.R.color.white;

    /**
     * This stub takes only strings, while the library's OnboarderPage also has a constructor that
     * takes string resource ids.
     */
    public OnboarderPage(String title, String description, @DrawableRes int imageResourceId) {
        this.title = title;
        this.description = description;
        this.imageResourceId = imageResourceId;
    }

    public void setBackgroundColor(@ColorRes int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTitleColor(@ColorRes int titleColor) {
        this.titleColor = titleColor;
    }

    public void setDescriptionColor(@ColorRes int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }
}
