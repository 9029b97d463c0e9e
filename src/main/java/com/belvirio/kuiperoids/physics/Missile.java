package com.belvirio.kuiperoids.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.TargetingReticle;
import com.belvirio.kuiperoids.screens.GameScreen;

/**
 * Built with new rather than taken from a pool. The constructor does the full setup and registers
 * the missile with the screen. Contacts with the listed types are disabled; any other type still
 * collides.
 */
public class Missile extends KObj {

    // ----------------------------------------------------------------------------------------------------
    // variable declaration
    // ----------------------------------------------------------------------------------------------------

    private TargetingReticle reticle;
    /**
     * Kept so setTouchCoords can add the reticle to the screen.
     */
    private GameScreen screen;

    // sprite/texture variables
    private Texture tex_defaultSprite;
    /**
     * Taken from the shared sprite pool in the constructor.
     */
    private MySprite currentSprite;

    // ----------------------------------------------------------------------------------------------------
    // constructor
    // ----------------------------------------------------------------------------------------------------

    public Missile(GameScreen screen, boolean isBounded, Vector2 orientation, Vector2 position, Vector2 velocity, float lengthInMeters, boolean seeking, float anglesPerSecond) {

        // setup with base
        super.setup(screen, isBounded, orientation, position, velocity);

        // set seeking
        super.setSeeking(seeking, anglesPerSecond, 1000L);

        // create the body
        this.createBody(screen.getWorld(), new Vector2(position.x, position.y), this.getMass(), orientation.angle(), lengthInMeters, 0);

        // set screen
        this.screen = screen;

        // set the missile's default sprite
        this.tex_defaultSprite = Globals.getAssetManager().get("data/missile/missile.png", Texture.class);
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
        // Same scaling as Laser: width becomes currentWidth * targetHeight / currentHeight.
        // Example: 20 by 80 with a target of 40 gives 10 by 40.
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

        // set the missile speed
        super.setSpeedInUnits(30f);

        // set collision object type
        super.setCollisionObjectType(Globals.collisionObjectType.Missile);

        // add to the kobj collection
        screen.addKObj(this);

    }

    // ---------------------------------------------------------------------------------------------------
    // initialization routines
    // ---------------------------------------------------------------------------------------------------

    @Override
    public void setTouchCoords(float x, float y) {

        // set the X and Y touch coordinates using base
        lastTouchX = x;
        // Stored in the base class fields instead of a call to the base method, so the reticle is
        // set up here as well.
        lastTouchY = y;

        // create our reticle
        this.reticle = new TargetingReticle(25f);
        // Each call makes a new reticle and adds it to the screen; the field keeps only the latest
        // one.
        this.reticle.setDoNotDraw(false);
        this.reticle.setPosition(x, y);

        // doRemoval calls setRemoved on this reticle, so call setTouchCoords before an unbounded
        // missile can leave the screen.
        this.screen.addReticle(reticle);

    }

    // ---------------------------------------------------------------------------------------------------
    // removal routines
    // ---------------------------------------------------------------------------------------------------

    /**
     * Do removal routines
     */

    @Override
    public void doRemoval() {

        // does the missile need to be removed yet?
        if(super.isBounded() == false) {

            // check position
            if( (this.getPosition().x > Gdx.graphics.getWidth()
                    || this.getPosition().x < 0
                    || this.getPosition().y > Gdx.graphics.getHeight()
                    || this.getPosition().y < 0) ) {

                // set the missile to be removed
                this.setRemoved(true);
                // remove the reticle
                this.reticle.setRemoved();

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

            // ignore collision with asteroid
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Laser) {

            // ignore laser to missile collision
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Missile) {

            // ignore missile to missile collision
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Kuiperoid) {

            // ignore Kuiperoid collision
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Shadow) {

            // ignore shadow collisions
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.PowerUp) {

            // ignore PowerUp collisions
            contact.setEnabled(false);

        }

    }

    /**
     * Not currently used, so must be defined
     * @param impulse
     * @param collider
     */
    @Override
    public void postSolve(ContactImpulse impulse, KObj collider) {


    }

    // ----------------------------------------------------------------------------------------------------
    // pool routines
    // ----------------------------------------------------------------------------------------------------

    /**
     * Missile resurrect routine; may not use
     */

    @Override
    public void resurrect() {

    }

}
