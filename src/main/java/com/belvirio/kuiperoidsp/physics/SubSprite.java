/*
 * A picture attached to a parent object, such as the ship's thrusters, that follows the parent's
 * position and angle. Subclasses supply doAnimation and ceaseAnimation. updateSubSprite must be
 * called before any setter, because ss is null until it obtains a pooled sprite. removed starts
 * out true.
 */
package com.belvirio.kuiperoidsp.physics;

import com.badlogic.gdx.graphics.Texture;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.Helpers;

public abstract class SubSprite {
  private String type;
  private MySprite ss;
  private boolean removed = true;

  public SubSprite(String t) {
    type = t;
  }

  public String getType() {
    return type;
  }

  public void setPosition(float x, float y) {
    ss.setPosition(x, y);
  }

  public void setOrientation(float worldAngle) {
    // The 90-degree offset here cancels the +90 added in updateProperties, so the sprite ends up
    // rotated by exactly worldAngle.
    ss.setRotation(worldAngle - 90f);
  }

  public void setOrigin(float x, float y) {
    ss.setOrigin(x, y);
  }

  /**
   * Each call takes a new sprite from the pool, then sets its texture and its size for the given
   * length.
   */
  public void updateSubSprite(Texture newTex, float lengthInMeters) {
    ss = Globals.getSpritePool().obtain();
    ss.setTexture(newTex);
    Helpers.scaleSpriteSize(ss, lengthInMeters);
  }

  public void updateProperties(float posX, float posY, float worldAngle, float originX, float originY) {
    setPosition(posX, posY);
    setOrientation(90f + worldAngle);
    this.setOrigin(originX, originY);
  }

  public MySprite getSprite() {
    return ss;
  }

  public boolean isRemoved() {
    return removed;
  }

  protected void setRemoved(boolean rem) {
    removed = rem;
  }

  abstract public void doAnimation(float delta);
  abstract public void ceaseAnimation ();

} // end class SubSprite
