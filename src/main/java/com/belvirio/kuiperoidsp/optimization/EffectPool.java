/*
 * Pool that reuses effect objects, building a new one only when none are free.
 */
package com.belvirio.kuiperoidsp.optimization;

import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoidsp.effects.Effect;

public class EffectPool extends Pool<Effect> {
    @Override
    protected Effect newObject() {
        return new Effect();
    }
}
