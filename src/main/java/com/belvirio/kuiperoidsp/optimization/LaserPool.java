/*
 * Pool that reuses laser objects, building a new one only when none are free.
 */
package com.belvirio.kuiperoidsp.optimization;

import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoidsp.physics.Laser;

public class LaserPool extends Pool<Laser> {
    @Override
    protected Laser newObject() {
        return new Laser();
    }
}
