/*
 * Runs a single screen that reads the text box aloud through Android's TextToSpeech engine, with a
 * US/UK voice toggle, a five-step speed setting, and copy, clear, about, rate and share buttons.
 * The speech settings live in fields that are read at speak time: vspeak picks the locale, and
 * speedStep picks the rate applied just before each speak call. About, rate and share go through
 * one interstitial ad. Each stores its action in pendingAction and shows the loaded ad, and the
 * ad's callbacks then carry out that action; with no ad loaded, the action runs at once.
 */
package com.lorlano.s.ali.TextSpeak;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Locale;

public class Start extends AppCompatActivity {
    ImageView about;
    EditText Etext;
    ImageView fast;
    TextView lan;
    /**
     * Holds the ad from the latest successful load. It is set back to null once the ad is shown or
     * a load fails, and while it is null the about, rate and share buttons act directly.
     */
    private InterstitialAd mInterstitialAd;
    ImageView play;
    ImageView ply;
    ImageView rate;
    ImageView share;
    ImageView slow;
    TextView textView;
    TextToSpeech toSpeech;
    ImageView usa;
    /**
     * Voice selector: 1 means US English and 0 means UK English. It starts at 1, so the engine's
     * first setLanguage in onInit picks Locale.US, and usa() flips it between the two values.
     */
    int vspeak = 1;
    /**
     * Holds the return code of the most recent setLanguage call, from either onInit or usa().
     */
    int result = 0;
    /**
     * Speed level kept within 1 to 5 by fast() and slow(). The starting value of 3 maps to a
     * speech rate of 0.9 in play() and ply().
     */
    int speedStep = 3;
    // Action to run once the interstitial closes: 1 = about, 2 = rate, 3 = share
    int pendingAction = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
        // Ad loading waits until MobileAds has finished initializing, so loadInterstitial is
        // started from this callback and not directly from onCreate.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        // The ad request is only built after the SDK reports its initialization,
                        // so the first interstitial load happens here.
                        Start.this.loadInterstitial();
                    }
            });
        // Hides the system status bar so the layout fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

            this.Etext = (EditText) findViewById(R.id.EText);
        this.lan = (TextView) findViewById(R.id.lan);
        this.textView = (TextView) findViewById(R.id.textView);
        this.about = (ImageView) findViewById(R.id.about);
        this.share = (ImageView) findViewById(R.id.share);
        this.rate = (ImageView) findViewById(R.id.rate);
        this.usa = (ImageView) findViewById(R.id.iusa);
        this.play = (ImageView) findViewById(R.id.play);
        this.fast = (ImageView) findViewById(R.id.fast);
        this.slow = (ImageView) findViewById(R.id.slow);
        this.ply = (ImageView) findViewById(R.id.ply);
        // TextToSpeech binds to the engine asynchronously, so onInit runs some time after onCreate
        // returns. The language is chosen there from whatever vspeak holds at that moment.
        this.toSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // On a failed engine start no language is set, and the toast below is the only
                    // sign of the failure.
                    if (status == TextToSpeech.SUCCESS) {
                        if (Start.this.vspeak == 0) {
                            Start.this.result = Start.this.toSpeech.setLanguage(Locale.UK);
                        } else {
                            Start.this.result = Start.this.toSpeech.setLanguage(Locale.US);
                        }
                    } else {
                        Toast.makeText(Start.this.getApplicationContext(), "The language is not support", Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine's connection before the activity is torn down, which also
        // cuts off any speech still playing.
        this.toSpeech.shutdown();
        super.onDestroy();
    }

    /**
     * Copies the current text box contents to the system clipboard under the "clipboard" service
     * name. The clicked View argument is ignored, as it is in every button handler here.
     */
    public void copy(View view) {
        ((ClipboardManager) getSystemService("clipboard")).setText(this.Etext.getText());
        Toast.makeText(getApplicationContext(), "Text has Copied", Toast.LENGTH_SHORT).show();
    }

    public void clean(View view) {
        // Empties the text box; speech that is already playing is not stopped.
        this.Etext.setText("");
    }

    /**
     * Speaks the whole text box at the rate picked by speedStep. It stops any current utterance
     * first, and QUEUE_FLUSH also drops anything queued, so each press restarts speech from the
     * beginning.
     */
    public void play(View view) {
        // Handler() binds to the calling thread's looper, which is the UI thread for click
        // handlers. The image swap therefore runs on the UI thread 100 ms after the pressed image
        // set below.
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Start.this.play.setImageResource(R.drawable.aa);
                }
            }, 100L);
        // Runs before the delayed runnable, so the pressed image shows at once and is replaced by
        // the normal image 100 ms later.
        this.play.setImageResource(R.drawable.bb);
        String toSpeak = this.Etext.getText().toString();
        if (this.toSpeech != null) {
            this.toSpeech.stop();
        }
        // The rate comes from speedStep: 1 gives 0.7, 2 gives 0.8, 3 gives 0.9, 4 gives 1.0 and 5
        // gives 1.1. Any other step leaves the previous rate in place.
        if (this.speedStep == 1) {
            this.toSpeech.setSpeechRate(0.7f);
        }
        if (this.speedStep == 2) {
            this.toSpeech.setSpeechRate(0.8f);
        }
        if (this.speedStep == 3) {
            this.toSpeech.setSpeechRate(0.9f);
        }
        if (this.speedStep == 4) {
            this.toSpeech.setSpeechRate(1.0f);
        }
        if (this.speedStep == 5) {
            this.toSpeech.setSpeechRate(1.1f);
        }
        this.toSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Same speech path as play(). The only difference is the button feedback: it changes the
     * background colour right away and sets a second colour 100 ms later, instead of swapping
     * images.
     */
    public void ply(View view) {
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Start.this.ply.setBackgroundColor(-30720);
                }
            }, 100L);
        this.ply.setBackgroundColor(-16769281);
        String toSpeak = this.Etext.getText().toString();
        if (this.toSpeech != null) {
            this.toSpeech.stop();
        }
        // Same speedStep-to-rate table as in play(): steps 1 to 5 give rates 0.7 to 1.1 in steps
        // of 0.1.
        if (this.speedStep == 1) {
            this.toSpeech.setSpeechRate(0.7f);
        }
        if (this.speedStep == 2) {
            this.toSpeech.setSpeechRate(0.8f);
        }
        if (this.speedStep == 3) {
            this.toSpeech.setSpeechRate(0.9f);
        }
        if (this.speedStep == 4) {
            this.toSpeech.setSpeechRate(1.0f);
        }
        if (this.speedStep == 5) {
            this.toSpeech.setSpeechRate(1.1f);
        }
        this.toSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    public void share(View view) {
        // Highlights the button at once. The runnable below clears it back to 0 after 80 ms and
        // only then starts the share, so the highlight is visible before anything else opens.
        this.share.setBackgroundColor(-8567808);
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Start.this.share.setBackgroundColor(0);
                    // Recorded before the ad is shown, because the ad's dismissal callback reads
                    // pendingAction to decide which action to run.
                    Start.this.pendingAction = 3;
                    if (Start.this.mInterstitialAd != null) {
                        // Returns right after showing the ad, so the share chooser is opened by
                        // the ad callback and is not opened twice.
                        Start.this.mInterstitialAd.show(Start.this);
                        return;
                    }
                    try {
                        String sAppLinkToMarket = Start.this.getPackageName();
                        Intent sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra("android.intent.extra.SUBJECT", "Text Speech Application");
                        sendIntent.putExtra("android.intent.extra.TEXT", "\n Click on the link to install this application \n\n" + ("https://play.google.com/store/apps/details?id=" + sAppLinkToMarket) + "\n\n");
                        // Wrapping the intent in a chooser lets the user pick which app receives
                        // the plain-text message.
                        Start.this.startActivity(Intent.createChooser(sendIntent, "Select application to share it:"));
                    } catch (Exception e) {
                        e.toString();
                    }
        }
            }, 80L);
    }

    /**
     * Opens this app's store page after an 80 ms highlight, going through the interstitial first
     * if one is loaded.
     */
    public void rate(View view) {
        this.rate.setBackgroundColor(-8567808);
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Start.this.rate.setBackgroundColor(0);
                    Start.this.pendingAction = 2;
                    if (Start.this.mInterstitialAd != null) {
                        Start.this.mInterstitialAd.show(Start.this);
                        return;
                    }
                    String sAppLinkToMarket = Start.this.getPackageName();
                    try {
                        Start.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + sAppLinkToMarket)));
                    } catch (ActivityNotFoundException anfe) {
                        Start.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + sAppLinkToMarket)));
                    }
                }
            }, 80L);
    }

    /**
     * Opens the About activity after an 80 ms highlight. If an ad is loaded, it shows the ad and
     * leaves the launch to the dismissal callback.
     */
    public void about(View view) {
        this.about.setBackgroundColor(-8567808);
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Start.this.about.setBackgroundColor(0);
                    Start.this.pendingAction = 1;
                    if (Start.this.mInterstitialAd != null) {
                        Start.this.mInterstitialAd.show(Start.this);
                    } else {
                        Start.this.startActivity(new Intent(Start.this, (Class<?>) About.class));
                    }
                }
            }, 80L);
    }

    /**
     * Toggles the voice between US and UK English. It updates vspeak, the flag image, the engine
     * locale and the "US"/"UK" label together, so all four stay in step.
     */
    public void usa(View view) {
        this.usa.setBackgroundColor(-8567808);
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Start.this.usa.setBackgroundColor(0);
                }
            }, 80L);
        // With vspeak at 0 (UK), the branch switches to US and returns. Otherwise the code below
        // switches to UK. Two presses therefore return to the starting voice.
        if (this.vspeak == 0) {
            this.vspeak = 1;
            this.usa.setImageResource(R.drawable.usa);
            this.result = this.toSpeech.setLanguage(Locale.US);
            this.lan.setText("US");
            return;
        }
        this.vspeak = 0;
        this.usa.setImageResource(R.drawable.uk);
        this.result = this.toSpeech.setLanguage(Locale.UK);
        this.lan.setText("UK");
    }

    /**
     * Raises the speed level by one, up to 5. At 5, the press only flashes the button, and the
     * label and rate stay unchanged.
     */
    public void fast(View view) {
        this.fast.setBackgroundColor(-8567808);
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Start.this.fast.setBackgroundColor(0);
                }
            }, 80L);
        if (this.speedStep < 5) {
            this.speedStep++;
            // The label shows the step number, not the rate. For example, step 4 displays "4" and
            // plays at 1.0.
            this.textView.setText(String.valueOf(this.speedStep));
        }
    }

    /**
     * Lowers the speed level by one, down to 1. At 1 the press changes nothing but the button
     * flash, so the rate never drops below 0.7.
     */
    public void slow(View view) {
        this.slow.setBackgroundColor(-8567808);
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Start.this.slow.setBackgroundColor(0);
                }
            }, 80L);
        if (this.speedStep > 1) {
            this.speedStep--;
            this.textView.setText(String.valueOf(this.speedStep));
        }
    }

    /**
     * Requests one interstitial and, on success, attaches the callbacks that run the pending
     * button action. It is called after MobileAds initializes and again after each dismissal, so a
     * fresh ad is requested each time one is closed.
     */
    public void loadInterstitial() {
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    Start.this.mInterstitialAd = interstitialAd;
                    // The callbacks are attached before the ad is ever shown, so they are in place
                    // for every show started by about, rate or share.
                    Start.this.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The action chosen by the button press runs only after the user
                                // closes the ad. Values 1, 2 and 3 match the about, rate and share
                                // branches below.
                                if (Start.this.pendingAction == 1) {
                                    Start.this.startActivity(new Intent(Start.this, (Class<?>) About.class));
                                }
                                if (Start.this.pendingAction == 2) {
                                    String sAppLinkToMarket = Start.this.getPackageName();
                                    try {
                                        Start.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + sAppLinkToMarket)));
                                    } catch (ActivityNotFoundException anfe) {
                                        Start.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + sAppLinkToMarket)));
                                    }
                                }
                                if (Start.this.pendingAction == 3) {
                                    try {
                                        String sAppLinkToMarket2 = Start.this.getPackageName();
                                        Intent sendIntent = new Intent("android.intent.action.SEND");
                                        sendIntent.setType("text/plain");
                                        sendIntent.putExtra("android.intent.extra.SUBJECT", "Text Speech Application");
                                        sendIntent.putExtra("android.intent.extra.TEXT", "\n Click on the link to install this application \n\n" + ("https://play.google.com/store/apps/details?id=" + sAppLinkToMarket2) + "\n\n");
                                        Start.this.startActivity(Intent.createChooser(sendIntent, "Select application to share it:"));
                                    } catch (Exception e) {
                                        e.toString();
                                    }
                                }
                                // Requests the next ad, because the one just shown was cleared in
                                // onAdShowedFullScreenContent and cannot be shown again.
                                Start.this.loadInterstitial();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // If the ad cannot be shown, the same pending action runs right
                                // away, so the button press still has its effect.
                                if (Start.this.pendingAction == 1) {
                                    Start.this.startActivity(new Intent(Start.this, (Class<?>) About.class));
                                }
                                if (Start.this.pendingAction == 2) {
                                    String sAppLinkToMarket = Start.this.getPackageName();
                                    try {
                                        Start.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + sAppLinkToMarket)));
                                    } catch (ActivityNotFoundException anfe) {
                                        Start.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + sAppLinkToMarket)));
                                    }
                                }
                                if (Start.this.pendingAction == 3) {
                                    try {
                                        String sAppLinkToMarket2 = Start.this.getPackageName();
                                        Intent sendIntent = new Intent("android.intent.action.SEND");
                                        sendIntent.setType("text/plain");
                                        sendIntent.putExtra("android.intent.extra.SUBJECT", "Text Speech Application");
                                        sendIntent.putExtra("android.intent.extra.TEXT", "\n Click on the link to install this application \n\n" + ("https://play.google.com/store/apps/details?id=" + sAppLinkToMarket2) + "\n\n");
                                        Start.this.startActivity(Intent.createChooser(sendIntent, "Select application to share it:"));
                                    } catch (Exception e) {
                                        e.toString();
                                    }
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clears the reference as soon as the ad is on screen, so a click
                                // before the reload finishes takes the direct path instead of
                                // reusing this ad.
                                Start.this.mInterstitialAd = null;
                            }
                        });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // With no ad available, the about, rate and share buttons perform their
                    // actions directly.
                    Start.this.mInterstitialAd = null;
                }
            });
    }
}
