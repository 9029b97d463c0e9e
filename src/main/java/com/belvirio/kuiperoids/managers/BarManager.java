/*
 * Scales a maximum bar length by an object's health, energy or shield percentage and clamps
 * negative results to zero; a maximum of 200 at 0.4 health gives 80.
 */
package com.belvirio.kuiperoids.managers;

import com.belvirio.kuiperoids.physics.KObj;

public class BarManager {
	private KObj obj;
	
	public BarManager(KObj k) {
		obj=k;
	}
	
	public float getHealthBar(float maxBar) {
		float newBar = maxBar*obj.getHealthPercentage();
		
		if(newBar<0) {
			newBar=0;
		}
		
		return newBar;
	}
	
	public float getEnergyBar(float maxBar) {
		float newBar = maxBar*obj.getEnergyPercentage();
		
		if(newBar<0) {
			newBar=0;
		}
		
		return newBar;
	}
	
	public float getShieldBar(float maxBar) {
		float newBar = maxBar*obj.getShieldsPercentage();
		
		if(newBar<0) {
			newBar=0;
		}
		
		return newBar;
	}
}
