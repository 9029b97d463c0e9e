package com.belvirio;

import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import java.nio.IntBuffer;
import org.mockito.stubbing.Answer;

/** A headless libGDX application with a mocked GL and a 1280x720 screen, driven frame by frame from the test thread. */
public final class Headless {
	public static final int WIDTH = 1280, HEIGHT = 720;
	/**
	 * Created once per JVM and shared by every test class; the Gdx statics are reassigned on every
	 * start().
	 */
	private static HeadlessApplication app;
	private static MockGraphics graphics;
	private static InputProcessor processor;

	/** Shaders compile, ids are non-zero, queries answer 1. */
	private static final Answer<Object> GL = invocation -> {
		for (Object argument : invocation.getArguments()) {
			if (argument instanceof IntBuffer) {
				IntBuffer buffer = (IntBuffer)argument;
				// An absolute put leaves the position alone, so the caller reads 1 from the slot
				// it passed, as glGen* and glGet* out-parameters are read.
				buffer.put(buffer.position(), 1);
			}
		}
		Class<?> type = invocation.getMethod().getReturnType();
		if (type == int.class) return 1;
		if (type == boolean.class) return true;
		if (type == String.class) return "";
		// Any other return type gets Mockito's default: null, zero or false.
		return RETURNS_DEFAULTS.answer(invocation);
	};

	private Headless () {
	}

	public static synchronized void start () {
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1; // no loop of its own: the tests render the frames
			// Kept apart from the game's own preferences directory.
			config.preferencesDirectory = ".prefs/kuiperoids-tests/";
			app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		}
		Gdx.app = app;
		Gdx.gl = Gdx.gl20 = mock(GL20.class, GL);
		Gdx.graphics = graphics = new MockGraphics() {
			@Override
			public int getWidth () {
				return WIDTH;
			}

			@Override
			public int getHeight () {
				return HEIGHT;
			}
		};
		Gdx.input = new MockInput() {
			@Override
			public void setInputProcessor (InputProcessor p) {
				processor = p;
			}

			@Override
			public InputProcessor getInputProcessor () {
				return processor;
			}
		};
		// The first frame's delta is measured from here.
		graphics.updateTime();
	}

	/** One frame as the backend runs it: posted runnables first, then the game renders. */
	public static void frame (Game game) {
		// Runnables posted with postRunnable run before the render, as on a real backend.
		app.executeRunnables();
		graphics.updateTime();
		game.render();
	}

	public static InputProcessor input () {
		return processor;
	}

	public static void sleep (long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Rethrown unchecked so tests need not declare InterruptedException.
			throw new RuntimeException(e);
		}
	}
}
