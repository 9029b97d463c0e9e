/*
 * Pool that reuses asteroid objects, building a new one only when none are free.
 */
package com.belvirio.kuiperoidsp.optimization;

import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoidsp.physics.Asteroid;

public class AsteroidPool extends Pool<Asteroid> {
    @Override
    protected Asteroid newObject() {
        return new Asteroid();
    }
}
