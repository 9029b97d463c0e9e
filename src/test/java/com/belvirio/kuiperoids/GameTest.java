/*
 * Plays the game end to end on the headless backend. Each test starts a level through the Play
 * helper, runs frames, feeds touches, drags and keys, and checks the outcome through Globals, the
 * screen's objects, saved files and private fields read by reflection. The Play object also serves
 * as the game's ad and Facebook hooks and counts banners and invites. The 600 ms sleeps before
 * ship damage fall outside the half-second window between accepted hits.
 */
package com.belvirio.kuiperoids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.belvirio.Headless;
import com.belvirio.kuiperoids.managers.AOE;
import com.belvirio.kuiperoids.managers.KuiperoidManager;
import com.belvirio.kuiperoids.physics.Asteroid;
import com.belvirio.kuiperoids.physics.Kuiperoid;
import com.belvirio.kuiperoids.physics.Laser;
import com.belvirio.kuiperoids.physics.Particle;
import com.belvirio.kuiperoids.physics.PowerUp;
import com.belvirio.kuiperoids.physics.Ship;
import com.belvirio.kuiperoids.screens.GameScreen;
import com.belvirio.kuiperoids.screens.LoadingScreen;
import com.belvirio.kuiperoids.screens.SplashScreen;
import java.util.List;
import org.junit.Test;

public class GameTest {
	// bottom HUD table (stage child 1): 0 left missile button, 1 its count, 2 pause, 3 right count, 4 right missile button
	private static final int HUD = 1, LEFT_MISSILE = 0, PAUSE = 2;
	/**
	 * With HEIGHT 720 this is 150 * 720 / 350, about 308.6.
	 */
	private static final float SPEED_LIMIT = 150 * Headless.HEIGHT / 350f; // Level's 150 units, in pixels

	/**
	 * JUnit makes a new instance for each test, so every test gets its own Play.
	 */
	private final Play play = new Play();

	/**
	 * Orientation is in radians; converting to degrees lets it be compared with Vector2.angleDeg.
	 */
	private static float heading (Ship ship) {
		return (float)Math.toDegrees(ship.getOrientation());
	}

	/**
	 * Gives the smallest angle between two directions, from 0 to 180, across the wrap. For 350 and
	 * 10, d is 340 and the result is 20; for 10 and 350, the double modulo turns -340 into 20.
	 */
	static float angleBetween (float a, float b) {
		float d = Math.abs(((a - b) % 360 + 360) % 360);
		return Math.min(d, 360 - d);
	}

	@Test
	public void touchTurnsAndThrustsTheShipAndATapFiresALaser () {
		play.level(1);
		Ship ship = play.ship();
		// hold the touch up and to the right of the ship (screen y grows downwards)
		Headless.input().touchDown(1100, 160, 0, 0);
		play.frames(600);
		// Touches are in screen pixels with y growing downwards, so the world target is (1100, 720
		// - 160 = 560).
		float towardsTouch = new Vector2(1100 - ship.getPosition().x, (Headless.HEIGHT - 160) - ship.getPosition().y).angleDeg();
		assertTrue(angleBetween(heading(ship), towardsTouch) < 5);
		assertTrue(ship.getVelocity().len() > 50);
		assertTrue(angleBetween(ship.getVelocity().angleDeg(), heading(ship)) < 10);
		Headless.input().touchUp(1100, 160, 0, 0);

		play.frames(100);
		int lasers = play.objects(Laser.class).size();
		float energy = ship.getEnergyPercentage();
		play.touch(1100, 160);
		play.frames(100);
		assertEquals(lasers + 1, play.objects(Laser.class).size());
		assertTrue(ship.getEnergyPercentage() < energy);

		ship.setEnergy(ship.getMaxEnergy()); // no energy left
		play.frames(100);
		play.touch(1100, 160);
		play.frames(100);
		// With no energy the tap fires nothing, so the count stays at the baseline plus the one
		// earlier laser.
		assertEquals(lasers + 1, play.objects(Laser.class).size());
	}

	@Test
	public void destroyedAsteroidScoresAndSplitsIntoFragments () {
		play.level(1);
		play.until(() -> !play.objects(Asteroid.class).isEmpty(), 3000);
		Asteroid asteroid = play.objects(Asteroid.class).get(0);
		// The asteroid is made fragmentable so that destroying it splits it; a quarter of its
		// health first shows damage short of destruction.
		asteroid.setFragmentable(true);
		asteroid.takeDamage(asteroid.getMaxHealth() / 4);
		assertTrue(asteroid.getHealthPercentage() < 1 && !asteroid.isBlowedUp());
		int score = Globals.getScore();
		int asteroids = play.objects(Asteroid.class).size();
		asteroid.takeDamage(asteroid.getMaxHealth());
		play.frames(200);
		// Destruction adds exactly the asteroid's scorer value to the score.
		assertEquals(score + asteroid.getScorer(), Globals.getScore());
		assertTrue(play.objects(Asteroid.class).size() >= asteroids + 4); // four fragments
	}

	@Test
	@SuppressWarnings("unchecked")
	public void draggingFromAMissileButtonLaunchesTheBlast () {
		play.level(1);
		// Dragging from the button to (900, 200) uses one missile, leaving 2, and puts particle
		// bodies into the world at once.
		play.drag(play.actor(HUD, LEFT_MISSILE), 900, 200);
		assertEquals(2, Globals.getAOEAvailable());
		assertTrue(play.bodies(Particle.class) > 0);

		// a particle slowed by a bounce gets its speed back, and one can be taken out by its body
		play.frames(50);
		// The blast list and its particle list are private, so they are read by reflection.
		AOE blast = ((List<AOE>)Play.field(play.gameScreen(), "aoes")).get(0);
		List<Particle> particles = (List<Particle>)Play.field(blast, "particles");
		Body particle = particles.get(0).getParticle();
		particle.setLinearVelocity(particle.getLinearVelocity().scl(0.5f));
		play.frames(50);
		// Within 50 frames the halved particle is back to speed 5.
		assertEquals(5, particle.getLinearVelocity().len(), 0.05f);
		int count = particles.size();
		blast.removeParticle(particle);
		assertEquals(count - 1, particles.size());
		play.gameScreen().getWorld().destroyBody(particle); // out of the blast, its body is no longer the blast's to destroy

		play.frames(4500); // the blast is over
		assertEquals(0, play.bodies(Particle.class));
		// With no missiles left, the same drag launches nothing.
		Globals.setAOE(0);
		play.drag(play.actor(HUD, LEFT_MISSILE), 900, 200);
		assertEquals(0, Globals.getAOEAvailable());
		assertEquals(0, play.bodies(Particle.class));
	}

	@Test
	public void shieldsTakeTheImpactFirstAtMostOnceInHalfASecond () {
		play.level(1);
		Ship ship = play.ship();
		Headless.sleep(600);
		ship.takeDamage(30);
		assertEquals(0.7f, ship.getShieldsPercentage(), 0.01f);
		assertEquals(100, ship.getHealth(), 0.01f);
		ship.takeDamage(30); // too soon: ignored
		assertEquals(0.7f, ship.getShieldsPercentage(), 0.01f);
		Headless.sleep(600);
		ship.takeDamage(90); // 70 left in the shields, 20 to the hull
		assertEquals(0, ship.getShieldsPercentage(), 0.01f);
		assertEquals(80, ship.getHealth(), 0.01f);
	}

	@Test
	public void destroyedShipCostsALifeAndComesBack () {
		play.level(1);
		Ship ship = play.ship();
		Headless.sleep(600);
		ship.takeDamage(1000);
		play.until(ship::isHidden, 1000);
		play.until(() -> Globals.getLives() == 1, 2000);
		play.until(() -> !ship.isHidden(), 2000);
		assertEquals(100, ship.getHealth(), 0.01f);
	}

	@Test
	public void gameOverReturnsToTheMenuAndKeepsTheBestScore () {
		play.level(1);
		// With no spare life left, destruction ends the game: lives drop to -1, the menu comes
		// back, and the score set here becomes the saved best.
		Globals.setLives(0);
		Globals.setScore(777);
		Headless.sleep(600);
		play.ship().takeDamage(1000);
		play.until(() -> play.screen() instanceof SplashScreen, 6000);
		assertEquals(-1, Globals.getLives());
		assertEquals(777, Globals.getFileManager().getBestScore());
	}

	/**
	 * Creates a power-up at the ship's position, adds it to the screen and waits until it is
	 * removed. It then runs 50 more frames so its effect is in place before the caller checks.
	 */
	private void powerUp (GameScreen screen, Globals.PowerupType type) {
		PowerUp powerUp = new PowerUp();
		powerUp.setup(screen, (OrthographicCamera)screen.getCamera(), 0, new Vector2(1, 1), play.ship().getPosition(),
			new Vector2(0, 0), false, 12f, true, type, screen.getPowerupManager());
		screen.addKObj(powerUp);
		play.until(powerUp::isRemoved, 2000);
		play.frames(50);
	}

	@Test
	public void powerUpsGiveEnergyShieldsLifeAndMissilesUpToFive () {
		GameScreen screen = play.level(1);
		Ship ship = play.ship();
		Headless.sleep(600);
		// 150 damage empties the 100 points of shields and takes 50 from the hull, so each
		// power-up below shows as a rise from that low state.
		ship.takeDamage(150); // shields empty, half the hull gone
		ship.setEnergy(50);
		powerUp(screen, Globals.PowerupType.Energy);
		assertTrue(ship.getEnergyPercentage() > 0.54f);
		powerUp(screen, Globals.PowerupType.Shields);
		assertTrue(ship.getShieldsPercentage() > 0.04f);
		powerUp(screen, Globals.PowerupType.Life);
		assertTrue(ship.getHealth() > 59);
		// Missiles stop at five: from 4 a pickup gives 5, and a second pickup leaves 5.
		Globals.setAOE(4);
		powerUp(screen, Globals.PowerupType.Missile);
		assertEquals(5, Globals.getAOEAvailable());
		powerUp(screen, Globals.PowerupType.Missile);
		assertEquals(5, Globals.getAOEAvailable());
	}

	@Test
	public void aliensComeUpToTheCapFireAtTheShipAndScore200 () {
		GameScreen screen = play.level(7); // three aliens in level 7
		((KuiperoidManager)Play.field(screen, "kuiperoidManager")).setSpawnGap(0);
		play.until(() -> !play.objects(Kuiperoid.class).isEmpty(), 2000);
		play.frames(500);
		assertEquals(3, play.objects(Kuiperoid.class).size());
		for (Kuiperoid alien : play.objects(Kuiperoid.class)) { // each heads for the ship
			Vector2 towardsShip = play.ship().getPosition().sub(alien.getPosition());
			assertTrue(angleBetween(alien.getVelocity().angleDeg(), towardsShip.angleDeg()) < 20);
		}
		Kuiperoid alien = play.objects(Kuiperoid.class).get(0);

		Ship ship = play.ship();
		// Waiting for the shields or the hull to drop shows that the aliens' fire reaches the
		// ship.
		play.until(() -> ship.getShieldsPercentage() < 1 || ship.getHealth() < 100, 8000);
		int score = Globals.getScore();
		alien.takeDamage(alien.getMaxHealth());
		play.frames(100);
		assertEquals(score + 200, Globals.getScore());
		play.frames(500);
		// No alien replaces the destroyed one within 500 frames.
		assertEquals(2, play.objects(Kuiperoid.class).size());
	}

	@Test
	public void clearedLevelLoadsTheNextOneAndSavesProgress () {
		GameScreen first = play.level(1);
		Globals.setScore(500);
		Globals.setAOE(2);
		// Each check destroys every asteroid present, since more keep arriving, until the level
		// ends and the loading screen appears.
		play.until(() -> {
			for (Asteroid a : play.objects(Asteroid.class))
				a.takeDamage(a.getMaxHealth());
			return play.screen() instanceof LoadingScreen;
		}, 20000);
		assertEquals(0, ((Stage)Play.field(first, "stage")).getActors().size); // the finished level let go of its HUD
		play.until(() -> play.screen() instanceof GameScreen, 10000);
		// Progress is saved as level 2, with the missiles kept at 2 and a score above the 500 set
		// before clearing.
		assertEquals(2, Globals.getFileManager().getLevel());
		assertTrue(Globals.getFileManager().getScore() > 500);
		assertEquals(2, Globals.getFileManager().getAOES());
		assertEquals(Globals.getScore(), Globals.getFileManager().getBestScore());
	}

	@Test
	public void extraLifeEvery2500Points () {
		play.level(1);
		Globals.setLives(1);
		play.until(() -> !play.objects(Asteroid.class).isEmpty(), 3000);
		Asteroid asteroid = play.objects(Asteroid.class).get(0);
		// A 2500 scorer crosses the first 2500 mark and lifts lives from 1 to 2; 2500 more reaches
		// 5000, but lives stay at 2.
		asteroid.setScorer(2500);
		asteroid.takeDamage(asteroid.getMaxHealth());
		play.frames(100);
		assertEquals(2, Globals.getLives());
		play.gameScreen().addToScore(2500); // two spare lives at most
		assertEquals(2, Globals.getLives());
	}

	@Test
	public void shieldsAndHealthRegenerate () {
		play.level(1);
		Ship ship = play.ship();
		Headless.sleep(600);
		ship.takeDamage(150);
		float shields = ship.getShieldsPercentage(), health = ship.getHealth();
		play.frames(1000);
		assertTrue(ship.getShieldsPercentage() > shields);
		assertTrue(ship.getHealth() > health);
	}

	@Test
	public void arrowKeysFlyTheShipWithinTheSpeedLimit () {
		play.level(1);
		Ship ship = play.ship();
		ship.getBody().getFixtureList().first().setSensor(true); // asteroids pass through: a bump would turn it and its velocity
		Headless.input().keyDown(Keys.LEFT);
		float before = heading(ship);
		play.frames(300);
		// Holding LEFT for 300 frames turns the ship more than 20 degrees. After release and 50
		// settling frames, the heading stays within half a degree.
		assertTrue(angleBetween(heading(ship), before) > 20);
		Headless.input().keyUp(Keys.LEFT);
		play.frames(50);
		before = heading(ship);
		play.frames(200);
		assertEquals(before, heading(ship), 0.5f);

		// sampled after each frame
		Headless.input().keyDown(Keys.UP);
		float fastest = 0;
		int alongHeading = 0;
		// These are twenty samples taken 100 frames apart. The speed never tops the limit by more
		// than 1% (about 311.7), peaks above 90% of it (about 277.7), and in more than half the
		// samples it points along the heading.
		for (int i = 0; i < 20; i++) {
			play.frames(100);
			assertTrue(ship.getVelocity().len() <= SPEED_LIMIT * 1.01f);
			fastest = Math.max(fastest, ship.getVelocity().len());
			if (angleBetween(ship.getVelocity().angleDeg(), heading(ship)) < 10) alongHeading++;
		}
		assertTrue(fastest > SPEED_LIMIT * 0.9f);
		assertTrue(alongHeading > 10);
		Headless.input().keyUp(Keys.UP);

		Headless.input().keyDown(Keys.DOWN);
		float slowest = fastest;
		for (int i = 0; i < 5; i++) {
			play.frames(100);
			slowest = Math.min(slowest, ship.getVelocity().len());
		}
		// DOWN brakes: within five samples the speed falls below 80% of the limit, about 246.9.
		assertTrue(slowest < SPEED_LIMIT * 0.8f);
		Headless.input().keyUp(Keys.DOWN);
	}

	@Test
	public void pauseButtonStopsAndResumesTheGame () {
		// The level goes through the loading screen here so that the first pause taps come during
		// its intro.
		play.game.setScreen(new LoadingScreen(play.game, new Level(0, 1, play), play, play));
		play.until(() -> play.screen() instanceof GameScreen, 10000);
		play.frames(100);
		play.tap(play.actor(HUD, PAUSE)); // during the intro, before the level's music exists
		play.frames(100);
		play.tap(play.actor(HUD, PAUSE));
		play.until(() -> play.ship() != null && !play.ship().isHidden(), 6000);
		Ship ship = play.ship();
		ship.setVelocity(100, 0);
		play.tap(play.actor(HUD, PAUSE));
		play.frames(50);
		// While paused, the ship's position must not change over 300 frames; after the next tap it
		// must move again.
		Vector2 paused = ship.getPosition();
		play.frames(300);
		assertEquals(paused, ship.getPosition());
		play.tap(play.actor(HUD, PAUSE));
		play.frames(300);
		assertFalse(paused.equals(ship.getPosition()));
	}

	@Test
	public void bannerIsShownAfterTheIntroAndHiddenWhenTheLevelEnds () {
		play.game.setScreen(new LoadingScreen(play.game, new Level(0, 1, play), play, play));
		play.until(() -> play.screen() instanceof GameScreen, 10000);
		play.frames(1000);
		// No banner appears in the first 1000 frames, exactly one appears once the intro is over,
		// and none is hidden until the game ends.
		assertEquals(0, play.bannersShown);
		play.until(() -> play.bannersShown == 1, 3000);
		assertEquals(0, play.bannersHidden);

		Globals.setLives(0);
		play.until(() -> !play.ship().isHidden(), 3000);
		Headless.sleep(600);
		play.ship().takeDamage(1000);
		// Game over hides the banner without showing another.
		play.until(() -> play.bannersHidden > 0, 3000);
		assertEquals(1, play.bannersShown);
	}
}
