/*
 * Represents a collectible pickup: setup builds its physics body, takes the sprite for its type
 * from the manager, resizes that sprite to the requested length and may give it a random spin.
 * Every contact is disabled, so the pickup never pushes anything. Touching the ship flags the
 * pickup as removed, while Ship.preSolve applies its effect. The empty constructor sets nothing,
 * so setup must run before the object is used.
 */
package com.belvirio.kuiperoids.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.managers.PowerupManager;
import com.belvirio.kuiperoids.screens.GameScreen;

import java.util.Random;

public class PowerUp extends KObj {

	private Globals.PowerupType type;
	private MySprite currentSprite;
	private PowerupManager manager;
	private PowerUp thisKObj;
	private boolean firstTime = true;
	
	public PowerUp() {
		
	}
	
	public void setup(GameScreen g, OrthographicCamera c, float defaultSpeed, Vector2 orientation, Vector2 position,
			Vector2 velocity, boolean randomRotation, float lengthInMeters, boolean bounded, Globals.PowerupType t,
			PowerupManager m) {
		Random rand = new Random();
		super.setup(g, bounded);
		thisKObj = this;
		manager = m;
		type = t;
		
		createBody(g.getWorld(), new Vector2(position.x, position.y), this.getMass(), orientation.angle(), lengthInMeters,
				0f);
		
		currentSprite = manager.getSprite(type);
		float aspectRatio = 0;
		float currentHeight = currentSprite.getHeight();
		float currentWidth = currentSprite.getWidth(); 
		
		// Scales the sprite to targetHeight and keeps its aspect ratio: the width shrinks by the
		// height change times the ratio. For example, a 64x32 sprite aimed at a height of 16 gives
		// 64 - 16*2 = 32.
		aspectRatio = currentWidth / currentHeight;

		float targetHeight = Globals.pixelsPerUnit * lengthInMeters;
		float pixelAdjustment = currentHeight - targetHeight;
		float targetWidth = currentWidth - (pixelAdjustment * aspectRatio);
		
		currentSprite.setSize(targetWidth, targetHeight);			
		
		currentSprite.setOrigin(currentSprite.getWidth() / 2, currentSprite.getHeight() / 2);

		super.setSpriteInUnits(currentSprite, lengthInMeters);
		
		super.setCamera(c);
		super.setVelocity(velocity.x, velocity.y);
		super.setOrientation(orientation.x, orientation.y);
		super.setSpeedInUnits(defaultSpeed);
		
		if (randomRotation) {
			// nextInt(90) + 1 yields 1 to 90, and that value is negated half the time, so the spin
			// is never zero.
			boolean negative = rand.nextBoolean();
			if (negative) {
				super.setContinuousRotation((rand.nextInt(90) + 1) * -1);
			}
			else {
				super.setContinuousRotation(rand.nextInt(90) + 1);
			}
		}
		
		super.setCollisionObjectType(Globals.collisionObjectType.PowerUp);		
	}
	
	public void preSolve(Contact contact, KObj collider) {
		if (collider.getCollisionObjectType() == Globals.collisionObjectType.Ship) {
			this.setRemoved(true);
		} 

		// Disabled for every collider, ship or not, so the pickup passes through everything.
		contact.setEnabled(false);
	}
	public void postSolve(ContactImpulse impulse, KObj collider) {
		
	}
	
	public void resurrect() {
		return;
	}	
	
	@Override
	public void doRemoval() {
		// Only unbounded pickups are culled here, once their position leaves the range from 0 to
		// the screen width or height.
		if (!super.isBounded()) {
			
			if (getPosition().x > Gdx.graphics.getWidth() || (getPosition().x < 0.0f) || 
						(getPosition().y > Gdx.graphics.getHeight()) || (getPosition().y < 0.0f)) {
				this.setRemoved(true);
			}						
		}				
	}

	@Override
    public void update() {	
		super.update();		
	}	
	
	public Globals.PowerupType getPowerupType() {
		return type;
	}

}
