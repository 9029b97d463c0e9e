/*
 * Base for overlay sprites attached to a KObj, such as the ship's thruster; subclasses supply
 * doAnimation and ceaseAnimation. The sprite comes from the pool in updateSubSprite, which must
 * run before any position, rotation or origin call.
 */
package com.belvirio.kuiperoids.physics;

import com.badlogic.gdx.graphics.Texture;
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.Helpers;

public abstract class SubSprite {

	private MySprite ss;
	/**
	 * Starts as true until a subclass changes it through setRemoved.
	 */
	private boolean removed = true;
	private String type;

	
	public abstract void doAnimation(float renderDelta);
	public abstract void ceaseAnimation();
	
	public SubSprite(String t) {	
		type = t;
	}	
	
	public String getType() {
		return type;
	}
	
	public void setPosition(float x, float y) {
		ss.setPosition(x,y);
	}
	
	public void setOrientation(float worldAngle) {

		ss.setRotation(worldAngle - 90);
		
	}
	
	public void setOrigin(float x, float y) {
		ss.setOrigin(x, y);
	}	
	
	public void updateSubSprite(Texture newTex, float lengthInMeters) {
		ss = Globals.getSpritePool().obtain();
		ss.setTexture(newTex);
		Helpers.scaleSpriteSize(ss, lengthInMeters);			
    }	
	
	public void updateProperties(float posX, float posY, float worldAngle, float originX, float originY) {
		this.setPosition(posX, posY);	
		// updateProperties adds 90 and setOrientation subtracts 90, so the sprite's rotation ends
		// up equal to worldAngle; for example, 30 stays 30.
		this.setOrientation(90 + worldAngle);
		this.setOrigin(originX, originY);
	}
	
	public MySprite getSprite() {
		return ss;
	}		
	
	public boolean isRemoved() {
		return removed;
	}

	protected void setRemoved(boolean rem) {
		removed = rem;
	}	

}
