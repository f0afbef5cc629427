/* Stand-in for Google Mobile Ads (no registry serves the SDK): only what TextSpeak calls, no network, no ad content. */
package com.google.android.gms.ads.initialization;

/**
 * An interface with getAdapterStatusMap in the SDK.
 */
public class InitializationStatus {
}
