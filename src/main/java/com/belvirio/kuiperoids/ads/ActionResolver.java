package com.belvirio.kuiperoids.ads;

/**
 * Platform hook for the banner ad shown during a level.
 */
public interface ActionResolver {

    /**
     * Called after the level intro. hideBannerAd is called when the level ends.
     */
    public void showBannerAd();

    public void hideBannerAd();

}
