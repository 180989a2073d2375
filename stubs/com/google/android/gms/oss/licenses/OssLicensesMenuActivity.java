// Stand-in for play-services-oss-licenses' licences screen, which no reachable registry serves:
// a plain list of the libraries the app ships and their licences.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class OssLicensesMenuActivity extends AppCompatActivity {
    /**
     * Fixed here; the library lists entries its Gradle plugin generates, and opens the full text
     * on tap.
     */
    private static final String[] LICENSES = {
            "AndroidX libraries: Apache License 2.0",
            "Material Components for Android: Apache License 2.0",
            "Kotlin standard library: Apache License 2.0",
            "kotlinx.coroutines: Apache License 2.0",
            "Google Mobile Ads SDK: Android Software Development Kit License",
            "Google Play Billing Library: Android Software Development Kit License",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LICENSES));
        setContentView(list);
    }
}
