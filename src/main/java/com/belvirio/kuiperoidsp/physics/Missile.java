/*
 * Homing or straight missile that is not pooled: the constructor sets up the body, seeking, sprite
 * and speed, and registers the missile with the screen. setTouchCoords stores the target point and
 * puts a targeting reticle there. doRemoval later removes that reticle, so setTouchCoords is
 * expected to be called before the missile can leave the screen. preSolve lets the missile pass
 * through every type it lists.
 */
package com.belvirio.kuiperoidsp.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.TargetingReticle;
import com.belvirio.kuiperoidsp.screens.GameScreen;

public class Missile extends KObj {

    private TargetingReticle reticle;
    private GameScreen screen;
    private Texture tex_defaultSprite;
    private MySprite currentSprite;


    public Missile (GameScreen screen, boolean bounded, Vector2 orientation, Vector2 position, Vector2 velocity, float lengthInMeters, boolean seeking, float anglesPerSecond) {

        super.setup(screen, bounded, orientation, position, velocity);
        // Seeking turns at anglesPerSecond; the 1000 is passed to KObj as it stands.
        super.setSeeking(seeking, anglesPerSecond,1000);
        // The body is created at a copy of the given position, with its angle in degrees taken
        // from the orientation vector.
        createBody(screen.getWorld(), new Vector2(position.x, position.y), getMass(), orientation.angle(), lengthInMeters, 0);
        this.screen = screen;

        // Draw the missile
        tex_defaultSprite = Globals.getAssetManager().get("data/missile/missile.png", Texture.class);
        tex_defaultSprite.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        currentSprite = Globals.getSpritePool().obtain();
        currentSprite.setTexture(tex_defaultSprite);
        float currentHeight = currentSprite.getHeight();
        float currentWidth = currentSprite.getWidth();
        float aspectRatio = currentWidth / currentHeight;
        float targetHeight = Globals.pixelsPerUnit * lengthInMeters;
        float pixelAdjustment = currentHeight - targetHeight;
        // Same scaling as Laser: the width shrinks by the height change times width/height, so the
        // texture's aspect ratio is kept at the new height of pixelsPerUnit times the length.
        float targetWidth = currentWidth - pixelAdjustment * aspectRatio;
        currentSprite.setSize(targetWidth, targetHeight);
        currentSprite.setOrigin(currentSprite.getWidth() / 2, currentSprite.getHeight() / 2);

        super.setSpriteInUnits(currentSprite, lengthInMeters);

        // The speed is fixed at 30 units, whatever velocity was passed to setup.
        super.setSpeedInUnits(30);
        super.setCollisionObjectType(Globals.collisionObjectType.Missile);

        screen.addKObj(this);
    }

    @Override
    public void setTouchCoords(float x, float y) {

        // The touch point is kept in the inherited fields, which the seeking logic can use as the
        // target.
        lastTouchX = x;
        lastTouchY = y;

        // Draw a targeting reticle at the touch point
        reticle = new TargetingReticle(25);
        reticle.setDoNotDraw(false);
        reticle.setPosition(x, y);
        screen.addReticle(reticle);
    }

    @Override
    public void doRemoval() {
        // An unbounded missile that leaves 0..width or 0..height is removed along with its
        // reticle.
        if (!super.isBounded() &&
                (super.getPosition().x > Gdx.graphics.getWidth() || super.getPosition().x < 0 ||
                        super.getPosition().y > Gdx.graphics.getHeight() || super.getPosition().y < 0)){
            super.setRemoved(true);
            reticle.setRemoved();
        }

    }

    @Override
    protected void preSolve(Contact contact, KObj collider) {
        // Ships, Asteroids, Lasers, Missiles, Kuiperoids, Shadows and PowerUps are all passed
        // through. Particle contacts are not listed here, so they stay enabled.
        if (collider.getCollisionObjectType() == Globals.collisionObjectType.Ship) {
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Asteroid) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Laser) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Missile) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Kuiperoid) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Shadow) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.PowerUp) {
            contact.setEnabled(false);
        }
    }

    @Override
    public void postSolve(ContactImpulse impulse, KObj collider) {

    }

    @Override
    public void resurrect() {
    }
}
