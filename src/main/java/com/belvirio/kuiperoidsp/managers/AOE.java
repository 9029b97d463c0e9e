/*
 * Spawns a fan of physics particles from a game object and draws one shared sprite at each of them
 * every frame. The constructor creates one Box2D body per angle step across the spread, all with
 * the same outward speed, and picks a missile or laser image by source. updateAndRender drops
 * particles flagged removed, restores each survivor's speed and draws it. doRemoval flags the
 * whole burst after four seconds, and clear destroys the remaining bodies in the world.
 */
package com.belvirio.kuiperoidsp.managers;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.utils.TimeUtils;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.Helpers;
import com.belvirio.kuiperoidsp.physics.KObj;
import com.belvirio.kuiperoidsp.physics.MySprite;
import com.belvirio.kuiperoidsp.physics.Particle;
import com.belvirio.kuiperoidsp.screens.GameScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AOE extends KObj {



    public enum Source { Ship, Kuiperoid };

    private List<Particle> particles;
    private Source source;
    private long startTime = 0;
    private MySprite sprite;
    private float desiredSpeedScalar = 0f;
    private GameScreen gameScreen;

    public AOE(GameScreen g, KObj obj, Source s, float dispersionAngle) {
        gameScreen = g;
        source = s;
        particles = new ArrayList<Particle>();

        final float angle = (float)Math.toDegrees(obj.getOrientation());
        final float blastPower = 5f;
        float angleMin = angle - dispersionAngle/2f;
        float angleMax = angle + dispersionAngle/2f;
        final float particlesPerDegree = 0.25f;
        // One particle every 4 degrees. A 40-degree spread around heading a starts at a-20 and
        // steps through a-16, a-12 and so on up to a+20, which gives up to 11 particles.
        final float degreesPerParticle = 1/particlesPerDegree;


        Helpers.normalizeAngle(angleMin);
        Helpers.normalizeAngle(angleMax);

        final MassData data = new MassData();
        data.mass = 0f;


        for (float i = angleMin; i <= angleMax; i += degreesPerParticle) {
            final Vector2 rayDir = new Vector2(1, 1).setAngle(i).nor();

            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.DynamicBody;
            bodyDef.fixedRotation = true;
            bodyDef.bullet = true;
            bodyDef.linearDamping = 0f;
            bodyDef.gravityScale = 0f;
            // Positions are converted from world units to Box2D units; drawing converts back with
            // boxToWorld.
            bodyDef.position.set(Globals.worldToBox(obj.getPosition().x),Globals.worldToBox(obj.getPosition().y));

            Body body = g.getWorld().createBody(bodyDef);

            rayDir.scl(blastPower);
            // A unit direction scaled by 5 has squared length 25, so every particle stores the
            // same target squared speed.
            desiredSpeedScalar = rayDir.len2();
            body.setLinearVelocity(rayDir);

            FixtureDef fixtureDef = new FixtureDef();
            CircleShape circleShape = new CircleShape();
            circleShape.setRadius(Globals.worldToBox(12.5f));
            fixtureDef.shape = circleShape;
            fixtureDef.density = 0.0000000001f;
            fixtureDef.friction = 0f;
            // Restitution 1 makes bounces lossless. The negative group index keeps fixtures of
            // this group from colliding with each other, so particles in one burst pass through
            // one another.
            fixtureDef.restitution = 1f;
            fixtureDef.filter.groupIndex = -1;
            body.createFixture(fixtureDef);

            // Box2D copies the shape into the fixture, so the shape can be disposed right after
            // createFixture.
            circleShape.dispose();

            Particle p = Globals.getParticlePool().obtain();
            p.setParticle(body);
            p.setSource(source);
            particles.add(p);
        }

        Texture texSprite;

        if (source == Source.Ship) {
            texSprite = Globals.getAssetManager().get("data/missile/missile.png", Texture.class);
        }

        else {
            texSprite = Globals.getAssetManager().get("data/kuiperoid/alien_laser_single.png", Texture.class);
        }

        texSprite.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sprite = Globals.getSpritePool().obtain();
        sprite.setTexture(texSprite);
        float currentHeight = sprite.getHeight();
        float currentWidth = sprite.getWidth();
        // Scales to the target height while keeping the aspect ratio. For example, a 20 by 40
        // texture with target height 30 has an adjustment of 10 and a width of 20 - 10*0.5 = 15.
        float aspectRatio = currentWidth / currentHeight;
        float targetHeight = Globals.pixelsPerUnit * 12.5f;
        float pixelAdjustment = currentHeight - targetHeight;
        float targetWidth = currentWidth - (pixelAdjustment * aspectRatio);
        sprite.setSize(targetWidth, targetHeight);
        sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);

        startTime = TimeUtils.millis();
    }

    public Source getSource() { return source; }

    @Override
    public void preSolve(Contact contact, KObj collider) {

    }

    @Override
    public void postSolve(ContactImpulse impulse, KObj collider) {

    }

    @Override
    public void resurrect() {

    }

    public void updateAndRender(SpriteBatch batch) {
        if (!batch.isDrawing()) {
            batch.begin();
        }

        Iterator<Particle> i = particles.iterator();

        while (i.hasNext()) {
            Particle p = i.next();

            if (p.isRemoved()) {
                i.remove();
            }

            else {
                Body body = p.getParticle();

                // Contacts can change a particle's speed, so its velocity is rescaled to the
                // stored squared speed while keeping the direction. For example, velocity (3, 0)
                // has squared length 9 and is scaled by sqrt(25/9) = 5/3 to give (5, 0).
                if (body.getLinearVelocity().len2() != desiredSpeedScalar) {
                    final float currentSpeedScalar = body.getLinearVelocity().len2();
                    final Vector2 deltaImpulse = (new Vector2(body.getLinearVelocity().x, body.getLinearVelocity().y)).scl((float)Math.sqrt(desiredSpeedScalar / currentSpeedScalar));
                    body.setLinearVelocity(deltaImpulse);
                }

                sprite.setPosition(Globals.boxToWorld(body.getPosition().x) - sprite.getWidth() / 2, Globals.boxToWorld(body.getPosition().y) - sprite.getHeight() / 2);
                // Subtracting 90 degrees from the velocity angle turns an image drawn pointing up
                // toward the direction of travel.
                sprite.setRotation(Helpers.normalizeAngle(body.getLinearVelocity().angle() - 90));
                sprite.draw(batch);
            }
        }

        // The batch is ended here whether or not this method began it.
        batch.end();
    }

    public void removeParticle(Body b) {
        // the list holds particles, so match them by their body
        Iterator<Particle> i = particles.iterator();

        while (i.hasNext()) {
            // Matching is by body identity, and the body itself stays in the world.
            if (i.next().getParticle() == b) {
                i.remove();
            }
        }
    }

    public void doRemoval() {
        // Time is measured in wall-clock milliseconds from construction, so the burst is flagged
        // once more than 4000 ms have passed.
        if (TimeUtils.millis() - startTime > 4000) {
            setRemoved(true);
        }
    }

    public void clear() {
        Iterator<Particle> i = particles.iterator();

        while (i.hasNext()) {
            // Each body is destroyed in the physics world before its entry is dropped from the
            // list.
            gameScreen.getWorld().destroyBody(i.next().getParticle());
            i.remove();
        }

        particles.clear();
    }
}
