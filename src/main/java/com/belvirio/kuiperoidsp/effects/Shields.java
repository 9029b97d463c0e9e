/*
 * Draws a shield image over a game object for a brief flash, following the object's sprite each
 * call, and then sets its removed flag.
 */
package com.belvirio.kuiperoidsp.effects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.Helpers;
import com.belvirio.kuiperoidsp.physics.KObj;
import com.belvirio.kuiperoidsp.physics.MySprite;

public class Shields {
    private KObj obj;
    private MySprite sprite;
    private float delta;
    private boolean removed = false;

    public Shields(KObj k) {
        obj = k;

        sprite = Globals.getSpritePool().obtain();
        sprite.setTexture(Globals.getAssetManager().get("data/effects/shield.png", Texture.class));
        // Sized from the object's sprite height so the shield covers the same on-screen size.
        Helpers.scaleSpriteSizePixels(sprite, obj.getSprite().getHeight());
        sprite.setPosition(obj.getPosition().x, obj.getPosition().y);
    }

    public void animate(SpriteBatch batch) {
        sprite.setPosition(obj.getSprite().getX(), obj.getSprite().getY());


        // delta is added after drawing, so the first call always draws. Once more than 0.1 s of
        // render time has built up, drawing stops and isRemoved returns true.
        if (delta > 0.1f) {
            removed = true;
        }

        else {
            sprite.draw(batch);
        }

        delta += Globals.getRenderDelta();
    }

    public boolean isRemoved() {
        return removed;
    }

    public MySprite getSprite() { return sprite; }
}
