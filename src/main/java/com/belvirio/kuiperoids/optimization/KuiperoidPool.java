/*
 * Supplies a new Kuiperoid to the libGDX pool whenever no freed instance is available to reuse.
 */
package com.belvirio.kuiperoids.optimization;

import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoids.physics.Kuiperoid;

public class KuiperoidPool extends Pool<Kuiperoid> {
	@Override
	protected Kuiperoid newObject() {
		return new Kuiperoid();
	}
}
