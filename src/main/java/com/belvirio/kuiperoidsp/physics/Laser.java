/*
 * Pooled laser shot. setup builds its body and scales its sprite, then registers it with the game
 * screen, and the screen drives it from there. Its contact hooks let it pass through most objects.
 * It removes itself when it strikes a visible Asteroid or a Kuiperoid, and it damages Asteroids
 * from the contact impulse. Unbounded lasers also remove themselves once they leave the screen.
 */
package com.belvirio.kuiperoidsp.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.screens.GameScreen;

public class Laser extends KObj implements Pool.Poolable {

    private MySprite currentSprite;
    private Texture tex_defaultSprite;

    public void setup(GameScreen gameScreen, OrthographicCamera camera, float defaultSpeed, float orientation, Vector2 position, float lengthInMeters, boolean bounded) {

        super.setup(gameScreen, bounded);

        // Create physics body
        createBody(gameScreen.getWorld(), position, 0.125f, (float)Math.toDegrees(orientation)-90, lengthInMeters, 0);

        // Create sprite
        tex_defaultSprite = Globals.getAssetManager().get("data/ship/laserblast_10m.png", Texture.class);
        tex_defaultSprite.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        currentSprite = Globals.getSpritePool().obtain();
        currentSprite.setTexture(tex_defaultSprite);
        float currentHeight = currentSprite.getHeight();
        float currentWidth = currentSprite.getWidth();
        float aspectRatio = currentWidth / currentHeight;
        float targetHeight = Globals.pixelsPerUnit * lengthInMeters;
        float pixelAdjustment = currentHeight - targetHeight;
        // Scales the width in step with the height, so the texture keeps its aspect ratio. For
        // example, a 20x100 texture with 5 pixels per unit and a length of 10 gives a target
        // height of 50, an adjustment of 50 and a width of 20 - 50*0.2 = 10.
        float targetWidth = currentWidth - pixelAdjustment * aspectRatio;
        currentSprite.setSize(targetWidth, targetHeight);
        currentSprite.setOrigin(currentSprite.getWidth() / 2, currentSprite.getHeight() / 2);

        super.setSpriteInUnits(currentSprite, lengthInMeters);
        super.setCamera(camera);
        super.setSpeedInUnits(defaultSpeed);
        super.setCollisionObjectType(Globals.collisionObjectType.Laser);

        // Registering here means each setup call adds the laser to the screen once more, so setup
        // is called once per use taken from the pool.
        gameScreen.addKObj(this);
    }

    @Override
    public void resurrect() {

    }

    @Override
    public void reset() {
        super.reset();
        // Hands the sprite back to the pool that setup obtained it from.
        Globals.getSpritePool().free(currentSprite);
    }

    @Override
    public void doRemoval() {
        // Only unbounded lasers are culled here, once the position falls outside 0..width or
        // 0..height. Bounded ones are never removed by this check.
        if (!super.isBounded() &&
                (super.getPosition().x > Gdx.graphics.getWidth() || super.getPosition().x < 0 ||
                        super.getPosition().y > Gdx.graphics.getHeight() || super.getPosition().y < 0)) {
            super.setRemoved(true);
        }
    }

    @Override
    protected void preSolve(Contact contact, KObj collider) {
        if (collider.getCollisionObjectType() == Globals.collisionObjectType.Ship) {
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Asteroid) {
            // Hidden Asteroids are passed through. A visible one removes the laser, but the
            // contact stays enabled so postSolve can apply the impulse as damage.
            if (collider.isHidden()) {
                contact.setEnabled(false);
            } else {
                super.setRemoved(true);
            }
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Laser) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Missile) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Particle) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Shadow) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.PowerUp) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Kuiperoid) {
            // The laser is removed, and the contact stays on; the Kuiperoid's own postSolve turns
            // the impulse into damage.
            super.setRemoved(true);
        }
    }

    @Override
    public void postSolve(ContactImpulse impulse, KObj collider) {
        if (collider.getCollisionObjectType() == Globals.collisionObjectType.Asteroid) {
            // The asteroid takes the first normal impulse, converted by boxToWorld, as damage,
            // with no multiplier.
            collider.takeDamage(Globals.boxToWorld(impulse.getNormalImpulses()[0]));
        }
    }

    @Override
    protected void addSubSprite(SubSprite s) {

    }
}
