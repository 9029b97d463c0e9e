/*
 * Lets the game show or hide a platform banner ad.
 */
package com.belvirio.kuiperoidsp.ads;

public interface ActionResolver {
    void showBannerAd();
    void hideBannerAd();
}
