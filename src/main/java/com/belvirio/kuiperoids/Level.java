/*
 * Holds the tuning for one game level, set by a difficulty from 0 to 3 and an iteration count
 * starting at 1, and prepares that level's assets and objects. The constructor and nextIteration
 * both clear the shared asset manager from Globals, recompute the tuning and queue every texture,
 * atlas, sound and font. The manager only queues them, so loading must finish before setUp runs,
 * because setUp fetches the background with get. setUp then builds the player ship, its shadow and
 * the asteroid, powerup and Kuiperoid managers on the given GameScreen, giving each the tuning
 * computed here.
 */
package com.belvirio.kuiperoids;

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
import com.belvirio.kuiperoids.ads.ActionResolver;
import com.belvirio.kuiperoids.managers.AsteroidManager;
import com.belvirio.kuiperoids.managers.KuiperoidManager;
import com.belvirio.kuiperoids.managers.PowerupManager;
import com.belvirio.kuiperoids.physics.Shadow;
import com.belvirio.kuiperoids.physics.Ship;
import com.belvirio.kuiperoids.screens.GameScreen;

import java.util.ArrayList;

public class Level {

    /**
     * Picks one of the four cases in setDifficultySettings: 0 super easy, 1 easy, 2 medium, 3
     * difficult; any other value leaves the tuning fields as they were, which on the first call
     * means zero.
     */
    private int difficulty;
    private GameScreen screen;
    /**
     * Starts at the value passed in and goes up by one in nextIteration; iteration 1 gives a
     * modifier of 0 and so the base tuning.
     */
    private int iteration;
    /**
     * Three entries in fixed order, mineral at index 0, ice at 1, iron at 2; they always add up to
     * 100 for iterations of 1 or more.
     */
    private ArrayList<Integer> asteroidDistributionPercentages;
    private int asteroidLaunchDelay;
    private int asteroidsDestroyedCap;
    private int asteroidsOnScreenCap;
    /**
     * Spawn gap and cap for Kuiperoids; both are only handed to the KuiperoidManager in setUp.
     */
    private int kSpawnGap;
    private int kSpawnCap;
    private Game game;
    private ActionResolver actionResolver;
    /**
     * The same manager object that Globals returns, so clearing it here drops the assets of every
     * screen that uses it.
     */
    private AssetManager assetManager;

    /**
     * The manager is cleared before the tuning is computed and assets are queued, so the previous
     * level's assets are unloaded and everything is queued fresh.
     */
    public Level(int difficulty, int iteration, ActionResolver ads) {
        this.difficulty = difficulty;
        this.iteration = iteration;
        this.actionResolver = ads;
        assetManager = Globals.getAssetManager();
        assetManager.clear();
        setDifficultySettings();
        loadAssets();
    }//end contructor

    /**
     * The modifier is iteration minus one, and each difficulty scales its caps from it.
     */
    private void setDifficultySettings() {

        //sets everything up for the next iteration
        int iterationModifier = iteration - 1;
        asteroidDistributionPercentages = new ArrayList<Integer>();

        // Mineral share starts at 100 and drops by 2 per iteration, but never goes below 34; it
        // reaches that floor at modifier 33.
        int mineralAsteroidDistribution = 100 - (iterationModifier * 2);
        if(mineralAsteroidDistribution < 34) {
            mineralAsteroidDistribution = 34;
        }//end if

        // Ice takes what mineral leaves, up to 33; for example, modifier 10 gives mineral 80 and
        // ice 20.
        int iceAsteroidDistribution = 100 - mineralAsteroidDistribution;
        if(iceAsteroidDistribution > 33) {
            iceAsteroidDistribution = 33;
        }//end if

        // Iron takes the rest after mineral and ice, which stays 0 until mineral falls below 67.
        // For example, modifier 20 gives mineral 60, ice 33 and iron 7; from modifier 33 on the
        // split is 34, 33 and 33.
        int ironAsteroidDistribution = 100 - mineralAsteroidDistribution - iceAsteroidDistribution;
        if(ironAsteroidDistribution > 33) {
            ironAsteroidDistribution = 33;
        }//end if

        asteroidDistributionPercentages.add(0, mineralAsteroidDistribution);
        asteroidDistributionPercentages.add(1, iceAsteroidDistribution);
        asteroidDistributionPercentages.add(2, ironAsteroidDistribution);

        switch(difficulty) {
            case 0:
                //super easy
                asteroidLaunchDelay = 250;
                // Super easy grows slowly: modifier 3 gives a destroyed cap of 13, an on-screen
                // cap of 10 + floor(1.5) = 11 and a Kuiperoid cap of floor(1.5) = 1.
                asteroidsDestroyedCap = 10 + iterationModifier;
                asteroidsOnScreenCap = 10 + (int) Math.floor(iterationModifier * .5);
                kSpawnGap =  15;
                kSpawnCap = (int) Math.floor(iterationModifier * .5);
                break;

            case 1:
                //Easy
                asteroidLaunchDelay = 125;
                // Modifier 3 gives a destroyed cap of 50 + 45 = 95, an on-screen cap of 15 + 9 =
                // 24 and a Kuiperoid cap of floor(3 / 1.5) = 2.
                asteroidsDestroyedCap = 50 + (iterationModifier * 15);
                asteroidsOnScreenCap = 15 + (iterationModifier * 3);
                kSpawnGap =  8;
                kSpawnCap = (int) Math.floor(iterationModifier / 1.5);
                break;

            case 2:
                //Medium
                asteroidLaunchDelay = 100;
                asteroidsDestroyedCap = 50 + (iterationModifier * 20);
                asteroidsOnScreenCap = 15 + (iterationModifier * 4);
                kSpawnGap =  7;
                kSpawnCap = (int) Math.floor(iterationModifier / 1.5);
                break;


            case 3:
                //Difficult
                asteroidLaunchDelay = 75;
                // Modifier 3 gives a destroyed cap of 50 + 75 = 125, an on-screen cap of 15 + 15 =
                // 30 and a Kuiperoid cap of floor(3 / 1.25) = floor(2.4) = 2.
                asteroidsDestroyedCap = 50 + (iterationModifier * 25);
                asteroidsOnScreenCap = 15 + (iterationModifier * 5);
                kSpawnGap =  5;
                kSpawnCap = (int) Math.floor(iterationModifier / 1.25);
                break;
        }//end switch
    }//end setDifficultySettings

    public int getIteration() {
        return iteration;
    }//end getIteration

    /**
     * The int delay is widened to long for callers.
     */
    public long getAsteroidLaunchDelay() {
        return asteroidLaunchDelay;
    }//end getAsteroidLaunchDelay()

    public int getAsteroidsDestroyedCap() {
        return asteroidsDestroyedCap;
    }//end getAsteroidsDestroyedCap()

    public int getAsteroidsOnScreenCap() {
        return asteroidsOnScreenCap;
    }//end getAsteroidsOnScreenCap()

    /**
     * The counter goes up before the tuning is recomputed, so the new caps and distribution use
     * the new iteration. The clear unloads all assets the old level objects used, so setUp must
     * run again once the new queue has finished loading.
     */
    public void nextIteration() {
        iteration++;
        assetManager.clear();
        setDifficultySettings();
        loadAssets();
    }//end nextIteration()

    /**
     * Must be called after the queued assets are loaded, since the background is read with get,
     * which requires a loaded asset.
     */
    public void setUp(Game game, GameScreen screen) {
        this.game = game;
        this.screen = screen;

        /** The background. **/
        screen.setBackground(Globals.getAssetManager().get(Globals.TEX_BKGRND, Texture.class));

        //Sets next song to play
        Globals.setNextSong();

        /** The Main controllable Ship. **/

        Ship mainShip = new Ship(screen, (OrthographicCamera)screen.getCamera(), 60f, 150f, true, Globals.SHIP_LENGTH);
        // These stats set the player ship's mass, caps and regeneration rates; damager 0 and the
        // damage buffer are passed as they are.
        mainShip.dampenInertia(true);
        mainShip.setDamager(0);
        mainShip.setMaxHealth(100);
        mainShip.setMaxEnergy(100);
        mainShip.setMaxShields(100);
        mainShip.setMass(5f);
        mainShip.setDamageBuffer(true);
        mainShip.setEnergyRegenRate(8);
        mainShip.setHealthRegenRate(.25f);
        mainShip.setShieldRegenRate(1);
        // The ship is registered twice, once as the main ship and once in the general object list,
        // so it is both tracked as the player and processed with the other objects.
        screen.addMainShip(mainShip);
        screen.addKObj(mainShip);

        /** A Shadow at the ship's position. **/
        Shadow newShadow = new Shadow(screen, mainShip.getPosition().x, mainShip.getPosition().y);
        // The shadow takes the ship's position only at creation.
        screen.addKObj(newShadow);

        /** Here we set up an AsteroidManager to manage
         * the launching of asteroids into the game. **/
        AsteroidManager am = new AsteroidManager(screen, (OrthographicCamera)screen.getCamera(), asteroidsOnScreenCap);
        // Delay, destroyed cap and the three-way distribution come straight from
        // setDifficultySettings, so the list order mineral, ice, iron must match what the manager
        // expects.
        am.setLaunchDelay(asteroidLaunchDelay);
        am.setAsteroidsDestroyedCap(asteroidsDestroyedCap);
        am.setAsteroidDistribution(asteroidDistributionPercentages);
        screen.setAsteroidManager(am);

        // The powerup manager is given the same ship instance that was registered above.
        PowerupManager pm = new PowerupManager(mainShip, screen, (OrthographicCamera)screen.getCamera());

        screen.setPowerupManager(pm);

        /** A Kuiperoid manager. **/
        KuiperoidManager km = new KuiperoidManager(screen, mainShip);
        // The spawn cap can be 0 on the first iteration of every difficulty, since each formula
        // floors a multiple of modifier 0.
        km.setSpawnGap(kSpawnGap);
        km.setSpawnCap(kSpawnCap);
        screen.setKuiperoidManager(km);

    }//end setUp(...)

    private void loadAssets() {

        // Textures are queued first because loadTextureAssets also registers the FreeType loaders
        // that the font loads in loadFontAssets depend on.
        loadTextureAssets();
        loadSoundAssets();
        loadFontAssets();
    }//end loadAssets()

    private void loadTextureAssets() {
        //nearest neighber defualt, bilinear ideal for minification
        TextureLoader.TextureParameter texParams = new TextureLoader.TextureParameter();
        // Linear filtering on both minify and magnify smooths textures drawn at sizes other than
        // their pixel size.
        texParams.minFilter = Texture.TextureFilter.Linear;
        texParams.magFilter = Texture.TextureFilter.Linear;

        //loads backgrounds
        Globals.setNextBackground();
        FileHandleResolver resolver = new InternalFileHandleResolver();
        // Loaders are registered on the shared manager each time assets load, which keeps them in
        // place after clear.
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        // The ".ttf" suffix routes only BitmapFont assets whose names end in .ttf through the
        // FreeType loader; those names are keys, and the real font file comes from each
        // parameter's fontFileName.
        assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
        assetManager.load(Globals.TEX_BKGRND, Texture.class, texParams);

        //loads all ship textures
        assetManager.load("data/ship/ship_2l_nodamage.png", Texture.class, texParams);
        assetManager.load("data/ship/ship_2l_damage1.png", Texture.class, texParams);
        assetManager.load("data/ship/ship_2l_damage2.png", Texture.class, texParams);
        assetManager.load("data/ship/ship_2l_damage3.png", Texture.class, texParams);

        //loads all Kuiperoid textures
        assetManager.load("data/kuiperoid/kuiperoid_nodamage.png",Texture.class, texParams);
        assetManager.load("data/kuiperoid/kuiperoid_dmg1.png",Texture.class, texParams);
        assetManager.load("data/kuiperoid/kuiperoid_dmg2.png",Texture.class, texParams);

        //loads ship blast & weapon textures
        assetManager.load("data/ship/thrust_a_18m.png", Texture.class, texParams);
        assetManager.load("data/ship/thrust_b_18m.png", Texture.class, texParams);
        assetManager.load("data/ship/laserblast_10m.png", Texture.class, texParams);
        assetManager.load("data/kuiperoid/alien_laser_single.png", Texture.class, texParams);
        assetManager.load("data/missile/missile.png", Texture.class, texParams);

        //loads all asteroid textures
        assetManager.load("data/asteroid/asteroid_nodamage.png",Texture.class, texParams);
        assetManager.load("data/asteroid/asteroid_damage1.png",Texture.class, texParams);
        assetManager.load("data/asteroid/asteroid_damage2.png",Texture.class, texParams);
        assetManager.load("data/asteroid/asteroid_damage3.png",Texture.class, texParams);
        assetManager.load("data/asteroid/ice_roid.png",Texture.class, texParams);
        assetManager.load("data/asteroid/ice_roid_damage1.png",Texture.class, texParams);
        assetManager.load("data/asteroid/ice_roid_damage2.png",Texture.class, texParams);
        assetManager.load("data/asteroid/ice_roid_damage3.png",Texture.class, texParams);
        assetManager.load("data/asteroid/ice_roid_damage4.png",Texture.class, texParams);
        assetManager.load("data/asteroid/iron_roid.png",Texture.class, texParams);
        assetManager.load("data/asteroid/iron_roid_dmg1.png",Texture.class, texParams);
        assetManager.load("data/asteroid/iron_roid_dmg2.png",Texture.class, texParams);
        assetManager.load("data/asteroid/iron_roid_dmg3.png",Texture.class, texParams);
        assetManager.load("data/asteroid/iron_roid_dmg4.png",Texture.class, texParams);

        //shields
        assetManager.load("data/effects/shield.png", Texture.class, texParams);

        //texture atlas frames-handled differently than above, texParameters not necessary
        assetManager.load("data/effects/asteroid_explosion/asteroid_explosion.atlas", TextureAtlas.class);
        assetManager.load("data/effects/asteroid_explosion/asteroid_explosion.atlas", TextureAtlas.class);
        assetManager.load("data/effects/ship_2gun_explosion/ship_2gun_explosion.atlas", TextureAtlas.class);
        assetManager.load("data/effects/ship_warp_frames/ship_warp_frames.atlas", TextureAtlas.class);

        //skin loading
        assetManager.load("data/skin/top_bar.pack", TextureAtlas.class);

        // These skin, reticle and powerup textures are queued without texParams, so they get the
        // loader's default filtering, not the linear filtering above.
        assetManager.load("data/skin/leftmissile.png", Texture.class);
        assetManager.load("data/skin/rightmissile.png", Texture.class);
        assetManager.load("data/skin/leftmissile_dwn.png", Texture.class);
        assetManager.load("data/skin/rightmissile_dwn.png", Texture.class);
        assetManager.load("data/skin/leftmissile_gry.png", Texture.class);
        assetManager.load("data/skin/rightmissile_gry.png", Texture.class);
        assetManager.load("data/skin/pause_off_up.png", Texture.class);
        assetManager.load("data/skin/pause_off_dwn.png", Texture.class);
        assetManager.load("data/skin/pause_on_up.png", Texture.class);
        assetManager.load("data/skin/pause_on_dwn.png", Texture.class);
        assetManager.load("data/effects/targetting_reticle.png", Texture.class);

        //loads powerup textures
        assetManager.load("data/powerup/lsr_pwrup.png", Texture.class);
        assetManager.load("data/powerup/shld_pwrup.png", Texture.class);
        assetManager.load("data/powerup/hlth_pwrup.png", Texture.class);
        assetManager.load("data/powerup/msl_pwrup.png", Texture.class);

        //loads score backkground
        assetManager.load("data/skin/score.png", Texture.class);
    }//end loadTextureAssets()

    private void loadFontAssets() {
        // Four parameter sets render the same font file at different sizes, colours and shadow
        // offsets, giving one BitmapFont per use.
        FreetypeFontLoader.FreeTypeFontLoaderParameter scoreParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        FreetypeFontLoader.FreeTypeFontLoaderParameter screenParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        FreetypeFontLoader.FreeTypeFontLoaderParameter fpsParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        FreetypeFontLoader.FreeTypeFontLoaderParameter mcParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();

        // Size 40 purple with a 2-pixel black shadow.
        scoreParams.fontFileName = "data/skin/font.ttf";
        scoreParams.fontParameters.size = 40;
        scoreParams.fontParameters.color = Color.PURPLE;
        scoreParams.fontParameters.shadowColor = Color.BLACK;
        scoreParams.fontParameters.shadowOffsetX = 2;
        scoreParams.fontParameters.shadowOffsetY = 2;
        scoreParams.fontParameters.minFilter = Texture.TextureFilter.Linear;
        scoreParams.fontParameters.magFilter = Texture.TextureFilter.Linear;

        screenParams.fontFileName = "data/skin/font.ttf";
        // Largest font, size 150 yellow, with a 5-pixel shadow to match its size.
        screenParams.fontParameters.size = 150;
        screenParams.fontParameters.color = Color.YELLOW;
        screenParams.fontParameters.shadowColor = Color.BLACK;
        screenParams.fontParameters.shadowOffsetX = 5;
        screenParams.fontParameters.shadowOffsetY = 5;
        screenParams.fontParameters.minFilter = Texture.TextureFilter.Linear;
        screenParams.fontParameters.magFilter = Texture.TextureFilter.Linear;

        fpsParams.fontFileName = "data/skin/font.ttf";
        // Small size-16 green font with a 1-pixel shadow.
        fpsParams.fontParameters.size = 16;
        fpsParams.fontParameters.color = Color.GREEN;
        fpsParams.fontParameters.shadowColor = Color.BLACK;
        fpsParams.fontParameters.shadowOffsetX = 1;
        fpsParams.fontParameters.shadowOffsetY = 1;
        fpsParams.fontParameters.minFilter = Texture.TextureFilter.Linear;
        fpsParams.fontParameters.magFilter = Texture.TextureFilter.Linear;

        mcParams.fontFileName = "data/skin/font.ttf";
        // Size 30 red with a 2-pixel shadow.
        mcParams.fontParameters.size = 30;
        mcParams.fontParameters.color = Color.RED;
        mcParams.fontParameters.shadowColor = Color.BLACK;
        mcParams.fontParameters.shadowOffsetX = 2;
        mcParams.fontParameters.shadowOffsetY = 2;
        mcParams.fontParameters.minFilter = Texture.TextureFilter.Linear;
        mcParams.fontParameters.magFilter = Texture.TextureFilter.Linear;

        //Load the font and pass the FreetypeFontLoaderParamters, so that the
        //generator can create it with these paramters
        assetManager.load("fontScore.ttf", BitmapFont.class, scoreParams);
        assetManager.load("fontScreen.ttf", BitmapFont.class, screenParams);
        assetManager.load("fontFPS.ttf", BitmapFont.class, fpsParams);
        assetManager.load("fontMC.ttf", BitmapFont.class, mcParams);
     }//end loadFontAssets()

    private void loadSoundAssets() {
        //loads sound list
        assetManager.load( "data/sounds/laser.mp3", Sound.class);
        assetManager.load( "data/sounds/thrust.mp3", Sound.class);
        assetManager.load( "data/sounds/explosion1.mp3", Sound.class);
        assetManager.load( "data/sounds/explosion2.mp3", Sound.class);
        assetManager.load( "data/sounds/missiles.mp3", Sound.class);
        assetManager.load( "data/sounds/hullbump_short.mp3", Sound.class);
        assetManager.load( "data/sounds/shieldbump.mp3", Sound.class);
        assetManager.load( "data/sounds/badbuzz.mp3", Sound.class);
        assetManager.load( "data/sounds/laserhit.mp3", Sound.class);
        assetManager.load( "data/sounds/powerup.mp3", Sound.class);
        assetManager.load( "data/sounds/alienlaser.mp3", Sound.class);
        assetManager.load( "data/sounds/pause_beep.mp3", Sound.class);
        assetManager.load( "data/sounds/warpin.mp3", Sound.class);
        assetManager.load( "data/sounds/newlife.mp3", Sound.class);
        assetManager.load( "data/sounds/gameovervoice.mp3", Sound.class);
        assetManager.load( "data/sounds/levelcomplete.mp3", Sound.class);
    }//end loadSoundAssets()
}//end class
