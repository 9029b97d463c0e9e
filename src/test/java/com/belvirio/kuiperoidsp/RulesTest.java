/*
 * Checks single game rules inside a live level: the asteroid mix and launch, power-up offers,
 * missile seeking, effect pooling, quadrant tracking, screen bounds, and power-up wrapping. JUnit
 * builds a new test instance for each test, so every test gets a fresh `Play` with reset saved
 * state. Each test first calls `play.level(1)` so that managers and objects are built against a
 * real `GameScreen` and camera. Private state is read through `Play.field` or through reflection.
 */
package com.belvirio.kuiperoidsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.belvirio.Headless;
import com.belvirio.kuiperoidsp.effects.Effect;
import com.belvirio.kuiperoidsp.managers.AsteroidManager;
import com.belvirio.kuiperoidsp.managers.KuiperoidManager;
import com.belvirio.kuiperoidsp.managers.PowerupManager;
import com.belvirio.kuiperoidsp.physics.Asteroid;
import com.belvirio.kuiperoidsp.physics.KObj;
import com.belvirio.kuiperoidsp.physics.Missile;
import com.belvirio.kuiperoidsp.physics.PowerUp;
import com.belvirio.kuiperoidsp.physics.Ship;
import com.belvirio.kuiperoidsp.screens.GameScreen;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class RulesTest {
	private final Play play = new Play();

	@Test
	public void asteroidMixSharesTheLevelsAsteroidsAndGivesTheRestToMinerals () {
		GameScreen screen = play.level(1);
		AsteroidManager manager = new AsteroidManager(screen, (OrthographicCamera)screen.getCamera(), 10);
		// With a cap of 29, the shares truncate to 17, 9 and 1, which total 27. The expected 19, 9
		// and 1 still sum to 29, because the first kind also receives the two left over.
		manager.setAsteroidsDestroyedCap(29);
		manager.setAsteroidDistribution(new ArrayList<Integer>(Arrays.asList(62, 33, 5))); // 17.98, 9.57, 1.45 asteroids
		assertEquals(Arrays.asList(19, 9, 1), Play.field(manager, "asteroidDistribution"));
	}

	@Test
	public void powerUpsComeOnlyForWhatTheShipLacks () {
		GameScreen screen = play.level(1);
		Ship ship = play.ship();
		PowerupManager manager = screen.getPowerupManager();
		Globals.setAOE(5);
		ship.setEnergy(0);
		// Every request in the first round must come back null, so no single lucky try can pass
		// the test.
		for (int i = 0; i < 50; i++) // full energy, shields, health and missiles
			assertNull(manager.requestPowerUp(0, new Vector2(100, 100), new Vector2(0, 0)));

		// Lets time pass on the wall clock before the second round of requests.
		Headless.sleep(600);
		ship.takeDamage(150);
		ship.setEnergy(50);
		Globals.setAOE(4);
		int created = 0;
		for (int i = 0; i < 50; i++) {
			PowerUp powerUp = manager.requestPowerUp(0, new Vector2(100, 100), new Vector2(0, 0));
			if (powerUp != null) created++;
		}
		// At one in two, 50 tries give about 25. A threshold of 10 leaves room for chance.
		assertTrue(created > 10); // one in two tries
	}

	@Test
	@SuppressWarnings("unchecked")
	public void newAsteroidsStartOnAnEdgeHeadingIntoTheScreen () {
		GameScreen screen = play.level(1);
		AsteroidManager manager = new AsteroidManager(screen, (OrthographicCamera)screen.getCamera(), 20);
		manager.setAsteroidsDestroyedCap(20);
		manager.setAsteroidDistribution(new ArrayList<Integer>(Arrays.asList(100, 0, 0)));
		manager.setLaunchDelay(0);
		// With the launch delay at zero, a single call launches the whole batch.
		manager.manage(); // launches all twenty at once
		List<Asteroid> asteroids = (List<Asteroid>)Play.field(manager, "asteroids");
		assertEquals(20, asteroids.size());
		for (Asteroid asteroid : asteroids) {
			Vector2 p = asteroid.getPosition();
			// Each asteroid must start within one unit of some edge of the screen.
			assertTrue(p.x < 1 || p.y < 1 || p.x > Headless.WIDTH - 1 || p.y > Headless.HEIGHT - 1);
			// Moving five units along the unit velocity and staying in bounds shows that the
			// asteroid heads inward, not off the screen.
			p.add(asteroid.getVelocity().nor().scl(5)); // a moment later it is still on the screen
			assertTrue(p.x > -1 && p.y > -1 && p.x < Headless.WIDTH + 1 && p.y < Headless.HEIGHT + 1);
		}
	}

	@Test
	public void seekingMissileTurnsTowardsItsTarget () {
		GameScreen screen = play.level(1);
		// heading 315 degrees, the target at about 300 degrees: a turn of 45 degrees a second reaches it well within the second of seeking
		Missile missile = new Missile(screen, false, new Vector2(1, -1), new Vector2(300, 500), new Vector2(0, 0), 5f, true, 45f);
		missile.setTouchCoords(530, 100);
		// About 1.2 seconds of frames, at roughly one frame every 16 ms.
		play.frames(1200);
		// The orientation is in radians; it is converted to degrees here so it can be compared
		// with `angleDeg`.
		float heading = (float)Math.toDegrees(missile.getOrientation());
		// From (300, 500) to (530, 100) is (230, −400).
		float towardsTarget = new Vector2(530, 100).sub(missile.getPosition()).angleDeg();
		assertTrue(GameTest.angleBetween(heading, towardsTarget) < 10);
	}

	@Test
	public void explosionTakenAgainFromThePoolIsSetUpAgain () {
		GameScreen screen = play.level(1);
		Ship ship = play.ship();
		Effect effect = screen.addEffect(ship, Globals.EffectType.WARP_IN);
		// Returning the effect to the pool makes the next request hand back that same instance.
		Globals.getEffectPool().free(effect);
		assertSame(effect, screen.addEffect(ship, Globals.EffectType.WARP_IN));
		// These checks show the reused instance was set up again, not left as it was freed.
		assertNotNull(effect.getAnimation());
		assertSame(ship, effect.getKObj());
	}

	@Test
	public void alienManagerFollowsTheShipFromQuadrantToQuadrant () {
		GameScreen screen = play.level(1);
		KuiperoidManager manager = (KuiperoidManager)Play.field(screen, "kuiperoidManager");
		play.ship().setPosition(100, 100); // bottom left: quadrant 3
		// The first call records quadrant 3 as the current one; the second moves it to previous.
		manager.manage();
		play.ship().setPosition(1000, 600); // top right: quadrant 1
		manager.manage();
		assertEquals(1, manager.getShipCurrentQuadrant());
		assertEquals(3, manager.getShipPreviousQuadrant());
		assertTrue(manager.shipQuadrantHasChanged());
		// With no further move, the change flag must clear.
		manager.manage();
		assertFalse(manager.shipQuadrantHasChanged());
	}

	@Test
	public void keyboardFlownShipIsKeptBetweenTheBars () throws ReflectiveOperationException {
		play.level(1);
		Ship ship = play.ship();
		// Looked up on `KObj`, where it is declared. `Play.field`-style lookup on the runtime
		// class would not find it.
		Method checkBounds = KObj.class.getDeclaredMethod("checkBounds");
		checkBounds.setAccessible(true);
		ship.setPosition(300, Globals.GAME_COORDS_Y_MIN - 20);
		checkBounds.invoke(ship);
		// A ship 20 units past the bar is placed 20 units inside it, within half a unit.
		assertEquals(Globals.GAME_COORDS_Y_MIN + 20, ship.getPosition().y, 0.5f);
		ship.setPosition(300, Globals.GAME_COORDS_Y_MAX + 20);
		checkBounds.invoke(ship);
		assertEquals(Globals.GAME_COORDS_Y_MAX - 20, ship.getPosition().y, 0.5f);
	}

	@Test
	public void powerUpSetUpAgainAfterAResetWrapsAsOftenAsANewOne () {
		GameScreen screen = play.level(1);
		PowerUp powerUp = new PowerUp();
		// The second round runs on the same instance after `reset`, so wrap state left over from
		// the first round would make the first wrap remove it.
		for (int round = 0; round < 2; round++) {
			powerUp.setup(screen, (OrthographicCamera)screen.getCamera(), 0, new Vector2(1, 1), new Vector2(640, 360),
				new Vector2(0, 0), false, 12f, true, Globals.PowerupType.Energy, screen.getPowerupManager());
			// Ten units past the right edge forces a wrap on the next update.
			powerUp.setPosition(Headless.WIDTH + 10, 360);
			powerUp.update(); // the first wrap: still there
			assertFalse(powerUp.isRemoved());
			powerUp.setPosition(Headless.WIDTH + 10, 360);
			powerUp.update(); // the second removes it
			assertTrue(powerUp.isRemoved());
			powerUp.reset();
		}
	}
}
