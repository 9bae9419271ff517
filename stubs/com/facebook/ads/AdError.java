/* Stand-in for the ad SDK (not rebuilt here): the error every load answers with. */
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();
}
