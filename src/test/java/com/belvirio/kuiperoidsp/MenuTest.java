/*
 * Tests the main menu by tapping its buttons at their screen positions. New Game and Continue must
 * reach a GameScreen with the right level, score, lives and AOE. Continue must do nothing when
 * there is no saved game. The sound toggles must persist in preferences, the how-to-play panel
 * must block the other buttons until closed, and the Facebook button must ask for one invite. Most
 * tests open the menu directly through menu(); one runs the game's create() and waits through the
 * splash images. Each test starts from the reset that Play performs.
 */
package com.belvirio.kuiperoidsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.belvirio.Headless;
import com.belvirio.kuiperoidsp.managers.FileManager;
import com.belvirio.kuiperoidsp.screens.GameScreen;
import com.belvirio.kuiperoidsp.screens.LoadingScreen;
import com.belvirio.kuiperoidsp.screens.SplashScreen;
import org.junit.Test;

public class MenuTest {
	// menu table: 0 best score cell, 1 New Game, 2 Continue, 3 Music, 4 Sound, 5 Haptic, 6 How to play, 7 Facebook
	private static final int NEW_GAME = 1, CONTINUE = 2, MUSIC = 3, SOUND = 4, HAPTIC = 5, HOW = 6, FACEBOOK = 7;

	private final Play play = new Play();

	/** The main menu as the game shows it again after a level (no splash images). */
	private void menu () {
		play.game.setScreen(new SplashScreen(play.game, true, play, play));
		// 50 ms of frames let the menu build its stage and install its input before any tap.
		play.frames(50);
	}

	@Test
	public void newGameStartsLevelOneThroughTheLoadingScreen () {
		// Values other than the defaults let the test show that New Game resets them to 0 score, 2
		// lives and 3 AOE.
		Globals.setScore(1234);
		Globals.setLives(0);
		Globals.setAOE(0);
		play.game.create();
		play.frames(4500); // logo, then title, then the menu
		SplashScreen menu = (SplashScreen)play.screen();
		play.tap(play.actor(0, NEW_GAME));
		play.until(() -> play.screen() instanceof LoadingScreen, 2000);
		LoadingScreen loading = (LoadingScreen)play.screen();
		// each screen lets go of what it loaded once the next one is up
		assertEquals(0, ((Texture)Play.field(menu, "currentTexture")).getTextureObjectHandle());
		assertEquals(0, ((Stage)Play.field(menu, "mainStage")).getActors().size);
		play.until(() -> play.screen() instanceof GameScreen, 10000);
		assertEquals(0, ((Texture)Play.field(loading, "currentTexture")).getTextureObjectHandle());
		assertEquals(1, Globals.getFileManager().getLevel());
		assertEquals(0, Globals.getScore());
		assertEquals(2, Globals.getLives());
		assertEquals(3, Globals.getAOEAvailable());
	}

	@Test
	public void continueResumesTheSavedLevel () {
		// A save is written first, so Continue must load level 4 with its score of 1234 and 1 AOE,
		// and still give 2 lives.
		Globals.getFileManager().writeLevel(4);
		Globals.getFileManager().writeScore(1234);
		Globals.getFileManager().writeAOES(1);
		menu();
		play.tap(play.actor(0, CONTINUE));
		play.until(() -> play.screen() instanceof GameScreen, 10000);
		assertEquals(4, Globals.getFileManager().getLevel());
		assertEquals(1234, Globals.getScore());
		assertEquals(1, Globals.getAOEAvailable());
		assertEquals(2, Globals.getLives());
	}

	@Test
	public void continueIsGreyAndDoesNothingWithNothingSaved () {
		menu();
		// The Play reset started a new game, so nothing is saved and the button shows its grey
		// texture.
		assertEquals(Globals.TEX_SPLASH_CONTINUE_GREY, Play.texture(play.actor(0, CONTINUE)));
		play.tap(play.actor(0, CONTINUE));
		// Waiting 700 ms gives a screen change time to happen, which it must not.
		play.frames(700);
		assertTrue(play.screen() instanceof SplashScreen);
	}

	@Test
	public void musicSoundAndHapticTogglesAreKept () {
		menu();
		play.tap(play.actor(0, MUSIC));
		play.tap(play.actor(0, SOUND));
		play.tap(play.actor(0, HAPTIC));
		assertFalse(Globals.isMusicOn() || Globals.isSoundOn() || Globals.isHapticOn());
		// A new FileManager reads the stored preferences, which shows that the toggles were saved
		// and not only held in Globals.
		FileManager restarted = new FileManager();
		assertFalse(restarted.getMusicPref() || restarted.getSoundPref() || restarted.getHapticPref());

		play.tap(play.actor(0, MUSIC));
		assertTrue(Globals.isMusicOn() && new FileManager().getMusicPref());
		assertFalse(Globals.isSoundOn() || Globals.isHapticOn());
	}

	@Test
	public void howToPlayOpensAndClosesAndBlocksTheOtherButtons () {
		menu();
		play.tap(play.actor(0, HOW));
		play.tap(play.actor(0, MUSIC));
		play.tap(play.actor(0, NEW_GAME));
		play.tap(play.actor(0, FACEBOOK));
		play.frames(700);
		// While the panel is open, the taps on Music, New Game and Facebook are all ignored.
		assertTrue(Globals.isMusicOn());
		assertEquals(0, play.invites);
		assertTrue(play.screen() instanceof SplashScreen);

		play.touch((int)(Headless.WIDTH * 0.95f), (int)(Headless.HEIGHT * 0.05f)); // the close button, top right
		play.tap(play.actor(0, MUSIC));
		// After closing, the same Music tap works again and turns music off.
		assertFalse(Globals.isMusicOn());
	}

	@Test
	public void facebookButtonAsksForTheInviteDialog () {
		menu();
		play.tap(play.actor(0, FACEBOOK));
		assertEquals(1, play.invites);
	}

	@Test
	public void firstRunStartsWithEverythingOnAndNothingSaved () {
		// Clearing the stored preferences makes the next FileManager see a first run with its
		// defaults: everything on, level 0, 3 AOE, 2 lives and a best score of 0.
		Gdx.app.getPreferences("game_info").clear();
		FileManager firstRun = new FileManager();
		assertTrue(firstRun.getMusicPref() && firstRun.getSoundPref() && firstRun.getHapticPref() && firstRun.getFirstRunPref());
		assertEquals(0, firstRun.getLevel());
		assertEquals(3, firstRun.getAOES());
		assertEquals(2, firstRun.getLives());
		assertEquals(0, firstRun.getBestScore());
	}
}
