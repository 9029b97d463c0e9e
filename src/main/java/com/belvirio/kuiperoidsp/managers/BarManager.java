/*
 * Scales a bar length by the wrapped object's health, energy or shield fraction, clamping negative
 * results to zero.
 */
package com.belvirio.kuiperoidsp.managers;

import com.belvirio.kuiperoidsp.physics.KObj;

public class BarManager
{
	private KObj obj;
	
	public BarManager(KObj kObj)
	{
		obj = kObj;
	}
	
	/**
	 * For example, maxBar 200 at 0.4 gives 80. Values are not capped above.
	 */
	public float getHealthBar(float maxBar)
	{
		float newBar = maxBar * obj.getHealthPercentage();
		
		if (newBar < 0) {newBar = 0;}
		
		return newBar;
	}
	
	public float getEnergyBar(float maxBar)
	{
		float newBar = maxBar * obj.getEnergyPercentage();
		
		if (newBar < 0) {newBar = 0;}
		
		return newBar;
	}
	
	public float getShieldBar(float maxBar)
	{
		float newBar = maxBar * obj.getShieldsPercentage();
		
		if (newBar < 0) {newBar = 0;}
		
		return newBar;
	}
}
