/*
 * Checks Level's difficulty curve with no game attached. A Level is advanced iteration by
 * iteration, and its caps, asteroid mix and alien cap are read, the last two from private fields
 * by reflection.
 */
package com.belvirio.kuiperoids;

import static org.junit.Assert.assertEquals;

import com.belvirio.Headless;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;

public class LevelTest {
	@BeforeClass
	public static void startGdx () {
		Headless.start();
	}

	private static Object field (Level level, String name) throws Exception {
		Field field = Level.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(level);
	}

	/**
	 * Calls nextIteration until getIteration reaches the target; a target already reached changes
	 * nothing.
	 */
	private static void advance (Level level, int toIteration) {
		while (level.getIteration() < toIteration) level.nextIteration();
	}

	@Test
	public void mixCapsAndAlienCapGrowWithEachIteration () throws Exception {
		Level level = new Level(0, 1, null);
		assertEquals(10, level.getAsteroidsDestroyedCap());
		assertEquals(10, level.getAsteroidsOnScreenCap());
		assertEquals(Arrays.asList(100, 0, 0), field(level, "asteroidDistributionPercentages"));
		assertEquals(0, field(level, "kSpawnCap"));

		advance(level, 3); // aliens from level 3 on
		assertEquals(12, level.getAsteroidsDestroyedCap());
		assertEquals(11, level.getAsteroidsOnScreenCap());
		// Every mix checked here sums to 100: 96 + 4 + 0, 62 + 33 + 5, and 34 + 33 + 33.
		assertEquals(Arrays.asList(96, 4, 0), field(level, "asteroidDistributionPercentages"));
		assertEquals(1, field(level, "kSpawnCap"));

		advance(level, 20); // ice is capped at a third, iron takes the rest
		assertEquals(Arrays.asList(62, 33, 5), field(level, "asteroidDistributionPercentages"));

		advance(level, 60); // minerals never drop below 34%
		assertEquals(Arrays.asList(34, 33, 33), field(level, "asteroidDistributionPercentages"));
	}
}
