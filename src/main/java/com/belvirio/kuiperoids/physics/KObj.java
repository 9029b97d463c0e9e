/*
 * Provides the abstract base for pooled game objects that pair a Box2D dynamic body with a sprite.
 * A subclass calls one of the setup methods, then createBody and setSpriteInUnits, and the game
 * loop calls update each frame. update records the previous transform, runs seeking, applies
 * thrust and rotation input to the body, clamps speed, wraps bounded objects across screen edges,
 * syncs the sprite and sub sprites to the body, and regenerates energy, health and shields.
 * Energy, damage and shields are stored as amounts used up, so regeneration lowers them toward
 * zero and the percentage getters report what remains. A map of collider IDs to timestamps lets
 * collision handling skip repeat contacts until clearCollidedWithObjects ages them out, and reset
 * destroys the body so the object can go back to a pool.
 */
package com.belvirio.kuiperoids.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.TimeUtils;
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.effects.Effect;
import com.belvirio.kuiperoids.screens.GameScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class KObj implements Pool.Poolable {
    private GameScreen screen;
    /**
     * Maps another object's kObjectID to the millisecond time its contact was last recorded;
     * filled by addCollisionID and pruned by clearCollidedWithObjects.
     */
    private Map<Integer,Long> alreadyCollidedWith;
    /**
     * Moved to the body's world position in updateSprites; its radius comes from setSpriteInUnits.
     */
    private Circle boundingCircle;
    /**
     * Drawn from Globals in setup and zeroed by reset; equals compares only this value.
     */
    private int kObjectID;
    /**
     * Thrust is held in world pixels and converted to Box2D units in update; a speedLimit of zero
     * or less turns the clamp in update off.
     */
    private float thrust;
    private float speedLimit;
    /**
     * The last rate passed to setContinuousRotation, in degrees per second.
     */
    private float rotation;
    private Vector2 force;  // force being exerted on the KObj.
    /**
     * Box2D-unit position and radian angle, copied at the start of each update before any force is
     * applied.
     */
    private float previousAngle, previousPosX, previousPosY;  // used during collision detection processing
    private boolean bounded;

    protected float lastTouchX = 0, lastTouchY = 0;
    private float lastUsedTouchX, lastUsedTouchY;  // used to only call rotation when the touch coords change, not every loop
    /**
     * Both count the amount consumed, not the amount left: the max setters reset them to 0,
     * takeEnergy and takeDamage raise them, and regeneration lowers them back toward 0.
     */
    protected float energy, damage;
    /**
     * Regeneration rates are per second and are scaled by the raw frame delta in the regen
     * methods.
     */
    private float energyRegenRate;
    private float damageRegenRate;
    private float shieldRegenRate;
    private float maxHealth;
    private float maxShields;
    /**
     * Like energy, this is the shield capacity already used, kept between 0 and maxShields.
     */
    private float shields;
    private float maxEnergy;

    private float mass, damager, energer;
    private int scorer;
    // indicates a KObj can buffer damage through its shields.
    // hits are absorbed by the shields at most once every 500 ms;
    // whatever the shields cannot absorb goes to the 'real' health system
    private boolean bufferDamage;
    /**
     * Millisecond time of the last hit that went through the shield path of takeDamage.
     */
    private long lastDamageTS;
    // sub sprites attached to this object (e.g. ship thrusters)
    private ArrayList<SubSprite> subSprites;
    private Effect currentEffect;
    private boolean rotateLeft = false;
    private boolean rotateRight = false;
    private boolean accelerate = false;
    private boolean decelerate = false;
    /**
     * Stays null until setSpriteInUnits; updateSprites does nothing while it is null.
     */
    private MySprite obj;
    private OrthographicCamera camera;
    private boolean isRemoved = false;
    private boolean isHidden  = false;
    private boolean dampenInertial = false;
    private boolean fragmentable  = false;
    private boolean fragmented = false;
    private boolean isFragment = false;
    // Box2d support
    private Body body;
    private Fixture thisFixture;
    private Globals.collisionObjectType collisionObjectType;

    /**
     * Raised by checkWraparound each time the object crosses an edge and zeroed by reset; power
     * ups are removed once any count reaches 2.
     */
    private int leftSideWrapCount;
    private int bottomSideWrapCount;
    private int topSideWrapCount;
    private int rightSideWrapCount;
    private boolean seeking = false;
    private boolean sought = false;
    /**
     * A value of 0 means seeking has not begun; the first call to seek stores the current time
     * here.
     */
    private long seekStartTime = 0;
    private long seekTimeOut = 0;
    private float anglesPerSecond = 0;

    private float startingAngle = 0;
    /**
     * -999999 marks "no pending starting position"; seek applies a pending value once and then
     * puts the marker back.
     */
    private float startingPositionX = -999999;
    private float startingPositionY = -999999;

    private float startingVelocityX = -999999;
    private float startingVelocityY = -999999;

    /**
     * Must run before any other use, because it creates the force vector, bounding circle, sub
     * sprite list and collision map; the body is not created here. lastDamageTS starts at now, so
     * with damage buffering a hit that arrives less than Globals.minimumDamageBuffer ms after
     * setup is ignored.
     */
    protected void setup(GameScreen gScreen, boolean bounded) {
        this.screen = gScreen;
        setBounded(bounded);
        kObjectID = Globals.getKObjectId();
        this.force = new Vector2(0,0);
        boundingCircle = new Circle();
        subSprites     = new ArrayList<>();
        rotation = 0;
        alreadyCollidedWith = new HashMap<>();
        lastDamageTS = TimeUtils.millis();
    }

    /**
     * Same as the other setup, but also stores a heading in degrees, taken from the orientation
     * vector, plus a position and velocity; seek applies the heading and position on its first
     * call, once a body exists.
     */
    protected void setup(GameScreen gScreen, boolean bounded,  Vector2 orientation, Vector2 position, Vector2 velocity) {
        this.screen = gScreen;
        setBounded(bounded);
        kObjectID = Globals.getKObjectId();
        this.force = new Vector2(0,0);
        // save for later, to set them properly after the body is instantiated
        this.startingAngle      = orientation.angle();
        this.startingPositionX  = position.x;
        this.startingPositionY  = position.y;
        this.startingVelocityX = velocity.x;
        this.startingVelocityY = velocity.y;

        boundingCircle = new Circle();
        subSprites     = new ArrayList<>();
        rotation = 0;
        alreadyCollidedWith = new HashMap<>();
        lastDamageTS = TimeUtils.millis();
    }

    /**
     * timeTimeout is in milliseconds, measured from the first seek call; angPerSecondTurn is the
     * turn rate in degrees per second.
     */
    public void setSeeking(boolean seek, float angPerSecondTurn, long timeTimeout) {
        this.seeking         = seek;
        this.anglesPerSecond = angPerSecondTurn;
        this.seekTimeOut     = timeTimeout;
    }

    public void setCollisionObjectType(Globals.collisionObjectType collobj) { this.collisionObjectType = collobj; }
    public Globals.collisionObjectType getCollisionObjectType() { return this.collisionObjectType; }
    public void setFragmentable(boolean f) { fragmentable = f; }
    public boolean isFragmentable() { return fragmentable; }
    public void setFragmented(boolean f) { fragmented = f; }
    public boolean isFragmented() { return fragmented; }
    public boolean isFragment() { return isFragment; }
    public void setAsFragment() { this.isFragment = true; }
    public void setDamageBuffer(boolean b) { bufferDamage = b; }
    public void setHealthRegenRate(float rate) { damageRegenRate = rate; }
    public void setEnergyRegenRate(float rate) { energyRegenRate = rate; }
    public void setShieldRegenRate(float rate) { shieldRegenRate = rate; }
    public void dampenInertia(boolean b) { this.dampenInertial = b; }
    /**
     * Setting a maximum also resets the matching used amount to 0, so the object starts full.
     */
    public void setMaxHealth(float h) { maxHealth = h; damage = 0; }
    public float getMaxHealth() { return maxHealth; }
    public void setMaxShields(float h) { this.maxShields = h; shields = 0; }
    public float getMaxShields() { return maxShields; }
    public void setMaxEnergy(float e) {
        maxEnergy = e;
        energy = 0;
    }
    public float getMaxEnergy() { return maxEnergy; }
    /**
     * Adds to the used amount and caps it at maxEnergy; with maxEnergy 100 and energy 90,
     * takeEnergy(20) leaves energy at 100, meaning none is left.
     */
    public void takeEnergy(float e) { energy += e; if (energy > maxEnergy) energy = maxEnergy; }
    /**
     * True only when the energy left is strictly greater than the request; with maxEnergy 100 and
     * energy 70, a cost of 30 fails and a cost of 29 passes.
     */
    public boolean canUseEnergy(float eToTry) { return ((maxEnergy - energy) > eToTry); }
    public void setEnergy(float energy) { this.energy = energy; }
    public void setEnerger(float power) { this.energer = power; }
    public float getEnerger() { return energer; }
    public float getEnergy() { return this.energy; }
    /**
     * Each percentage getter returns the fraction left, from 0 to 1; a maximum of 0 gives a float
     * division by zero.
     */
    public float getHealthPercentage() { return (maxHealth-damage)/maxHealth; }
    public float getEnergyPercentage() { return (maxEnergy-energy)/maxEnergy; }
    public float getShieldsPercentage() { return (maxShields - shields) / maxShields; }
    /**
     * True while some shield capacity has been used up.
     */
    public boolean canUseShields() {
        return (this.shields < this.maxShields);
    }

    /**
     * With bufferDamage set, at most one hit per Globals.minimumDamageBuffer ms counts, and hits
     * inside that window are dropped entirely. The remaining shield capacity is maxShields -
     * shields, and any overflow goes to damage: with maxShields 50, shields 40 and dmg 25, the
     * capacity is 10, so damage rises by 15 and shields reach 50. Without buffering, the full hit
     * goes to damage.
     */
    public void takeDamage(float dmg) {
        if (bufferDamage) {
            if ((TimeUtils.millis() - lastDamageTS) >= Globals.minimumDamageBuffer) {
                lastDamageTS = TimeUtils.millis();
                if ((maxShields - shields) < dmg) {
                    float damageLeft = (dmg - (maxShields-shields));
                    damage += damageLeft;
                    shields = maxShields;
                }
                else
                    shields += dmg;
            }
        }
        else
            damage += dmg;
        // Capping at maxHealth keeps getHealth at 0 or above, and isBlowedUp turns true once it
        // reaches 0.
        if (damage > maxHealth)
            damage = maxHealth;
    }

    public void setDamager(float dmg) { damager = dmg; }
    public float getDamager() { return damager; }
    public void setScorer(int score) { scorer = score; }
    public int getScorer() { return scorer; }
    public float getHealth() { return maxHealth - damage; }
    public void setMass(float mass) { this.mass = mass; }
    public float getMass() { return this.mass; }
    public boolean hasMass() { return this.mass > 0; }

    /**
     * Lowers used damage and never lets it fall below 0, so health cannot exceed maxHealth.
     */
    public void repairDamage(float dmg) {
        damage -= dmg;
        if (damage < 0)
            damage = 0;
    }

    public int getKObjectID() { return kObjectID; }
    public boolean isRemoved() { return isRemoved; }
    public boolean isHidden() { return isHidden; }
    protected void setRemoved(boolean r) { isRemoved = r; }
    protected void setHidden(boolean h) { isHidden = h; }
    protected void setCamera(OrthographicCamera c) { this.camera = c; }
    protected void setThrust(float t) { thrust = t; }
    /**
     * The Virtual setters take values in units and multiply them by Globals.pixelsPerUnit; the
     * plain setters take pixels directly.
     */
    protected void setThrustVirtual(float t) { thrust = Globals.pixelsPerUnit * t; }
    protected void setSpeedLimit(float limit) { this.speedLimit = limit; }
    protected void setSpeedLimitVirtual(float limit) { this.speedLimit = Globals.pixelsPerUnit * limit; }
    public MySprite getSprite() { return obj; }

    protected OrthographicCamera getCamera() { return this.camera; }
    /**
     * Takes world pixels, converts them with Globals.worldToBox, keeps the current angle, and
     * needs createBody to have run first.
     */
    public void setPosition(float x, float y) { body.setTransform(new Vector2(Globals.worldToBox(x),Globals.worldToBox(y)), body.getAngle()); updateSprites(); }
    public void setPosition(Vector2 pos) { body.setTransform(new Vector2(Globals.worldToBox(pos.x),Globals.worldToBox(pos.y)), body.getAngle()); updateSprites();}

    /**
     * Builds a new vector in world units on each call; getPositionRaw returns Box2D units instead.
     */
    public Vector2 getPosition() { return new Vector2(Globals.boxToWorld(body.getPosition().x), Globals.boxToWorld(body.getPosition().y)); }
    public Vector2 getPositionRaw() { return new Vector2(body.getPosition().x, body.getPosition().y); }
    /**
     * These values are in Box2D units and radians, as update captured them before the current
     * step.
     */
    public float getPreviousPositionX() { return previousPosX; }
    public float getPreviousPositionY() { return previousPosY; }
    public float getPreviousAngle() { return previousAngle;  }
    /**
     * Velocity is given in world units per second and converted to Box2D units.
     */
    public void setVelocity(float x, float y) { body.setLinearVelocity(Globals.worldToBox(x),Globals.worldToBox(y)); updateSprites(); }
    public void setVelocity(Vector2 vel) { body.setLinearVelocity(Globals.worldToBox(vel.x), Globals.worldToBox(vel.y)); updateSprites(); }

    public Vector2 getVelocity() { return new Vector2(Globals.boxToWorld(body.getLinearVelocity().x), Globals.boxToWorld(body.getLinearVelocity().y)); }
    /**
     * Only the direction of the vector is used; its length does not matter.
     */
    protected void setOrientation(float x, float y) { body.setTransform(body.getPosition(), new Vector2(x,y).angleRad()); updateSprites(); }
    protected void setOrientation(Vector2 orien) { body.setTransform(body.getPosition(), orien.angleRad()); updateSprites(); }
    /**
     * Stores degrees but gives the body radians, so 180 becomes about 3.14 rad/s.
     */
    protected void setContinuousRotation(float degreesPerSecond) {
        rotation = degreesPerSecond;
        body.setAngularVelocity((float) Math.toRadians(degreesPerSecond));
    }
    public float getContinuousRotation() { return rotation; }
    /**
     * Returns the body angle in radians.
     */
    public float getOrientation() { return  body.getAngle(); }
    public GameScreen getGameScreen() { return screen; }
    protected void setBoundingCircle(Circle c) { this.boundingCircle = c; }

    /**
     * A radius at or above -1 is halved and then scaled by pixelsPerUnit, so it acts as a
     * diameter; with pixelsPerUnit 10, a value of 4 gives a radius of 20 pixels. Values above -1,
     * including small negatives such as -0.5, take this branch. A value of -1 or lower uses half
     * the sprite diagonal, so a 30x40 sprite gives 25.
     */
    protected void setSpriteInUnits(MySprite mySprite, float collisionCircleRadiusInUnits) {
        this.obj = mySprite;

        // a negative radius means: derive it from the sprite's diagonal
        if (collisionCircleRadiusInUnits > -1)
            this.boundingCircle.setRadius(((collisionCircleRadiusInUnits / 2) * Globals.pixelsPerUnit ));
        else
            this.boundingCircle.setRadius((float) ((Math.sqrt(Math.pow(obj.getWidth(), 2) + Math.pow(obj.getHeight(), 2)))/2));

        updateSprites();
    }
    /**
     * Works out a velocity change per axis against newVelocity and multiplies it by the body mass
     * to get an impulse. It then scales the impulse by 0.01 and points it along the current
     * heading, keeping its length, before applying it at the centre of mass.
     */
    protected void setSpeedInUnits(float newVelocity) {

        float velocityChangeX = newVelocity - getVelocity().x;
        float velocityChangeY = newVelocity - getVelocity().y;
        float impulseDeltaX  =  body.getMass() * velocityChangeX;
        float impulseDeltaY  =  body.getMass() * velocityChangeY;

        Vector2 impulse = new Vector2(impulseDeltaX,impulseDeltaY).scl(0.01f).setAngle((float) (Math.toDegrees((getOrientation()))));
        body.applyLinearImpulse(impulse, body.getWorldCenter(), true);
    }

    /**
     * The previous transform is captured first, so collision handling can still see the pose from
     * before this step; force is cleared because it is rebuilt every frame.
     */
    public void update() {

        previousPosX = body.getPosition().x;
        previousPosY = body.getPosition().y;
        previousAngle = body.getAngle();

        force.set(0,0);
        if (seeking && !sought) {
                    seek();
        }
        // When both flags are set, accelerate decides the direction. Setting thrust on both axes
        // and then calling setAngle gives a force of thrust times the square root of 2 in Box2D
        // units, and any thrust also stops spinning.
        if (accelerate || decelerate) {
            // decelerating pushes against the heading
            force.set(Globals.worldToBox(thrust), Globals.worldToBox(thrust));
            force.setAngle((float) (Math.toDegrees((body.getAngle()))) + (accelerate ? 0 : 180));
            body.setAngularVelocity(0);
            body.applyForceToCenter(force, true);
        }
        // Only one rotation flag set gives 180 degrees per second, so a spin started here
        // overrides the zeroing done by thrust; with both or neither set, angular velocity is left
        // as it is.
        if (rotateLeft != rotateRight)
            setContinuousRotation(rotateLeft ? 180 : -180);
        // limit shrinks the velocity to the cap and keeps its direction.
        if (speedLimit > 0)
            body.setLinearVelocity(body.getLinearVelocity().limit(Globals.worldToBox(speedLimit)));

        if (isBounded())
            checkWraparound();

        updateSprites();
        // Passing -1 selects the time-based regeneration mode.
        regenEnergy(-1);
        regenHealth(-1);
        regenShields(-1);
    }

    /**
     * Hidden, removed or destroyed objects do not regenerate. In time mode, energy drops by half
     * the rate times the raw delta, so a rate of 10 at a delta of 0.016 gives 0.08. Any other
     * argument drops energy by that percent of maxEnergy, so 25 with maxEnergy 200 gives 50.
     */
    protected void regenEnergy(float percentage)  {

        if (isHidden() || isRemoved() || isBlowedUp())
            return;

        if (percentage == -1) {
            float timeDiff = (Gdx.graphics.getRawDeltaTime());
            if (timeDiff > 0)
                energy -= (energyRegenRate * timeDiff) / 2;
        } else {
            float percentageValue = maxEnergy * (percentage / 100f);
            energy -= percentageValue;
        }
        if (energy < 0) energy = 0;
    }

    /**
     * Works like regenEnergy but without halving; a percentage of 10 with maxHealth 80 removes 8
     * from damage.
     */
    protected void regenHealth(float percentage)  {

        if (isHidden() || isRemoved() || isBlowedUp())
            return;

        if (percentage == -1) {
            float timeDiff = (Gdx.graphics.getRawDeltaTime());
            if (timeDiff > 0)
                damage -= (damageRegenRate * timeDiff);
        } else {
            float percentageValue = maxHealth * (percentage / 100f);
            damage -= percentageValue;
        }
        if (damage < 0) damage = 0;
    }

    /**
     * Works like regenHealth, lowering the used shield amount toward 0.
     */
    protected void regenShields (float percentage)  {

        if (isHidden() || isRemoved() || isBlowedUp())
            return;

        if (percentage == -1) {
            float timeDiff = (Gdx.graphics.getRawDeltaTime());
            if (timeDiff > 0)
                shields -= (shieldRegenRate * timeDiff);
        } else {
            float percentageValue = maxShields * (percentage / 100f);
            shields -= percentageValue;
        }
        if (shields < 0) shields = 0;
    }

    /**
     * Reflects vertical overshoot back inside the game area: a y 5 below GAME_COORDS_Y_MIN becomes
     * the minimum plus 5, and a y 5 above the maximum becomes the maximum minus 5. x is not
     * checked.
     */
    protected void checkBounds() {

        float diff = getPosition().y -  Globals.GAME_COORDS_Y_MIN;
        if (diff < 0) {
            setPosition(getPosition().x, Globals.GAME_COORDS_Y_MIN + (diff * -1));
        }
        diff = Globals.GAME_COORDS_Y_MAX - getPosition().y;
        if (diff < 0) {
            setPosition(getPosition().x, Globals.GAME_COORDS_Y_MAX - (diff * -1));
        }
    }

    /**
     * Uses the screen size in pixels from Gdx.graphics as the edges and wraps at most once
     * horizontally and once vertically per call.
     */
    protected void checkWraparound() {
        // if the object is leaving the screen, wrap it around to the opposite side
        if (getPosition().x > Gdx.graphics.getWidth()) {
            rightSideWrapCount++;
            setPosition(0, getPosition().y);
        } else if (    getPosition().x < 0 ) {
            leftSideWrapCount++;
            setPosition(Gdx.graphics.getWidth(), getPosition().y);
        }
        if ( getPosition().y < 0 ) {
            topSideWrapCount++;
            setPosition(getPosition().x,Gdx.graphics.getHeight());
        }
        else if ( getPosition().y > Gdx.graphics.getHeight() ) {
            bottomSideWrapCount++;
            setPosition(getPosition().x,0);
        }

        // todo:  make this a global param
        int wrapCountLimit = 2;

        // power ups disappear after wrapping around too often
        if (collisionObjectType == Globals.collisionObjectType.PowerUp) {
            // Once any one side reaches 2 wraps, the power up is only marked as removed; doRemoval
            // does the actual removal elsewhere.
            if (rightSideWrapCount >= wrapCountLimit || leftSideWrapCount >= wrapCountLimit || topSideWrapCount >= wrapCountLimit || bottomSideWrapCount >= wrapCountLimit) {
                setRemoved(true);
            }
        }
    }
    /**
     * Centres the sprite on the body position. Only sub sprites of type MainShipThrusters,
     * compared case-insensitively, are placed: just below the main sprite's bottom edge, with the
     * origin at the ship centre so they turn around it. For a 64-tall ship at (100,100) and a
     * 16x16 thruster, the position is (92,52) and the origin is (8,48).
     */
    protected void updateSprites() {
        if (this.obj != null) {
            obj.setPosition(getPosition().x - (obj.getWidth()/2f) ,getPosition().y - (obj.getHeight()/2f));
            this.boundingCircle.setPosition(getPosition());

            // rotation (degrees, adjust for initial sprite orientation)
            obj.setRotation((float) Math.toDegrees((getOrientation() - Math.toRadians(90))));

            for (Iterator<SubSprite> iter = subSprites.iterator(); iter.hasNext();) {
                SubSprite currSS = iter.next();

                if (currSS.getType().equalsIgnoreCase("MainShipThrusters")) {
                    float ssPositionX =  (getPosition().x - (currSS.getSprite().getWidth() / 2f));
                    float ssPositionY = (getPosition().y - (obj.getHeight() /  2f) - currSS.getSprite().getHeight());
                    float ssOriginX = (currSS.getSprite().getWidth() / 2f);
                    float ssOriginY = (obj.getHeight() /  2f) + (currSS.getSprite().getHeight());

                    currSS.updateProperties( ssPositionX, ssPositionY, (float) Math.toDegrees(body.getAngle())  - 90,
                                             ssOriginX,  ssOriginY);
                }
            }
        }
    }

    /**
     * Releasing either key stops the spin even if the other is still held; update restarts it on
     * the next frame if exactly one flag remains set.
     */
    public void setRotateLeft(boolean b) { rotateLeft  = b; if (!b) setContinuousRotation(0); }
    public void setRotateRight(boolean b) { rotateRight = b; if (!b) setContinuousRotation(0); }
    public void setAccelerate(boolean b) { accelerate = b; }
    public void setDecelerate(boolean b) { decelerate = b; }

    /**
     * Stores raw screen coordinates, which setRotationViaTouch and seek read later.
     */
    public void setTouchCoords(float x, float y) { lastTouchX = x; lastTouchY = y; }

    /**
     * Acts only when the coordinates have changed since they were last used, and needs a camera
     * and sprite. With the sprite centre at (100,100) and an unprojected touch at (100,200), the
     * difference is (0,-100) at 270 degrees, and adding 180 gives 450, which faces up toward the
     * touch.
     */
    public void setRotationViaTouch() {
        if ((this.lastUsedTouchX!=this.lastTouchX) || (this.lastUsedTouchY!=this.lastTouchY)) {
            lastUsedTouchX = this.lastTouchX;
            lastUsedTouchY = this.lastTouchY;
            Vector3 touchDown = new Vector3(lastTouchX, lastTouchY, 0);
            // pipe the Vector3 to screen units / convert the cursor X,Y to screen units
            camera.unproject(touchDown);
            // sprite midpoint
            Vector3 spritePosition = new Vector3(obj.getX() + (obj.getWidth()  / 2f), obj.getY() + (obj.getHeight() / 2f),0);

            // sprite.midpoint subtract cursor
            spritePosition.sub(touchDown);

            // normalize the difference vector and turn it by 180 degrees so it points from the
            // sprite midpoint towards the cursor, then apply it to the body in radians
            float touchAngle = ((new Vector2(spritePosition.x,spritePosition.y)).nor().angle()) + 180;
            body.setTransform(body.getPosition(),  (float) Math.toRadians(touchAngle));
            updateSprites();
        }
    }

    /**
     * Takes world coordinates as they are, without unprojection, and applies them on every call,
     * not only when they change.
     */
    public void setRotationViaCoords(float x, float y) {
        Vector2 touchDown = new Vector2(x, y);
        // sprite midpoint
        Vector2 spritePosition = new Vector2(obj.getX() + (obj.getWidth()  / 2f), obj.getY() + (obj.getHeight() / 2f));

        // sprite.midpoint subtract target
        spritePosition.sub(touchDown);

        // normalize the difference vector and turn it by 180 degrees so it points from the
        // sprite midpoint towards the target, then apply it to the body in radians
        float touchAngle = ((new Vector2(spritePosition.x,spritePosition.y)).nor().angle()) + 180;
        body.setTransform(body.getPosition(),  (float) Math.toRadians(touchAngle));
        updateSprites();
    }

    /**
     * On the first call, applies any pending starting heading and position and then clears them; a
     * starting heading of exactly 0 cannot be told apart from none.
     */
    protected void seek() {

        if (seekStartTime == 0)
            seekStartTime = TimeUtils.millis();

        if (startingAngle != 0) {
            body.setTransform(body.getPosition(), (float) Math.toRadians(startingAngle));
            startingAngle = 0;
        }

        if (startingPositionX != -999999) {
            this.setPosition(startingPositionX, getPosition().y);
            startingPositionX = -999999;
        }

        if (startingPositionY != -999999) {
            this.setPosition(getPosition().x,startingPositionY);
            startingPositionY = -999999;
        }

        boolean rotate = true;

        // The target is the last touch position, used without camera unprojection.
        lastUsedTouchX = this.lastTouchX;
        lastUsedTouchY = this.lastTouchY;
        Vector3 touchDown = new Vector3(lastTouchX, lastTouchY, 0);
        // sprite midpoint
        Vector3 spritePosition = new Vector3(obj.getX() + (obj.getWidth()  / 2f), obj.getY() + (obj.getHeight() / 2f),0);

        // sprite.midpoint subtract target
        spritePosition.sub(touchDown);
        // Seeking ends for good, with sought set to true, once the timeout passes or the target is
        // within 5 units of the sprite centre; update then stops calling seek.
        if (TimeUtils.millis() - seekStartTime >= seekTimeOut) {
            sought  = true;
            return;
        }
        if  (spritePosition.len2() <= Math.pow(5f * Globals.pixelsPerUnit, 2)) {
            sought = true;
            return;
        }
        // turn the difference vector by 180 degrees so it points from the sprite midpoint towards the target
        float angle =(new Vector2(spritePosition.x,spritePosition.y)).rotate(180).angle();

        // The difference is folded into the range 0 to 360, and values up to 180 turn positive.
        // With a target at 90 and a heading of 0, the difference is 90 and the object turns
        // positive; with a heading of 100, it is -10, which becomes 350, so the object turns
        // negative.
        float angleDiff = angle - (float) Math.toDegrees(getOrientation());
        if ( angleDiff < 0 )
            angleDiff += 360;
        else if ( angleDiff > 360 )
            angleDiff -= 360;

        if ((Math.abs(angleDiff) > 1))
            rotate = true;
        else
            rotate = false;

        // Each frame turns by the render delta times anglesPerSecond, so reaching the target takes
        // several frames.
        if (rotate) {
            if (angleDiff <= 180)
                setOrientation(new Vector2(1,1).setAngleRad(getOrientation()).rotate(Globals.getRenderDelta() * anglesPerSecond));
            else
                setOrientation(new Vector2(1,1).setAngleRad(getOrientation()).rotate(Globals.getRenderDelta() * (anglesPerSecond * -1)));

            obj.setRotation((float) Math.toDegrees((getOrientation() )));
        }
    }

    /**
     * Two KObj are equal when their IDs match; after reset every pooled object has ID 0.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof KObj ) {
            KObj ko = (KObj)obj;

            if(this.kObjectID == ko.getKObjectID())
                result = true;
        }
        return result;
    }

    public Circle getBoundingCircle() { return boundingCircle; }
    public Body getBody() { return body; }
    public ArrayList<SubSprite> getSubSprites() { return subSprites; }
    /**
     * Removes entries older than Globals.minimumCollisionBuffer ms; it uses the iterator's remove
     * because removing straight from the map while looping over it throws
     * ConcurrentModificationException.
     */
    public void clearCollidedWithObjects() {
        for (Iterator<Map.Entry<Integer, Long>> iter = alreadyCollidedWith.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<Integer, Long> entry = iter.next();
            if ((TimeUtils.millis() - entry.getValue()) >= Globals.minimumCollisionBuffer)
                iter.remove();
        }
    }


    protected void addSubSprite(SubSprite ss) { subSprites.add(ss); }
    /**
     * Stays true for a collider until clearCollidedWithObjects prunes its entry.
     */
    protected boolean collisionAlreadyHandled(int colliderID) { return  alreadyCollidedWith.containsKey(colliderID); }
    /**
     * A repeated ID overwrites the old timestamp, which restarts its window.
     */
    public void addCollisionID(int colliderID) {  alreadyCollidedWith.put(colliderID, TimeUtils.millis()); }

    /**
     * Returns the stored millisecond time, or 50 for an ID that has no entry.
     */
    protected long getLastCollisionTime(int colliderID) {
        return (alreadyCollidedWith.containsKey(colliderID)) ? alreadyCollidedWith.get(colliderID) : 50;
    }

    public boolean isBounded() { return bounded; }
    public void setBounded(boolean bounded) {this.bounded = bounded; }
    public Effect getCurrentEffect() { return currentEffect; }
    public void setCurrentEffect(Effect effect) { this.currentEffect = effect; }
    public boolean isBlowedUp() { return (getHealth() <= 0);  }

    public void setShields(float shields) { this.shields = shields; }
    public boolean isSought() { return sought; }
    /**
     * Subclasses supply removal and revival, and also the two Box2D contact hooks: preSolve gets
     * the contact before the solver runs and postSolve gets the impulse after.
     */
    public abstract void doRemoval();
    public abstract void resurrect();

    protected abstract void postSolve(ContactImpulse impulse, KObj collidingObj);
    protected abstract void preSolve(Contact contact, KObj collidingObj);

    /**
     * The angle is given in degrees and stored with a 90 degree offset. The circle radius is half
     * of lengthInMeters in pixels, converted to Box2D units. mass is used as density, so the
     * body's real mass grows with the circle's area, and a friction of 0 or less keeps the
     * default. The shape is disposed because Box2D copies it into the fixture, and the user data
     * points back to this object for contact handling.
     */
    protected void createBody(World world, Vector2 pos, float mass, float angle, float lengthInMeters, float friction) {

        BodyDef bodyDef = new BodyDef();

        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(Globals.worldToBox(pos.x), Globals.worldToBox(pos.y));
        // radians
        bodyDef.angle = (float) Math.toRadians((angle+90));

        body = world.createBody(bodyDef);
        // Create the fixture definition
        FixtureDef fixtureDef = new FixtureDef();
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(Globals.worldToBox(0.5f*(lengthInMeters)*Globals.pixelsPerUnit));
        fixtureDef.shape = circleShape;
        fixtureDef.density = mass;
        // bounciness on collision
        fixtureDef.restitution = .2f;
        fixtureDef.friction = friction > 0 ? friction : fixtureDef.friction;
        thisFixture = body.createFixture(fixtureDef);
        circleShape.dispose();
        body.setUserData(this);
    }

    /**
     * Replaces the one tracked fixture with a new one and points the user data at the given
     * object.
     */
    protected void changeBodyFixture(KObj obj, FixtureDef newFixtureDef) {
        body.destroyFixture(thisFixture);
        thisFixture = body.createFixture(newFixtureDef);
        body.setUserData(obj);
    }


    /**
     * Called when the object returns to the pool. It destroys the body in its world, so a body
     * must exist and Box2D will not allow this during a world step. The lists and map become null,
     * so setup must run again before reuse.
     */
    @Override
    public void reset() {
        kObjectID = 0;
        boundingCircle = null;
        subSprites     = null;
        rotation = 0;
        alreadyCollidedWith = null;
        lastDamageTS = 0;
        isRemoved = false;
        isHidden  = false;
        currentEffect = null;
        seeking = false;
        sought  = false;
        seekStartTime = 0;
        seekTimeOut = 0;
        anglesPerSecond = 0;
        body.getWorld().destroyBody(body);
        body = null;
        fragmentable = false;
        fragmented=false;
        leftSideWrapCount = rightSideWrapCount = topSideWrapCount = bottomSideWrapCount = 0;
    }
}
