/*
 * Pool that reuses particle objects, building a new one only when none are free.
 */
package com.belvirio.kuiperoidsp.optimization;

import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoidsp.physics.Particle;

public class ParticlePool extends Pool<Particle> {
    @Override
    protected Particle newObject() {
        return new Particle();
    }
}
