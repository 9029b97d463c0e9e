/*
 * Thruster flame drawn as a sub-sprite, made to flicker by swapping between two textures.
 * doAnimation runs once per frame while thrusting, and ceaseAnimation hides the flame and restarts
 * the pulse timer.
 */
package com.belvirio.kuiperoids.effects;

import com.badlogic.gdx.graphics.Texture;
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.physics.SubSprite;

public class MainShipThrusters extends SubSprite {

	private float pulseSwitchDelta = 0.1f;
	private float pulseTimeDelta = 0f;

	private float lengthInMeters = 18.0f;

	/**
	 * Both textures are read from the asset manager when the object is built, so they must already
	 * be loaded by then.
	 */
	private Texture thruster1 = Globals.getAssetManager().get("data/ship/thrust_a_18m.png", Texture.class);
	private Texture thruster2 = Globals.getAssetManager().get("data/ship/thrust_b_18m.png", Texture.class);

	public MainShipThrusters() {
		super("MainShipThrusters");
		super.updateSubSprite(thruster1, lengthInMeters);
		super.setOrigin(0f, 0f);
	}

	@Override
	public void doAnimation(float deltaTime) {
		super.setRemoved(false);
		// The timer grows only on frames that show texture a. At 60 fps it passes 0.1 after seven
		// calls, about 0.117, so every eighth call shows texture b and restarts the count.
		if (pulseTimeDelta > pulseSwitchDelta) {
			super.updateSubSprite(thruster2, lengthInMeters);
			pulseTimeDelta = 0f;
		} else {
			super.updateSubSprite(thruster1, lengthInMeters);
			pulseTimeDelta += deltaTime;
		}
	}

	@Override
	public void ceaseAnimation() {
		super.setRemoved(true);
		pulseTimeDelta = 0f;
	}
}
