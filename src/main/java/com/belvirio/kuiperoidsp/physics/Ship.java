/*
 * The player's ship. Each frame, update turns the flags set by fire, thrust and ceaseThrust into
 * lasers, rotation, acceleration, thruster animation and the looping thrust sound. It then swaps
 * the hull texture by health band, starts the explosion when the ship is destroyed, and finally
 * runs the base KObj update. The ship starts hidden at the centre of the virtual area, and
 * warpInComplete makes it visible after the warp-in effect. The collision callbacks filter
 * contacts, apply power-ups, and turn asteroid and particle hits into damage and shield effects.
 * resurrect puts the ship back at the centre for a respawn.
 */
package com.belvirio.kuiperoidsp.physics;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.TimeUtils;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.Helpers;
import com.belvirio.kuiperoidsp.effects.MainShipThrusters;
import com.belvirio.kuiperoidsp.effects.Shields;
import com.belvirio.kuiperoidsp.managers.AOE;
import com.belvirio.kuiperoidsp.screens.GameScreen;

public class Ship extends KObj {
  private boolean firing = false;
  private boolean thrusting = false;
  private boolean firstFire = true;
  /**
   * Thrust must be held this many seconds before acceleration starts. Until then, holding thrust
   * only turns the ship toward the touch, and fire() is still allowed.
   */
  private float thrustDelay = .225f;
  private float thrustTime = 0f;
  /**
   * This is the minimum gap in seconds between shots. It is counted in fireSpacerTime only while
   * the ship is not firing.
   */
  private float fireSpacer = 0.05f;
  private float fireSpacerTime = 0f;
  /**
   * The firing state lasts this long after each shot before it clears.
   */
  private float fireLength = 0.05f;
  private float fireTime = 0f;
  private float actionTime = 0f;
  private MySprite currentSprite;
  /**
   * These two timestamps limit the hull-bump and shield sounds to one each per 250 ms.
   */
  private long hullSoundBuffer = TimeUtils.millis();
  private long shieldSoundBuffer = TimeUtils.millis();
  private boolean thrustSoundPlaying = false;
  /**
   * The damage level runs from 0 to 3. previousDamageLevel lets the texture change only when the
   * level changes.
   */
  private int currentDamageLevel = 0;
  private int previousDamageLevel = 0;
  private MainShipThrusters thruster;

  public Ship(GameScreen g, OrthographicCamera c, float defaultThrust, float speedLimit, boolean bounded, float lengthInMeters) {
    super.setup(g, bounded);
    super.setHidden(true);
    // The spawn point is the centre of the virtual area in pixels, matching the point resurrect
    // uses, and the body has a mass of 1.
    createBody(g.getWorld(),
               new Vector2((Globals.VIRTUAL_WIDTH * Globals.pixelsPerUnit) / 2f,
                           (Globals.VIRTUAL_HEIGHT * Globals.pixelsPerUnit) / 2f), 1.0f, 0f, lengthInMeters, 0);
    setSprite(Globals.getAssetManager().get("data/ship/ship_2l_nodamage.png", Texture.class), lengthInMeters);
    thruster = new MainShipThrusters();
    addSubSprite(thruster);
    setCamera(c);
    setThrustVirtual(defaultThrust);
    setSpeedLimitVirtual(speedLimit);
    super.setCollisionObjectType(Globals.collisionObjectType.Ship);
  } // end Ship()

  public void doWarpIn() {
    super.setCurrentEffect(super.getGameScreen().addEffect(this, Globals.EffectType.WARP_IN));
    Globals.getSoundManager().getWarpInSound().play();
  }

  /**
   * The previous pooled sprite is freed before a new one is obtained, so each texture swap gives
   * the old sprite back to the pool.
   */
  public void setSprite(Texture texture, float lengthInMeters) {
    if (currentSprite != null) Globals.getSpritePool().free(currentSprite);
    currentSprite = Globals.getSpritePool().obtain();
    currentSprite.setTexture(texture);
    Helpers.scaleSpriteSize(currentSprite, lengthInMeters);
    currentSprite.setOrigin(currentSprite.getWidth() / 2f, currentSprite.getHeight() / 2f);
    setSpriteInUnits(currentSprite, lengthInMeters);
  }

  /**
   * Health percentage is mapped to bands with inclusive upper bounds. For example, 0.45 gives 45,
   * which is at most 50, so the level is 2. Exactly 80% gives level 1, and anything above 80%
   * gives level 0.
   */
  private void handleDamage() {
    if ((getHealthPercentage() * 100f) <= 20f) {
      currentDamageLevel = 3;
    } else if ((getHealthPercentage() * 100f) <= 50f) {
      currentDamageLevel = 2;
    } else if ((getHealthPercentage() * 100f) <= 80f) {
      currentDamageLevel = 1;
    } else {
      currentDamageLevel = 0;
    }
    // The texture is reloaded only on a level change, not on every frame.
    if (currentDamageLevel != previousDamageLevel) {
      previousDamageLevel = currentDamageLevel;
      if (currentDamageLevel == 0) {
        Texture tx = Globals.getAssetManager().get("data/ship/ship_2l_nodamage.png", Texture.class);
        tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        setSprite(tx, Globals.SHIP_LENGTH);
      } else if (currentDamageLevel == 1) {
        Texture tx = Globals.getAssetManager().get("data/ship/ship_2l_damage1.png", Texture.class);
        tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        setSprite(tx, Globals.SHIP_LENGTH);
      } else if (currentDamageLevel == 2) {
        Texture tx = Globals.getAssetManager().get("data/ship/ship_2l_damage2.png", Texture.class);
        tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        setSprite(tx, Globals.SHIP_LENGTH);
      } else if (currentDamageLevel == 3) {
        Texture tx = Globals.getAssetManager().get("data/ship/ship_2l_damage3.png", Texture.class);
        tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        setSprite(tx, Globals.SHIP_LENGTH);
      }
    }

    // Player has run out of health
    if (super.isBlowedUp() && !super.isHidden() && !super.isRemoved()) {
      super.setHidden(true);
      super.setCurrentEffect(super.getGameScreen().addEffect(this, Globals.EffectType.EXPLOSION1));
      if (Globals.isSoundOn()) Globals.getSoundManager().getExplosion2Sound().play();
    }
  }

  private void updateActionTime() {
    if (!firing && !thrusting) {
      actionTime = 0f;
    } else {
      actionTime += Globals.getRenderDelta();
    }
  }

  /**
   * The fire cycle works like this. On the first frame with fireTime at zero, one laser spawns,
   * and fireTime is bumped at once so it cannot spawn again. firing clears once fireTime reaches
   * fireLength, and fireTime goes back to zero. At about 0.0167 s per frame, the shot comes on the
   * first frame and firing ends a few frames later.
   */
  private void handleAction() {
    if (firing) {
      if (fireTime == 0f) {
        fireTime += Globals.getRenderDelta();
        if (canUseEnergy(2f)) {
          Laser newLaser = Globals.getLaserPool().obtain();
          // The laser travels at a speed of 500 from the ship's current position and orientation.
          newLaser.setup(super.getGameScreen(), getCamera(), 500f, getOrientation(), getPosition(), Globals.LASER_LENGTH, false);
          newLaser.setDamager(20.0f);
          newLaser.setEnerger(2.0f);
          // Firing stops any spin, so the shot leaves along a steady heading.
          getBody().setAngularVelocity(0f);
          // The energy taken is the laser's energer (2), the same amount that canUseEnergy
          // checked.
          super.takeEnergy(newLaser.getEnerger());
          if (Globals.isSoundOn()) Globals.getSoundManager().getLaserSound().play();
        }
      } else if (fireTime >= fireLength) {
        firing = false;
      } else {
        fireTime += Globals.getRenderDelta();
      }
    } else {
      fireSpacerTime += Globals.getRenderDelta();
    }

    if (thrusting) {
      setRotationViaTouch();
      if (thrustTime >= thrustDelay) {
        setAccelerate(true);
        thruster.doAnimation(Globals.getRenderDelta());
        if (Globals.isSoundOn()) {
          // thrustSoundPlaying makes sure the loop is started only once per thrust, not on every
          // frame.
          if (!thrustSoundPlaying) {
            Globals.getSoundManager().getThrustSound().loop();
            thrustSoundPlaying = true;
          }
        }
      } else {
        thrustTime += Globals.getRenderDelta();
      }
    }

    if (!thrusting) {
      if (thrustTime >= thrustDelay) setAccelerate(false); // only the thrust that touch set
      thruster.ceaseAnimation();
      // The stop does not depend on isSoundOn, so a loop started before sound was switched off is
      // still stopped.
      if (thrustSoundPlaying) {
        Globals.getSoundManager().getThrustSound().stop();
        thrustSoundPlaying = false;
      }
      // Clearing this means every new press has to wait the full thrustDelay again before it
      // accelerates.
      thrustTime = 0f;
    }

    if (!firing) {
      fireTime = 0f;
    }
  }

  public void fire() {
    // A shot is accepted only when the ship is not already firing and thrust has not yet engaged.
    // The spacer gap must also have passed, except for the very first shot.
    if (!firing && (thrustTime < thrustDelay) && (firstFire || (fireSpacerTime >= fireSpacer))) {
      firing = true;
      fireSpacerTime = 0f;
      firstFire = false;
    }
  } // end fire()

  public void thrust() {
    thrusting = true;
  } // end thrust()

  public void ceaseThrust() {
    thrusting = false;
  } // end ceaseThrust()

  public void warpInComplete() {
    super.setHidden(false);
  }

  public void doAOE() {
    // Each use spends one charge from the global count, and nothing happens when no charges
    // remain.
    if (Globals.getAOEAvailable() > 0) {
      Globals.addToAOE(-1);
      AOE newAOE = new AOE(super.getGameScreen(), this, AOE.Source.Ship, 90f);
      super.getGameScreen().addAOE(newAOE);
      getBody().setAngularVelocity(0f);
      if (Globals.isSoundOn()) Globals.getSoundManager().getAOESound().play();
    }
  } // end doAOE()

  @Override
  public void update() {
    updateActionTime();
    handleAction();
    handleDamage();
    super.update();
  }

  @Override
  public void doRemoval() {
    // Not used
  }

  /**
   * Contacts with other ships, lasers, missiles, shadows and hidden asteroids are disabled.
   * Kuiperoid-sourced particles keep their contact and show shields, or play the hull sound,
   * depending on canUseShields. A power-up applies its bonus by type and is then passed through.
   */
  @Override
  protected void preSolve(Contact contact, KObj collider) {
    if (collider.getCollisionObjectType() == Globals.collisionObjectType.Ship) {
      contact.setEnabled(false);
    } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Laser) {
      contact.setEnabled(false);
    } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Missile) {
      contact.setEnabled(false);
    } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Particle) {
      if (((Particle) collider).getSource() == AOE.Source.Kuiperoid) {
        if (canUseShields()) {
          if (TimeUtils.timeSinceMillis(shieldSoundBuffer) >= 250) {
            if (Globals.isSoundOn()) Globals.getSoundManager().getShieldSound().play();
            shieldSoundBuffer = TimeUtils.millis();
          }
          super.getGameScreen().addShields(new Shields(this));
        } else {
          if (TimeUtils.timeSinceMillis(hullSoundBuffer) >= 250) {
            if (Globals.isSoundOn()) Globals.getSoundManager().getHullBumpSound().play();
            hullSoundBuffer = TimeUtils.millis();
          }
        }
      }
    } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Shadow) {
      contact.setEnabled(false);
    } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.PowerUp) {
      Globals.PowerupType type = ((PowerUp) collider).getPowerupType();
      if (type == Globals.PowerupType.Energy) {
        super.regenEnergy(Globals.POWER_UP_REGEN_ENERGY);
      } else if (type == Globals.PowerupType.Shields) {
        super.regenShields(Globals.POWER_UP_REGEN_SHIELDS);
      } else if (type == Globals.PowerupType.Life) {
        super.regenHealth(Globals.POWER_UP_REGEN_LIFE);
      } else if (type == Globals.PowerupType.Missile) {
        // The cap is checked before the addition, so the amount added is not limited by the cap
        // itself.
        if (Globals.getAOEAvailable() < Globals.POWER_UP_MISSILE_CAP) Globals.addToAOE(Globals.POWER_UP_REGEN_MISSILE);
      }
      contact.setEnabled(false);
      if (Globals.isSoundOn()) Globals.getSoundManager().getPowerupSound().play();
    } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Asteroid && collider.isHidden()) {
      contact.setEnabled(false);
    }
  }

  @Override
  public void postSolve(ContactImpulse impulse, KObj collider) {
    if (collider.getCollisionObjectType() == Globals.collisionObjectType.Asteroid) {
      // Asteroid hits take only 20% of the converted first normal impulse as damage.
      takeDamage(Globals.boxToWorld(impulse.getNormalImpulses()[0]) * 0.2f);
      if (canUseShields()) {
        if (TimeUtils.timeSinceMillis(shieldSoundBuffer) >= 250) {
          if (Globals.isSoundOn()) Globals.getSoundManager().getShieldSound().play();
          shieldSoundBuffer = TimeUtils.millis();
        }
        super.getGameScreen().addShields(new Shields(this));
      } else {
        if (TimeUtils.timeSinceMillis(hullSoundBuffer) >= 250) {
          if (Globals.isSoundOn()) Globals.getSoundManager().getHullBumpSound().play();
          hullSoundBuffer = TimeUtils.millis();
        }
      }
    } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Particle) {
      // Each particle contact costs a fixed 10% of max health. The particle is removed here only
      // when shields are unavailable.
      takeDamage(getMaxHealth() * 0.10f);
      if (!canUseShields()) {
        collider.setRemoved(true);
      }
    }
  }

  @Override
  public void resurrect() {
    // Energy, damage and shields all go back to zero, and the ship faces the (0.5, 1) orientation
    // at the spawn centre.
    super.setEnergy(0);
    damage = 0f;
    super.setShields(0);
    super.setVelocity(0f, 0f);
    super.setOrientation(0.5f, 1f);
    super.getBody().setAngularVelocity(0f);
    super.setPosition((Globals.VIRTUAL_WIDTH * Globals.pixelsPerUnit) / 2f,
                      (Globals.VIRTUAL_HEIGHT * Globals.pixelsPerUnit) / 2f);
    super.setRemoved(false);
    super.setHidden(false);
  }
} // end class Ship
