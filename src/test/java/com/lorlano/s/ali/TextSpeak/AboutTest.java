/*
 * Checks that the manifest declares About, then builds it under Robolectric and checks that its
 * version view shows the build's version name.
 */
package com.lorlano.s.ali.TextSpeak;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutShowsTheVersion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), About.class);
        // resolveActivity gives null when no manifest entry matches, so the test fails here before
        // the screen is built.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        About about = Robolectric.buildActivity(About.class, intent).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().contains(BuildConfig.VERSION_NAME));
    }
}
