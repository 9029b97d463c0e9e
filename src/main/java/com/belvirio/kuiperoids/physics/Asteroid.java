/*
 * A pooled asteroid that setup gives a physics body, its damage-0 sprite from the manager, motion
 * and optional spin. Each update first maps health to one of four damage levels and swaps the
 * sprite when the level changes. On the first update after it is blown up, it hides itself and
 * hands explosion, score, power-up, fragments and sound to the game screen and manager. Contacts
 * are filtered in preSolve and turned into damage in postSolve. reset returns the sprite to the
 * shared sprite pool so the instance can be set up again.
 */
package com.belvirio.kuiperoids.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.Helpers;
import com.belvirio.kuiperoids.managers.AOE;
import com.belvirio.kuiperoids.managers.AsteroidManager;
import com.belvirio.kuiperoids.screens.GameScreen;

import java.util.Random;

public class Asteroid extends KObj implements Pool.Poolable {

	private MySprite currentSprite;
	private AsteroidManager manager;
	private Asteroid thisKObj;
	private AsteroidType type;
	
	// True until setup has run
	private boolean firstTime = true;

	private int currentDamageLevel = 0;
	/**
	 * Last applied level, so the sprite is only replaced when the level actually changes.
	 */
	private int previousDamageLevel = 0;
	
	private float damageMultiplier = 0.0f; // Scales damage taken from lasers

	public enum AsteroidType {
		MINERAL, ICE, IRON
	}

	public void setup(GameScreen g, OrthographicCamera c, float defaultSpeed, Vector2 orientation, Vector2 position,
			Vector2 velocity, boolean randomRotation, float lengthInMeters, boolean bounded, AsteroidManager m,
			AsteroidType type) {

		super.setup(g, bounded);
		// The body is built from a copy of the position vector and the orientation's angle.
		createBody(g.getWorld(), new Vector2((position.x), (position.y)), getMass(), orientation.angle(),
				lengthInMeters, 0f);
		damageMultiplier = 2.0f;
		thisKObj = this;
		manager = m;

		// Set or scale the size of the sprite
		currentSprite = (manager.getSpriteByDamage(type, 0));
		// Scales width by the same factor as height to keep the aspect ratio: a 200x100 sprite
		// with target height 50 has adjustment 50, so its width is 200 - 50*2 = 100.
		float currentHeight = currentSprite.getHeight();
		float currentWidth = currentSprite.getWidth();
		float aspectRatio = currentWidth / currentHeight;
		float targetHeight = Globals.pixelsPerUnit * lengthInMeters;
		float pixelAdjustment = currentHeight - targetHeight;
		float targetWidth = currentWidth - (pixelAdjustment * aspectRatio);
		currentSprite.setSize(targetWidth, targetHeight);

		currentSprite.setOrigin(currentSprite.getWidth() / 2, currentSprite.getHeight() / 2);
		setSpriteInUnits(currentSprite, lengthInMeters);

		setCamera(c);
		
		setVelocity(velocity.x, velocity.y);
		
		setOrientation(orientation.x, orientation.y);
		
		setSpeedInUnits(defaultSpeed);

		// Spin magnitude is 1 to 90, with a random sign choosing the direction.
		if (randomRotation) {
			Random rand = new Random();
			boolean negative = rand.nextBoolean();
			if (negative) {
				setContinuousRotation((rand.nextInt(90) + 1) * -1);
			} else {
				setContinuousRotation((rand.nextInt(90) + 1));
			}
		}

		// preSolve on other objects relies on this type to recognise the asteroid.
		super.setCollisionObjectType(Globals.collisionObjectType.Asteroid);
		firstTime = false;
		this.type = type;
	}

	@Override
	public void doRemoval() {
		// An unbounded asteroid is dropped once its position leaves the screen's pixel width or
		// height.
		if (!isRemoved()) {
			if (!super.isBounded()) {
				if (getPosition().x > Gdx.graphics.getWidth() || getPosition().x < 0 || getPosition().y > Gdx.graphics.getHeight()
						|| getPosition().y < 0) {
					setRemoved(true);
				}
			}
			// Set asteroid removal flag to true if effect is an explosion and animation
			// has finished
			if (super.getCurrentEffect() != null
					&& super.getCurrentEffect().getEffectType() == Globals.EffectType.EXPLOSION1) {
				if (super.getCurrentEffect().getAnimation().isAnimationFinished(super.getCurrentEffect().getDelta())) {
					setRemoved(true);
				}
			}
		}
	}

	@Override
	protected void preSolve(Contact c, KObj co) {

		// Asteroids only interact with ships, lasers and particles
		// Don't impact with other asteroids, missiles, shadows, powerups or kuiperoids
		if (co.getCollisionObjectType() == Globals.collisionObjectType.Asteroid) {
			c.setEnabled(false);
		} else if (co.getCollisionObjectType() == Globals.collisionObjectType.Laser) {
			// receive laser impact if not hidden (hidden means it's just been destroyed)
			if (this.isHidden()) {
				c.setEnabled(false);
			}
		} else if (co.getCollisionObjectType() == Globals.collisionObjectType.Missile) {
			c.setEnabled(false);
		} else if (co.getCollisionObjectType() == Globals.collisionObjectType.Shadow) {
			c.setEnabled(false);
		} else if (co.getCollisionObjectType() == Globals.collisionObjectType.PowerUp) {
			c.setEnabled(false);
		} else if (co.getCollisionObjectType() == Globals.collisionObjectType.Kuiperoid) {
			c.setEnabled(false);
		} else if (co.getCollisionObjectType() == Globals.collisionObjectType.Particle) {
			if (this.isHidden()) {
				c.setEnabled(false);
			}
		} else if (co.getCollisionObjectType() == Globals.collisionObjectType.Ship) {
			// ship impacts only if not hidden (hidden means it's destroyed)
			if (this.isHidden()) {
				c.setEnabled(false);
			}
		}
	}

	@Override
	protected void postSolve(ContactImpulse ci, KObj co) {
		if (co.getCollisionObjectType() == Globals.collisionObjectType.Laser) {
			if (Globals.isSoundOn()) {
				// play laser hit sound
				Globals.getSoundManager().getLaserHitSound().play();
			}
			// deplete health based on impact impulse and damage multiplier
			takeDamage(Globals.boxToWorld(ci.getNormalImpulses()[0]) * damageMultiplier);
		} else if (co.getCollisionObjectType() == Globals.collisionObjectType.Particle) {
			// If particle from ship take it all
			if (((Particle) co).getSource() == AOE.Source.Ship) {
				takeDamage(this.getMaxHealth());
			}
		}
	}

	@Override
	public void resurrect() {

	}

	public void setSprite(MySprite sprite, float lengthInMeters) {
		currentSprite = sprite;

		Helpers.scaleSpriteSize(currentSprite, lengthInMeters);
		currentSprite.setOrigin(currentSprite.getWidth() / 2, currentSprite.getHeight() / 2);
		setSpriteInUnits(currentSprite, lengthInMeters);

	}

	@Override
	public void update() {

		// Update the damage
		handleDamage();
		super.update();
	}
	
	private void  handleDamage() {
		// The health fraction is scaled to a percentage, so 0.45 becomes 45, fails the 20 check
		// and lands in level 2.
		if (getHealthPercentage() * 100 <= 20) {
			currentDamageLevel = 3;
		} else if (getHealthPercentage() * 100 <= 50) {
			currentDamageLevel = 2;
		} else if (getHealthPercentage() * 100 <= 80) {
			currentDamageLevel = 1;
		} else {
			currentDamageLevel = 0;
		}

		// See if the damage level has changed
		if (currentDamageLevel != previousDamageLevel) {
			previousDamageLevel = currentDamageLevel;
			// The current sprite height divided by pixelsPerUnit is passed as the length, so the
			// replacement is scaled to the same height.
			setSprite(manager.getSpriteByDamage(type, currentDamageLevel),
					super.getSprite().getHeight() / Globals.pixelsPerUnit);
		}

		// setHidden(true) comes first, so this block and its score, power-up, fragments and sound
		// run only once per destruction.
		if (super.isBlowedUp() && (!super.isHidden() && !super.isRemoved())) {
			super.setHidden(true);
			super.setCurrentEffect(super.getGameScreen().addEffect(this, Globals.EffectType.EXPLOSION1));
			super.getGameScreen().addToScore(super.getScorer());

			manager.getGameScreen().getPowerupManager().requestPowerUp(this.getOrientation(), this.getPosition(), this.getVelocity());

			manager.createFragments(this);
			manager.playExplosionSound();
			manager.asteroidDestroyed();
		}
	}
	
	public AsteroidType getType() { return type; }
	
	@Override
	public void reset() {
		// The sprite is freed after the base reset and the levels return to 0, matching the
		// damage-0 sprite the next setup picks.
		super.reset();
		Globals.getSpritePool().free(currentSprite);

		currentDamageLevel = 0;
		previousDamageLevel = 0;
	}
}
