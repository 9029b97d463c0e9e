/*
 * Looks up each game sound once from the shared asset manager and hands it out through getters, so
 * all callers share one Sound per effect. stopSounds silences the gameplay effects; stopAll also
 * stops the game-over and level-complete sounds, which stopSounds leaves playing.
 */
package com.belvirio.kuiperoidsp.managers;

import com.badlogic.gdx.audio.Sound;
import com.belvirio.kuiperoidsp.Globals;

public class SoundManager {

    private Sound laserSound;
    private Sound thrustSound;
    private Sound aoeSound;
    private Sound hullBumpSound;
    private Sound explosion1Sound;
    private Sound explosion2Sound;
    private Sound shieldSound;
    private Sound buzzSound;
    private Sound laserHitSound;
    private Sound powerupSound;
    private Sound laserAlienSound;
    private Sound gameOverSound;
    private Sound levelCompleteSound;
    private Sound pauseSound;
    private Sound warpInSound;
    private Sound newLifeSound;


    /**
     * All sixteen files must be loaded into the asset manager before construction, since get
     * throws for any that is not; these Sounds are not disposed here, as the asset manager holds
     * the loaded assets.
     */
    public SoundManager() {
        laserSound = Globals.getAssetManager().get("data/sounds/laser.mp3", Sound.class);
        thrustSound = Globals.getAssetManager().get("data/sounds/thrust.mp3", Sound.class);
        aoeSound = Globals.getAssetManager().get("data/sounds/missiles.mp3", Sound.class);
        hullBumpSound = Globals.getAssetManager().get("data/sounds/hullbump_short.mp3", Sound.class);
        explosion1Sound = Globals.getAssetManager().get("data/sounds/explosion1.mp3", Sound.class);
        explosion2Sound = Globals.getAssetManager().get("data/sounds/explosion2.mp3", Sound.class);
        shieldSound = Globals.getAssetManager().get("data/sounds/shieldbump.mp3", Sound.class);
        buzzSound = Globals.getAssetManager().get("data/sounds/badbuzz.mp3", Sound.class);
        laserHitSound = Globals.getAssetManager().get("data/sounds/laserhit.mp3", Sound.class);
        powerupSound = Globals.getAssetManager().get("data/sounds/powerup.mp3", Sound.class);
        laserAlienSound = Globals.getAssetManager().get("data/sounds/alienlaser.mp3", Sound.class);
        gameOverSound = Globals.getAssetManager().get("data/sounds/gameovervoice.mp3", Sound.class);
        levelCompleteSound = Globals.getAssetManager().get("data/sounds/levelcomplete.mp3", Sound.class);
        pauseSound = Globals.getAssetManager().get("data/sounds/pause_beep.mp3", Sound.class);
        warpInSound = Globals.getAssetManager().get("data/sounds/warpin.mp3", Sound.class);
        newLifeSound = Globals.getAssetManager().get("data/sounds/newlife.mp3", Sound.class);
    }


    public Sound getThrustSound() { return thrustSound; }
    public Sound getLaserSound() { return laserSound; }
    public Sound getAOESound() { return aoeSound; }
    public Sound getHullBumpSound() { return hullBumpSound; }
    public Sound getExplosion1Sound() { return explosion1Sound; }
    public Sound getExplosion2Sound() { return explosion2Sound; }
    public Sound getShieldSound() { return shieldSound; }
    public Sound getBuzzSound() { return buzzSound; }
    public Sound getLaserHitSound() { return laserHitSound; }
    public Sound getPowerupSound() { return powerupSound; }
    public Sound getGameOverSound() { return gameOverSound; }
    public Sound getLevelCompleteSound() { return levelCompleteSound; }
    public Sound getAlienLaserSound() { return laserAlienSound; }
    public Sound getPauseSound() { return pauseSound; }
    public Sound getWarpInSound() { return warpInSound; }
    public Sound getNewLifeSound() { return newLifeSound; }


    /**
     * Sound.stop halts every playing instance of that sound, so this cuts effects started by any
     * caller; game-over and level-complete are left out and keep playing.
     */
    public void stopSounds() {
        laserSound.stop();
        thrustSound.stop();
        aoeSound.stop();
        hullBumpSound.stop();
        explosion1Sound.stop();
        explosion2Sound.stop();
        shieldSound.stop();
        buzzSound.stop();
        laserHitSound.stop();
        powerupSound.stop();
        laserAlienSound.stop();
        pauseSound.stop();
        warpInSound.stop();
        newLifeSound.stop();
    }

    /**
     * Covers all sixteen sounds: the fourteen from stopSounds plus the two it skips.
     */
    public void stopAll() {
        stopSounds();
        gameOverSound.stop();
        levelCompleteSound.stop();
    }




}
