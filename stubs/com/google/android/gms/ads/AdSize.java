/* Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: it serves no ad. */
package com.google.android.gms.ads;

public class AdSize {

    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {
    }
}
