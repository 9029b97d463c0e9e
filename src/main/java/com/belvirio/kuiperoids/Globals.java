/*
 * Holds the game's shared constants and process-wide state as static members: asset paths for
 * textures, sounds, atlases and fonts, the world-to-box scale, timing values, and enums used
 * across the game. Mutable run state (score, lives, the aoeAvailable count, audio and haptic
 * toggles, render timestamps) sits in statics that any code can read or change through the
 * accessors or the public fields. Managers and object pools are created on the first call to their
 * getter and the same instance is returned after that. setNextBackground and setNextSong each
 * build their path list on first use, pick a random entry that differs from the current one, and
 * publish it in TEX_BKGRND or SONG_LEVEL.
 */
package com.belvirio.kuiperoids;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.TimeUtils;
import com.belvirio.kuiperoids.managers.FileManager;
import com.belvirio.kuiperoids.managers.SoundManager;
import com.belvirio.kuiperoids.optimization.AsteroidPool;
import com.belvirio.kuiperoids.optimization.EffectPool;
import com.belvirio.kuiperoids.optimization.KuiperoidPool;
import com.belvirio.kuiperoids.optimization.LaserPool;
import com.belvirio.kuiperoids.optimization.ParticlePool;
import com.belvirio.kuiperoids.optimization.SpritePool;

import java.util.ArrayList;
import java.util.Random;

/**
 * Every member is static, so all state here is shared by the whole process and persists for as
 * long as the class stays loaded.
 */
public class Globals {
    /**
     * WORLD_TO_BOX and BOX_TO_WORLD are reciprocals, so worldToBox followed by boxToWorld gives
     * back the input up to float rounding; for example, 30 becomes 0.3 and then 30 again.
     */
    public static final float WORLD_TO_BOX = 0.01f;
    public static final float BOX_TO_WORLD = 100f;
    /**
     * Unlike VIRTUAL_HEIGHT, this is not final and has no initializer, so it reads 0 until it is
     * assigned at run time.
     */
    public static float VIRTUAL_WIDTH;
    public static final float VIRTUAL_HEIGHT = 350f;

    /**
     * Both bounds have no initializer and read 0 until something assigns them.
     */
    public static float GAME_COORDS_Y_MAX;
    public static float GAME_COORDS_Y_MIN;

    public static final String MY_APP = "Kuiperoids";
    /**
     * Created when the class loads, so every caller of getAssetManager shares this one manager and
     * whatever it has loaded.
     */
    private static AssetManager assetManager = new AssetManager();

    public static float pixelsPerUnit;
    public static float aspectRatio;

    public static final String TEX_LOADING = "data/loading/loading_square.jpg";

    public static final String TEX_SPLASH1 = "data/splash/logo_square.jpg";
    public static final String TEX_SPLASH2 = "data/splash/presents_square.jpg";
    public static final String TEX_SPLASH3 = "data/splash/title_square.jpg";
    public static final String TEX_SPLASH_NEWGAME_UP = "data/splash/newgame_up.png";
    public static final String TEX_SPLASH_NEWGAME_DOWN = "data/splash/newgame_dwn.png";
    public static final String TEX_SPLASH_HOW_ON_UP = "data/splash/how_up.png";
    public static final String TEX_SPLASH_HOW_ON_DOWN = "data/splash/how_dwn.png";
    public static final String TEX_SPLASH_MUSIC_ON_UP = "data/splash/msc_up.png";
    public static final String TEX_SPLASH_MUSIC_OFF_UP = "data/splash/msc_off_up.png";
    public static final String TEX_SPLASH_MUSIC_ON_DOWN = "data/splash/msc_dwn.png";
    public static final String TEX_SPLASH_MUSIC_OFF_DOWN = "data/splash/msc_off_dwn.png";
    public static final String TEX_SPLASH_SOUND_ON_UP = "data/splash/snd_up.png";
    public static final String TEX_SPLASH_SOUND_OFF_UP = "data/splash/snd_off_up.png";
    public static final String TEX_SPLASH_SOUND_ON_DOWN = "data/splash/snd_dwn.png";
    public static final String TEX_SPLASH_SOUND_OFF_DOWN = "data/splash/snd_off_dwn.png";
    public static final String TEX_SPLASH_HAPTIC_ON_UP = "data/splash/haptic_up.png";
    public static final String TEX_SPLASH_HAPTIC_OFF_UP = "data/splash/haptic_off_up.png";
    public static final String TEX_SPLASH_HAPTIC_ON_DOWN = "data/splash/haptic_dwn.png";
    public static final String TEX_SPLASH_HAPTIC_OFF_DOWN = "data/splash/haptic_off_dwn.png";
    public static final String TEX_SPLASH_FACEBOOK_UP = "data/splash/fb_up.png";
    public static final String TEX_SPLASH_FACEBOOK_DOWN = "data/splash/fb_dwn.png";
    public static final String TEX_SPLASH_CONTINUE_UP = "data/splash/continue_up.png";
    public static final String TEX_SPLASH_CONTINUE_DOWN = "data/splash/continue_dwn.png";
    public static final String TEX_SPLASH_CONTINUE_GREY = "data/splash/continue_gray.png";
    public static final String TEX_FOREGROUND = "data/splash/galaxy.png";
    public static final String TEX_BACKGROUND = "data/splash/galaxy_bkdrop.png";
    /**
     * Null until the first setNextBackground call, and after that always one of the entries from
     * TEX_LEVEL_BKGRND.
     */
    public static String TEX_BKGRND;
    public static final String TEX_INSTRUCTIONS_CLOSE = "data/splash/close.png";
    public static final String TEX_INSTRUCTIONS = "data/splash/instructions.jpg";

    public static final String TEX_SHIP_THRUSTER_1 = "data/ship/thrust_a_18m.png";
    public static final String TEX_SHIP_THRUSTER_2 = "data/ship/thrust_b_18m.png";
    public static final String TEX_LASER_SHIP = "data/ship/laserblast_10m.png";
    public static final String TEX_SHIP_2L_NODAMAGE = "data/ship/ship_2l_nodamage.png";
    public static final String TEX_SHIP_2L_DAMAGE1 = "data/ship/ship_2l_damage1.png";
    public static final String TEX_SHIP_2L_DAMAGE2 = "data/ship/ship_2l_damage2.png";
    public static final String TEX_SHIP_2L_DAMAGE3 = "data/ship/ship_2l_damage3.png";
    public final static String SOUND_THRUST = "data/sounds/thrust.mp3";
    public final static String SOUND_LASER = "data/sounds/laser.mp3";
    public final static String SOUND_LASER_HIT = "data/sounds/laserhit.mp3";
    public final static String SOUND_ALIEN_LASER = "data/sounds/alienlaser.mp3";
    public final static String SOUND_EXPLOSION_1 = "data/sounds/explosion1.mp3";
    public final static String SOUND_EXPLOSION_2 = "data/sounds/explosion2.mp3";
    public final static String SOUND_HULLBUMP = "data/sounds/hullbump_short.mp3";
    public final static String SOUND_SHIELD = "data/sounds/shieldbump.mp3";
    public final static String SOUND_PAUSE_BEEP = "data/sounds/pause_beep.mp3";
    public final static String SOUND_LOGO = "data/splash/kuiperoids.mp3";
    public final static String SOUND_BUTTON = "data/splash/hibeep.mp3";
    public final static String SOUND_MISSILES = "data/sounds/missiles.mp3";
    public final static String SOUND_BUZZ = "data/sounds/badbuzz.mp3";
    public static final String TEX_SHIELDS = "data/effects/shield.png";
    public static final String TEX_MISSILE = "data/missile/missile.png";

    //ASTEROIDS - ASTEROIDS - ASTEROIDS - ASTEROIDS - ASTEROIDS - ASTEROIDS -ASTEROIDS - ASTEROIDS - ASTEROIDS
    public static final String TEX_ASTEROID_NODAMAGE = "data/asteroid/asteroid_nodamage.png";
    public static final String TEX_ASTEROID_DAMAGE1 = "data/asteroid/asteroid_damage1.png";
    public static final String TEX_ASTEROID_DAMAGE2 = "data/asteroid/asteroid_damage2.png";
    public static final String TEX_ASTEROID_DAMAGE3 = "data/asteroid/asteroid_damage3.png";
    public static final String TEX_ASTEROID_IRON_NODAMAGE = "data/asteroid/iron_roid.png";
    public static final String TEX_ASTEROID_IRON_DAMAGE1 = "data/asteroid/iron_roid_dmg1.png";
    public static final String TEX_ASTEROID_IRON_DAMAGE2 = "data/asteroid/iron_roid_dmg2.png";
    public static final String TEX_ASTEROID_IRON_DAMAGE3 = "data/asteroid/iron_roid_dmg3.png";
    public static final String TEX_ASTEROID_IRON_DAMAGE4 = "data/asteroid/iron_roid_dmg4.png";
    public static final String TEX_ASTEROID_ICE_NODAMAGE = "data/asteroid/ice_roid.png";
    public static final String TEX_ASTEROID_ICE_DAMAGE1 = "data/asteroid/ice_roid_damage1.png";
    public static final String TEX_ASTEROID_ICE_DAMAGE2 = "data/asteroid/ice_roid_damage2.png";
    public static final String TEX_ASTEROID_ICE_DAMAGE3 = "data/asteroid/ice_roid_damage3.png";
    public static final String TEX_ASTEROID_ICE_DAMAGE4 = "data/asteroid/ice_roid_damage4.png";

    /**
     * The explosion frame times are all 0.025, while SHIP_WARP_FRAME_TIME is 0.1, so each warp
     * frame lasts four times as long as an explosion frame.
     */
    public static final float ASTEROID_EXPLOSION_FRAME_TIME = 0.025f;
    public static final String ASTEROID_EXPLOSION1_ATLAS = "data/effects/asteroid_explosion/asteroid_explosion.atlas";

    /**
     * Built on the first setNextBackground call rather than at class load; it holds the 20 level
     * background paths.
     */
    private static ArrayList<String> TEX_LEVEL_BKGRND;

    //powerup icons
    public static final String TEX_POWERUP_1 = "data/powerup/lsr_pwrup.png";
    public static final String TEX_POWERUP_2 = "data/powerup/shld_pwrup.png";
    public static final String TEX_POWERUP_3 = "data/powerup/hlth_pwrup.png";
    public static final String TEX_POWERUP_4 = "data/powerup/msl_pwrup.png";
    public static final String TEX_RETICLE = "data/effects/targetting_reticle.png";

    public static final String TEX_PAUSE_ON_UP = "data/skin/pause_on_up.png";
    public static final String TEX_PAUSE_ON_DOWN = "data/skin/pause_on_dwn.png";
    public static final String TEX_PAUSE_OFF_UP = "data/skin/pause_off_up.png";
    public static final String TEX_PAUSE_OFF_DOWN = "data/skin/pause_off_dwn.png";

    //ship explosion
    public static final float SHIP_2GUN_EXPLOSION_FRAME_TIME = 0.025f;
    public static final String SHIP_2GUN_EXPLOSION_ATLAS = "data/effects/ship_2gun_explosion/ship_2gun_explosion.atlas";
    public static final float SHIP_WARP_FRAME_TIME = 0.1f;
    public static final String SHIP_WARP_ATLAS = "data/effects/ship_warp_frames/ship_warp_frames.atlas";

    public static final float KUIPEROID_EXPLOSION2_FRAME_TIME = 0.025f;
    /**
     * This names the same atlas file as ASTEROID_EXPLOSION1_ATLAS, so both effects draw the same
     * frames.
     */
    public static final String KUIPEROID_EXPLOSION2_ATLAS = "data/effects/asteroid_explosion/asteroid_explosion.atlas";

    public static final long deathTime = 1000;
    public static final long minimumCollisionBuffer = 50;
    public static final long minimumDamageBuffer = 500;
    public static final int NEW_LIFE_SCORE_MOD = 2500;

    public static final String UI_ATLAS = "data/skin/top_bar.pack";
    public static final String TEX_SCORE = "data/skin/score.png";
    public static final String TEX_MISSILE_BUTTON_RIGHT = "data/skin/rightmissile.png";
    public static final String TEX_MISSILE_BUTTON_RIGHT_DOWN = "data/skin/rightmissile_dwn.png";
    public static final String TEX_MISSILE_BUTTON_LEFT = "data/skin/leftmissile.png";
    public static final String TEX_MISSILE_BUTTON_LEFT_DOWN = "data/skin/leftmissile_dwn.png";
    public static final String TEX_MISSILE_BUTTON_GREY_RIGHT = "data/skin/rightmissile_gry.png";
    public static final String TEX_MISSILE_BUTTON_GREY_LEFT = "data/skin/leftmissile_gry.png";

    public enum Event {
        KEY_DOWN, KEY_UP
    }

    public enum PowerupType {
        Energy, Shields, Life, Missile
    }

    private static FileManager fileManager;
    /**
     * Null until the first getStarMap call creates it.
     */
    private static StarMap starMap = null;
    /**
     * Stored as passed in; getAdHeight applies the screen density only on Android and ignores this
     * value on other platforms.
     */
    private static float adHeight = 0;
    /**
     * All three toggles start true. Their setters only store the flag and call nothing else, so
     * any code that reacts to a change has to read the getters again.
     */
    private static boolean musicOn = true;
    private static boolean hapticOn = true;
    private static boolean soundOn = true;

    public static String deviceId = "";
    public static boolean openReported = false;


    public static void setMusicOn(boolean on) {
        musicOn = on;
    }

    public static void setHapticOn(boolean on) {
        hapticOn = on;
    }

    public static void setSoundOn(boolean on) {
        soundOn = on;
    }

    public static boolean isMusicOn() {
        return musicOn;
    }

    public static boolean isHapticOn() {
        return hapticOn;
    }

    public static boolean isSoundOn() {
        return soundOn;
    }

    /**
     * Unlike the pools and the file manager, this is never created here; getSoundManager returns
     * null until setSoundManager has been called.
     */
    private static SoundManager soundManager;

    public static void setSoundManager(SoundManager sm) {

        soundManager = sm;
    }

    public static SoundManager getSoundManager() {
        return soundManager;
    }

    public static int versionCode;
    public static int deviceVersion;

    /**
     * Creates the FileManager on the first call and returns that same instance on every later
     * call.
     */
    public static FileManager getFileManager() {
        if (fileManager == null) {
            fileManager = new FileManager();
        }

        return fileManager;
    }

    /**
     * Follows the same create-on-first-call pattern as getFileManager, so every caller gets one
     * shared StarMap.
     */
    public static StarMap getStarMap() {

        if (starMap == null) {
            starMap = new StarMap();
        }

        return starMap;
    }

    public static boolean showCollisionBounds = false;

    public enum EffectType {
        EXPLOSION1, EXPLOSION2, WARP_IN
    }

    public enum collisionObjectType {
        Ship, Laser, Asteroid, Missile, Shadow, PowerUp, Kuiperoid, Particle
    }

    public static final int POWER_UP_REGEN_ENERGY = 5;
    public static final int POWER_UP_REGEN_SHIELDS = 5;
    public static final int POWER_UP_REGEN_LIFE = 10;
    public static final int POWER_UP_REGEN_MISSILE = 1;
    public static final int POWER_UP_MISSILE_CAP = 5;

    /**
     * Counter behind getKObjectId; it holds the last id handed out, so 0 means none has been
     * issued yet.
     */
    private static int lastKObjectID = 0;

    /**
     * Both timestamps are taken at class load, so getRenderDelta returns about zero until they are
     * updated.
     */
    public static long lastRenderTime = TimeUtils.millis();
    public static long currentRenderTime = TimeUtils.millis();

    /**
     * Starting values are score 0, aoeAvailable 3 and lives 2. The setters overwrite them and the
     * adders accumulate, with no bounds check on either.
     */
    private static int score = 0;
    private static int aoeAvailable = 3;
    private static int lives = 2;

    private static ArrayList<String> SONGS_LEVEL;

    public static String SONG_LEVEL;

    /**
     * Sets TEX_BKGRND to a random background path that differs from the current one.
     */
    public static void setNextBackground() {
        // Starts as the folder prefix used to build the list, then is reused to hold the candidate
        // pick.
        String tempTexBkgrnd = "data/backgrounds/";

        // The list is filled only once. Its indexes 0 to 19 map to files 01.jpg to 20.jpg.
        if (TEX_LEVEL_BKGRND == null) {
            TEX_LEVEL_BKGRND = new ArrayList<String>();
            TEX_LEVEL_BKGRND.add(0, tempTexBkgrnd + "01.jpg");
            TEX_LEVEL_BKGRND.add(1, tempTexBkgrnd + "02.jpg");
            TEX_LEVEL_BKGRND.add(2, tempTexBkgrnd + "03.jpg");
            TEX_LEVEL_BKGRND.add(3, tempTexBkgrnd + "04.jpg");
            TEX_LEVEL_BKGRND.add(4, tempTexBkgrnd + "05.jpg");
            TEX_LEVEL_BKGRND.add(5, tempTexBkgrnd + "06.jpg");
            TEX_LEVEL_BKGRND.add(6, tempTexBkgrnd + "07.jpg");
            TEX_LEVEL_BKGRND.add(7, tempTexBkgrnd + "08.jpg");
            TEX_LEVEL_BKGRND.add(8, tempTexBkgrnd + "09.jpg");
            TEX_LEVEL_BKGRND.add(9, tempTexBkgrnd + "10.jpg");
            TEX_LEVEL_BKGRND.add(10, tempTexBkgrnd + "11.jpg");
            TEX_LEVEL_BKGRND.add(11, tempTexBkgrnd + "12.jpg");
            TEX_LEVEL_BKGRND.add(12, tempTexBkgrnd + "13.jpg");
            TEX_LEVEL_BKGRND.add(13, tempTexBkgrnd + "14.jpg");
            TEX_LEVEL_BKGRND.add(14, tempTexBkgrnd + "15.jpg");
            TEX_LEVEL_BKGRND.add(15, tempTexBkgrnd + "16.jpg");
            TEX_LEVEL_BKGRND.add(16, tempTexBkgrnd + "17.jpg");
            TEX_LEVEL_BKGRND.add(17, tempTexBkgrnd + "18.jpg");
            TEX_LEVEL_BKGRND.add(18, tempTexBkgrnd + "19.jpg");
            TEX_LEVEL_BKGRND.add(19, tempTexBkgrnd + "20.jpg");
        }

        // pick a background different from the current one
        do {
            // nextInt(20) returns 0 to 19, which covers exactly the 20 entries. A new Random is
            // built on each pass.
            tempTexBkgrnd = TEX_LEVEL_BKGRND.get((new Random()).nextInt(20));
        } while (tempTexBkgrnd == TEX_BKGRND);

        TEX_BKGRND = tempTexBkgrnd;
    }

    /**
     * Sets SONG_LEVEL to a random song path that differs from the current one, using the same
     * pick-and-retry scheme as setNextBackground.
     */
    public static void setNextSong() {
        String tempSong = "data/music/";

        if (SONGS_LEVEL == null) {
            SONGS_LEVEL = new ArrayList<String>();
            SONGS_LEVEL.add(0, tempSong + "song1.mp3");
            SONGS_LEVEL.add(1, tempSong + "song2.mp3");
            SONGS_LEVEL.add(2, tempSong + "song3.mp3");
            SONGS_LEVEL.add(3, tempSong + "song4.mp3");
            // Inserting at index 3 shifts song4 to index 4, so the list ends with five entries in
            // the order song1, song2, song3, song5, song4.
            SONGS_LEVEL.add(3, tempSong + "song5.mp3");
        }

        // pick a song different from the current one
        do {
            // nextInt(5) returns 0 to 4, which covers all five entries. The loop check then uses
            // reference equality, as in setNextBackground.
            tempSong = SONGS_LEVEL.get((new Random()).nextInt(5));
        } while (tempSong == SONG_LEVEL);

        SONG_LEVEL = tempSong;
    }

    /**
     * Converts the gap between the two millisecond timestamps into seconds; for example, 1016
     * minus 1000 gives 16 ms, which is 0.016.
     */
    public static float getRenderDelta() {
        return (currentRenderTime - lastRenderTime) / 1000f;
    }

    /**
     * Ids run from 1 to 1000000 and then wrap. When the counter is 999999 the call returns
     * 1000000. On the next call, 1000000 is above 999999, so the counter resets to 0 and the call
     * returns 1. An id of 0 is never returned.
     */
    public static int getKObjectId() {
        if (lastKObjectID > 999999) lastKObjectID = 0;

        return ++lastKObjectID;
    }

    public static int getScore() {
        return score;
    }

    public static int getLives() {
        return lives;
    }

    /**
     * The adder may be negative, and the score has no floor or cap.
     */
    public static void addToScore(int adder) {
        score = score + adder;
    }

    public static void setScore(int s) {
        score = s;
    }

    public static void setLives(int l) {
        lives = l;
    }

    public static int getAOEAvailable() {
        return aoeAvailable;
    }

    /**
     * Adds to the count without any limit, so a negative argument can take it below zero.
     */
    public static void addToAOE(int a) {
        aoeAvailable = aoeAvailable + a;
    }

    public static void setAOE(int a) {
        aoeAvailable = a;
    }

    public static void setAdHeight(float height) {
        adHeight = height;
    }

    /**
     * On Android the stored height is multiplied by the density, so 50 at density 1.5 gives 75.
     * Every other platform gets a fixed 100. This reads Gdx.app, so it works only once the libGDX
     * application has started.
     */
    public static float getAdHeight() {
        Application.ApplicationType appType = Gdx.app.getType();
        if (appType == Application.ApplicationType.Android) {
            return adHeight * Gdx.graphics.getDensity();
        } else if (appType == Application.ApplicationType.iOS) {
            return 100;
        } else {
            return 100;
        }
    }

    public static AssetManager getAssetManager() {
        return assetManager;
    }

    /**
     * Each pool below follows the same pattern: it is created on the first call to its getter, and
     * later calls return that same instance, so all callers share one pool per object kind.
     */
    private static AsteroidPool asteroidPool;

    public static AsteroidPool getAsteroidPool() {
        if (asteroidPool == null) {
            asteroidPool = new AsteroidPool();
        }

        return asteroidPool;
    }

    private static SpritePool spritePool;

    public static SpritePool getSpritePool() {
        if (spritePool == null) {
            spritePool = new SpritePool();
        }

        return spritePool;
    }

    private static EffectPool effectPool;

    public static EffectPool getEffectPool() {
        if (effectPool == null) {
            effectPool = new EffectPool();
        }

        return effectPool;
    }

    private static LaserPool laserPool;

    public static LaserPool getLaserPool() {
        if (laserPool == null) {
            laserPool = new LaserPool();
        }

        return laserPool;
    }

    private static KuiperoidPool kuiperoidPool;

    public static KuiperoidPool getKuiperoidPool() {
        if (kuiperoidPool == null) {
            kuiperoidPool = new KuiperoidPool();
        }

        return kuiperoidPool;
    }

    private static ParticlePool particlePool;

    public static ParticlePool getParticlePool() {
        if (particlePool == null) {
            particlePool = new ParticlePool();
        }

        return particlePool;
    }

    /**
     * The log tag is the simple name of the object's runtime class. Passing null throws a
     * NullPointerException from getClass.
     */
    public static void logDebug(Object object, String message) {
        Gdx.app.log(object.getClass().getSimpleName(), message);
    }

    /**
     * Multiplies by 0.01, so worldToBox(SHIP_LENGTH) gives 0.3 and worldToBox(KUIPEROID_LENGTH)
     * gives 0.35.
     */
    public static float worldToBox(float val) {
        return val * WORLD_TO_BOX;
    }

    public static float boxToWorld(float val) {
        return val * BOX_TO_WORLD;
    }

    /**
     * Passed through worldToBox, these three lengths become 0.3, 0.15 and 0.35.
     */
    public static final float SHIP_LENGTH = 30f;
    public static final float LASER_LENGTH = 15f;
    public static final float KUIPEROID_LENGTH = 35f;

    //SOUNDS
    public static final String SOUND_GAME_OVER = "data/sounds/gameovervoice.mp3";
    public static final String SOUND_NEWLIFE = "data/sounds/newlife.mp3";
    public static final String SOUND_POWERUP = "data/sounds/powerup.mp3";
    public static final String SOUND_WARPIN = "data/sounds/warpin.mp3";
    public static final String SOUND_LEVEL_COMPLETE = "data/sounds/levelcomplete.mp3";

    /**
     * The first four font constants are bare file names, while FONT_DIGITAL carries a data/skin
     * path, so they resolve against whatever base the code that loads them uses.
     */
    public static final String FONT_SCORE = "fontScore.ttf";
    public static final String FONT_SCREEN = "fontScreen.ttf";
    public static final String FONT_FPS = "fontFPS.ttf";
    public static final String FONT_MC = "fontMC.ttf";
    public static final String FONT_DIGITAL = "data/skin/font.ttf";
}
