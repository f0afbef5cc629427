/*
 * Inflates the about layout and writes the build's version name, prefixed by "Version ", into its
 * version view.
 */
package com.lorlano.s.ali.TextSpeak;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About screen that Start opens: shows the app's name and its version.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookup below, which otherwise finds no view.
        setContentView(R.layout.about);
        ((TextView) findViewById(R.id.version)).setText("Version " + BuildConfig.VERSION_NAME);
    }
}
