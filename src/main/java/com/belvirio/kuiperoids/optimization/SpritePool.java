/*
 * Supplies a new MySprite to the libGDX pool whenever no freed instance is available to reuse.
 */
package com.belvirio.kuiperoids.optimization;

import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoids.physics.MySprite;

public class SpritePool extends Pool<MySprite> {
	@Override
	protected MySprite newObject() {

		return new MySprite();
	}
}
