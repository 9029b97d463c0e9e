package com.belvirio.kuiperoids.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.screens.GameScreen;

/**
 * Pooled projectile that setup registers with the screen. It is flagged for removal when it hits a
 * visible asteroid or a Kuiperoid, or, when unbounded, when it leaves the Gdx.graphics bounds. It
 * deals asteroid damage itself; a Kuiperoid applies its own laser damage.
 */
public class Laser extends KObj implements Pool.Poolable {

    // ----------------------------------------------------------------------------------------------------
    // variable declaration
    // ----------------------------------------------------------------------------------------------------

    // sprite/texture variables
    private Texture tex_defaultSprite;
    /**
     * Taken from the sprite pool in setup and returned to it in reset.
     */
    private MySprite currentSprite;

    // ----------------------------------------------------------------------------------------------------
    // constructor
    // ----------------------------------------------------------------------------------------------------

    public Laser() {

    }

    // ----------------------------------------------------------------------------------------------------
    // setup routines
    // ---------------------------------------------------------------------------------------------------

    /**
     * Setup routine
     * @param screen
     * @param camera
     * @param defaultSpeed
     * @param orientation
     * @param position
     * @param lengthInMeters
     * @param bounded
     */

    public void setup(GameScreen screen, OrthographicCamera camera, float defaultSpeed, float orientation, Vector2 position, float lengthInMeters, boolean bounded) {

        // run base setup
        super.setup(screen, bounded);

        // create the body
        this.createBody(screen.getWorld(), position, .125f, (float) Math.toDegrees(orientation) - 90, lengthInMeters, 0);

        // set the laser's default sprite
        this.tex_defaultSprite = Globals.getAssetManager().get("data/ship/laserblast_10m.png", Texture.class);
        // set texture filtering
        tex_defaultSprite.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // create a new mysprite based on the texture
        this.currentSprite = Globals.getSpritePool().obtain();
        // setTexture sizes the sprite to the texture's pixel size, so the sizes read below are the
        // texture's own.
        this.currentSprite.setTexture(tex_defaultSprite);

        // resize our sprite
        // get current height and width and calculate aspect ration
        float currentHeight = this.currentSprite.getHeight();
        float currentWidth = this.currentSprite.getWidth();
        // The result equals currentWidth * targetHeight / currentHeight, so the ratio is kept.
        // Example: a 20 by 80 texture with a target height of 40 gives 20 - 40 * 0.25 = 10, so 10
        // by 40. A zero texture height gives an infinite or NaN ratio, not an exception.
        float aspectRatio = currentWidth / currentHeight;

        // get target height in meters
        float targetHeight = Globals.pixelsPerUnit * lengthInMeters;

        // get difference between current height and width and target
        float pixelAdjustment = currentHeight - targetHeight;

        // get target width
        float targetWidth = currentWidth - (pixelAdjustment * aspectRatio);

        // set size
        this.currentSprite.setSize(targetWidth, targetHeight);

        // set origin
        this.currentSprite.setOrigin(this.currentSprite.getWidth() / 2f, this.currentSprite.getHeight() / 2f);

        super.setSpriteInUnits(this.currentSprite, lengthInMeters);

        // set the camera to use
        super.setCamera(camera);

        // set the laser speed
        super.setSpeedInUnits(defaultSpeed);

        // set collision object type
        super.setCollisionObjectType(Globals.collisionObjectType.Laser);

        // add to the kobj collection
        screen.addKObj(this);

    }

    // ---------------------------------------------------------------------------------------------------
    // removal routines
    // ---------------------------------------------------------------------------------------------------

    /**
     * Do removal routines
     */

    @Override
    public void doRemoval() {

        // does the laser need to be removed yet?
        if(super.isBounded() == false) {

            // check position
            if(this.getPosition().x > Gdx.graphics.getWidth()
                    || this.getPosition().x < 0
                    || this.getPosition().y > Gdx.graphics.getHeight()
                    || this.getPosition().y < 0 ) {

                // set the laser to be removed
                this.setRemoved(true);

            }
        }

    }

    // ---------------------------------------------------------------------------------------------------
    // collision routines
    // ---------------------------------------------------------------------------------------------------

    /**
     * Handle values tied to current colliding object
     * @param contact
     * @param collider
     */

    @Override
    protected void preSolve(Contact contact, KObj collider) {

        // check collision type
        if (collider.getCollisionObjectType() == Globals.collisionObjectType.Ship) {

            // ignore collision with the ship
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Asteroid) {

            // check if the asteroid is hidden
            if(collider.isHidden() == true) {

                // A disabled contact gets no impulse, so the laser flies through and the hidden
                // asteroid takes no damage.
                contact.setEnabled(false);

            } else {

                // set the laser to be removed
                this.setRemoved(true);

            }

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Laser) {

            // ignore laser to laser collision
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Missile) {

            // ignore missile to laser collision
            contact.setEnabled(false);

        } else if(collider.getCollisionObjectType() == Globals.collisionObjectType.Particle) {

            // ignore laser to particle collisions
            contact.setEnabled(false);

        } else if(collider.getCollisionObjectType() == Globals.collisionObjectType.Shadow) {

            // ignore laser to shadow collisions
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.PowerUp) {

            // ignore this collision
            contact.setEnabled(false);

        } else if(collider.getCollisionObjectType() == Globals.collisionObjectType.Kuiperoid) {

            // The contact stays enabled so the Kuiperoid's postSolve gets the impulse it turns
            // into damage. Here the laser is only flagged for removal.
            this.setRemoved(true);

        }

    }

    /**
     * Handle values tied to collision with current colliding object
     * @param impulse
     * @param collider
     */

    @Override
    public void postSolve(ContactImpulse impulse, KObj collider) {

        // check if we collided with an asteroid
        if (collider.getCollisionObjectType() == Globals.collisionObjectType.Asteroid) {

            // asteroid takes damage
            collider.takeDamage(Globals.boxToWorld(impulse.getNormalImpulses()[0]));

        }

    }

    /**
     * Not currently used.
     * @param subSprite
     */
    @Override
    protected void addSubSprite(SubSprite subSprite) {

    }

    // ----------------------------------------------------------------------------------------------------
    // pool routines
    // ----------------------------------------------------------------------------------------------------

    /**
     * Laser Revive routine; may not use
     */

    @Override
    public void resurrect() {

    }

    /**
     * Laser Reset routine for pool
     */

    @Override
    public void reset() {

        // run base reset
        super.reset();

        // free up variables
        Globals.getSpritePool().free(this.currentSprite);

    }

}
