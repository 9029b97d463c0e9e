/*
 * Base for every physics-driven game object: it couples a Box2D body to a sprite, a bounding
 * circle and a list of sub-sprites, and tracks health, shields and energy. Subclasses call a setup
 * overload, then createBody and setSpriteInUnits, before update is called once per frame. Update
 * records the previous transform, runs seeking, applies thrust and turning, clamps speed, wraps
 * around the screen, repositions sprites and regenerates the three meters. Positions cross between
 * world units and Box2D units through Globals.worldToBox and boxToWorld. Collision handling reads
 * and stamps the alreadyCollidedWith map.
 */
package com.belvirio.kuiperoidsp.physics;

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
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.effects.Effect;
import com.belvirio.kuiperoidsp.screens.GameScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Pooled through libGDX Pool, so reset tears down what setup and createBody built, and a setup
 * overload must run again before the instance is reused.
 */
public abstract class KObj implements Pool.Poolable {
	
	private GameScreen screen;
	
	private Circle boundingCircle;
	private ArrayList<SubSprite> subSprites;
	private MySprite obj;
	private float rotation;
	/**
	 * Maps a collider's kObjectID to the millisecond time it was last handled, so one contact is
	 * not processed again on every step.
	 */
	private Map<Integer, Long> alreadyCollidedWith;
	/**
	 * Time of the last accepted hit, used only when bufferDamage is on.
	 */
	private long lastDamageTS;
	
	protected float lastTouchX;
	protected float lastTouchY;
	
	private float lastUsedTouchX;
	private float lastUsedTouchY;
	
	private int kObjectID;
	
	private boolean bounded;
	private float thrust;
	private float speedLimit; // this is a KOBJ member nothing to do with Box2d
	
	private boolean rotateLeft = false;
	private boolean rotateRight = false;
	private boolean accelerate = false;
	private boolean decelerate = false;
	private boolean isRemoved = false;
	private boolean isHidden = false;
	
	private boolean dampenInertial = false;
	
	private boolean bufferDamage = false;
	
	private float damageRegenRate;
	private float shieldRegenRate;
	private float energyRegenRate;
	
	private float maxHealth;
	private float maxEnergy;
	private float maxShields;

	/**
	 * damage, energy and shields each count what has been used up, not what is left: 0 means full,
	 * the max value means empty, and regeneration lowers them back toward 0.
	 */
	protected float damage;
	protected float energy;
	private float shields;
	private float damager;
	private float energer; // energy created by this object
	private float mass;
	
	private int scorer;
	
	private boolean fragmentable = false;
	private boolean fragmented = false;
	private boolean isFragment = false;
	
	private boolean seeking = false;
	private boolean sought = false;
	
	private long seekStartTime = 0;
	
	private long seekTimeOut = 0;
	
	private float anglesPerSecond = 0;
	
	private float startingAngle = 0;
	/**
	 * -999999 marks "no starting value"; seek applies a set value once and then puts the marker
	 * back.
	 */
	private float startingPositionX = -999999;
	private float startingPositionY = -999999;
	private float startingVelocityX = -999999;
	private float startingVelocityY = -999999;
	
	/**
	 * Set from body.getPosition and body.getAngle, so these hold Box2D units and radians, not
	 * world units.
	 */
	private float previousPosX;
	private float previousPosY;
	private float previousAngle;
	
	/**
	 * Per-side wrap counts, checked in checkWraparound to retire power-ups.
	 */
	private int leftSideWrapCount;
	private int rightSideWrapCount;
	private int topSideWrapCount;
	private int bottomSideWrapCount;
	
	private OrthographicCamera camera;
	
	/**
	 * Reused for each frame's thrust so update does not allocate a new vector.
	 */
	private Vector2 force;
	
	private Body body;
	
	private Fixture thisFixture;
	
	private Effect currentEffect;
	
	private Globals.collisionObjectType collisionObjectType;
	
	protected void setup(GameScreen gs, boolean bound) {
		this.screen = gs;
		setBounded(bound);
		
		// Each setup takes a fresh ID from Globals, and equals relies on that ID.
		kObjectID = Globals.getKObjectId();

		force = new Vector2(0,0);
		// circle's setPosition expects a circle's center, not corner of enclosing rectangle
		boundingCircle = new Circle();
		subSprites = new ArrayList<SubSprite>();
		
		rotation = 0;
		
		alreadyCollidedWith = new HashMap<Integer, Long>();
		lastDamageTS = TimeUtils.millis();

	}
	
	protected void setup(GameScreen gs, boolean bound, Vector2 startingOrien, Vector2 startingPos, Vector2 startingVelocity) {
		this.screen = gs;
		setBounded(bound);
		
		kObjectID = Globals.getKObjectId();

		force = new Vector2(0,0);
		// Stored in degrees; seek converts it to radians on its first call.
		startingAngle = startingOrien.angle();
		startingPositionX = startingPos.x;
		startingPositionY = startingPos.y;
		startingVelocityX = startingVelocity.x;
		startingVelocityY = startingVelocity.y;
		// circle's setPosition expects a circle's center, not corner of enclosing rectangle
		boundingCircle = new Circle();
		subSprites = new ArrayList<SubSprite>();
		
		rotation = 0;
		
		alreadyCollidedWith = new HashMap<Integer, Long>();
		lastDamageTS = TimeUtils.millis();

	}
	
	/**
	 * anglesPerSecond is the turn rate in degrees per second, and timeout is in milliseconds
	 * counted from the first seek call.
	 */
	public void setSeeking(boolean seek, float anglesPerSecond, long timeout) {
		
		seeking = seek;
		this.anglesPerSecond = anglesPerSecond;
		seekTimeOut = timeout;

	}
	
	public void setCollisionObjectType(Globals.collisionObjectType cot) {
		
		collisionObjectType = cot;
		
	}
	
	public Globals.collisionObjectType getCollisionObjectType() {
		
		return collisionObjectType;
		
	}
	
	public void setFragmentable(boolean frag) {
		
		fragmentable = frag;
		
	}
	
	public boolean isFragmentable() {
		
		return fragmentable;
		
	}
	
    public void setFragmented(boolean x) {
		
		fragmented = x;
		
	}
	
	public boolean isFragmented() {
		
		return fragmented;
		
	}
	
	public boolean isFragment() {
		
		return isFragment;
		
	}
	
	public void setAsFragment() {
		
		isFragment = true;
		
	}
	
	public void setDamageBuffer(boolean db) {
		
		bufferDamage = db;
		
	}
	
	public void setHealthRegenRate(float v) {
		
		damageRegenRate = v;
		
	}
	
	public void setEnergyRegenRate(float v) {
		
		energyRegenRate = v;
		
	}
	
	public void setShieldRegenRate(float v) {
		
		shieldRegenRate = v;
		
	}
	
	public abstract void doRemoval();
	
	public abstract void resurrect();
	
	public void dampenInertia(boolean damp) {
		
		dampenInertial = damp;
		
	}
	
	/**
	 * Resetting damage to 0 leaves the object at full health after each change of maximum.
	 */
	public void setMaxHealth(float mh) {
		
		maxHealth = mh;
		
		damage = 0;
		
	}
	
	public float getMaxHealth() {
		
		return maxHealth;
		
	}
	
	/**
	 * Shields at 0 means the full shield capacity is free to absorb hits.
	 */
	public void setMaxShields(float ms) {
		
		maxShields = ms;
		
		shields = 0;
		
	}
	
	public float getMaxShields() {
		
		return maxShields;
		
	}
	
	public void setMaxEnergy(float me) {
		
		maxEnergy = me;
		
		energy = 0;
		
	}
	
	public float getMaxEnergy() {
		
		return maxEnergy;		
		
	}
	
	public void takeEnergy(float nrg) {
		
		energy += nrg;
		
		if(energy > maxEnergy) {
			
			energy = maxEnergy;
			
		}
		
	}
	
	/**
	 * The free room (maxEnergy - energy) must strictly exceed the request: with max 100 and energy
	 * 70 the room is 30, so a request of 30 is refused and one of 29 is allowed.
	 */
	public boolean canUseEnergy(float toTry) {
		
		return (maxEnergy - energy) > toTry;
		
	}
	
	public void setEnergy(float nrg) {
		
		energy = nrg;
		
	}
	
	public void setEnerger(float g) {
		
		energer = g;
		
	}
	
	public float getEnerger() {
		
		return energer;
		
	}
	
	public float getEnergy() {
		
		return energy;
		
	}
	
	/**
	 * Returns remaining health as a fraction, for example max 200 and damage 50 give 0.75. A
	 * maxHealth of 0 gives NaN under float rules.
	 */
	public float getHealthPercentage() {
		
		return (maxHealth - damage) / maxHealth;	
		
	}
	
	/**
	 * Unlike the health figure, this fraction counts unused energy, computed in the same way as
	 * the free room checked in canUseEnergy.
	 */
	public float getEnergyPercentage() {
		
		return (maxEnergy - energy) / maxEnergy;	
		
	}
	
	public float getShieldsPercentage() {
		
		return (maxShields - shields) / maxShields;	
		
	}
	
	public boolean canUseShields() {
		
		return (shields < maxShields);
		
	}
	
	/**
	 * With buffering on, hits that land within Globals.minimumDamageBuffer ms of the last accepted
	 * hit are dropped. An accepted hit fills the shields first and only the overflow reaches
	 * damage. Example: maxShields 100, shields 80, amt 30 gives room 20, so damage rises by 10 and
	 * shields become 100.
	 */
	public void takeDamage(float amt) {
		
		if(bufferDamage == true) {
			
				if((TimeUtils.millis()-lastDamageTS) >= Globals.minimumDamageBuffer) {
				
					// The timestamp moves only on accepted hits, so a steady stream of hits cannot
					// keep pushing the window forward.
					lastDamageTS = TimeUtils.millis();
					
					if(maxShields - shields < amt) {
					
						float damageLeft = amt - (maxShields - shields);
						damage += damageLeft;
						shields = maxShields;
						
					} else {
						
						shields += amt;
						
					}
				
				}
				
		} else {
		
			damage += amt;
			
		}
			
		// Clamping keeps getHealth at or above 0, and isBlowedUp then reports the object as
		// destroyed.
		if(damage > maxHealth) {
			
			damage = maxHealth;
			
		}		
			
	}
	
	public void setDamager(float g) {
		
		damager = g;
		
	}
	
	public float getDamager() {
		
		return damager;
		
	}

	public void setScorer(int s) {
		
		scorer = s;
		
	}
	
	public int getScorer() {
		
		return scorer;
		
	}
	
	public float getHealth() {
		
		return (maxHealth - damage);
	
	}
	
	public void setMass(float ms) {
		
		mass = ms;
		
	}
	
	public float getMass() {
		
		return mass;
		
	}
	
	public boolean hasMass() {
		
		return (mass > 0.0f);
		
	}
	
	public void repairDamage(float amt) {
		
		damage -= amt;
		
		if(damage < 0) {
			
			damage = 0;
			
		}
		
	}	
	
	public int getKObjectID() {
		
		return kObjectID;
		
	}
	
	public boolean isRemoved() {
		
		return isRemoved;
		
	}
	
	public boolean isHidden() {
		
		return isHidden;
		
	}
	
	protected void setRemoved(boolean tf) {
		
		isRemoved = tf;
		
	}
	
	protected void setHidden(boolean tf) {
		
		isHidden = tf;
		
	}
	
	protected void setCamera(OrthographicCamera cam) {
		
		this.camera = cam;
		
	}		
		
	protected void setThrust(float t) {
		
		thrust = t;
		
	}
	
	protected void setThrustVirtual(float t) {
		
		// Virtual variants take a value in game units and scale it by pixelsPerUnit into world
		// units. update later converts the value with worldToBox.
		thrust = Globals.pixelsPerUnit * t;
		
	}
	
	protected void setSpeedLimit(float sl) {
		
		speedLimit = sl;
		
	}
	
	protected void setSpeedLimitVirtual(float sl) {

		speedLimit = Globals.pixelsPerUnit * sl;
		
	}
	
	public MySprite getSprite() {
		
		return obj;
		
	}
	
	protected OrthographicCamera getCamera() {
		
		return camera;
		
	}
	
	public void setPosition(float x, float y) {
		
		// Converts world to Box2D units and keeps the current angle. The sprite refresh afterwards
		// keeps the drawing in step with the teleported body.
		body.setTransform(new Vector2(Globals.worldToBox(x),Globals.worldToBox(y)), body.getAngle());
		
		updateSprites();
		
	}
	
	public void setPosition(Vector2 position) {
		
		body.setTransform(new Vector2(Globals.worldToBox(position.x),Globals.worldToBox(position.y)), body.getAngle());
		
		updateSprites();
		
	}
	
	public Vector2 getPosition() {
		
		// Builds a new vector on each call, so changing the result does not move the body.
		return new Vector2(Globals.boxToWorld(body.getPosition().x),Globals.boxToWorld(body.getPosition().y));
		
	}
	
	/**
	 * Box2D units, the same scale that previousPosX and previousPosY are stored in.
	 */
	public Vector2 getPositionRaw() {
		
		return new Vector2(body.getPosition().x,body.getPosition().y);
		
	}	
	
	public float getPreviousPositionX() {
		
		return previousPosX;
		
	}
	
	public float getPreviousPositionY() {
		
		return previousPosY;
		
	}
	
	public float getPreviousAngle() {
		
		return previousAngle;
		
	}
	
	public void setVelocity(float x, float y) {
		
		body.setLinearVelocity(Globals.worldToBox(x), Globals.worldToBox(y));
		
		updateSprites();
		
	}
	
	public void setVelocity(Vector2 velocity) {
		
		body.setLinearVelocity(Globals.worldToBox(velocity.x), Globals.worldToBox(velocity.y));

		updateSprites();
		
	}
	
	public Vector2 getVelocity() {
		
		return new Vector2(Globals.boxToWorld(body.getLinearVelocity().x),Globals.boxToWorld(body.getLinearVelocity().y));
		
	}	
	
	protected void setOrientation(float x, float y) {
		
		// Only the direction of (x, y) matters, since angleRad turns it into the body's heading.
		body.setTransform(body.getPosition(), new Vector2(x,y).angleRad());
		
		updateSprites();
		
	}
	
	protected void setOrientation(Vector2 orien) {
	
		body.setTransform(body.getPosition(), orien.angleRad());
		
		updateSprites();
		
	}	
	
	protected void setContinuousRotation(float rot) {
		
		rotation = rot;
		// rot is in degrees per second; Box2D expects radians, so 180 becomes about 3.14 rad/s.
		body.setAngularVelocity((float)Math.toRadians(rot));
		
	}
	
	public float getContinuousRotation() {
		
		return rotation;
		
	}			
	
	public float getOrientation() {
		
		return body.getAngle();
		
	}		
	
	public GameScreen getGameScreen() {
		
		return screen;
		
	}
	
	protected void setBoundingCircle(Circle obj) {
		
		this.boundingCircle = obj;
		
	}
	
	protected void setSpriteInUnits(MySprite s, float r) {
		
		obj = s;
		
		// If no collision size is given (r <= -1), derive the radius from the sprite's
		//	dimensions. Otherwise, use the one provided
		if(r > -1) {
			
			// r is a diameter in game units: half of it, scaled by pixelsPerUnit, gives the radius
			// in world units.
			boundingCircle.setRadius(r / 2 * Globals.pixelsPerUnit);
			
		} else {
			
			// Half the sprite's diagonal, so the circle encloses the whole rectangle: a 30 by 40
			// sprite has diagonal 50 and radius 25.
			boundingCircle.setRadius( (float) (Math.sqrt( (Math.pow(obj.getWidth(), 2)) + Math.pow(obj.getHeight(), 2)) / 2));
			
		}
		
		updateSprites();
	
	}
	
	/**
	 * The impulse strength comes from body mass times the gap between newVel and each velocity
	 * component, scaled by 0.01. The vector is then turned to point along the current heading
	 * before it is applied at the centre of mass.
	 */
	protected void setSpeedInUnits(float newVel) {
		
		float currVelX = getVelocity().x;
		float currVelY = getVelocity().y;
		
		float velChangeX = newVel - currVelX;
		float velChangeY = newVel - currVelY;
		
		float forceChangeX = body.getMass() * velChangeX;
		float forceChangeY = body.getMass() * velChangeY;
		
		Vector2 velChange = new Vector2(forceChangeX, forceChangeY);
		
		velChange.scl(0.01f).setAngle((float)Math.toDegrees(getOrientation()));
		
		body.applyLinearImpulse(velChange, body.getWorldCenter(), true);
        
	}
	
	public void update() {
		
		// Captured before any force or transform change this frame, so callers can compare against
		// the position at the start of the step.
		previousPosX = body.getPosition().x;
		previousPosY = body.getPosition().y;
		
		previousAngle = body.getAngle();
		
		// Force is cleared each frame and applied only while thrust is held, so thrust never
		// carries over into the next frame.
		force.set(0,0);
		
		// Once sought turns true, seeking stops for good, because only reset clears the flag.
		if(isSought() == false) {
			
			if(seeking) {
			
				seek();
				
			}
			
		}
		
		if(accelerate || decelerate) {
			
			// decelerating pushes against the heading
			force.set(Globals.worldToBox(thrust),Globals.worldToBox(thrust));
			// The vector (thrust, thrust) has length thrust times the square root of 2, and
			// setAngle keeps that length while aligning it with the heading. Adding 180 degrees
			// reverses it for deceleration.
			force.setAngle((float)Math.toDegrees(body.getAngle()) + (accelerate ? 0 : 180));

			// Thrusting cancels any spin, so the ship moves along a fixed heading.
			body.setAngularVelocity(0);
			body.applyForceToCenter(force, true);
			
		}
		
		// Turning happens only when exactly one key is held. Holding both cancels out and leaves
		// the rotation set by the key handlers.
		if(rotateLeft != rotateRight) {
			setContinuousRotation(rotateLeft ? 180 : -180);
		}
		
		if(speedLimit > 0) {
			// speedLimit is in world units, so it is converted to Box2D units before clamping the
			// velocity length.
			body.setLinearVelocity(body.getLinearVelocity().limit(Globals.worldToBox(speedLimit)));
		}
		
		if(isBounded() == true) {
			
			checkWraparound();
			
		}
		
		updateSprites();
		
		// Passing -1 selects regeneration scaled by frame time rather than a fixed percentage.
		regenEnergy(-1);
		regenHealth(-1);
		regenShields(-1);
	}

	/**
	 * Set percentage to -1 to indicate we want the regeneration to be done 
	 *  in the correct time frame no matter the frame rate.
	 * 
	 * @param percentage
	 */
	protected void regenEnergy(float percentage) {
		
		if(!isHidden() && !isRemoved() && !isBlowedUp()) {
		
			if(percentage == -1) {
			
				if(Gdx.graphics.getRawDeltaTime() > 0) {
					
					// Energy regenerates at half of energyRegenRate per second, scaled by raw
					// frame time. A zero delta, as on the first frame, is skipped.
					energy -= (energyRegenRate * Gdx.graphics.getRawDeltaTime()) / 2;
					
				}
				
			} else {
				
				// A percentage step takes that share of the maximum: 10 on maxEnergy 200 restores
				// 20.
				float percentageValue = maxEnergy * (percentage / 100);
				
				energy -= percentageValue;
				
			}
			
			if(energy < 0) {
				
				energy = 0;
				
			}
			
		}
		
	}
	
	/**
	 * Set percentage to -1 to indicate we want the regeneration to be done 
	 *  in the correct time frame no matter the frame rate.
	 * 
	 * @param percentage
	 */
	protected void regenHealth(float percentage) {
		
		if(!isHidden() && !isRemoved() && !isBlowedUp()) {
		
			if(percentage == -1) {
			
				if(Gdx.graphics.getRawDeltaTime() > 0) {
					
					// Lowers damage by damageRegenRate per second of raw frame time. Objects that
					// are hidden, removed or destroyed do not heal.
					damage -= (damageRegenRate * Gdx.graphics.getRawDeltaTime());
					
				}
				
			} else {
				
				float percentageValue = maxHealth * (percentage / 100);
				
				damage -= percentageValue;
				
			}
			
			if(damage < 0) {
				
				damage = 0;
				
			}
			
		}
		
	}
	
	/**
	 * Set percentage to -1 to indicate we want the regeneration to be done 
	 *  in the correct time frame no matter the frame rate.
	 * 
	 * @param percentage
	 */
	protected void regenShields(float percentage) {
		
		if(!isHidden() && !isRemoved() && !isBlowedUp()) {
		
			if(percentage == -1) {
			
				if(Gdx.graphics.getRawDeltaTime() > 0) {
					
					// Frees shield capacity at shieldRegenRate per second, so later hits can be
					// absorbed again.
					shields -= (shieldRegenRate * Gdx.graphics.getRawDeltaTime());
					
				}
				
			} else {
				
				float percentageValue = maxShields * (percentage / 100);
				
				shields -= percentageValue;
				
			}
			
			if(shields < 0) {
				
				shields = 0;
				
			}
			
		}
		
	}	
	
	///
	/// For ships that are not controlled by a touch interface
	///  but instead uses arrow keys (or other external control), 
	///  use this method to make sure the ship cannot go off-screen
    ///
	protected void checkBounds() {

		// A position past a limit is mirrored back inside by the same distance: 5 below
		// GAME_COORDS_Y_MIN becomes 5 above it.
		float yDiff = getPosition().y - Globals.GAME_COORDS_Y_MIN;
		if(yDiff < 0) {
			
			setPosition(getPosition().x, Globals.GAME_COORDS_Y_MIN + (yDiff * -1));
		
		}
		
		yDiff = (Globals.GAME_COORDS_Y_MAX) - getPosition().y;
		if(yDiff < 0) {
			
			setPosition(getPosition().x, (Globals.GAME_COORDS_Y_MAX) - (yDiff * -1));
		
		}
		
	}
	
	///
	/// For ships that are not controlled by a touch interface
	///  but instead uses arrow keys (or other external control), 
	///  use this method to make sure the ship wraps around
    ///
	protected void checkWraparound() {

		// The screen width and height from Gdx.graphics serve as the world edges, and crossing one
		// edge moves the object to the opposite edge.
		if(getPosition().x > Gdx.graphics.getWidth()) {
			
			rightSideWrapCount++;
			
			setPosition(0, getPosition().y);
			
		} else if(getPosition().x < 0) {
		
			leftSideWrapCount++;
			
			setPosition(Gdx.graphics.getWidth(), getPosition().y);
			
		}
		
		// A y below 0 increments topSideWrapCount, and a y above the height increments
		// bottomSideWrapCount.
		if(getPosition().y < 0) {
			
			topSideWrapCount++;
			
			setPosition(getPosition().x, Gdx.graphics.getHeight());
		
		} else if(getPosition().y > Gdx.graphics.getHeight()) {
		
			bottomSideWrapCount++;
			
			setPosition(getPosition().x, 0);
			
		}
		
		int wrapCountLimit = 2;
		
		// check if we've wrapped enough times, remove powerups if so
		if(collisionObjectType == Globals.collisionObjectType.PowerUp) {
			
			if(rightSideWrapCount >= wrapCountLimit ||
				leftSideWrapCount >= wrapCountLimit ||
				topSideWrapCount >= wrapCountLimit ||
				bottomSideWrapCount >= wrapCountLimit) {
			
				setRemoved(true);
				
			}
			
		}
		
	}	
	
	protected void updateSprites() {
		
		if(obj != null) {
			
			// Offsets by half the sprite size so the sprite's centre sits on the body position.
			obj.setPosition(getPosition().x - (obj.getWidth() / 2),getPosition().y - (obj.getHeight() / 2));
			
			boundingCircle.setPosition(getPosition());
			
			// Subtracting 90 degrees undoes the 90 degrees that createBody adds to the starting
			// angle, lining the artwork up with the heading.
			obj.setRotation((float)Math.toDegrees(getOrientation() - Math.toRadians(90)));
		
			Iterator<SubSprite> iter = subSprites.iterator();
			
			while(iter.hasNext()) {
				
				SubSprite currSS = iter.next();
				
				// Only sub-sprites of type "MainShipThrusters" are repositioned; any other type
				// stays where it was last placed.
				if(currSS.getType().equalsIgnoreCase("MainShipThrusters")) {
				
					// Places the thruster directly below the ship's bottom edge in the unrotated
					// frame. The origin is set at the ship's centre (half the ship height plus the
					// thruster height above the thruster's corner), so the thruster turns around
					// the ship.
					float posX = getPosition().x - currSS.getSprite().getWidth() / 2;
					float posY = getPosition().y - obj.getHeight() / 2 - currSS.getSprite().getHeight();
					float originX = currSS.getSprite().getWidth() / 2;
					float originY = obj.getHeight() / 2 + currSS.getSprite().getHeight();				 
				
					currSS.updateProperties(posX,posY,(float)Math.toDegrees(body.getAngle()) - 90,originX,originY);
					
				}
				
			}
			
		}
		
	}
	
	public void setRotateLeft(boolean b) {
		
		rotateLeft = b;
		// Releasing the key stops the spin. If the other key is still held, update starts turning
		// again on the next frame.
		if(!b) {
			setContinuousRotation(0);
		}
		
	}
	
	public void setRotateRight(boolean b) {
		
		rotateRight = b;
		if(!b) {
			setContinuousRotation(0);
		}
		
	}
	
	public void setAccelerate(boolean b) {
		
		accelerate = b;
		
	}	

	public void setDecelerate(boolean b) {
		
		decelerate = b;
		
	}	
	
	public void setTouchCoords(float x, float y) {
		
		lastTouchX = x;
		lastTouchY = y;
		
	}

	// rotate ship there in its center to the new angle determined by lastTouchX and lastTouchY
	//  so we can still move the ship around to get it centred at the last known touch coords
	public void setRotationViaTouch() {
		
		// Works only when the touch point has changed since the last call, so a finger held still
		// does not keep resetting the heading. It needs camera and sprite to be set.
		if(lastUsedTouchX != lastTouchX || lastUsedTouchY != lastTouchY) {
		
			lastUsedTouchX = lastTouchX;
			lastUsedTouchY = lastTouchY;
			
			Vector3 testPoint = new Vector3(lastTouchX,lastTouchY,0);
			
			// Turns screen coordinates into world coordinates in place.
			camera.unproject(testPoint);  
			
			Vector3 shipPoint = new Vector3(obj.getX() + obj.getWidth() / 2,obj.getY() + obj.getHeight() / 2,0);
			
			shipPoint.sub(testPoint); // result is saved in shipPoint
	        
			// shipPoint now points from the touch to the ship, so adding 180 degrees turns it to
			// point from the ship toward the touch.
			float angle = (new Vector2(shipPoint.x,shipPoint.y)).nor().angle() + 180;
			
			body.setTransform(body.getPosition(), (float) Math.toRadians(angle));
	
			updateSprites();
			
		}
        
	}
	
	/**
	 * Same aiming as setRotationViaTouch, but x and y are used as given with no camera
	 * unprojection, and it runs on every call.
	 */
	public void setRotationViaCoords(float x, float y) {
		
			Vector2 testPoint = new Vector2(x,y);
			
			Vector2 shipPoint = new Vector2(obj.getX() + obj.getWidth() / 2,obj.getY() + obj.getHeight() / 2);
			
			shipPoint.sub(testPoint); // result is saved in shipPoint
	        
			float angle = ((new Vector2(shipPoint.x,shipPoint.y)).nor()).angle() + 180;
			
			body.setTransform(body.getPosition(), (float) Math.toRadians(angle));
	
			updateSprites();
        
	}
	
	///
	/// Used if seeking == true
	///
	protected void seek() {

		boolean doIt = false;
		
		// The timeout clock starts on the first seek call and is cleared only by reset.
		if(seekStartTime == 0) { // capture the time we start this particular seek
			
			seekStartTime = TimeUtils.millis();
			
		}
		
		// The starting orientation and position from the second setup overload are applied once,
		// on the first seek, and then cleared so they cannot apply again.
		if(startingAngle != 0) {
		
			body.setTransform(body.getPosition(), (float)Math.toRadians(startingAngle));

			startingAngle = 0;
		
		}
		
		if(startingPositionX != -999999) {
			
			setPosition(startingPositionX, getPosition().y);

			startingPositionX = -999999;
		
		}
		
		if(startingPositionY != -999999) {
			
			setPosition(getPosition().x, startingPositionY);

			startingPositionY = -999999;
		
		}
		
        lastUsedTouchX = lastTouchX;
		lastUsedTouchY = lastTouchY;
		
		Vector3 testPoint = new Vector3(lastTouchX,lastTouchY,0);

		// Unlike setRotationViaTouch, the touch coordinates are compared with the sprite centre
		// directly, without camera unprojection.
		Vector3 shipPoint = new Vector3(obj.getX() + obj.getWidth() / 2,obj.getY() + obj.getHeight() / 2,0);
		
		shipPoint.sub(testPoint); // result is saved in shipPoint
        
		if( (TimeUtils.millis() - seekStartTime) >= seekTimeOut ) {

			sought = true;
			
		} else {
			
			// Note: len() uses Math.sqrt() and len2() just gets the magnitude of the sides that make up the
			// hypotenuse so compare to the distance squared.
			if(shipPoint.len2() <= Math.pow(5 * Globals.pixelsPerUnit, 2)) {
			
				sought = true;
				
			} else {
				
				// Rotating the target-to-ship vector by 180 degrees gives the direction from the
				// ship to the target.
				float angle = ((new Vector2(shipPoint.x,shipPoint.y)).rotate(180)).angle();
				
				float angleDiff = angle - (float)Math.toDegrees(getOrientation());
				
				// Brings the difference into 0 to 360 for the turn choice below. For example, a
				// target at 10 degrees with the heading at 350 gives -340, which becomes 20.
				if(angleDiff < 0) {
					
					angleDiff = 360 + angleDiff;
					
				} else if(angleDiff > 360) {

					angleDiff = angleDiff - 360;
					
				}
		
				if(Math.abs(angleDiff) > 1) {
					
					doIt = true;
					
				}
				
				if(doIt) {
				
					// A difference up to 180 turns counter-clockwise, and more than that turns
					// clockwise. A target at 350 with the heading at 10 gives 340, so the ship
					// turns clockwise by renderDelta times anglesPerSecond degrees.
					if(angleDiff <= 180) {
						
						setOrientation((new Vector2(1,1)).setAngleRad(getOrientation()).rotate(Globals.getRenderDelta() * anglesPerSecond));
						
					} else {
						
						setOrientation((new Vector2(1,1)).setAngleRad(getOrientation()).rotate((Globals.getRenderDelta() * anglesPerSecond) * -1));
							
					}
					
					obj.setRotation((float)Math.toDegrees(getOrientation()));
					
				}
				
			}

		}

	}
	
	@Override
	public boolean equals(Object o) {
		
	    boolean isEqual = false;
	    
	    if( o instanceof KObj ) {
	        
	    	KObj ko = (KObj) o;
	        
	    	if(this.kObjectID == ko.getKObjectID()) {
	        
	    		isEqual = true;
	            
	    	}
	        
	    }
	    
	    return isEqual;
	    
	}

	public Circle getBoundingCircle() {
		
		return boundingCircle;
		
	}
	
	 abstract protected void preSolve(Contact contact, KObj other);
	
	 abstract protected void postSolve(ContactImpulse impulse, KObj other);
	
	 public Body getBody() {
		 
		 return body;
		 
	 }
	 
	 public ArrayList<SubSprite> getSubSprites() {
		 
		 return subSprites;
		 
	 }

	 /**
	  * Drops entries older than Globals.minimumCollisionBuffer ms, so the same pair can collide
	  * again after that window.
	  */
	 public void clearCollidedWithObjects() {
		 
		Iterator<Map.Entry<Integer, Long>> iter = alreadyCollidedWith.entrySet().iterator();
		    
		while(iter.hasNext()) {
		    
			Map.Entry<Integer, Long> currEntry = iter.next();
		    
			if( (TimeUtils.millis()-currEntry.getValue() >= Globals.minimumCollisionBuffer) ) {
		        
				iter.remove();
		        
			}
		    
		}

	 }
	 
	 protected void addSubSprite(SubSprite subSprite) {
		 
		 subSprites.add(subSprite);

	 }
	 
		protected boolean collisionAlreadyHandled(int colliderID) {
			
			if(alreadyCollidedWith.containsKey(colliderID)) {
				
				return true;
				
			} else {
				
				return false;
				
			}
			
		}
		
		/**
		 * Stamps the current time; a later call for the same ID overwrites it.
		 */
		public void addCollisionID(int colliderID) {
	
			alreadyCollidedWith.put(colliderID, TimeUtils.millis());
			
		}
		
		protected long getLastCollisionTime(int colliderID) {
			
			if(alreadyCollidedWith.containsKey(colliderID)) {
				
				return alreadyCollidedWith.get(colliderID);
				
			} else {
				
				return 50;
				
			}
			
		}
		
		public boolean isBounded() {
			return bounded;
		}

		public void setBounded(boolean bounded) {
			this.bounded = bounded;
		}
		
		public Effect getCurrentEffect() {
			
			return currentEffect;
			
		}
		
		public void setCurrentEffect(Effect ce) {
			
			currentEffect = ce;
			
		}
		
		public boolean isBlowedUp() {
			
			// True once damage reaches maxHealth; takeDamage clamps damage there.
			return this.getHealth() <= 0;
			
		}
		
		public void setShields(float s) {
			
			shields = s;
			
		}
		
		public boolean isSought() {
			
			return sought;
			
		}

	    ///
	    //
	    // Makes a circular body
    	//
	    // @param world the world to create the body in
	    // @param position, position in world of the center of this body
	    // @param bodyDensity
	    // @param bodyRotate, starting angle in degrees (90 is added to it)
	    // @param bodyLengthInMeters
	    // @param bodyFriction a negative value (or values normally set to 0) will cause box2d to use the default value for this which is a positive value
	    //
	    protected void createBody(World world, Vector2 position, float bodyDensity, float bodyRotate, float bodyLengthInMeters, float bodyFriction) {
					
			BodyDef bodyDef = new BodyDef();
			
			// Dynamic, so gravity, forces and impulses all move the body.
			bodyDef.type = BodyDef.BodyType.DynamicBody;
			
			// Set our body's starting position in the world
			bodyDef.position.set(Globals.worldToBox(position.x), Globals.worldToBox(position.y));
			
	        // bodyRotate is in degrees. 90 is added before the conversion, and updateSprites
	        // subtracts it back for drawing.
	        bodyDef.angle = (float)Math.toRadians(bodyRotate + 90);

			// Create our body in the world using our body definition
			body = world.createBody(bodyDef);
			
			FixtureDef fixtureDef = new FixtureDef();
			
			CircleShape circleShape = new CircleShape();
			
			// bodyLengthInMeters is a diameter in game units: halved, scaled to world units, then
			// converted to Box2D units.
			circleShape.setRadius(Globals.worldToBox((bodyLengthInMeters/2) * Globals.pixelsPerUnit));
			
			fixtureDef.shape = circleShape;
			
			fixtureDef.density = bodyDensity;
			
				fixtureDef.restitution = 0.2f;
			
			// A value of 0 or less leaves Box2D's default friction in place.
			if(bodyFriction > 0) {
				
				fixtureDef.friction = bodyFriction;
				
			}
					
			thisFixture = body.createFixture(fixtureDef);
			
			// The fixture keeps its own copy of the shape, so the native shape can be freed here.
			circleShape.dispose();
			
			// The back-reference lets contact handling that only holds a Body find its KObj.
			body.setUserData(this);
			
	    }
	    
	    /**
	     * Replaces the single tracked fixture. The user data may be set to another object, and
	     * contacts on this body then resolve to that object.
	     */
	    protected void changeBodyFixture(KObj gameBodyObject, FixtureDef fixtureDef) {
	    	
	    	body.destroyFixture(thisFixture);
	    	
	    	thisFixture = body.createFixture(fixtureDef);
	    	
	    	body.setUserData(gameBodyObject);
	    	
	    }
	    
	    @Override
	    public void reset() {
	    	
	    	kObjectID = 0;
	    	boundingCircle = null;
	    	subSprites = null;
	    	rotation = 0;
	    	alreadyCollidedWith = null;
	    	lastDamageTS = 0;
	    	
	    	isRemoved = false;
	    	isHidden = false;
	    	
	    	currentEffect = null;
	    	
	    	seeking = false;
	    	sought = false;
	    	seekStartTime = 0;
	    	seekTimeOut = 0;
	    	anglesPerSecond = 0;
	    	
	    	// destroy the box2d body
			body.getWorld().destroyBody(body);
			
			body = null;
			
			// Health, energy, shield and motion settings are not cleared here and keep their old
			// values until set again.
			fragmentable = false;
			fragmented = false;
			leftSideWrapCount = rightSideWrapCount = topSideWrapCount = bottomSideWrapCount = 0;

	    }

}
