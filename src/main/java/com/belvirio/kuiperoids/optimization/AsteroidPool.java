/*
 * Supplies a new Asteroid to the libGDX pool whenever no freed instance is available to hand out.
 */
package com.belvirio.kuiperoids.optimization;

import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoids.physics.Asteroid;

public class AsteroidPool extends Pool<Asteroid> {
	@Override
	protected Asteroid newObject() {

		return new Asteroid();
	}
}
