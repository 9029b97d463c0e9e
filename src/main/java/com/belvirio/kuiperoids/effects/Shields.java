/*
 * Briefly flashes a shield texture over a game object. The sprite comes from the shared pool,
 * sized to the object's height. animate keeps it on the object and draws it until the render time
 * it has summed passes 0.1 seconds, after which it only reports removed.
 */
package com.belvirio.kuiperoids.effects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.Helpers;
import com.belvirio.kuiperoids.physics.KObj;
import com.belvirio.kuiperoids.physics.MySprite;

public class Shields {
    private boolean removed;
    private KObj obj;
    private MySprite sprite;
    private float delta;

    public Shields(KObj kObj) {
        removed = false;
        obj = kObj;

        // The sprite is taken from the shared pool and exposed by getSprite, so whoever discards
        // the shield decides what happens to it.
        sprite = Globals.getSpritePool().obtain();
        sprite.setTexture(Globals.getAssetManager().get("data/effects/shield.png", Texture.class));
        Helpers.scaleSpriteSizePixels(sprite, obj.getSprite().getHeight());
        sprite.setPosition(obj.getPosition().x, obj.getPosition().y);
    }

    public void animate(SpriteBatch batch) {
        // The position is refreshed on every call, so the shield follows the object as it moves.
        sprite.setPosition(obj.getSprite().getX(), obj.getSprite().getY());
        // The delta is added after the check and starts at zero, so the first call always draws,
        // and drawing stops on the first call after 0.1 seconds.
        if (delta > 0.1f) {
            removed = true;
        } else {
            sprite.draw(batch);
        }
        delta += Globals.getRenderDelta();
    }

    public boolean isRemoved() {
        return removed;
    }

    public MySprite getSprite() {
        return sprite;
    }
}
