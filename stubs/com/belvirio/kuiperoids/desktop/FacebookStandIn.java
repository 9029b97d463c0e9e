package com.belvirio.kuiperoids.desktop;

import com.badlogic.gdx.Gdx;
import com.belvirio.kuiperoids.facebook.FacebookImpl;

/**
 * Stand-in for the Facebook invite dialog, which is not rebuilt here:
 * it only logs that the invite dialog was asked for.
 */
public class FacebookStandIn implements FacebookImpl {
    public void showInviteDialog() {
        Gdx.app.log("FacebookImpl", "invite dialog asked for");
    }
}
