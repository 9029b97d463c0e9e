/*
 * Supplies a new Effect to the libGDX pool whenever no freed instance is available.
 */
package com.belvirio.kuiperoids.optimization;

import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoids.effects.Effect;

public class EffectPool extends Pool<Effect> {
	@Override
	protected Effect newObject() {
		return new Effect();
	}
}
