/*
 * A collectable pickup that the ship gathers by flying into it. The object must be built with the
 * no-argument constructor and then set up with setup before use. setup creates the physics body,
 * takes the sprite for its power-up type from the PowerupManager, scales it, then sets its motion
 * and optional spin. It tags itself as a PowerUp so that the collision callbacks can tell what it
 * is. Ship reads getPowerupType on contact to apply the bonus, while this class only removes
 * itself.
 */
package com.belvirio.kuiperoidsp.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.managers.PowerupManager;
import com.belvirio.kuiperoidsp.screens.GameScreen;

import java.util.Random;

public class PowerUp extends KObj {
  private Globals.PowerupType type;
  private PowerupManager manager;
  private MySprite currentSprite;
  private boolean firstTime = true;
  private PowerUp thisKObj;

  public PowerUp () {
    super();
  }

  public void setup(GameScreen g, OrthographicCamera c, float defaultSpeed,
                    Vector2 orientation, Vector2 position,
                    Vector2 velocity, boolean randomRotation, float lengthInMeters, boolean bounded, Globals.PowerupType t, PowerupManager m) {
    Random rand = new Random();
    super.setup(g, bounded);
    thisKObj = this;
    manager = m;
    type = t;
    // Vector2.angle() gives the orientation in degrees, and that value becomes the body's starting
    // angle.
    createBody(g.getWorld(), new Vector2(position.x, position.y), getMass(), orientation.angle(), lengthInMeters, 0.0f);

    currentSprite = manager.getSprite(type);
    float currentHeight = currentSprite.getHeight();
    float currentWidth = currentSprite.getWidth();
    float aspectRatio = currentWidth / currentHeight;
    float targetHeight = Globals.pixelsPerUnit * lengthInMeters;
    float pixelAdjustment = currentHeight - targetHeight;
    // This works out to targetHeight * aspectRatio, so the proportions are kept. For example, a
    // 100x50 sprite (aspect 2) with a target height of 20 gives an adjustment of 30 and a width of
    // 100 - 60 = 40, so the result is 40x20.
    float targetWidth = currentWidth - (pixelAdjustment * aspectRatio);
    currentSprite.setSize(targetWidth, targetHeight);
    currentSprite.setOrigin(currentSprite.getWidth() / 2f, currentSprite.getHeight() / 2f);
    setSpriteInUnits(currentSprite, lengthInMeters);
    setCamera(c);
    setVelocity(velocity.x, velocity.y);
    setOrientation(orientation.x, orientation.y);
    setSpeedInUnits(defaultSpeed);

    // The spin is a random magnitude from 1 to 90, and a coin flip sets its direction.
    if (randomRotation) {
      boolean negative = rand.nextBoolean();
      if (negative) setContinuousRotation((rand.nextInt(90) + 1) * -1);
      else setContinuousRotation(rand.nextInt(90) + 1);
    }
    super.setCollisionObjectType(Globals.collisionObjectType.PowerUp);
  } // end setup()

  /**
   * Every contact is disabled, so nothing ever bounces off a power-up. Only a Ship contact marks
   * it for removal.
   */
  public void preSolve (Contact contact, KObj collider) {
    if (collider.getCollisionObjectType() == Globals.collisionObjectType.Ship) {
      setRemoved(true);
    }
    contact.setEnabled(false);
  }

  public void postSolve (ContactImpulse impulse, KObj collider) {
  }

  public void resurrect() {
    // Do nothing
  }

  /**
   * Only unbounded power-ups are culled here. They are dropped once their position leaves the
   * 0..width, 0..height range of the current Gdx.graphics size. Bounded ones are never removed by
   * this method.
   */
  public void doRemoval() {
    if (!super.isBounded()) {
      if ((super.getPosition().x > Gdx.graphics.getWidth()) || (super.getPosition().x < 0f) ||
          (super.getPosition().y > Gdx.graphics.getHeight()) || (super.getPosition().y < 0f)) {
        setRemoved(true);
      }
    }
  }

  @Override
  public void update() {
    super.update();
  }

  public Globals.PowerupType getPowerupType() {
    return type;
  }

} // end class PowerUp
