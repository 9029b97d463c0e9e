package com.belvirio.kuiperoids.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.TimeUtils;
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.Helpers;
import com.belvirio.kuiperoids.managers.AOE;
import com.belvirio.kuiperoids.managers.KuiperoidManager;
import com.belvirio.kuiperoids.screens.GameScreen;

import java.util.Random;

/**
 * Pooled enemy that enters from a screen edge, turns toward the ship every frame, fires an AOE
 * every 2 seconds and backs away when the ship comes within range. reset() clears only move and
 * hasEntered here, so the timers and damage levels keep their last values when the object is
 * reused.
 */
public class Kuiperoid extends KObj implements Pool.Poolable {

    // ----------------------------------------------------------------------------------------------------
    // variable declaration
    // ----------------------------------------------------------------------------------------------------

    private KuiperoidManager.Behavior behavior; // controls Kuipers current behavior
    /**
     * Taken from the shared sprite pool; setSprite and reset hand it back.
     */
    private MySprite currentSprite; // current sprite to use
    /**
     * Request flag: manage sets it for entry or retreat, and move() clears it once it acts.
     */
    private boolean move = false; // move control
    /**
     * Zero means no retreat yet, so the first retreat skips the 500 ms gap. Only a retreat updates
     * this, never the entry.
     */
    private long lastMoveTime = 0; // last time kuiper moved
    /**
     * Set when the object is constructed, not in setup, so the first shot comes at least 2000 ms
     * after construction.
     */
    private long lastFireTime = TimeUtils.millis(); // last time kuiper fired
    private Random rand = new Random(); // random number generator
    /**
     * Until this is set, each manage() call puts the object at a new edge position.
     */
    private boolean hasEntered = false; // control when kuiper is on screen
    /**
     * Scales the laser impulse into damage in postSolve; setup sets it to 1.25.
     */
    private float damageMultiplier = 0; // multiplier for how much damage we do per laser shot
    /**
     * Recomputed from health on every update before the sprite check.
     */
    private int currentDamageLevel = 0; // kuiper's current uncompensated damage level >> 0: none, 1: minor damage, 2: heavy damage
    /**
     * Starts at 0 to match the no-damage sprite that setup loads, so no swap happens until health
     * first drops to 66 percent or below.
     */
    private int previousDamageLevel = 0; // previous damage level
    private KuiperoidManager manager; // manager that keeps track of us

    // ----------------------------------------------------------------------------------------------------
    // constructor
    // ----------------------------------------------------------------------------------------------------

    public Kuiperoid() {

    }

    // ----------------------------------------------------------------------------------------------------
    // setup routine
    // ----------------------------------------------------------------------------------------------------

    /**
     * Setup routine.
     *
     * @param screen Current screen to use
     * @param camera Orthogrphic camera to use
     * @param defaultThrust Not used
     * @param maxSpeed Not used
     * @param bounded Whether the object is bounded
     * @param width Width (and Height) of Kuiperoid, in meters
     * @param manager Kuiperoid Manager
     */

    public void setup(GameScreen screen, OrthographicCamera camera, float defaultThrust, float maxSpeed, boolean bounded, float width, KuiperoidManager manager) {

        // run base class setup
        super.setup(screen, bounded);

        // set kuiper manager
        this.manager = manager;

        // create the body
        this.createBody(screen.getWorld(), new Vector2(0, 0), 1f, 0f, width, 0);

        // set the kuiperoid's default sprite
        this.setSprite(Globals.getAssetManager().get("data/kuiperoid/kuiperoid_nodamage.png", Texture.class), width);

        // set the camera to use
        this.setCamera(camera);

        // set the kuiper kuiper type (used in collisions)
        super.setCollisionObjectType(Globals.collisionObjectType.Kuiperoid);

        // set an initial velocity (All Kuipers fly in the same direction)
        this.getBody().setLinearVelocity(new Vector2(0, 1));

        // set our initial damage multiplier
        this.damageMultiplier = 1.25f;

    }

    // ----------------------------------------------------------------------------------------------------
    // behavior routines
    // ----------------------------------------------------------------------------------------------------

    /**
     * Set kuiperoids behavior
     * @param b
     */

    public void setBehavior(KuiperoidManager.Behavior b) {
        // manage() switches on this value, and a switch on a null enum throws
        // NullPointerException, so set it before the first manage() call.
        this.behavior = b;
    }

    // ----------------------------------------------------------------------------------------------------
    // update routines
    // ----------------------------------------------------------------------------------------------------

    @Override
    public void update() {

        // handle our damage levels
        this.handleDamage();

        // run base class update
        super.update();

    }

    // ----------------------------------------------------------------------------------------------------
    // damage routines
    // ----------------------------------------------------------------------------------------------------

    private void handleDamage() {

        // make our decision
        if(this.getHealthPercentage() * 100 <= 33) {
            // At or below 33 percent, e.g. a health fraction of 0.30 gives 30, so level 2.
            this.currentDamageLevel = 2; // heavy damage
        } else if(this.getHealthPercentage() * 100 <= 66) {
            // Above 33 and up to 66 percent.
            this.currentDamageLevel = 1; // minor damage
        } else {
            // Above 66 percent.
            this.currentDamageLevel = 0; // no damage
        }

        // check if we've changed damage levels
        if(this.currentDamageLevel != this.previousDamageLevel) {

            // if so update damage level tracker
            this.previousDamageLevel = this.currentDamageLevel;

            // check damage level
            if(this.currentDamageLevel == 0) {

                // set no damage sprite
                Texture tx = Globals.getAssetManager().get("data/kuiperoid/kuiperoid_nodamage.png", Texture.class);
                // The asset manager returns one shared texture, so this filter applies to every
                // object drawing it.
                tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                // Sized with KUIPEROID_LENGTH, not the width passed to setup, so after any level
                // change the size follows that constant.
                this.setSprite(tx, Globals.KUIPEROID_LENGTH);

            } else if(this.currentDamageLevel == 1) {

                // set minor damage sprite
                Texture tx = Globals.getAssetManager().get("data/kuiperoid/kuiperoid_dmg1.png", Texture.class);
                // Same shared texture rule as the no-damage case.
                tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                this.setSprite(tx, Globals.KUIPEROID_LENGTH);

            } else if(this.currentDamageLevel == 2) {

                // set heavy damage sprite
                Texture tx = Globals.getAssetManager().get("data/kuiperoid/kuiperoid_dmg2.png", Texture.class);
                // Same shared texture rule as the no-damage case.
                tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                this.setSprite(tx, Globals.KUIPEROID_LENGTH);

            }

        }

        // if we're finished blowing up, remove the object
        if(super.isBlowedUp() == true && super.isHidden() == false && super.isRemoved() == false) {

            // hide us
            super.setHidden(true);
            // set our effect
            super.setCurrentEffect(super.getGameScreen().addEffect(this, Globals.EffectType.EXPLOSION2));
            // play an explosion
            if (Globals.isSoundOn()) Globals.getSoundManager().getExplosion2Sound().play();
            // add to score
            super.getGameScreen().addToScore(super.getScorer());
            // try to drop a power up
            super.getGameScreen().getPowerupManager().requestPowerUp(this.getOrientation(), this.getPosition(), this.getVelocity());

        }

    }

    // ----------------------------------------------------------------------------------------------------
    // management routines
    // ----------------------------------------------------------------------------------------------------

    /**
     * Control Kuipers behavior
     */

    public void manage() {

        // switch through them
        switch(behavior) {

            // Only HangAbout changes position or the move flag. For any other behavior move()
            // still runs, so the object keeps turning toward the ship.
            case HangAbout: {

                // if we have not entered the screen
                if(hasEntered == false) {

                    // set our new random position
                    this.setPosition(this.getEnteringPosition());
                    // trigger move
                    move = true;

                } else {

                    // compute our "too close" limit
                    float tooClose = 50 * Globals.pixelsPerUnit;
                    // check if we're too close to the ship
                    if(this.getPosition().sub(this.manager.getShipCurrentPosition()).len2() <= Math.pow(tooClose, 2)) {
                        // if so, move
                        move = true;
                    }
                    // check how long it's been since we last fired
                    if (TimeUtils.timeSinceMillis(lastFireTime) > 2000) {
                        // create a new AOE (which fires lasers)
                        AOE newAOE = new AOE(super.getGameScreen(), this, AOE.Source.Kuiperoid, 30);
                        // add to game screen
                        super.getGameScreen().addAOE(newAOE);
                        // update last fire time
                        lastFireTime = TimeUtils.millis();
                        // play appropriate sound
                        if(Globals.isSoundOn()) Globals.getSoundManager().getAlienLaserSound().play();
                    }

                }

                break;

            }

        }

        // move kuiperoid as necessary
        this.move();

    }

    /**
     * Get an entering position for Kuiperoid
     * @return
     */

    private Vector2 getEnteringPosition() {

        // instantiate random position variables
        float xCoord = 0;
        float yCoord = 0;

        // get two random numbers
        xCoord = rand.nextInt(Gdx.graphics.getWidth());
        // nextInt gives 0 up to the size minus one. The edge branch below then overwrites one
        // coordinate with 0 or the full width or height, so the result always lies on a screen
        // border.
        yCoord = rand.nextInt(Gdx.graphics.getHeight());

        // get a random for screen edge
        boolean shiftVertical = rand.nextBoolean();

        // check random
        if(shiftVertical == true) {

            // top or bottom of screen
            boolean bottom = rand.nextBoolean();
            // check random
            if(bottom == true) {

                // move to bottom of screen
                yCoord = 0;

            } else {

                // move to top of screen
                yCoord = Gdx.graphics.getHeight();

            }

        } else {

            // left or right edge of screen
            boolean left = rand.nextBoolean();
            // check random
            if(left == true) {

                // move to left edge
                xCoord = 0;

            } else {

                // move to right edge
                xCoord = Gdx.graphics.getWidth();

            }

        }

        // check for between
        if(xCoord != 0 && yCoord != 0 && xCoord != Gdx.graphics.getWidth() && yCoord != Gdx.graphics.getHeight()) {

            // if so, another random check
            boolean randomFlip = rand.nextBoolean();
            // check random flip
            if(randomFlip == true) {

                // set xCoord to zero (left side)
                xCoord = 0;

            } else {

                // set yCoord to zero (bottom)
                yCoord = 0;

            }

        }

        // check for between
        if(xCoord != 0 && yCoord != 0 && xCoord != Gdx.graphics.getWidth() && yCoord != Gdx.graphics.getHeight()) {

            // if so, another random check
            boolean randomFlip = rand.nextBoolean();
            // check random flip
            if(randomFlip == true) {

                // set xCoord to zero (left side)
                xCoord = 0;

            } else {

                // set yCoord to zero (bottom)
                yCoord = 0;

            }

        }

        // return a vector to calling function
        return new Vector2(xCoord, yCoord);

    }

    /**
     * Move the kuiperoid (repeat; move as necessary)
     */

    private void move() {

        // get ship coordinates
        Vector3 shipPos = new Vector3(this.manager.getShipCurrentPosition().x, this.manager.getShipCurrentPosition().y, 0);

        // create a vector3 to hold our position
        Vector3 spritePosition = new Vector3(this.getSprite().getX() + this.getSprite().getWidth() / 2f,
                this.getSprite().getY() + this.getSprite().getHeight() / 2f,
                0);

        // position the spritePosition vector to be relative to the ship coordinates
        spritePosition.sub(shipPos);

        // get the angle pointing toward the ship
        float angleToShip = new Vector2(spritePosition.x, spritePosition.y).nor().angle() + 180;

        // Rotation is updated every call, moving or not. The self-minus-ship vector points away
        // from the ship, and +180 turns it toward the ship: directly right of the ship gives 0 +
        // 180 = 180 degrees. Box2D takes radians.
        this.getBody().setTransform(this.getBody().getPosition(), (float)Math.toRadians(angleToShip));

        // check move and time since last move
        if(move == true && ( lastMoveTime == 0 || (TimeUtils.timeSinceMillis(lastMoveTime) > (500)) ) ) {

            // check if we have entered yet
            if(hasEntered == false) {

                // create a velocity vector in the direction we're currently rotated to
                Vector2 trajectory = new Vector2(1, 1);

                // set orientation (in degrees)
                trajectory.setAngle(angleToShip);
                // setAngle keeps the length of (1, 1), about 1.414, so normalizing here makes the
                // speed below exactly 2.5.
                trajectory.nor();

                // scale to desired speed
                trajectory.scl(2.5f);

                // set the linear velocity
                getBody().setLinearVelocity(trajectory);

                // set trigger
                hasEntered = true;

                // keep heading in until too close to the ship
                move = false;

            } else {

                // create a velocity vector
                Vector2 trajectory = this.getPosition().sub(this.manager.getShipCurrentPosition()).nor().scl(2.5f);

                // set the linear velocity
                getBody().setLinearVelocity(trajectory);

                // set the move trigger back to false
                move = false;

                // set last move time
                lastMoveTime = TimeUtils.millis();

            }

        }

    }

    // ----------------------------------------------------------------------------------------------------
    // sprite routines
    // ----------------------------------------------------------------------------------------------------

    /**
     * Handles setting the sprite texture for the object, and setting/resetting fromUnits
     *
     * @param texture
     * @param lengthInMeters
     */

    public void setSprite(Texture texture, float lengthInMeters) {

        // give the sprite it replaces back to the pool, then grab a sprite from the pool
        if (this.currentSprite != null) Globals.getSpritePool().free(this.currentSprite);
        // The pool may return the instance just freed. setTexture below resets its region, color,
        // size and origin either way.
        this.currentSprite = Globals.getSpritePool().obtain();

        // set the texture not using the pool
        this.currentSprite.setTexture(texture);

        // scale the sprite as necessary
        Helpers.scaleSpriteSize(this.currentSprite, lengthInMeters);

        // set the sprite's origin
        this.currentSprite.setOrigin(this.currentSprite.getWidth() / 2f, this.currentSprite.getHeight() / 2f);

        this.setSpriteInUnits(this.currentSprite, lengthInMeters);

    }

    // ----------------------------------------------------------------------------------------------------
    // removal routines
    // ----------------------------------------------------------------------------------------------------

    /**
     * Perform removal routines
     */

    @Override
    public void doRemoval() {

        // if we've blown up, then
        if (isBlowedUp() == true) {

            // set the Kuiperoid to be removed
            this.setRemoved(true);

        }

    }

    // ----------------------------------------------------------------------------------------------------
    // collision routines
    // ----------------------------------------------------------------------------------------------------

    /**
     * Handle values tied to current colliding object
     * @param contact
     * @param collider
     */

    @Override
    protected void preSolve(Contact contact, KObj collider) {

        // check collision type
        if (collider.getCollisionObjectType() == Globals.collisionObjectType.Kuiperoid) {

            // kuipers don't bump into other kuipers
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Asteroid) {

            // Kuipers don't bump into asteroids
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Laser) {

            // laser has hit at Kuiper
            // remove the laser
            collider.setRemoved(true);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Particle) {

            // if we're hidden, ignore
            if(this.isHidden() == true) {

                // handleDamage hides the object once its blow-up finishes, so particles pass
                // through what is left.
                contact.setEnabled(false);

            } else {

                // get particle
                Particle particle = (Particle)collider;
                // get particle source
                AOE.Source source = particle.getSource();
                // if source is kuiperoid
                if(source == AOE.Source.Kuiperoid) {

                    // ignore collision
                    contact.setEnabled(false);

                }

            }

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.PowerUp) {

            // we don't bump into power ups
            contact.setEnabled(false);

        }

    }

    /**
     * Handle values tied to collision with current colliding object
     * @param impulse
     * @param collider
     */
    @Override
    protected void postSolve(ContactImpulse impulse, KObj collider) {

        // check what type we've collided with
        if(collider.getCollisionObjectType() == Globals.collisionObjectType.Laser) {

            // take damage
            this.takeDamage(Globals.boxToWorld(impulse.getNormalImpulses()[0]) * this.damageMultiplier);

            // play a sound
            if (Globals.isSoundOn()) Globals.getSoundManager().getLaserHitSound().play();

        } else if(collider.getCollisionObjectType() == Globals.collisionObjectType.Particle) {

            // particles destroy kuipers
            this.takeDamage(this.getMaxHealth());

        }

    }

    /**
     * Resurrect routine; may not use
     */
    @Override
    public void resurrect() {

    }

    // ----------------------------------------------------------------------------------------------------
    // pool routines
    // ----------------------------------------------------------------------------------------------------

    /**
     * Reset kuiperoid; (Returns to Pool)
     */

    @Override
    public void reset() {

        // run base kuiperoid reset
        super.reset();

        // free up any used variables
        Globals.getSpritePool().free(this.currentSprite);
        // Cleared so a later setSprite does not free the same sprite to the pool a second time.
        this.currentSprite = null;

        // trigger move to false
        move = false;

        // set has entered back to false
        hasEntered = false;

    }

}
