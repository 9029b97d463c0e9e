package com.belvirio.kuiperoids.physics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Pool;

/**
 * Sprite reused through a pool. reset clears only rotation; setTexture overwrites the region,
 * color, size and origin on each reuse.
 */
public class MySprite extends Sprite implements Pool.Poolable {

    // ----------------------------------------------------------------------------------------------------
    // constructor
    // ----------------------------------------------------------------------------------------------------

    public MySprite() {

    }

    // ----------------------------------------------------------------------------------------------------
    // pool routines
    // ----------------------------------------------------------------------------------------------------

    @Override
    public void reset() {

        // rotation might change, so be sure to reset to zero for texture creation
        super.setRotation(0f);

    }

    /**
     * Sets the texture for the sprite, but does so without using the pool
     * @param texture
     */

    @Override
    public void setTexture (Texture texture) {

        // Checked before any state changes, so a null argument leaves the previous texture in
        // place.
        if (texture == null) throw new IllegalArgumentException("texture cannot be null.");
        int srcWidth = texture.getWidth();
        int srcHeight = texture.getHeight();
        super.setTexture(texture);
        // Covers the whole texture and replaces any region left from the sprite's previous use.
        setRegion(0, 0, srcWidth, srcHeight);
        // Opaque white, clearing any tint left from the previous use.
        setColor(1, 1, 1, 1);
        // Size is the texture's pixel size; callers resize after this call.
        setSize(Math.abs(srcWidth), Math.abs(srcHeight));
        // Centered so rotation turns the sprite around its middle.
        setOrigin(getWidth() / 2f, getHeight() / 2f);

    }
}
