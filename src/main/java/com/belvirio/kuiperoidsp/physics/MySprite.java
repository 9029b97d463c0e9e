/*
 * Pooled Sprite whose setTexture recalibrates the sprite to the new texture, so a sprite reused
 * from the pool carries no size or tint from its last use.
 */
package com.belvirio.kuiperoidsp.physics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Pool;

public class MySprite extends Sprite implements Pool.Poolable {

    public void reset () {
        // Only the rotation is cleared when the sprite goes back to the pool; setTexture resets
        // the rest.
        super.setRotation(0);
    }

    // Resets region, color, size and origin to fit the new texture
    @Override
    public void setTexture(Texture texture) {
        if (texture == null) throw new IllegalArgumentException("texture cannot be null.");
        int srcWidth = texture.getWidth();
        int srcHeight = texture.getHeight();

        super.setTexture(texture);
        setRegion(0, 0, srcWidth, srcHeight);

        setColor(1, 1, 1, 1);
        // The size is the texture's pixel size, so callers rescale it after setting the texture.
        setSize(Math.abs(srcWidth), Math.abs(srcHeight));
        setOrigin(getWidth() / 2, getHeight() / 2);
    }
}
