/*
 * Robolectric tests that launch Start through the package's launcher intent and check its views,
 * speech engine calls, speed steps, language toggle, clipboard actions and ad-gated navigation.
 * Each test calls launch() first, which fills controller and start, and the helpers read views,
 * the engine's spoken text and rate, and the queue of started intents through Robolectric shadows.
 * Work posted to the main thread, such as ad loads, ad dismissals and image flashes, runs as
 * idle() advances the looper clock, so a test can check the state both before and after it.
 */
package com.lorlano.s.ali.TextSpeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static final String LINK = "play.google.com/store/apps/details?id=com.example.app.TextSpeak";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can recreate the activity and reach the new instance through
     * controller.get().
     */
    ActivityController<? extends Start> controller;
    Start start;

    /** Opens the activity of the package's launcher intent, as the launcher does. */
    Start launch() throws Exception {
        // Gives null if the manifest names no launcher activity, and the next line then throws a
        // NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException unless the launcher activity is Start or a
        // subclass, so every test also checks which screen launches.
        Class<? extends Start> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Start.class);
        // setup() runs create, start, postCreate and resume and makes the window visible, so views
        // and listeners exist before a test touches them.
        controller = Robolectric.buildActivity(type, intent).setup();
        start = controller.get();
        return start;
    }

    static void idle(long ms) {
        // Runs every main-looper task that is posted or falls due within the next ms milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void press(int id) {
        start.findViewById(id).performClick();
        idle(80);
    }

    /** Presses a button twice at once: the first press shows the ad, the second runs while it shows. */
    void pressTwice(int id) {
        // There is no idling after this click, so the dismissal posted by InterstitialAd.show is
        // still pending when the second press comes.
        start.findViewById(id).performClick();
        press(id);
    }

    static int imageOf(View view) {
        // Robolectric records the resource a drawable was inflated from, so the result compares
        // directly with R.drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static int backgroundOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    String text(int id) {
        return ((TextView) start.findViewById(id)).getText().toString();
    }

    float rate() {
        // setSpeechRate stores the rate times 100 under the key rate in the engine's private
        // mParams, so dividing by 100 turns a stored 90 back into 0.9.
        return Float.parseFloat(((Bundle) ReflectionHelpers.getField(start.toSpeech, "mParams")).get("rate").toString()) / 100;
    }

    /** Clicks the button that shows this word. */
    void click(String word) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the word, ignoring case, in tree order; get(0) throws
        // IndexOutOfBoundsException when no view shows it.
        start.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    Intent started() {
        // Removes and returns the oldest unread started intent, or null when none is left, so
        // repeated calls walk the starts in order.
        return shadowOf(start).getNextStartedActivity();
    }

    /**
     * The expected launch state is speed step 3 with the US label and flag, and an interstitial
     * already loaded.
     */
    @Test
    public void startOpensFullScreenWithItsViewsAndLoadsAnAd() throws Exception {
        launch();
        assertFalse(start.getSupportActionBar().isShowing());
        assertTrue((start.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(start.findViewById(R.id.EText));
        assertEquals("US", text(R.id.lan));
        assertEquals("3", text(R.id.textView));
        assertEquals(R.drawable.usa, imageOf(start.findViewById(R.id.iusa)));
        for (int id : new int[] {R.id.play, R.id.ply, R.id.fast, R.id.slow, R.id.about, R.id.share, R.id.rate}) {
            assertTrue(start.findViewById(id).hasOnClickListeners());
        }
        assertNotNull(ReflectionHelpers.getField(start, "mInterstitialAd"));
    }

    @Test
    public void destroyingTheScreenShutsItsEngineDown() throws Exception {
        launch();
        TextToSpeech engine = start.toSpeech;
        // recreate() destroys this instance and builds a new one with its own engine.
        controller.recreate();
        assertTrue(shadowOf(engine).isShutdown());
        assertFalse(shadowOf(controller.get().toSpeech).isShutdown());
    }

    /**
     * The expected rates fit 0.6 plus a tenth per step: step 3 gives 0.9, two fast presses reach 5
     * and 1.1, and four slow presses reach 1 and 0.7.
     */
    @Test
    public void playSpeaksTheTextAtTheStepRateAndFlashesItsImage() throws Exception {
        launch().Etext.setText("hello there");
        // Nothing idles between the click and the checks, so the pressed image bb is seen first
        // and aa again only after 100 ms pass.
        start.findViewById(R.id.play).performClick();
        assertEquals("hello there", shadowOf(start.toSpeech).getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(start.toSpeech).getQueueMode());
        assertEquals(0.9f, rate(), 0.001f);
        assertEquals(R.drawable.bb, imageOf(start.play));
        idle(100);
        assertEquals(R.drawable.aa, imageOf(start.play));
        press(R.id.fast);
        press(R.id.fast);
        press(R.id.play);
        assertEquals(1.1f, rate(), 0.001f);
        for (int i = 0; i < 4; i++) {
            press(R.id.slow);
        }
        press(R.id.play);
        assertEquals(0.7f, rate(), 0.001f);
    }

    @Test
    public void plySpeaksTheSameAndFlashesItsBackground() throws Exception {
        launch().Etext.setText("hi");
        // One slow press from the starting step 3 gives step 2, hence 0.8.
        press(R.id.slow);
        start.findViewById(R.id.ply).performClick();
        assertEquals("hi", shadowOf(start.toSpeech).getLastSpokenText());
        assertEquals(0.8f, rate(), 0.001f);
        assertEquals(0xFF001EFF, backgroundOf(start.ply));
        idle(100);
        assertEquals(0xFFFF8800, backgroundOf(start.ply));
    }

    @Test
    public void fastAndSlowMoveTheStepWithinOneToFive() throws Exception {
        launch();
        // From 3 the third fast press would pass 5, so it checks the upper bound; from 5 the fifth
        // slow press would pass 1.
        for (int i = 0; i < 3; i++) {
            press(R.id.fast);
        }
        assertEquals(5, start.speedStep);
        assertEquals("5", text(R.id.textView));
        for (int i = 0; i < 5; i++) {
            press(R.id.slow);
        }
        assertEquals(1, start.speedStep);
        assertEquals("1", text(R.id.textView));
    }

    @Test
    public void usaTogglesFlagLabelAndLanguage() throws Exception {
        launch();
        // onInit is called by hand to put the engine in its ready state, after which US is
        // expected.
        shadowOf(start.toSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.US, shadowOf(start.toSpeech).getCurrentLanguage());
        press(R.id.iusa);
        assertEquals(R.drawable.uk, imageOf(start.usa));
        assertEquals("UK", text(R.id.lan));
        assertEquals(Locale.UK, shadowOf(start.toSpeech).getCurrentLanguage());
        // A later init must keep UK, so init is expected to apply the chosen language rather than
        // always US.
        shadowOf(start.toSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.UK, shadowOf(start.toSpeech).getCurrentLanguage());
        press(R.id.iusa);
        assertEquals(R.drawable.usa, imageOf(start.usa));
        assertEquals("US", text(R.id.lan));
        assertEquals(Locale.US, shadowOf(start.toSpeech).getCurrentLanguage());
    }

    @Test
    public void copyPutsTheTextOnTheClipboardAndCleanEmptiesIt() throws Exception {
        launch().Etext.setText("some words");
        click("Copy");
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
        assertEquals("some words", ((ClipboardManager) app.getSystemService("clipboard")).getText().toString());
        assertEquals("Text has Copied", ShadowToast.getTextOfLatestToast());
        click("Clean");
        assertEquals("", start.Etext.getText().toString());
    }

    @Test
    public void aFailedEngineStartShowsAToast() throws Exception {
        launch();
        shadowOf(start.toSpeech).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals("The language is not support", ShadowToast.getTextOfLatestToast());
    }

    /**
     * InterstitialAd.show reports the ad shown at once and posts its dismissal, so the second
     * press comes while the ad shows; About must start exactly twice, and a new ad must replace
     * the used one.
     */
    @Test
    public void aboutOpensAfterTheAdAndAtOnceWhileItShows() throws Exception {
        launch();
        Object ad = ReflectionHelpers.getField(start, "mInterstitialAd");
        pressTwice(R.id.about);
        for (int i = 0; i < 2; i++) {
            assertEquals(About.class.getName(), started().getComponent().getClassName());
        }
        assertNull(started());
        Object next = ReflectionHelpers.getField(start, "mInterstitialAd");
        assertNotNull(next);
        assertNotSame(ad, next);
    }

    @Test
    public void anAdThatFailsToShowStillRunsThePendingAction() throws Exception {
        launch();
        InterstitialAd ad = ReflectionHelpers.getField(start, "mInterstitialAd");
        press(R.id.about);
        // Reads the About started by the press, so any later start can only come from the failed
        // show.
        assertNotNull(started());
        // This ad was already shown by the press, so show() reports a failure through the callback
        // Start set, and Start must still open About.
        ad.show(start);
        assertEquals(About.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheMarketLinkAfterTheAd() throws Exception {
        launch();
        pressTwice(R.id.rate);
        for (int i = 0; i < 2; i++) {
            Intent intent = started();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse("market://details?id=com.example.app.TextSpeak"), intent.getData());
        }
    }

    @Test
    public void rateFallsBackToTheWebLinkWhenNoAppTakesMarketLinks() throws Exception {
        launch();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + LINK));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the http link gets an activity that resolves it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With this on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the market intent fails and Start must fall back to the
        // web link.
        shadowOf(app).checkActivities(true);
        pressTwice(R.id.rate);
        assertEquals(web.getData(), started().getData());
        assertEquals(web.getData(), started().getData());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLinkAfterTheAd() throws Exception {
        launch();
        pressTwice(R.id.share);
        for (int i = 0; i < 2; i++) {
            Intent chooser = started();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the send intent in EXTRA_INTENT, and its text must hold the
            // store link with an https scheme.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://" + LINK));
        }
    }
}
