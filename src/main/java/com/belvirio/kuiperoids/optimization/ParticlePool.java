/*
 * Supplies a new Particle to the libGDX pool whenever no freed instance is available to reuse.
 */
package com.belvirio.kuiperoids.optimization;

import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoids.physics.Particle;

public class ParticlePool extends Pool<Particle> {
	@Override
	protected Particle newObject() {

		return new Particle();
	}
}
