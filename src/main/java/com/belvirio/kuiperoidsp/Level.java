/*
 * Describes one playable level. From difficulty (0 to 3) and iteration it derives asteroid launch
 * pacing, caps, asteroid type shares and kuiperoid spawn limits, and it queues every texture,
 * sound and font on the shared AssetManager from Globals. The constructor and nextIteration both
 * clear that manager, recompute the settings, then queue loads. Loading must finish before setUp,
 * which reads the background texture with get and then builds the player ship, its shadow, and the
 * asteroid, powerup and kuiperoid managers on the given GameScreen, handing them the computed
 * numbers.
 */
package com.belvirio.kuiperoidsp;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.belvirio.kuiperoidsp.ads.ActionResolver;
import com.belvirio.kuiperoidsp.managers.AsteroidManager;
import com.belvirio.kuiperoidsp.managers.KuiperoidManager;
import com.belvirio.kuiperoidsp.managers.PowerupManager;
import com.belvirio.kuiperoidsp.physics.Shadow;
import com.belvirio.kuiperoidsp.physics.Ship;
import com.belvirio.kuiperoidsp.screens.GameScreen;

import java.util.ArrayList;

public class Level {
	/**
	 * Filled by setDifficultySettings and read by setUp and the getters. A difficulty outside 0..3
	 * matches no case, so the delay, caps and spawn gap keep their previous values (zero on first
	 * use); kSpawnCap is still clamped to at most 10.
	 */
	private int iteration, difficulty, asteroidLaunchDelay, asteroidsDestroyedCap, asteroidsOnScreenCap, kSpawnCap, kSpawnGap;
	private GameScreen screen;
	private Game game;
	/**
	 * Index 0 is mineral, 1 ice and 2 iron, in percent; the list is handed whole to
	 * AsteroidManager.
	 */
	private ArrayList<Integer> asteroidDistributionPercentages;

	// our action resolver class - passed in via the constructor
	private ActionResolver actionResolver;
	
	// AssetManager for loading assets asynchronously
	private AssetManager assetManager;
	
	/**
	 * The order matters here: the manager is cleared before settings are computed and loads are
	 * queued, so the queue holds only this level's assets. The iteration is counted from 1, as
	 * setDifficultySettings subtracts one.
	 */
	public Level(int difficulty, int iteration, ActionResolver actionResolver) {
		this.difficulty = difficulty;
		this.iteration = iteration;
		// hold on to our action resolver
		this.actionResolver = actionResolver;
		
		// set up our AssetManager
		assetManager = Globals.getAssetManager();
		// AssetManager.clear unloads and disposes everything the shared manager held, so assets
		// loaded earlier through it by other code are gone after this call.
		assetManager.clear();
		
		// set level-specific settings (intelligence, stats, etc.)
		setDifficultySettings();
		
		// load needed "assets" (textures, sounds, screen stuff, etc.)
		loadAssets();
	}
	
	/**
	 * A new list is built on every call, so a list handed to an earlier AsteroidManager is not
	 * changed by nextIteration.
	 */
	private void setDifficultySettings() {
		int adjustedIteration = iteration - 1;
		asteroidDistributionPercentages = new ArrayList<Integer>();
		
		// mineral share starts at 100% and drops 2% per iteration, down to 34%
		int mineralAsteroidDistribution = 100 - (adjustedIteration * 2);
		
		// The 34 floor is first reached at iteration 34 (adjusted 33, 100 - 66 = 34), and from
		// then on the shares stay at 34/33/33.
		if (mineralAsteroidDistribution < 34)	mineralAsteroidDistribution = 34;
		
		int iceAsteroidDistribution = 100 - mineralAsteroidDistribution;
		
		if (iceAsteroidDistribution > 33)	iceAsteroidDistribution = 33;
		
		// Example: iteration 21 gives mineral 60, ice 40 capped to 33, and iron 100 - 60 - 33 = 7,
		// while iteration 1 gives 100/0/0. For any iteration of 1 or more, the three shares total
		// 100.
		int ironAsteroidDistribution = 100 - mineralAsteroidDistribution - iceAsteroidDistribution;
		if (ironAsteroidDistribution > 33)	ironAsteroidDistribution = 33;
		
		asteroidDistributionPercentages.add(0, mineralAsteroidDistribution);
		asteroidDistributionPercentages.add(1, iceAsteroidDistribution);
		asteroidDistributionPercentages.add(2, ironAsteroidDistribution);
		
		// Higher difficulty shortens the launch delay, grows both asteroid caps faster per
		// iteration, and narrows the kuiperoid spawn gap.
		switch (difficulty) {
		case 0:
			asteroidLaunchDelay = 250;
			// At iteration 5 (adjusted 4) this gives 14 asteroids to destroy, an on-screen cap of
			// floor(2.0) + 10 = 12, and a kuiperoid cap of 2.
			asteroidsDestroyedCap = adjustedIteration + 10;
			asteroidsOnScreenCap = (int)Math.floor(adjustedIteration * 0.5) + 10;	/* ramps up quite slowly */
			kSpawnGap = 15;
			kSpawnCap = (int)Math.floor(adjustedIteration * 0.5);
			break;
		case 1:
			asteroidLaunchDelay = 125;
			
			// At iteration 5 (adjusted 4), case 1 gives a destroyed cap of 110, an on-screen cap
			// of 27, and a kuiperoid cap of floor(2.67) = 2.
			asteroidsDestroyedCap = adjustedIteration * 15 + 50;
			asteroidsOnScreenCap = adjustedIteration * 3 + 15;
			kSpawnGap = 8;
			kSpawnCap = (int)Math.floor(adjustedIteration / 1.5);
			break;
		case 2:
			asteroidLaunchDelay = 100;
			
			asteroidsDestroyedCap = adjustedIteration * 20 + 50;
			asteroidsOnScreenCap = adjustedIteration * 4 + 15;
			
			kSpawnGap = 7;
			kSpawnCap = (int)Math.floor(adjustedIteration / 1.5);
			break;
		case 3:
			asteroidLaunchDelay = 75;
			
			asteroidsDestroyedCap = adjustedIteration * 25 + 50;
			asteroidsOnScreenCap = adjustedIteration * 5 + 15;
			
			kSpawnGap = 5;
			// At iteration 11 (adjusted 10) this gives floor(8.0) = 8; iteration 14 (adjusted 13)
			// gives floor(10.4) = 10, already at the clamp below.
			kSpawnCap = (int)Math.floor(adjustedIteration / 1.25);
			break;
		}
		
		// Applies after every case, so kSpawnCap never exceeds 10 at any difficulty or iteration.
		if (kSpawnCap > 10) kSpawnCap = 10;
	}
	
	public int getIteration() {
		return iteration;
	}
	
	public long getAsteroidLaunchDelay() {
		return asteroidLaunchDelay;
	}
	
	public int getAsteroidsDestroyedCap() {
		return asteroidsDestroyedCap;
	}
	
	public int getAsteroidsOnScreenCap() {
		return asteroidsOnScreenCap;
	}
	
	/**
	 * Advances this same object: it clears the shared manager, recomputes every setting and
	 * requeues all assets. Managers only receive values in setUp, so the new numbers reach a
	 * GameScreen only once loading finishes and setUp runs again.
	 */
	public void nextIteration() {
		iteration++;
		assetManager.clear();
		
		setDifficultySettings();
		loadAssets();
	}
	
	/**
	 * Requires the queued assets, at least TEX_BKGRND, to be fully loaded, because
	 * AssetManager.get throws for an asset that is not loaded. The ship is built first because the
	 * shadow takes its position and the PowerupManager and KuiperoidManager take the ship itself.
	 */
	public void setUp(Game game, GameScreen screen) {
		this.game = game;
		this.screen = screen;
		
		// update the GameScreen with the background "assets" (that have already been loaded via assetmanager)
		screen.setBackground(Globals.getAssetManager().get(Globals.TEX_BKGRND, Texture.class));
		
		// set the next song
		Globals.setNextSong();
		
		/* set up ship(s) */
		Ship mainShip = new Ship(screen, (OrthographicCamera)screen.getCamera(), 60f, 150f, true, Globals.SHIP_LENGTH);
		
		// if dampenInertia=true, player won't continue moving after letting go of the joystick
		mainShip.dampenInertia(true);
		
		mainShip.setDamager(0);
		mainShip.setMaxHealth(100);
		mainShip.setMaxEnergy(100);
		mainShip.setMaxShields(100);
		mainShip.setMass(5);
		// if false, damage and shield damage are applied directly
		mainShip.setDamageBuffer(true);
		
		mainShip.setEnergyRegenRate(8);
		mainShip.setHealthRegenRate(.25f);
		mainShip.setShieldRegenRate(1);
		
		// The ship is registered twice, once as the screen's main ship and once through addKObj,
		// the same call that adds the shadow.
		screen.addMainShip(mainShip);
		screen.addKObj(mainShip);
		
		/* set up main shadow */
		screen.addKObj(new Shadow(screen, mainShip.getPosition().x, mainShip.getPosition().y));

		// Constructed with this iteration's on-screen cap, then given the launch delay, destroyed
		// cap and type shares computed by setDifficultySettings.
		AsteroidManager am = new AsteroidManager(screen, (OrthographicCamera)screen.getCamera(), asteroidsOnScreenCap);
		am.setLaunchDelay(asteroidLaunchDelay);
		am.setAsteroidsDestroyedCap(asteroidsDestroyedCap);
		am.setAsteroidDistribution(asteroidDistributionPercentages);
		
		screen.setAsteroidManager(am);
		
		PowerupManager pm = new PowerupManager(mainShip, screen, (OrthographicCamera)screen.getCamera());
		screen.setPowerupManager(pm);
		
		// The spawn gap and the clamped spawn cap both come from the current difficulty and
		// iteration.
		KuiperoidManager km = new KuiperoidManager(screen, mainShip);
		km.setSpawnGap(kSpawnGap);
		km.setSpawnCap(kSpawnCap);
		screen.setKuiperoidManager(km);
	}
	
    /**
     * Textures go first because loadTextureAssets registers the FreeType loaders that the .ttf
     * BitmapFont requests in loadFontAssets rely on.
     */
    private void loadAssets() {
    	loadTextureAssets();
        loadSoundAssets();
        loadFontAssets();
    }
    
    private void loadTextureAssets() {
    	// Linear min and mag filtering applies to the gameplay textures that receive texParams;
    	// the skin, reticle, powerup and score images below are queued without it and get the
    	// loader's default parameters.
    	TextureLoader.TextureParameter texParams = new TextureLoader.TextureParameter();
    	texParams.minFilter = Texture.TextureFilter.Linear;
    	texParams.magFilter = Texture.TextureFilter.Linear;

    	/* load initial background... */
    	Globals.setNextBackground();
    	
        // set up a FreetypeFontLoader for font files (.ttf)
        FileHandleResolver resolver = new InternalFileHandleResolver();
        // Without these registrations, the .ttf BitmapFont loads in loadFontAssets would not be
        // routed to FreetypeFontLoader; they must be set before those load calls.
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
	
    	// queue loading of textures
    	assetManager.load(Globals.TEX_BKGRND, Texture.class, texParams);
		// Each path string is also the key later code must pass to AssetManager.get to fetch the
		// loaded texture.
		assetManager.load("data/ship/ship_2l_nodamage.png", Texture.class, texParams);
		assetManager.load("data/ship/ship_2l_damage1.png", Texture.class, texParams);
		assetManager.load("data/ship/ship_2l_damage2.png", Texture.class, texParams);
		assetManager.load("data/ship/ship_2l_damage3.png", Texture.class, texParams);
		assetManager.load("data/kuiperoid/kuiperoid_nodamage.png", Texture.class, texParams);
		assetManager.load("data/kuiperoid/kuiperoid_dmg1.png", Texture.class, texParams);
		assetManager.load("data/kuiperoid/kuiperoid_dmg2.png", Texture.class, texParams);
		assetManager.load("data/ship/thrust_a_18m.png", Texture.class, texParams);
		assetManager.load("data/ship/thrust_b_18m.png", Texture.class, texParams);
		assetManager.load("data/ship/laserblast_10m.png", Texture.class, texParams);
		assetManager.load("data/kuiperoid/alien_laser_single.png", Texture.class, texParams);
		assetManager.load("data/missile/missile.png", Texture.class, texParams);
		assetManager.load("data/asteroid/asteroid_nodamage.png", Texture.class, texParams);
		assetManager.load("data/asteroid/asteroid_damage1.png", Texture.class, texParams);
		assetManager.load("data/asteroid/asteroid_damage2.png", Texture.class, texParams);
		assetManager.load("data/asteroid/asteroid_damage3.png", Texture.class, texParams);
		assetManager.load("data/asteroid/ice_roid.png", Texture.class, texParams);
		assetManager.load("data/asteroid/ice_roid_damage1.png", Texture.class, texParams);
		assetManager.load("data/asteroid/ice_roid_damage2.png", Texture.class, texParams);
		assetManager.load("data/asteroid/ice_roid_damage3.png", Texture.class, texParams);
		assetManager.load("data/asteroid/ice_roid_damage4.png", Texture.class, texParams);
		assetManager.load("data/asteroid/iron_roid.png", Texture.class, texParams);
		assetManager.load("data/asteroid/iron_roid_dmg1.png", Texture.class, texParams);
		assetManager.load("data/asteroid/iron_roid_dmg2.png", Texture.class, texParams);
		assetManager.load("data/asteroid/iron_roid_dmg3.png", Texture.class, texParams);
		assetManager.load("data/asteroid/iron_roid_dmg4.png", Texture.class, texParams);
		assetManager.load("data/effects/shield.png", Texture.class, texParams);
		assetManager.load("data/effects/asteroid_explosion/asteroid_explosion.atlas", TextureAtlas.class);
		assetManager.load("data/effects/asteroid_explosion/asteroid_explosion.atlas", TextureAtlas.class);
		assetManager.load("data/effects/ship_2gun_explosion/ship_2gun_explosion.atlas", TextureAtlas.class);
		assetManager.load("data/effects/ship_warp_frames/ship_warp_frames.atlas", TextureAtlas.class);
		/* assets for screen skin */
		assetManager.load("data/skin/top_bar.pack", TextureAtlas.class);
		assetManager.load("data/skin/leftmissile.png",Texture.class);
		assetManager.load("data/skin/rightmissile.png",Texture.class);
		assetManager.load("data/skin/leftmissile_dwn.png",Texture.class);
		assetManager.load("data/skin/rightmissile_dwn.png",Texture.class);
		assetManager.load("data/skin/leftmissile_gry.png",Texture.class);
		assetManager.load("data/skin/rightmissile_gry.png",Texture.class);
		assetManager.load("data/skin/pause_off_up.png",Texture.class);
		assetManager.load("data/skin/pause_off_dwn.png",Texture.class);
		assetManager.load("data/skin/pause_on_up.png",Texture.class);
		assetManager.load("data/skin/pause_on_dwn.png",Texture.class);
		assetManager.load("data/effects/targetting_reticle.png", Texture.class);
		/* powerup assets */
		assetManager.load("data/powerup/lsr_pwrup.png", Texture.class);
		assetManager.load("data/powerup/shld_pwrup.png", Texture.class);
		assetManager.load("data/powerup/hlth_pwrup.png", Texture.class);
		assetManager.load("data/powerup/msl_pwrup.png", Texture.class);
		
		/* "score" asset */
		assetManager.load("data/skin/score.png", Texture.class);
	
    }
    
    /**
     * Builds four BitmapFonts from the same data/skin/font.ttf, which differ only in size, color
     * and shadow offset; all use linear filtering.
     */
    private void loadFontAssets() {
		// set parameters for our main font
		FreetypeFontLoader.FreeTypeFontLoaderParameter scoreParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		FreetypeFontLoader.FreeTypeFontLoaderParameter screenParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		FreetypeFontLoader.FreeTypeFontLoaderParameter fpsParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		FreetypeFontLoader.FreeTypeFontLoaderParameter mcParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter(); /* missile count */

		scoreParams.fontFileName = "data/skin/font.ttf";
		scoreParams.fontParameters.size = 40;
		scoreParams.fontParameters.color = Color.PURPLE;
		scoreParams.fontParameters.shadowColor = Color.BLACK;
		scoreParams.fontParameters.shadowOffsetX = 2;
		scoreParams.fontParameters.shadowOffsetY = 2;
		scoreParams.fontParameters.minFilter = Texture.TextureFilter.Linear;
		scoreParams.fontParameters.magFilter = Texture.TextureFilter.Linear;

		screenParams.fontFileName = "data/skin/font.ttf";
		screenParams.fontParameters.size = 150;
		screenParams.fontParameters.color = Color.YELLOW;
		screenParams.fontParameters.shadowColor = Color.BLACK;
		screenParams.fontParameters.shadowOffsetX = 5;
		screenParams.fontParameters.shadowOffsetY = 5;
		screenParams.fontParameters.minFilter = Texture.TextureFilter.Linear;
		screenParams.fontParameters.magFilter = Texture.TextureFilter.Linear;

		fpsParams.fontFileName = "data/skin/font.ttf";
		fpsParams.fontParameters.size = 16;
		fpsParams.fontParameters.color = Color.GREEN;
		fpsParams.fontParameters.shadowColor = Color.BLACK;
		fpsParams.fontParameters.shadowOffsetX = 1;
		fpsParams.fontParameters.shadowOffsetY = 1;
		fpsParams.fontParameters.minFilter = Texture.TextureFilter.Linear;
		fpsParams.fontParameters.magFilter = Texture.TextureFilter.Linear;

		mcParams.fontFileName = "data/skin/font.ttf";
		mcParams.fontParameters.size = 30;
		mcParams.fontParameters.color = Color.RED;
		mcParams.fontParameters.shadowColor = Color.BLACK;
		mcParams.fontParameters.shadowOffsetX = 2;
		mcParams.fontParameters.shadowOffsetY = 2;
		mcParams.fontParameters.minFilter = Texture.TextureFilter.Linear;
		mcParams.fontParameters.magFilter = Texture.TextureFilter.Linear;

		// Names such as fontScore.ttf are only asset keys. The .ttf suffix routes them to the
		// registered FreetypeFontLoader, the real file comes from fontFileName, and code fetching
		// a font must use the same key.
		assetManager.load("fontScore.ttf", BitmapFont.class, scoreParams);
		assetManager.load("fontScreen.ttf", BitmapFont.class, screenParams);
		assetManager.load("fontFPS.ttf", BitmapFont.class, fpsParams);
		assetManager.load("fontMC.ttf", BitmapFont.class, mcParams);
    }
    
    /**
     * Each effect is queued as a Sound under its path; like the other queued assets, it is usable
     * only after the manager finishes loading, and the path is its key for get.
     */
    private void loadSoundAssets() {
		assetManager.load("data/sounds/laser.mp3", Sound.class);
		assetManager.load("data/sounds/thrust.mp3", Sound.class);
		assetManager.load("data/sounds/explosion1.mp3", Sound.class);
		assetManager.load("data/sounds/explosion2.mp3", Sound.class);
		assetManager.load("data/sounds/missiles.mp3",Sound.class);
		assetManager.load("data/sounds/hullbump_short.mp3",Sound.class);
		assetManager.load("data/sounds/shieldbump.mp3",Sound.class);
		assetManager.load("data/sounds/badbuzz.mp3",Sound.class);
		assetManager.load("data/sounds/laserhit.mp3", Sound.class);
		assetManager.load("data/sounds/powerup.mp3", Sound.class);
		assetManager.load("data/sounds/alienlaser.mp3", Sound.class);
		assetManager.load("data/sounds/pause_beep.mp3", Sound.class);
		assetManager.load("data/sounds/warpin.mp3", Sound.class);
		assetManager.load("data/sounds/newlife.mp3", Sound.class);
		assetManager.load("data/sounds/gameovervoice.mp3", Sound.class);
		assetManager.load("data/sounds/levelcomplete.mp3", Sound.class);
    }

}
