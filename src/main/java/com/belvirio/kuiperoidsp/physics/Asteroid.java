/*
 * A pooled asteroid that creates its physics body and a sprite sized to its length in meters, then
 * filters its contacts, turning laser hits into damage. Each update maps remaining health to one
 * of four damage levels and swaps in that level's sprite from the manager. When blown up, it
 * hides, plays an explosion, scores, requests a power-up, spawns fragments and reports itself
 * destroyed. It is flagged for removal once the explosion finishes or an unbounded asteroid leaves
 * the screen. setup must run after the asteroid is taken from its pool; reset hands the current
 * sprite back to the sprite pool.
 */
package com.belvirio.kuiperoidsp.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.Helpers;
import com.belvirio.kuiperoidsp.managers.AOE;
import com.belvirio.kuiperoidsp.managers.AsteroidManager;
import com.belvirio.kuiperoidsp.screens.GameScreen;

import java.util.Random;

public class Asteroid extends KObj implements Pool.Poolable {

    private boolean firstTime = true;
    private MySprite currentSprite;
    private AsteroidManager manager;
    private Asteroid thisKObj;
    private AsteroidType type;

    /**
     * Damage level from 0 (healthy) to 3 (almost dead); the previous level lets the sprite change
     * only when the level changes.
     */
    private int currentDamageLevel = 0;
    private int previousDamageLevel = 0;

    /**
     * Scales laser impulse into damage; setup sets it to 2.
     */
    private float damageMultiplier = 0.0f;

    public enum AsteroidType {MINERAL, ICE, IRON}

    public void setup(GameScreen g, OrthographicCamera c, float defaultSpeed, Vector2 orientation,
                      Vector2 position, Vector2 velocity, boolean randomRotation,
                      float lengthInMeters, boolean bounded,
                      AsteroidManager m, AsteroidType type) {

        super.setup(g, bounded);
        createBody(g.getWorld(), new Vector2(position.x, position.y),
                getMass(), orientation.angle(), lengthInMeters, 0);
        damageMultiplier = 2.0f;

        thisKObj = this;
        manager = m;

        // Starts with the level-0 sprite, matching previousDamageLevel of 0.
        currentSprite = manager.getSpriteByDamage(type, 0);
        float currentHeight = currentSprite.getHeight();
        float currentWidth = currentSprite.getWidth();
        // Width is trimmed by the height change times the aspect ratio to keep proportions: a
        // 200x100 sprite, 1.5 m long at 40 px per unit, gets height 60, adjustment 40 and width
        // 200 - 80 = 120, still 2:1.
        float aspectRatio = currentWidth / currentHeight;
        float targetHeight = Globals.pixelsPerUnit * lengthInMeters;
        float pixelAdjustment = currentHeight - targetHeight;
        float targetWidth = (currentWidth - pixelAdjustment * aspectRatio);

        currentSprite.setSize(targetWidth, targetHeight);
        // Centring the origin makes the sprite rotate about its middle.
        currentSprite.setOrigin(currentSprite.getWidth() / 2.0f,
                currentSprite.getHeight() / 2.0f);

        setSpriteInUnits(currentSprite, lengthInMeters);
        setCamera(c);
        setVelocity(velocity.x, velocity.y);
        setOrientation(orientation.x, orientation.y);
        setSpeedInUnits(defaultSpeed);

        // Spin is 1 to 90 with a random sign, so a rotating asteroid never gets zero spin.
        if (randomRotation) {
            Random rand = new Random();
            boolean negative = rand.nextBoolean();
            if (negative) {
                setContinuousRotation((rand.nextInt(90) + 1) * -1);
            } else {
                setContinuousRotation((rand.nextInt(90) + 1));
            }

        }
        super.setCollisionObjectType(Globals.collisionObjectType.Asteroid);
        firstTime = false;
        this.type = type;
    }

    @Override
    public void doRemoval() {
        if (!isRemoved()) {
            // Only unbounded asteroids are dropped for leaving the screen area.
            if (!super.isBounded() && (getPosition().x > Gdx.graphics.getWidth()
                    || getPosition().x < 0
                    || getPosition().y > Gdx.graphics.getHeight()
                    || getPosition().y < 0)
                    ) {
                setRemoved(true);
            }
            // A destroyed asteroid stays until its explosion animation has played out.
            if (super.getCurrentEffect() != null
                    && super.getCurrentEffect().getEffectType()
                    == Globals.EffectType.EXPLOSION1
                    && super.getCurrentEffect().getAnimation().
                    isAnimationFinished(super.getCurrentEffect().getDelta())) {

                setRemoved(true);
            }
        }
    }

    @Override
    protected void preSolve(Contact contact, KObj collider) {
        // Contacts with other asteroids, missiles, shadows, power-ups and kuiperoids are always
        // cancelled; lasers, particles and the ship still collide unless the asteroid is hidden,
        // which happens once it has blown up.
        if (collider.getCollisionObjectType()
                == Globals.collisionObjectType.Asteroid) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType()
                == Globals.collisionObjectType.Laser) {
            if (isHidden()) {
                contact.setEnabled(false);
            }
        } else if (collider.getCollisionObjectType()
                == Globals.collisionObjectType.Missile) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType()
                == Globals.collisionObjectType.Shadow) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType()
                == Globals.collisionObjectType.PowerUp) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType()
                == Globals.collisionObjectType.Kuiperoid) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType()
                == Globals.collisionObjectType.Particle) {
            if (isHidden()) {
                contact.setEnabled(false);
            }
        } else if (collider.getCollisionObjectType()
                == Globals.collisionObjectType.Ship) {
            if (isHidden()) {
                contact.setEnabled(false);
            }
        }
    }

    @Override
    protected void postSolve(ContactImpulse impulse, KObj collider) {
        if (collider.getCollisionObjectType()
                == Globals.collisionObjectType.Laser) {
            if (Globals.isSoundOn()) {
                Globals.getSoundManager().getLaserHitSound().play();
            }
            // Damage is the first normal impulse, converted to world units, times the multiplier;
            // a converted impulse of 5 deals 10.
            takeDamage(Globals.boxToWorld(impulse
                    .getNormalImpulses()[0]) * damageMultiplier);
        } else if (collider.getCollisionObjectType()
                == Globals.collisionObjectType.Particle) {
            Particle particle = ((Particle) collider);
            if (particle.getSource() == AOE.Source.Ship) {
                // Particles from the ship destroy the asteroid outright by dealing its full max
                // health.
                takeDamage(getMaxHealth());
            }
        }
    }

    public void setSprite(MySprite sprite, float lengthInMeters) {
        currentSprite = sprite;
        // The new sprite is scaled to the length before its origin is centred, so the centre uses
        // the new size.
        Helpers.scaleSpriteSize(currentSprite, lengthInMeters);
        currentSprite.setOrigin(currentSprite.getWidth() / 2.0f,
                currentSprite.getHeight() / 2.0f);
        setSpriteInUnits(currentSprite, lengthInMeters);
    }

    @Override
    public void update() {
        // Damage state is refreshed before the base update runs.
        handleDamage();
        super.update();
    }

    private void handleDamage() {
        // Health fraction is read as a percentage: 0.45 gives 45, which fails the 20 test, passes
        // the 50 test and sets level 2.
        if (getHealthPercentage() * 100.0f <= 20.0f) {
            currentDamageLevel = 3; //almost dead
        } else if (getHealthPercentage() * 100.0f <= 50.0f) {
            currentDamageLevel = 2; //half dead
        } else if (getHealthPercentage() * 100.0f <= 80.0f) {
            currentDamageLevel = 1; //bruised
        } else {
            currentDamageLevel = 0;
        }

        if (currentDamageLevel != previousDamageLevel) {
            previousDamageLevel = currentDamageLevel;
            // The length passed on is the current sprite height in meters, so the replacement
            // keeps the asteroid's size.
            setSprite(manager.getSpriteByDamage(type, currentDamageLevel),
                    super.getSprite().getHeight() / Globals.pixelsPerUnit);
        }

        // Hiding the asteroid first means this block runs only once per destruction, so score,
        // power-up and fragments are not repeated.
        if (super.isBlowedUp() && !super.isHidden()
                && !super.isRemoved()) {
            super.setHidden(true);
            super.setCurrentEffect(super.getGameScreen().
                    addEffect(this, Globals.EffectType.EXPLOSION1));
            super.getGameScreen().addToScore(super.getScorer());

            manager.getGameScreen().getPowerupManager().requestPowerUp(getOrientation(), getPosition(), getVelocity());
            manager.createFragments(this);
            manager.playExplosionSound();
            manager.asteroidDestroyed();
        }
    }

    public AsteroidType getType() {
        return type;
    }

    @Override
    public void resurrect() {
        //do nothing
    }

    @Override
    public void reset() {
        super.reset();
        Globals.getSpritePool().free(currentSprite);
        currentDamageLevel = 0;
        previousDamageLevel = 0;
    }
}
