package com.belvirio.kuiperoidsp;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.belvirio.kuiperoidsp.physics.MySprite;

/**
 * The aiming mark shown where a missile is being targeted.
 * Its position is the centre of the mark, in world (screen pixel) coordinates.
 */
public class TargetingReticle {
    private MySprite sprite;
    private boolean doNotDraw = false;
    private boolean removed = false;

    public TargetingReticle() {
        this(25f);
    }

    public TargetingReticle(float size) {
        // The sprite is taken from the shared pool, not created here.
        sprite = Globals.getSpritePool().obtain();
        sprite.setTexture(Globals.getAssetManager().get(Globals.TEX_RETICLE, Texture.class));
        Helpers.scaleSpriteSize(sprite, size);
        // The origin is at the centre, so rotating or scaling keeps the mark over the same point.
        sprite.setOrigin(sprite.getWidth() / 2f, sprite.getHeight() / 2f);
    }

    public void setPosition(float x, float y) {
        // The sprite stores its lower-left corner. For example, a 25-wide mark centred at x=100
        // has its corner at 87.5.
        sprite.setPosition(x - (sprite.getWidth() / 2f), y - (sprite.getHeight() / 2f));
    }

    public float getPositionX() {
        return sprite.getX() + (sprite.getWidth() / 2f);
    }

    public float getPositionY() {
        return sprite.getY() + (sprite.getHeight() / 2f);
    }

    public void setDoNotDraw(boolean b) {
        doNotDraw = b;
    }

    public boolean getDoNotDraw() {
        return doNotDraw;
    }

    // called outside batch.begin(), so the batch is begun and ended here
    public void draw(SpriteBatch batch, float delta) {
        if (!doNotDraw) {
            batch.begin();
            sprite.draw(batch);
            batch.end();
        }
    }

    /**
     * This only sets a flag; draw() does not check it.
     */
    public void setRemoved() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
