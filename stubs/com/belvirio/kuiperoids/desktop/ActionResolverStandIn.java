package com.belvirio.kuiperoids.desktop;

import com.badlogic.gdx.Gdx;
import com.belvirio.kuiperoids.ads.ActionResolver;

/**
 * Stand-in for the banner ad service, which is not rebuilt here:
 * it only logs that the banner was shown or hidden.
 */
public class ActionResolverStandIn implements ActionResolver {
    public void showBannerAd() {
        Gdx.app.log("ActionResolver", "banner ad shown");
    }

    public void hideBannerAd() {
        Gdx.app.log("ActionResolver", "banner ad hidden");
    }
}
