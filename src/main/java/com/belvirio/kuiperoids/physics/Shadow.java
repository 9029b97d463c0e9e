/*
 * Small pooled marker body, 0.01 units long, drawn with the undamaged asteroid texture and
 * registered with the game screen as soon as it is built. preSolve makes it pass through ships,
 * lasers, missiles, particles, other shadows and pickups, so of the named types only asteroids
 * meet it physically, and their impulses damage it. The collided flag set by collided() makes
 * doRemoval mark it removed. reset hands the sprite back to the shared pool.
 */
package com.belvirio.kuiperoids.physics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.screens.GameScreen;

public class Shadow extends KObj implements Pool.Poolable {
   
	private MySprite currentSprite;
	private boolean collidedWith = false;
	
	public Shadow(GameScreen gameScreen, float positionX, float positionY) {
		super.setup(gameScreen, false);

		// Mass and angle are zero, and the body length matches the 0.01-unit sprite set below.
		super.createBody(gameScreen.getWorld(), new Vector2(positionX, positionY), 0, 0, 0.01f, 0f);
        	
		super.setCollisionObjectType(Globals.collisionObjectType.Shadow);
		
		currentSprite = Globals.getSpritePool().obtain();
		currentSprite.setTexture(Globals.getAssetManager().get("data/asteroid/asteroid_nodamage.png", Texture.class));
		
		float aspectRatio = 0;
		float currentHeight = currentSprite.getHeight();
		float currentWidth = currentSprite.getWidth(); 
		
		// Same aspect-preserving resize as the other sprites: the final width works out to the
		// target height times width/height.
		aspectRatio = currentWidth / currentHeight;

		float targetHeight = Globals.pixelsPerUnit * 0.01f;				
		float pixelAdjustment = currentHeight - targetHeight;
		float targetWidth = currentWidth - (pixelAdjustment * aspectRatio);
		
		currentSprite.setSize(targetWidth, targetHeight);
		currentSprite.setOrigin(currentSprite.getWidth() / 2, currentSprite.getHeight() / 2);
		super.setSpriteInUnits(currentSprite, 0.01f);		
		
		// The constructor adds the object to the screen, so creating a Shadow is enough to put it
		// in play.
		gameScreen.addKObj(this);
								
	}
	
	public void preSolve(Contact contact, KObj collider) {		
		if (collider.getCollisionObjectType() == Globals.collisionObjectType.Ship) {
			contact.setEnabled(false);
		}else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Laser) {
			contact.setEnabled(false);
		}
		else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Missile) {
			contact.setEnabled(false);
		}
		else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Particle) {
			contact.setEnabled(false);
		}
		else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Shadow) {
			contact.setEnabled(false);
		}		
		else if (collider.getCollisionObjectType() == Globals.collisionObjectType.PowerUp) {
			contact.setEnabled(false);
		}				
	}
	
	public void postSolve(ContactImpulse impulse, KObj collider) {
		if (collider.getCollisionObjectType() == Globals.collisionObjectType.Ship) {
			collided();
		}else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Asteroid) {
			// Damage equals the contact's first normal impulse, converted with Globals.boxToWorld.
			takeDamage(Globals.boxToWorld(impulse.getNormalImpulses()[0]));
		}		
	}	
	
    @Override
    public void resurrect() {
    	return;
    }
    
	public void collided() {
		collidedWith = true;
	}    
    
    @Override
    public void doRemoval() {
    	if (collidedWith) {	
    		setRemoved(true);
    	}
    }
        
	
	@Override
	public void reset() {
		super.reset();	
		// The sprite came from the pool in the constructor, so reset returns it there.
		Globals.getSpritePool().free(currentSprite);
	}	  
	

}
