/*
 * Holds one poolable sprite-sheet animation bound to a game object, so it can be played at that
 * object's sprite position, size, rotation and origin. setup builds the frame list from a texture
 * atlas, addDelta advances the play time, and the geometry getters read straight through to the
 * bound object's sprite. reset returns the instance to its fresh state, and only after that (or on
 * a new instance) does setup take effect again.
 */
package com.belvirio.kuiperoidsp.effects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.physics.KObj;

public class Effect implements Pool.Poolable {

    private float stateTime;
    private Animation<TextureRegion> animation;
    /**
     * Guards setup so it builds the animation once per use; reset sets it back to true.
     */
    private boolean firstTime;
    private KObj obj;
    private Globals.EffectType effectType;

    public Effect() {
        stateTime = 0f;
        firstTime = true;
    }

    /**
     * Frames are looked up by two-digit names counting from one, so atlasRegionLength 12 loads
     * "01" through "09", then "10", "11" and "12" into slots 0 to 11. EXPLOSION1, EXPLOSION2 and
     * WARP_IN all build the array the same way, so the atlas passed in decides which images
     * appear.
     */
    public void setup(KObj k, TextureAtlas textureAtlas, int atlasRegionLength, float timePerFrame, Globals.EffectType et) {
        if (firstTime) {
            TextureAtlas.AtlasRegion[] trAni = null;
            effectType = et;

            if (et == Globals.EffectType.EXPLOSION1) {
                trAni = new TextureAtlas.AtlasRegion[atlasRegionLength];

                for (int ct = 1; ct <= atlasRegionLength; ct++) {
                    if (ct < 10) {
                        trAni[ct-1] = textureAtlas.findRegion("0"+ String.valueOf(ct));
                    }
                    else {
                        trAni[ct-1] = textureAtlas.findRegion(String.valueOf(ct));
                    }
                }
            }

            else if (et == Globals.EffectType.EXPLOSION2) {
                trAni = new TextureAtlas.AtlasRegion[atlasRegionLength];

                for (int ct = 1; ct <= atlasRegionLength; ct++) {
                    if (ct < 10) {
                        trAni[ct-1] = textureAtlas.findRegion("0"+ String.valueOf(ct));
                    }
                    else {
                        trAni[ct-1] = textureAtlas.findRegion(String.valueOf(ct));
                    }
                }
            }

            else if (et == Globals.EffectType.WARP_IN) {
                trAni = new TextureAtlas.AtlasRegion[atlasRegionLength];

                for (int ct = 1; ct <= atlasRegionLength; ct++) {
                    if (ct < 10) {
                        trAni[ct-1] = textureAtlas.findRegion("0"+ String.valueOf(ct));
                    }
                    else {
                        trAni[ct-1] = textureAtlas.findRegion(String.valueOf(ct));
                    }
                }
            }

            animation = new Animation<TextureRegion>(timePerFrame, trAni);
            // NORMAL plays the frames once and then holds on the last one instead of looping.
            animation.setPlayMode(Animation.PlayMode.NORMAL);
            obj = k;
            firstTime = false;
        }
    }

    public Globals.EffectType getEffectType() { return effectType; }
    public KObj getKObj() { return obj; }
    /**
     * These getters dereference the bound object, so setup must have run since the last reset
     * before they are called.
     */
    public float getX() { return obj.getSprite().getX(); }
    public float getY() { return obj.getSprite().getY(); }
    public float getWidth() { return obj.getSprite().getWidth(); }
    public float getHeight() { return obj.getSprite().getHeight(); }
    public float getRotation() { return obj.getSprite().getRotation(); }
    public float getOriginX() { return obj.getSprite().getOriginX(); }
    public float getOriginY() { return obj.getSprite().getOriginY(); }
    public Animation<TextureRegion> getAnimation() { return animation; }
    /**
     * stateTime sums the caller's frame deltas and is the play position read back through
     * getDelta.
     */
    public void addDelta(float d) { stateTime += d; }
    public float getDelta() { return stateTime; }

    @Override
    public void reset() {
        stateTime = 0f;
        obj = null;
        animation = null;
        effectType = null;
        firstTime = true;
    }
}
