/*
 * Holds the game's process-wide state and constants in static fields: screen and world scale
 * values, asset paths, gameplay tuning numbers, audio flags, and the current score, lives and area
 * attacks. Shared helpers such as the pools, file manager, star map and sound manager live here
 * too. The pools, file manager and star map are built on the first call to their getter, and later
 * calls return that same object. Level backgrounds and songs are picked at random from fixed path
 * lists, and a pick never repeats the one in use. Small helpers convert between world and Box2D
 * units, time render frames and number game objects.
 */
package com.belvirio.kuiperoidsp;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.TimeUtils;
import com.belvirio.kuiperoidsp.managers.FileManager;
import com.belvirio.kuiperoidsp.managers.SoundManager;
import com.belvirio.kuiperoidsp.optimization.AsteroidPool;
import com.belvirio.kuiperoidsp.optimization.EffectPool;
import com.belvirio.kuiperoidsp.optimization.KuiperoidPool;
import com.belvirio.kuiperoidsp.optimization.LaserPool;
import com.belvirio.kuiperoidsp.optimization.ParticlePool;
import com.belvirio.kuiperoidsp.optimization.SpritePool;

import java.util.ArrayList;
import java.util.Random;

/**
 * Every member is static, so callers read and write this state through the class name and never
 * need an instance.
 */
public class Globals
{
    //debug
    public static boolean showCollisionBounds = false;

    // Game Variables
    public final static float VIRTUAL_HEIGHT = 350.0f;
    /**
     * These four screen values have no initializer, so each reads 0 until some code assigns it;
     * only VIRTUAL_HEIGHT is fixed here at 350.
     */
    public static float VIRTUAL_WIDTH;
    public static float GAME_COORDS_Y_MAX;
    public static float GAME_COORDS_Y_MIN;
    public static float aspectRatio; //Screen aspect ratio
    public static float pixelsPerUnit;
    public static final float SHIP_LENGTH = 30f;
    public static final float KUIPEROID_LENGTH = 35f;
    public static final float LASER_LENGTH = 15f;

    /**
     * The two scale factors are reciprocals (100 × 0.01 = 1), so boxToWorld(worldToBox(x)) gives
     * back x, apart from float rounding.
     */
    public final static float BOX_TO_WORLD = 100;
    public final static float WORLD_TO_BOX = 0.01f;

    public static final int POWER_UP_REGEN_ENERGY = 5;
    public static final int POWER_UP_REGEN_SHIELDS = 5;
    public static final int POWER_UP_REGEN_LIFE = 10;
    public static final int POWER_UP_REGEN_MISSILE = 1;
    public static final int POWER_UP_MISSILE_CAP = 5;
    public static final int NEW_LIFE_SCORE_MOD = 2500;

    /** These should not have to be changed unless setting the project up on a new ANDROID app */
        //Project Name constant
        public static final String MY_APP = "Kuiperoids";
        /**
         * Both version numbers start at 0 and are never assigned in this class.
         */
        public static int versionCode;
        public static int deviceVersion;
    /** Above should not have to be updated */

    //Render Service
    public static long lastRenderTime = TimeUtils.millis();
    /**
     * Both render timestamps take TimeUtils.millis() when the class loads, so getRenderDelta
     * returns zero or nearly zero until the timestamps are moved forward.
     */
    public static long currentRenderTime = TimeUtils.millis();

    /*** Collision Utils */
    public static final long minimumCollisionBuffer = 50; //milliseconds
    /**
     * Both buffers are in milliseconds, so deathTime is one second, which is twenty times the 50
     * ms collision buffer.
     */
    public static final long deathTime = 1000; //milliseconds
    /*** End Collision Utils */

    /**
     * Player stuff
     */
    public static final long minimumDamageBuffer = 500;

    /**
     * The declaration order fixes each constant's ordinal(): Energy is 0 and Missile is 3.
     */
    public static enum PowerupType
    {
        Energy, Shields, Life, Missile
    }

    /**
     * Types of objects taking part in collisions
     */
    public static enum collisionObjectType
    {
        /**
         * This list of collision participants includes Shadow and Particle as well as the visible
         * game objects.
         */
        Ship, Laser, Asteroid, Missile, Shadow, PowerUp, Kuiperoid, Particle
    }

    /**
     * The star map is built on the first getStarMap call and not when the class loads.
     */
    private static StarMap starMap = null;
    //Banner Ad sizes
    private static float adHeight = 0f;

    /** Audio controls */
    private static boolean musicOn = true;
    /**
     * All three audio flags start true. The setters store the new value directly, so any caller
     * can flip a flag at any time.
     */
    private static boolean hapticOn = true;
    private static boolean soundOn = true;

    /**
     * The device id starts as an empty string, and the report flag starts false.
     */
    public static String deviceId = "";
    public static boolean openReported = false;

    // Centralized AssetManager
    private static AssetManager assetManager = new AssetManager();

    /** Pools for re-usable gameplay assets */
    private static AsteroidPool asteroidPool;
    private static SpritePool spritePool;
    private static EffectPool effectPool;
    private static LaserPool laserPool;
    private static KuiperoidPool kuiperoidPool;
    private static ParticlePool particlePool;

    private static SoundManager soundManager;

    private static FileManager fileManager = null;

    //Id CTR/maker
    private static int lastKObjectID = 0;

    /**
     * State variables
     */
    private static int score = 0;
    /**
     * The run state starts at 0 score, 3 area attacks and 2 lives. No setter or adder in this
     * class bounds these values, so negative amounts and totals are stored as given.
     */
    private static int aoeAvailable = 3;
    private static int lives = 2;


    //Audio setters
    public static void setMusicOn(boolean m)
    {
        musicOn = m;
    }

    public static void setHapticOn(boolean h)
    {
        hapticOn = h;
    }

    public static void setSoundOn(boolean s)
    {
        soundOn = s;
    }

    //Audio getters
    public static boolean isMusicOn()
    {
        return musicOn;
    }

    public static boolean isHapticOn()
    {
        return hapticOn;
    }

    public static boolean isSoundOn()
    {
        return soundOn;
    }


    public static void setSoundManager(SoundManager sm)
    {
        soundManager = sm;
    }

    public static SoundManager getSoundManager()
    {
        return soundManager;
    }

    public static FileManager getFileManager()
    {
        // The FileManager is created on the first call, and every later caller gets that same
        // instance.
        if (fileManager == null)
        {
            fileManager = new FileManager();
        }

        return fileManager;
    }

    //Starmap
    public static StarMap getStarMap()
    {
        // Creation is lazy here as well, so the StarMap constructor runs on the first request
        // rather than at startup.
        if (starMap == null)
        {
            starMap = new StarMap();
        }

        return starMap;
    }

    /**
     * State getters & setters
     */
    public static int getScore()
    {
        return score;
    }

    public static int getLives()
    {
        return lives;
    }

    public static void addToScore(int adder)
    {
        // The adder may be negative, which lowers the score, and no range check is made.
        score += adder;
    }

    public static void setScore(int s)
    {
        score = s;
    }

    public static void setLives(int l)
    {
        lives = l;
    }

    public static int getAOEAvailable()
    {
        return aoeAvailable;
    }

    public static void addToAOE(int adder)
    {
        aoeAvailable += adder;
    }

    public static void setAOE(int aoe)
    {
        aoeAvailable = aoe;
    }

    //Loading screen
    public static final String TEX_LOADING = "data/loading/loading_square.jpg";

    //Fonts
    public static final String FONT_DIGITAL = "data/skin/font.ttf";
    public static final String FONT_MC = "fontMC.ttf";
    public static final String FONT_SCORE = "fontScore.ttf";
    public static final String FONT_SCREEN = "fontScreen.ttf";
    public static final String FONT_FPS = "fontFPS.ttf";

    /** Background */
    public static final String TEX_FOREGROUND = "data/splash/galaxy.png";
    public static final String TEX_BACKGROUND = "data/splash/galaxy_bkdrop.png";
    public static final String TEX_SCORE = "data/skin/score.png";

    //Random level backgrounds
    private static ArrayList<String> TEX_LEVEL_BKGRND;
    public static String TEX_BKGRND;
    /**
     * Picks a random level background and stores it in TEX_BKGRND. The pick is always one of
     * twenty fixed paths and never the one currently set.
     */
    public static void setNextBackground()
    {
        String baseString = "data/backgrounds/";

        // The list is filled only once, on the first call; later calls reuse the same twenty
        // String objects.
        if (TEX_LEVEL_BKGRND == null)
        {
            TEX_LEVEL_BKGRND = new ArrayList<String>();
            TEX_LEVEL_BKGRND.add(0, baseString.concat("01.jpg"));
            TEX_LEVEL_BKGRND.add(1, baseString.concat("02.jpg"));
            TEX_LEVEL_BKGRND.add(2, baseString.concat("03.jpg"));
            TEX_LEVEL_BKGRND.add(3, baseString.concat("04.jpg"));
            TEX_LEVEL_BKGRND.add(4, baseString.concat("05.jpg"));
            TEX_LEVEL_BKGRND.add(5, baseString.concat("06.jpg"));
            TEX_LEVEL_BKGRND.add(6, baseString.concat("07.jpg"));
            TEX_LEVEL_BKGRND.add(7, baseString.concat("08.jpg"));
            TEX_LEVEL_BKGRND.add(8, baseString.concat("09.jpg"));
            TEX_LEVEL_BKGRND.add(9, baseString.concat("10.jpg"));
            TEX_LEVEL_BKGRND.add(10, baseString.concat("11.jpg"));
            TEX_LEVEL_BKGRND.add(11, baseString.concat("12.jpg"));
            TEX_LEVEL_BKGRND.add(12, baseString.concat("13.jpg"));
            TEX_LEVEL_BKGRND.add(13, baseString.concat("14.jpg"));
            TEX_LEVEL_BKGRND.add(14, baseString.concat("15.jpg"));
            TEX_LEVEL_BKGRND.add(15, baseString.concat("16.jpg"));
            TEX_LEVEL_BKGRND.add(16, baseString.concat("17.jpg"));
            TEX_LEVEL_BKGRND.add(17, baseString.concat("18.jpg"));
            TEX_LEVEL_BKGRND.add(18, baseString.concat("19.jpg"));
            TEX_LEVEL_BKGRND.add(19, baseString.concat("20.jpg"));
        }

        String tempTexBkgrnd;

        //Make sure the random pick is not the last one
        do
        {
            // nextInt(20) returns 0 to 19, which covers every index of the twenty-entry list. A
            // new Random is created on each draw.
            tempTexBkgrnd = TEX_LEVEL_BKGRND.get(new Random().nextInt(20));
        }
        while (tempTexBkgrnd == TEX_BKGRND);

        // The loop compares with == rather than equals. This works because each pick is one of the
        // list's own String objects: picking the current entry again gives the same reference and
        // forces another draw. On the first call TEX_BKGRND is null, so any pick is accepted. Each
        // draw has a 1 in 20 chance of repeating.
        TEX_BKGRND = tempTexBkgrnd;

    }

    //Random song per level
    private static ArrayList<String> SONGS_LEVEL;
    public static String SONG_LEVEL;
    /**
     * Picks a random level song and stores it in SONG_LEVEL, using the same no-repeat draw as
     * setNextBackground.
     */
    public static void setNextSong()
    {
        String baseString = "data/music/";

        // The song list is built once, the first time this method runs.
        if (SONGS_LEVEL == null)
        {
            SONGS_LEVEL = new ArrayList<String>();
            SONGS_LEVEL.add(0, baseString.concat("song1.mp3"));
            SONGS_LEVEL.add(1, baseString.concat("song2.mp3"));
            SONGS_LEVEL.add(2, baseString.concat("song3.mp3"));
            SONGS_LEVEL.add(3, baseString.concat("song4.mp3"));
            // Inserting at index 3 shifts song4 up to index 4. The final order is therefore song1,
            // song2, song3, song5, song4, and all five paths can still be drawn.
            SONGS_LEVEL.add(3, baseString.concat("song5.mp3"));
        }

        String tempSong;

        //Make sure the random pick is not the last one
        do
        {
            // nextInt(5) covers indices 0 to 4 of the five-entry list. The == check below compares
            // references, as in setNextBackground.
            tempSong = SONGS_LEVEL.get(new Random().nextInt(5));
        }
        while (tempSong == SONG_LEVEL);

        // On the first call SONG_LEVEL is null, so the first draw is always kept.
        SONG_LEVEL = tempSong;
    }

    /** Sounds */
    public static final String SOUND_LOGO = "data/splash/kuiperoids.mp3";
    public static final String SOUND_BUTTON = "data/splash/hibeep.mp3";
    public static final String SOUND_THRUST = "data/sounds/thrust.mp3";
    public static final String SOUND_ALIEN_LASER = "data/sounds/alienlaser.mp3";
    public static final String SOUND_BUZZ = "data/sounds/badbuzz.mp3";
    public static final String SOUND_EXPLOSION_1 = "data/sounds/explosion1.mp3";
    public static final String SOUND_EXPLOSION_2 = "data/sounds/explosion2.mp3";
    public static final String SOUND_LASER = "data/sounds/laser.mp3";
    public static final String SOUND_LASER_HIT = "data/sounds/laserhit.mp3";
    public static final String SOUND_LEVEL_COMPLETE = "data/sounds/levelcomplete.mp3";
    public static final String SOUND_MISSILES = "data/sounds/missiles.mp3";
    public static final String SOUND_PAUSE_BEEP = "data/sounds/pause_beep.mp3";
    public static final String SOUND_POWERUP = "data/sounds/powerup.mp3";
    public static final String SOUND_GAME_OVER = "data/sounds/gameovervoice.mp3";
    public static final String SOUND_HULLBUMP = "data/sounds/hullbump_short.mp3";
    public static final String SOUND_NEWLIFE = "data/sounds/newlife.mp3";
    public static final String SOUND_SHIELD = "data/sounds/shieldbump.mp3";
    public static final String SOUND_WARPIN = "data/sounds/warpin.mp3";

    /** Asteroids ~ Generic damage */
    public static final String TEX_ASTEROID_NODAMAGE = "data/asteroid/asteroid_nodamage.png";
    public static final String TEX_ASTEROID_DAMAGE1 = "data/asteroid/asteroid_damage1.png";
    public static final String TEX_ASTEROID_DAMAGE2 = "data/asteroid/asteroid_damage2.png";
    public static final String TEX_ASTEROID_DAMAGE3 = "data/asteroid/asteroid_damage3.png";
    /** Specific roid packing */
    public static final String TEX_ASTEROID_ICE_NODAMAGE = "data/asteroid/ice_roid.png";
    public static final String TEX_ASTEROID_ICE_DAMAGE1 = "data/asteroid/ice_roid_damage1.png";
    public static final String TEX_ASTEROID_ICE_DAMAGE2 = "data/asteroid/ice_roid_damage2.png";
    public static final String TEX_ASTEROID_ICE_DAMAGE3 = "data/asteroid/ice_roid_damage3.png";
    public static final String TEX_ASTEROID_ICE_DAMAGE4 = "data/asteroid/ice_roid_damage4.png";

    public static final String TEX_ASTEROID_IRON_NODAMAGE = "data/asteroid/iron_roid.png";
    public static final String TEX_ASTEROID_IRON_DAMAGE1 = "data/asteroid/iron_roid_dmg1.png";
    public static final String TEX_ASTEROID_IRON_DAMAGE2 = "data/asteroid/iron_roid_dmg2.png";
    public static final String TEX_ASTEROID_IRON_DAMAGE3 = "data/asteroid/iron_roid_dmg3.png";
    public static final String TEX_ASTEROID_IRON_DAMAGE4 = "data/asteroid/iron_roid_dmg4.png";

    /** Kuiperoid Textures */
    public static final String TEX_KUIPEROID_NODAMAGE = "data/kuiperoid/kuiperoid_nodamage.png";
    public static final String TEX_KUIPEROID_DAMAGE1 = "data/kuiperoid/kuiperoid_dmg1.png";
    public static final String TEX_KUIPEROID_DAMAGE2 = "data/kuiperoid/kuiperoid_dmg2.png";

    /** Ship */
    public static final String TEX_SHIP_2L_NODAMAGE = "data/ship/ship_2l_nodamage.png";
    public static final String TEX_SHIP_2L_DAMAGE1 = "data/ship/ship_2l_damage1.png";
    public static final String TEX_SHIP_2L_DAMAGE2 = "data/ship/ship_2l_damage2.png";
    public static final String TEX_SHIP_2L_DAMAGE3 = "data/ship/ship_2l_damage3.png";

    /** Ship thrusters */
    public static final String TEX_SHIP_THRUSTER_1 = "data/ship/thrust_a_18m.png";
    public static final String TEX_SHIP_THRUSTER_2 = "data/ship/thrust_b_18m.png";

    /** Ship & Kuiperoid laser */
    public static final String TEX_LASER_SHIP = "data/ship/laserblast_10m.png";
    public static final String TEX_LASER_KUIPEROID = "data/kuiperoid/alien_laser_single.png";

    /** Special shapes  */
    public static final String TEX_MISSILE = "data/missile/missile.png";

    /** Powerup icons */
    public static final String TEX_POWERUP_1 = "data/powerup/lsr_pwrup.png";
    public static final String TEX_POWERUP_2 = "data/powerup/shld_pwrup.png";
    public static final String TEX_POWERUP_3 = "data/powerup/hlth_pwrup.png";
    public static final String TEX_POWERUP_4 = "data/powerup/msl_pwrup.png";

    /** Splashes */
    public static final String TEX_SPLASH1 = "data/splash/logo_square.jpg";
    public static final String TEX_SPLASH2 = "data/splash/presents_square.jpg";
    public static final String TEX_SPLASH3 = "data/splash/title_square.jpg";

    /** Target reticle */
    public static final String TEX_RETICLE = "data/effects/targetting_reticle.png";

    /** Shields */
    public static final String TEX_SHIELDS = "data/effects/shield.png";

    /** UI ATLAS */
    public static final String UI_ATLAS = "data/skin/top_bar.pack";

    /** Menu items */
    public static final String TEX_SPLASH_CONTINUE_UP = "data/splash/continue_up.png";
    public static final String TEX_SPLASH_CONTINUE_DOWN = "data/splash/continue_dwn.png";
    public static final String TEX_SPLASH_CONTINUE_GREY = "data/splash/continue_gray.png";
    public static final String TEX_SPLASH_NEWGAME_UP = "data/splash/newgame_up.png";
    public static final String TEX_SPLASH_NEWGAME_DOWN = "data/splash/newgame_dwn.png";

    /** Audio manipulators */
    public static final String TEX_SPLASH_SOUND_ON_UP = "data/splash/snd_up.png";
    public static final String TEX_SPLASH_SOUND_ON_DOWN = "data/splash/snd_dwn.png";
    public static final String TEX_SPLASH_SOUND_OFF_UP = "data/splash/snd_off_up.png";
    public static final String TEX_SPLASH_SOUND_OFF_DOWN = "data/splash/snd_off_dwn.png";

    public static final String TEX_SPLASH_HAPTIC_ON_UP = "data/splash/haptic_up.png";
    public static final String TEX_SPLASH_HAPTIC_ON_DOWN = "data/splash/haptic_dwn.png";
    public static final String TEX_SPLASH_HAPTIC_OFF_UP = "data/splash/haptic_off_up.png";
    public static final String TEX_SPLASH_HAPTIC_OFF_DOWN = "data/splash/haptic_off_dwn.png";

    public static final String TEX_SPLASH_MUSIC_ON_UP = "data/splash/msc_up.png";
    public static final String TEX_SPLASH_MUSIC_ON_DOWN = "data/splash/msc_dwn.png";
    public static final String TEX_SPLASH_MUSIC_OFF_UP = "data/splash/msc_off_up.png";
    public static final String TEX_SPLASH_MUSIC_OFF_DOWN = "data/splash/msc_off_dwn.png";

    public static final String TEX_SPLASH_HOW_ON_UP = "data/splash/how_up.png";
    public static final String TEX_SPLASH_HOW_ON_DOWN = "data/splash/how_dwn.png";

    //Facebook
    public static final String TEX_SPLASH_FACEBOOK_UP = "data/splash/fb_up.png";
    public static final String TEX_SPLASH_FACEBOOK_DOWN = "data/splash/fb_dwn.png";

    /** Pause Button */
    public static final String TEX_PAUSE_ON_UP = "data/skin/pause_on_up.png";
    public static final String TEX_PAUSE_ON_DOWN = "data/skin/pause_on_dwn.png";
    public static final String TEX_PAUSE_OFF_UP = "data/skin/pause_off_up.png";
    public static final String TEX_PAUSE_OFF_DOWN = "data/skin/pause_off_dwn.png";

    /** Instructions */
    public static final String TEX_INSTRUCTIONS = "data/splash/instructions.jpg";
    public static final String TEX_INSTRUCTIONS_CLOSE = "data/splash/close.png";

    /** Control Buttons */
    public static final String TEX_MISSILE_BUTTON_LEFT = "data/skin/leftmissile.png";
    public static final String TEX_MISSILE_BUTTON_LEFT_DOWN = "data/skin/leftmissile_dwn.png";
    public static final String TEX_MISSILE_BUTTON_GREY_LEFT = "data/skin/leftmissile_gry.png";
    public static final String TEX_MISSILE_BUTTON_RIGHT = "data/skin/rightmissile.png";
    public static final String TEX_MISSILE_BUTTON_RIGHT_DOWN = "data/skin/rightmissile_dwn.png";
    public static final String TEX_MISSILE_BUTTON_GREY_RIGHT = "data/skin/rightmissile_gry.png";

    //Ship warp
    public static final String SHIP_WARP_ATLAS = "data/effects/ship_warp_frames/ship_warp_frames.atlas";

    /** Asteroid explosion atlases */
    public static final String ASTEROID_EXPLOSION1_ATLAS = "data/effects/asteroid_explosion/asteroid_explosion.atlas";
    /**
     * This constant holds the same atlas path as ASTEROID_EXPLOSION1_ATLAS.
     */
    public static final String KUIPEROID_EXPLOSION2_ATLAS = "data/effects/asteroid_explosion/asteroid_explosion.atlas";

    /** Ship 2 Gun explosion atlas */
    public static final String SHIP_2GUN_EXPLOSION_ATLAS = "data/effects/ship_2gun_explosion/ship_2gun_explosion.atlas";

    /** Effect frame times */
    public final static float ASTEROID_EXPLOSION_FRAME_TIME = 0.025f;
    /**
     * A frame time of 0.025 s plays at 40 frames per second, so a 20-frame explosion lasts half a
     * second. The warp effect's 0.1 s frames run at 10 frames per second.
     */
    public final static float SHIP_2GUN_EXPLOSION_FRAME_TIME = 0.025f;
    public final static float KUIPEROID_EXPLOSION2_FRAME_TIME = 0.025f;
    public final static float SHIP_WARP_FRAME_TIME = 0.1f;

    public static enum Event
    {
        KEY_DOWN, KEY_UP
    }

    /** Effect types */
    public static enum EffectType
    {
        EXPLOSION1, EXPLOSION2, WARP_IN
    }

    public static void logDebug(Object obj, String msg)
    {
        // The log tag is the simple class name of obj, so passing an instance of the ship class
        // logs under that class name. A null obj throws a NullPointerException.
        Gdx.app.log(obj.getClass().getSimpleName(), msg);
    }

    //World units to box2d units
    public static float worldToBox(float x)
    {
        // Scales world units down by 100, so 250 world units become 2.5 Box2D units.
        return WORLD_TO_BOX * x;
    }

    public static float boxToWorld(float x)
    {
        // Scales Box2D units back up by 100, so 2.5 becomes 250 world units.
        return BOX_TO_WORLD * x;
    }

    /**
     * Static references to shared components, for code that has no other
     * access to them.
     */

    public static AssetManager getAssetManager()
    {
        return assetManager;
    }

    //Ad methods
    public static void setAdHeight(float height)
    {
        adHeight = height;
    }

    //Render Service methods
    public static float getRenderDelta()
    {
        // The timestamp gap is in milliseconds and is divided by 1000 to give seconds. For
        // example, 1016 − 1000 = 16 ms gives 0.016 s. The result depends on both timestamps being
        // kept current.
        return (currentRenderTime - lastRenderTime) / 1000f;
    }

    //Asteroid pool
    public static AsteroidPool getAsteroidPool()
    {
        // The pool getters below all work the same way: the pool is created on the first call, and
        // every later call returns that one instance.
        if (asteroidPool == null)
        {
            asteroidPool = new AsteroidPool();
        }

        return asteroidPool;
    }

    public static SpritePool getSpritePool()
    {
        if (spritePool == null)
        {
            spritePool = new SpritePool();
        }

        return spritePool;
    }

    //Effects pool
    public static EffectPool getEffectPool()
    {
        if (effectPool == null)
        {
            effectPool = new EffectPool();
        }

        return effectPool;
    }

    public static LaserPool getLaserPool()
    {
        if (laserPool == null)
        {
            laserPool = new LaserPool();
        }

        return laserPool;
    }

    public static KuiperoidPool getKuiperoidPool()
    {
        if (kuiperoidPool == null)
        {
            kuiperoidPool = new KuiperoidPool();
        }

        return kuiperoidPool;
    }

    public static ParticlePool getParticlePool()
    {
        if (particlePool == null)
        {
            particlePool = new ParticlePool();
        }

        return particlePool;
    }

    /**
     * Returns ids in the range 1 to 1,000,000 and then starts again at 1, so ids are unique only
     * within one cycle.
     */
    public static int getKObjectId()
    {
        // The reset happens before the increment. When lastKObjectID is 999999, the call returns
        // 1000000. On the next call the value is above 999999, so it resets to 0 and the call
        // returns 1.
        if (lastKObjectID > 999999)
            lastKObjectID = 0;

        lastKObjectID++;

        return lastKObjectID;
    }

    public static float getAdHeight()
    {
        // The ad height is scaled by screen density only on Android. On any other platform a fixed
        // 100 is returned.
        Application.ApplicationType type = Gdx.app.getType();
        if (type == Application.ApplicationType.Android)
        {
            // For example, a stored height of 50 on a density-2.0 screen returns 100. If
            // setAdHeight has not been called, this returns 0.
            return adHeight * Gdx.graphics.getDensity();
        }
        // This fixed value ignores the stored adHeight, so setAdHeight has no effect outside
        // Android.
        return 100f;
    }
}
