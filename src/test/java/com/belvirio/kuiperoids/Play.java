/*
 * Drives the Kuiperoids game on the headless backend and stands in for its ad and invite
 * callbacks, counting each call so tests can check when the game asked for them. The constructor
 * resets saved progress, preferences and the global score, lives and AOE count. frames and until
 * then step the game loop in 16 ms sleeps, and level pushes a LoadingScreen and waits until the
 * ship has warped in. The remaining helpers read game state (live objects, physics bodies, HUD
 * actors, private fields) or feed touches and drags through the backend's input processor, in
 * screen coordinates.
 */
package com.belvirio.kuiperoids;

import static org.junit.Assert.fail;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.belvirio.Headless;
import com.belvirio.kuiperoids.ads.ActionResolver;
import com.belvirio.kuiperoids.facebook.FacebookImpl;
import com.belvirio.kuiperoids.managers.FileManager;
import com.belvirio.kuiperoids.physics.KObj;
import com.belvirio.kuiperoids.physics.Ship;
import com.belvirio.kuiperoids.screens.GameScreen;
import com.belvirio.kuiperoids.screens.LoadingScreen;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the real game of this variant on the headless backend, as a player would. */
class Play implements ActionResolver, FacebookImpl {
	/**
	 * Each counter is raised by its callback below. Tests compare them with the number of times
	 * the game should have asked.
	 */
	int bannersShown, bannersHidden, invites;
	/**
	 * Field initializers run before the constructor body, so the game is built before
	 * Headless.start() is called. This instance is passed as both the ad resolver and the invite
	 * implementation.
	 */
	final Kuiperoids game = new Kuiperoids(this, this);

	/**
	 * JUnit 4 creates a new test-class instance for each test method, and each test class holds a
	 * new Play. This reset therefore runs before every test: a new game, best score 0, all
	 * preferences on, score 0, 2 lives and 3 AOE.
	 */
	Play () {
		Headless.start();
		FileManager saved = Globals.getFileManager();
		saved.newGame();
		saved.writeBestScore(0);
		saved.writeMusicPref(true);
		saved.writeSoundPref(true);
		saved.writeHapticPref(true);
		Globals.setScore(0);
		Globals.setLives(2);
		Globals.setAOE(3);
	}

	public void showBannerAd () {
		bannersShown++;
	}

	public void hideBannerAd () {
		bannersHidden++;
	}

	public void showInviteDialog () {
		invites++;
	}

	Screen screen () {
		return game.getScreen();
	}

	/**
	 * The do-while always steps at least one frame, even for 0 ms. The number of frames depends on
	 * the wall clock: 100 ms gives about six frames of 16 ms sleep plus frame time.
	 */
	void frames (long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			Headless.frame(game);
			Headless.sleep(16);
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * The condition is checked before each frame, so nothing is stepped when it already holds. The
	 * deadline is checked only between frames, so a slow frame can run past it before fail ends
	 * the test.
	 */
	void until (BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			Headless.frame(game);
			Headless.sleep(16);
		}
	}

	/** Starts a level as the menu does, and plays until the ship has warped in. */
	GameScreen level (int iteration) {
		// The wait needs all three conditions: a GameScreen, a Ship among the live objects and the
		// ship no longer hidden. Otherwise a test could act during the warp-in, while the ship
		// cannot yet be moved or damaged.
		game.setScreen(new LoadingScreen(game, new Level(0, iteration, this), this, this));
		until(() -> screen() instanceof GameScreen && ship() != null && !ship().isHidden(), 10000);
		return (GameScreen)screen();
	}

	/**
	 * The cast throws ClassCastException when the current screen is a loading or menu screen.
	 */
	GameScreen gameScreen () {
		return (GameScreen)screen();
	}

	<T extends KObj> List<T> objects (Class<T> type) {
		// Returns an empty list off the game screen. Objects already marked removed are skipped,
		// so a destroyed object leaves these counts at once, even while it is still held in the
		// screen's list.
		List<T> found = new ArrayList<T>();
		if (screen() instanceof GameScreen) {
			for (KObj o : gameScreen().getKObjects())
				if (type.isInstance(o) && !o.isRemoved()) found.add(type.cast(o));
		}
		return found;
	}

	Ship ship () {
		// Returns the first live ship, or null while no GameScreen is up or before the ship
		// exists.
		List<Ship> ships = objects(Ship.class);
		return ships.isEmpty() ? null : ships.get(0);
	}

	/** Bodies in the physics world whose object is of the given type. */
	int bodies (Class<?> type) {
		Array<Body> bodies = new Array<Body>();
		gameScreen().getWorld().getBodies(bodies);
		int count = 0;
		// Bodies are matched by user data, so a body with null user data never counts. A body
		// still in the world counts even when its object has been removed.
		for (Body body : bodies)
			if (type.isInstance(body.getUserData())) count++;
		return count;
	}

	/** The actor at an index of a table on the screen's first stage (menu buttons, game HUD). */
	Actor actor (int table, int index) {
		// Relies on the input processor being an InputMultiplexer whose first processor is the
		// screen's Stage. The table is found by its child index on the root, the actor by its
		// index inside that table.
		Stage stage = (Stage)((InputMultiplexer)Headless.input()).getProcessors().get(0);
		return ((Group)stage.getRoot().getChild(table)).getChild(index);
	}

	/**
	 * Converts a point local to the actor into screen coordinates, where y grows downwards. This
	 * gives the values that touchDown expects.
	 */
	Vector2 screenPoint (Actor actor, float x, float y) {
		((Layout)actor.getParent()).validate(); // laid out as a draw would
		return actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
	}

	void tap (Actor actor) {
		// Taps the actor's centre. Down and up are sent together with no frame in between, as a
		// single quick tap.
		Vector2 p = screenPoint(actor, actor.getWidth() / 2, actor.getHeight() / 2);
		touch((int)p.x, (int)p.y);
	}

	void touch (int x, int y) {
		InputProcessor input = Headless.input();
		input.touchDown(x, y, 0, 0);
		input.touchUp(x, y, 0, 0);
	}

	/** Drags from the middle of an actor to a point on the screen and lets go. */
	void drag (Actor actor, int toX, int toY) {
		// Between press and release there is one drag event at the midpoint, then one at the
		// target. For example, from (100, 600) to (900, 200) the events go through (500, 400).
		Vector2 p = screenPoint(actor, actor.getWidth() / 2, actor.getHeight() / 2);
		InputProcessor input = Headless.input();
		input.touchDown((int)p.x, (int)p.y, 0, 0);
		input.touchDragged((int)(p.x + toX) / 2, (int)(p.y + toY) / 2, 0);
		input.touchDragged(toX, toY, 0);
		input.touchUp(toX, toY, 0, 0);
	}

	/**
	 * Works only for an Image drawn with a SpriteDrawable whose texture was loaded from a file.
	 * Any other actor or drawable throws ClassCastException. The returned path is compared with
	 * the game's texture constants.
	 */
	static String texture (Actor image) {
		Texture texture = ((SpriteDrawable)((Image)image).getDrawable()).getSprite().getTexture();
		return ((FileTextureData)texture.getTextureData()).getFileHandle().path();
	}

	/**
	 * Only fields declared on the owner's runtime class are found, not inherited ones. Reflection
	 * failures become unchecked exceptions, so tests need no throws clause.
	 */
	static Object field (Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
