/* Stand-in for the ad SDK (not rebuilt here): the banner size the player asks for. */
package com.facebook.ads;

public class AdSize {

    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();
}
