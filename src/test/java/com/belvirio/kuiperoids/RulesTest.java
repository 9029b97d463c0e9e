package com.belvirio.kuiperoids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.belvirio.Headless;
import com.belvirio.kuiperoids.managers.AsteroidManager;
import com.belvirio.kuiperoids.managers.PowerupManager;
import com.belvirio.kuiperoids.physics.PowerUp;
import com.belvirio.kuiperoids.physics.Ship;
import com.belvirio.kuiperoids.screens.GameScreen;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class RulesTest {
	private final Play play = new Play();

	@Test
	public void asteroidMixSharesTheLevelsAsteroidsAndGivesTheRestToMinerals () {
		GameScreen screen = play.level(1);
		AsteroidManager manager = new AsteroidManager(screen, (OrthographicCamera)screen.getCamera(), 10);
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
		for (int i = 0; i < 50; i++) // full energy, shields, health and missiles
			assertNull(manager.requestPowerUp(0, new Vector2(100, 100), new Vector2(0, 0)));

		Headless.sleep(600);
		ship.takeDamage(150);
		ship.setEnergy(50);
		Globals.setAOE(4);
		int created = 0;
		for (int i = 0; i < 50; i++) {
			PowerUp powerUp = manager.requestPowerUp(0, new Vector2(100, 100), new Vector2(0, 0));
			if (powerUp != null) created++;
		}
		assertTrue(created > 10); // one in two tries
	}
}
