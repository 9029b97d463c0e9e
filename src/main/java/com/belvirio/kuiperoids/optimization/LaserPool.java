/*
 * Supplies a new Laser to the libGDX pool whenever no freed instance is available.
 */
package com.belvirio.kuiperoids.optimization;

import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoids.physics.Laser;

public class LaserPool extends Pool<Laser> {
	@Override
	protected Laser newObject() {

		return new Laser();
	}
}
