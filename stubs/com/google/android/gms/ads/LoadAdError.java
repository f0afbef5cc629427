/* Stand-in for Google Mobile Ads (no registry serves the SDK): only what TextSpeak calls, no network, no ad content. */
package com.google.android.gms.ads;

/**
 * No response info, unlike the SDK's LoadAdError.
 */
public class LoadAdError extends AdError {
}
