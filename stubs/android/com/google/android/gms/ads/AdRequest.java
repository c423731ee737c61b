// Stand-in for the AdMob SDK's com.google.android.gms.ads.AdRequest: a plain request, built empty.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Has none of the SDK builder's options.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
