/*
 * Enemy body that flies in from a screen edge toward the player's ship, keeps away when the ship
 * gets close, and fires an area effect about every two seconds. The manager calls setup once per
 * pooled use and then calls manage on each step: manage picks a behaviour, sets the move flag and
 * calls move, which turns the body to face the ship and sets its velocity. update runs
 * handleDamage before the base update, which swaps the sprite as health falls and, once the body
 * is blown up, hides it and pays out the effects, score and power-up request. The preSolve and
 * postSolve hooks decide which contacts it ignores and how much damage it takes.
 */
package com.belvirio.kuiperoidsp.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.TimeUtils;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.Helpers;
import com.belvirio.kuiperoidsp.managers.AOE;
import com.belvirio.kuiperoidsp.managers.KuiperoidManager;
import com.belvirio.kuiperoidsp.screens.GameScreen;

import java.util.Random;

public class Kuiperoid extends KObj implements Pool.Poolable {

    private KuiperoidManager.Behavior behavior;
    private MySprite currentSprite;
    private KuiperoidManager manager;

    private boolean move = false;
    private long lastMoveTime = 0;
    private long lastFireTime = TimeUtils.millis();
    private Random rand = new Random();
    private boolean hasEntered = false;
    /**
     * Scales laser impulse damage in postSolve; it stays 0 until setup sets it to 1.25.
     */
    private float damageMultiplier = 0;

    private int currentDamageLevel = 0, previousDamageLevel = 0;

    public void setup(GameScreen screen, OrthographicCamera camera, float defaultThrust, float speedLimit, boolean bounded, float lengthInMeters, KuiperoidManager manager) {
        super.setup(screen, bounded);
        this.manager = manager;
        // The body starts at the origin; manage moves it to a screen edge on its first HangAbout
        // call.
        createBody(screen.getWorld(), new Vector2(0,0), 1, 0, lengthInMeters, 0);
        setSprite(Globals.getAssetManager().get("data/kuiperoid/kuiperoid_nodamage.png", Texture.class), lengthInMeters);
        setCamera(camera);
        super.setCollisionObjectType(Globals.collisionObjectType.Kuiperoid);
        getBody().setLinearVelocity(new Vector2(0, 1));
        damageMultiplier = 1.25f;
    }

    public void setBehavior (KuiperoidManager.Behavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void update() {
        handleDamage();
        super.update();
    }

    private void handleDamage () {

        // The percentage is turned into a 0–100 number and split into thirds. For example, health
        // 0.5 gives 50, which is above 33 but at most 66, so the level is 1 and the dmg1 texture
        // is used.
        if (getHealthPercentage()*100 <= 33) {
            currentDamageLevel = 2;
        } else if (getHealthPercentage()*100 <= 66) {
            currentDamageLevel = 1;
        } else {
            currentDamageLevel = 0;
        }

        // Textures are only swapped when the level changes, so the sprite pool is not churned on
        // every frame.
        if (currentDamageLevel != previousDamageLevel) {
            previousDamageLevel = currentDamageLevel;

            if (currentDamageLevel == 0) {
                Texture tx;
                tx = Globals.getAssetManager().get("data/kuiperoid/kuiperoid_nodamage.png", Texture.class);
                tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                // These swaps size the sprite by Globals.KUIPEROID_LENGTH, not by the length
                // passed to setup.
                setSprite(tx, Globals.KUIPEROID_LENGTH);

            } else if (currentDamageLevel == 1) {
                Texture tx;
                tx = Globals.getAssetManager().get("data/kuiperoid/kuiperoid_dmg1.png", Texture.class);
                tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                setSprite(tx, Globals.KUIPEROID_LENGTH);

            } else if (currentDamageLevel == 2) {
                Texture tx;
                tx = Globals.getAssetManager().get("data/kuiperoid/kuiperoid_dmg2.png", Texture.class);
                tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                setSprite(tx, Globals.KUIPEROID_LENGTH);
            }

        }

        // Hiding the body inside this branch makes it run only once per destruction: the
        // explosion, the sound, the score and the power-up request are not repeated on later
        // frames.
        if (super.isBlowedUp() && !super.isHidden() && !super.isRemoved()) {
            super.setHidden(true);
            super.setCurrentEffect(super.getGameScreen().addEffect(this, Globals.EffectType.EXPLOSION2));
            if (Globals.isSoundOn()) {Globals.getSoundManager().getExplosion2Sound().play();}
            super.getGameScreen().addToScore(super.getScorer());
            super.getGameScreen().getPowerupManager().requestPowerUp(this.getOrientation(), this.getPosition(), this.getVelocity());
        }
    }

    public void manage () {

        // Handle Behavior
        switch (behavior) {
            case HangAbout:

                // Until move has sent it in, the body is placed on a new edge point on each call.
                // The move call at the end of this method normally ends that on the same call,
                // because lastMoveTime is still 0.
                if (!hasEntered) {
                    this.setPosition(getEnteringPosition());
                    move = true;

                } else {
                    // Compares squared distances, which avoids a square root. The threshold is 50
                    // pixels-per-unit lengths.
                    float tooClose = 50 * Globals.pixelsPerUnit;
                    if (this.getPosition().sub(manager.getShipCurrentPosition()).len2() <= Math.pow(tooClose, 2)) {
                        move = true;
                    }
                    // Spawns an AOE sourced from this Kuiperoid at most once every 2000 ms.
                    // Particle and this class's preSolve both ignore contact between such
                    // particles and Kuiperoids.
                    if (TimeUtils.timeSinceMillis(lastFireTime) > 2000) {
                        AOE newAOE = new AOE(super.getGameScreen(),
                                this,
                                AOE.Source.Kuiperoid,
                                30);
                        super.getGameScreen().addAOE(newAOE);
                        lastFireTime = TimeUtils.millis();
                        if (Globals.isSoundOn()) {Globals.getSoundManager().getAlienLaserSound().play();}
                    }
                }

                break;
        }

        move();

    }

    private Vector2 getEnteringPosition() {
        // nextInt gives 0..width-1 and 0..height-1, so the first pick lies strictly inside the
        // screen along each axis.
        float xCoord = rand.nextInt(Gdx.graphics.getWidth());
        float yCoord = rand.nextInt(Gdx.graphics.getHeight());

        boolean shiftVertical = rand.nextBoolean();
        // One coordinate is then snapped to an edge. For example, on an 800x480 screen, with
        // shiftVertical true and bottom false, the result is (random x, 480), on the top edge.
        if (shiftVertical) {
            boolean bottom = rand.nextBoolean();
            if (bottom) {
                yCoord = 0;
            } else {
                yCoord = Gdx.graphics.getHeight();
            }
        } else {
            boolean left = rand.nextBoolean();
            if (left) {
                xCoord = 0;
            } else {
                xCoord = Gdx.graphics.getWidth();
            }
        }

        if (xCoord != 0 && yCoord != 0 && xCoord != Gdx.graphics.getWidth() && yCoord != Gdx.graphics.getHeight()) {
            boolean randomFlip = rand.nextBoolean();
            if (randomFlip) {
                xCoord = 0;
            } else {
                yCoord = 0;
            }
        }

        if (xCoord != 0 && yCoord != 0 && xCoord != Gdx.graphics.getWidth() && yCoord != Gdx.graphics.getHeight()) {
            boolean randomFlip = rand.nextBoolean();
            if (randomFlip) {
                xCoord = 0;
            } else {
                yCoord = 0;
            }
        }

        return new Vector2(xCoord, yCoord);
    }

    private void move () {
        // Get the angle pointing toward the ship

        Vector3 shipPos = new Vector3(manager.getShipCurrentPosition().x, manager.getShipCurrentPosition().y, 0);
        Vector3 spritePosition = new Vector3(getSprite().getX() + getSprite().getWidth() / 2, getSprite().getY() + getSprite().getHeight() / 2, 0);
        spritePosition.sub(shipPos);
        // Subtracting the ship from the sprite centre gives a vector that points away from the
        // ship; adding 180 degrees turns it to face the ship. For example, a body at +100 on x
        // from the ship gives 0 + 180 = 180, which faces toward negative x.
        float angleToShip = new Vector2(spritePosition.x, spritePosition.y).nor().angle() + 180;

        // The body keeps its position and only its rotation is set, converted to radians for
        // Box2D.
        getBody().setTransform(getBody().getPosition(), (float)Math.toRadians(angleToShip));

        // A new velocity is set only when move is on and either no move has been timed yet or more
        // than 500 ms have passed since the last one.
        if (move && (lastMoveTime == 0 || TimeUtils.timeSinceMillis(lastMoveTime) > 500)) {
            if (!hasEntered) {
                // The entry push is 2.5 units long along the facing angle, so the body heads at
                // the ship. lastMoveTime is not set here, so the first move away from the ship is
                // not held back by the 500 ms wait.
                Vector2 trajectory = new Vector2(1, 1);
                trajectory.setAngle(angleToShip);
                trajectory.nor();
                trajectory.scl(2.5f);
                getBody().setLinearVelocity(trajectory);
                hasEntered = true;
                move = false; // keep heading in until too close to the ship
            } else {
                // Position minus ship position points away from the ship, so this push of 2.5
                // units drives the body back out when it has come too close.
                Vector2 trajectory = this.getPosition().sub(manager.getShipCurrentPosition()).nor().scl(2.5f);
                getBody().setLinearVelocity(trajectory);
                move = false;
                lastMoveTime = TimeUtils.millis();
            }
        }
    }

    public void setSprite (Texture texture, float lengthInMeters) {
        // The old sprite goes back to the pool before a new one is taken, so the pool may hand
        // back the same instance. MySprite.setTexture then resets its region and size.
        if (currentSprite != null) Globals.getSpritePool().free(currentSprite);
        currentSprite = Globals.getSpritePool().obtain();
        currentSprite.setTexture(texture);
        Helpers.scaleSpriteSize(currentSprite, lengthInMeters);
        currentSprite.setOrigin(currentSprite.getWidth()/2, currentSprite.getHeight()/2);
        setSpriteInUnits(currentSprite, lengthInMeters);
    }


    @Override
    public void resurrect() {
    }

    @Override
    public void reset() {
        // Clears the entry state so the next pooled use enters from an edge again.
        super.reset();
        Globals.getSpritePool().free(currentSprite);
        currentSprite = null;
        move = false;
        hasEntered = false;
    }

    @Override
    public void doRemoval() {
        // Removal waits until the body is blown up; being hidden or leaving the screen does not
        // remove it.
        if (this.isBlowedUp()) {
            super.setRemoved(true);
        }

    }

    @Override
    protected void preSolve(Contact contact, KObj collider) {
        // Contacts with other Kuiperoids, Asteroids and PowerUps are switched off, so those bodies
        // pass through.
        if (collider.getCollisionObjectType() == Globals.collisionObjectType.Kuiperoid) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Asteroid) {
                contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Laser) {
            // The laser is flagged for removal, but the contact stays enabled, so postSolve still
            // gets the impulse and applies damage.
            collider.setRemoved(true);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Particle) {
            if (this.isHidden()) {
                contact.setEnabled(false);
            } else {
                // Particles from a Kuiperoid's own AOE, or any particle while this body is hidden,
                // pass through.
                if (((Particle) collider).getSource() == AOE.Source.Kuiperoid) {
                    contact.setEnabled(false);
                }
            }
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.PowerUp) {
            contact.setEnabled(false);
        }
    }

    @Override
    protected void postSolve(ContactImpulse impulse, KObj collider) {

        if (collider.getCollisionObjectType() == Globals.collisionObjectType.Laser) {
            // Damage is the first normal impulse, converted by boxToWorld, times damageMultiplier;
            // an impulse of 8 world units deals 10.
            takeDamage(Globals.boxToWorld(impulse.getNormalImpulses()[0]) * damageMultiplier);
            if (Globals.isSoundOn()) {Globals.getSoundManager().getLaserHitSound().play();}
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Particle) {
            // Any particle that gets this far destroys the Kuiperoid in one hit.
            takeDamage(getMaxHealth());
        }

    }
}
