/* Stand-in for the ad SDK (not rebuilt here): an ad that listeners are told about. */
package com.facebook.ads;

public interface Ad {
}
