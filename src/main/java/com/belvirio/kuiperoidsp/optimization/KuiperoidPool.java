/*
 * Pool that reuses kuiperoid objects, building a new one only when none are free, to cut
 * allocation.
 */
package com.belvirio.kuiperoidsp.optimization;

import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoidsp.physics.Kuiperoid;

public class KuiperoidPool extends Pool<Kuiperoid> {
    @Override
    protected Kuiperoid newObject() {
        return new Kuiperoid();
    }
}
