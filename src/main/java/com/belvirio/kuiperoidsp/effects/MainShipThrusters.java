/*
 * Animates the ship's thruster flame on a sub-sprite by alternating two preloaded textures based
 * on accumulated frame time. ceaseAnimation hides it and restarts the timing.
 */
package com.belvirio.kuiperoidsp.effects;

import com.badlogic.gdx.graphics.Texture;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.physics.SubSprite;

public class MainShipThrusters extends SubSprite {
    private float pulseSwitchDelta = 0.1f;
    private float pulseTimeDelta = 0f;
    private float lengthInMeters = 18f;
    private Texture thruster1;
    private Texture thruster2;

    public MainShipThrusters() {
        super("MainShipThrusters");

        // The length is cast to int for the asset name, so 18f selects the "_18m" files, which
        // must already be loaded.
        thruster1 = Globals.getAssetManager().get("data/ship/thrust_a_"+String.valueOf((int)lengthInMeters)+"m.png", Texture.class);
        thruster2 = Globals.getAssetManager().get("data/ship/thrust_b_"+String.valueOf((int)lengthInMeters)+"m.png", Texture.class);

        super.updateSubSprite(thruster1, lengthInMeters);
        super.setOrigin(0, 0);
    }

    public void doAnimation(float deltaTime) {
        super.setRemoved(false);

        // Texture A shows while the timer is at or below 0.1 s. The first call past that shows B
        // once and zeroes the timer, so at 1/60 s per frame B flashes about once every seven
        // frames.
        if (pulseTimeDelta > pulseSwitchDelta) {
            super.updateSubSprite(thruster2, lengthInMeters);
            pulseTimeDelta = 0f;
        }

        else {
            super.updateSubSprite(thruster1, lengthInMeters);
            pulseTimeDelta += deltaTime;
        }
    }

    public void ceaseAnimation() {
        super.setRemoved(true);
        pulseTimeDelta = 0f;
    }
}
