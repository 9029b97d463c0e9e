/*
 * Pool that reuses sprite objects, building a new one only when none are free.
 */
package com.belvirio.kuiperoidsp.optimization;

import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoidsp.physics.MySprite;

public class SpritePool extends Pool<MySprite> {
    @Override
    protected MySprite newObject() {
        return new MySprite();
    }
}
