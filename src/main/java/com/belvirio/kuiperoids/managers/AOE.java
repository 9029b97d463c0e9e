/*
 * Fires a fan of Box2D particle bodies from an object's position, spread across a dispersion angle
 * centred on its orientation, with one particle every 4 degrees. For example, an orientation of
 * 90° and a dispersion of 40° gives particles at 70°, 74°, and so on up to 110°, which is 11
 * particles. All particles share a single sprite. updateAndRender pushes each particle back to the
 * launch speed and draws the sprite at each one. doRemoval flags the group 4000 ms after it was
 * built, and clear destroys the bodies.
 */
package com.belvirio.kuiperoids.managers;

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
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.Helpers;
import com.belvirio.kuiperoids.physics.KObj;
import com.belvirio.kuiperoids.physics.MySprite;
import com.belvirio.kuiperoids.physics.Particle;
import com.belvirio.kuiperoids.screens.GameScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AOE extends KObj {


	private float desiredSpeedScalar;
	private long startTime;
	private Source source;
	private List<Particle> particles;
	private MySprite sprite;
	private GameScreen gameScreen;

	public AOE(GameScreen screen, KObj obj, Source src, float dispersionAngle) {
		startTime = 0;
		desiredSpeedScalar = 0f;

		gameScreen = screen;
		source = src;
		particles = new ArrayList<Particle>();

		// The orientation is in radians, and the fan is laid out in degrees.
		float angle = (float)Math.toDegrees(obj.getOrientation());
		float blastPower = 5.0f;

		float angleMin = angle - dispersionAngle/2;
		float angleMax = angle + dispersionAngle/2;
		float particlesPerDegree = 0.25f;
		float degreesPerParticle = 1/particlesPerDegree;

		Helpers.normalizeAngle(angleMin);
		Helpers.normalizeAngle(angleMax);

		MassData data = new MassData();
		data.mass = 0.0f;

		for (float i=angleMin; i<=angleMax; i=i+degreesPerParticle) {

			// setAngle replaces the direction, so the starting (1,1) only has to be non-zero, and
			// nor makes it unit length.
			Vector2 rayDir = new Vector2(1.0f, 1.0f).setAngle(i).nor();

			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyDef.BodyType.DynamicBody;
			bodyDef.fixedRotation = true;
			// Bullet mode turns on continuous collision, so these fast, small bodies do not pass
			// through thin objects between steps.
			bodyDef.bullet = true;
			bodyDef.linearDamping = 0f;
			bodyDef.gravityScale = 0f;
			bodyDef.position.set(Globals.worldToBox(obj.getPosition().x), Globals.worldToBox(obj.getPosition().y));

			Body body = screen.getWorld().createBody(bodyDef);


			rayDir.scl(blastPower);
			// Stores the squared speed, 5² = 25. It is the same for every particle, so keeping
			// only the last assignment loses nothing.
			desiredSpeedScalar = rayDir.len2();
			body.setLinearVelocity(rayDir);

			FixtureDef fixtureDef = new FixtureDef();
			CircleShape circleShape = new CircleShape();
			circleShape.setRadius(Globals.worldToBox(12.5f));
			fixtureDef.shape = circleShape;
			// A near-zero density gives each particle almost no mass, so it barely pushes whatever
			// it hits.
			fixtureDef.density = 1.0E-10f;
			fixtureDef.friction = 0f;
			// Full restitution makes particles bounce without losing speed.
			fixtureDef.restitution = 1.0f;
			// Fixtures that share a negative group index never collide with each other, so
			// particles in the fan pass through one another.
			fixtureDef.filter.groupIndex = -1;
			body.createFixture(fixtureDef);
			// Box2D copies the shape into the fixture, so the native shape can be freed at once.
			circleShape.dispose();

			Particle p = Globals.getParticlePool().obtain();
			p.setParticle(body);
			p.setSource(source);

			particles.add(p);
		}

		// * * S P R I T E  * *
		Texture texSprite;
		if (source == Source.Ship) texSprite = Globals.getAssetManager().get("data/missile/missile.png", Texture.class);
		else texSprite = Globals.getAssetManager().get("data/kuiperoid/alien_laser_single.png", Texture.class);
		// The filter is set on the shared texture itself, so it applies wherever that texture is
		// drawn.
		texSprite.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		sprite = Globals.getSpritePool().obtain();
		sprite.setTexture(texSprite);

		float currentHeight = sprite.getHeight();
		float currentWidth = sprite.getWidth();
		float aspectRatio = currentWidth/currentHeight;

		// The width works out to targetHeight × aspectRatio, which keeps the texture's
		// proportions. For example, a 32×64 texture with a target height of 25 gets 32 − 39 × 0.5
		// = 12.5 as its width.
		float targetHeight = Globals.pixelsPerUnit * 12.5f;
		float pixelAdjustment = currentHeight - targetHeight;
		float targetWidth = currentWidth - (pixelAdjustment * aspectRatio);
		sprite.setSize(targetWidth, targetHeight);
		sprite.setOrigin(sprite.getWidth()/2.0f, sprite.getHeight()/2.0f);

		startTime = TimeUtils.millis();
	}

	public Source getSource() {
		return source;
	}

	public void updateAndRender(SpriteBatch batch) {
		// The batch is opened if needed but always ended at the bottom, so a caller's open batch
		// comes back closed.
		if (!batch.isDrawing()) {
			batch.begin();
		}

		Iterator<Particle> i = particles.iterator();
		while (i.hasNext()) {
			Particle p = i.next();

			// A flagged particle is only dropped from the list here, and its body is left as it
			// was.
			if (p.isRemoved()) {
				i.remove();
				continue;
			}

			Body body = p.getParticle();

			// * * * M O T I O N * * *
			if (body.getLinearVelocity().len2() != desiredSpeedScalar) {//rescale velocity back to the initial speed
				float currentSpeedScalar = body.getLinearVelocity().len2();
				Vector2 deltaImpulse = new Vector2(body.getLinearVelocity().x, body.getLinearVelocity().y).scl((float)Math.sqrt(desiredSpeedScalar / currentSpeedScalar));
				body.setLinearVelocity(deltaImpulse);
			}

			// * * * S P R I T E   P O S I T I O N * * *
			sprite.setPosition(
					Globals.boxToWorld(body.getPosition().x) - sprite.getWidth()/2.0f,
					Globals.boxToWorld(body.getPosition().y) - sprite.getHeight()/2.0f);

			// Velocity angle 0 points along +x, so subtracting 90 turns the texture's vertical
			// axis onto the direction of travel.
			sprite.setRotation(Helpers.normalizeAngle(body.getLinearVelocity().angle()-90.0f));

			sprite.draw(batch);
		}
		batch.end();
	}

	/**
	 * Matches particles by body identity and removes them from the list only; the bodies stay in
	 * the world.
	 */
	public void removeParticle(Body b) {
		// the list holds particles, so match them by their body
		particles.removeIf(p -> p.getParticle() == b);
	}

	@Override
	public void doRemoval() {
		// The age is measured from the end of the constructor.
		if (TimeUtils.millis() - startTime > 4000) {
			// remove particle group
			setRemoved(true);
		}
	}

	@Override
	public void resurrect() { }

	/**
	 * Box2D does not allow bodies to be destroyed while the world is stepping, so this must run
	 * outside a step or contact callback.
	 */
	public void clear() {
		Iterator<Particle> i = particles.iterator();
		while(i.hasNext()) {
			Particle p = i.next();
			gameScreen.getWorld().destroyBody(p.getParticle());
			i.remove();
		}

		particles.clear();
	}

	@Override
	public void preSolve(Contact contact, KObj collider) {

	}

	@Override
	public void postSolve(ContactImpulse impulse, KObj collider) {

	}

	/**
	 * Ship selects the missile texture, and any other source selects the laser texture. The value
	 * is also stamped on every particle.
	 */
	public enum Source {
		Ship, Kuiperoid
	}
}
