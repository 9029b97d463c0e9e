package com.belvirio.kuiperoids.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Wraps the "game_info" preferences store. Every write flushes at once, so a value is persisted as
 * soon as its setter returns.
 */
public class FileManager {

    private String soundPref = "sound";
    private String musicPref = "music";
    private String hapticPref = "haptic";
    private String level = "level";
    private String aoes = "aoes";
    private String lives = "lives";
    private String score = "score";
    private String bestScore = "best_score";
    private String firstRunPref = "first_run";


    private Preferences prefs;

    public FileManager() {
        // Saved data is keyed by this store name, so renaming it starts from defaults and ignores
        // values saved earlier.
        prefs = Gdx.app.getPreferences ("game_info");
        initializePrefs();
    }

    /**
     * Only absent keys get a default, so values saved in earlier runs survive construction. This
     * also means the getters never fall back to the library's false/0 for a missing key.
     */
    private void initializePrefs () {
        if (!prefs.contains(soundPref)){
            writeSoundPref (true);
        }
        if (!prefs.contains(musicPref)){
            writeMusicPref (true);
        }
        if (!prefs.contains(hapticPref)){
            writeHapticPref (true);
        }
        if (!prefs.contains(level)){
            writeLevel (0);
        }
        if (!prefs.contains(aoes)){
            writeAOES (3);
        }
        if (!prefs.contains(lives)){
            writeLives (2);
        }
        if (!prefs.contains(score)){
            writeScore (0);
        }
        if (!prefs.contains(bestScore)){
            writeBestScore (0);
        }
        if (!prefs.contains(firstRunPref)){
            writeFirstRunPref (true);
        }
    }

    public void writeFirstRunPref (boolean firstRun) {
        prefs.putBoolean(this.firstRunPref, firstRun);
        // Each setter flushes on its own, so newGame's four writes cost four flushes.
        prefs.flush ();
    }

    public void writeSoundPref (boolean soundOn) {
        prefs.putBoolean(this.soundPref, soundOn);
        prefs.flush ();
    }

    public void writeHapticPref (boolean hapticOn) {
        prefs.putBoolean(this.hapticPref, hapticOn);
        prefs.flush ();
    }

    public void writeMusicPref (boolean musicOn) {
        prefs.putBoolean(this.musicPref, musicOn);
        prefs.flush ();
    }

    public void writeLevel (int level) {
        prefs.putInteger(this.level, level);
        prefs.flush ();
    }

    public void writeAOES (int aoes) {
        prefs.putInteger(this.aoes, aoes);
        prefs.flush ();
    }

    public void writeLives (int lives) {
        prefs.putInteger(this.lives, lives);
        prefs.flush ();
    }

    public void writeScore (int score) {
        prefs.putInteger(this.score, score);
        prefs.flush ();
    }

    public void writeBestScore (int bestScore) {
        prefs.putInteger(this.bestScore, bestScore);
        prefs.flush ();
    }

    public boolean getFirstRunPref () { 
        return prefs.getBoolean(this.firstRunPref);
    }

    public boolean getSoundPref () {
        return prefs.getBoolean(this.soundPref);
    }

    public boolean getHapticPref () {
        return prefs.getBoolean(this.hapticPref);
    }

    public boolean getMusicPref () {
        return prefs.getBoolean(this.musicPref);
    }
    public int getLevel () {
        return prefs.getInteger(this.level);
    }

    public int getAOES () {
        return prefs.getInteger(this.aoes);
    }

    public int getLives () {
        return prefs.getInteger(this.lives);
    }

    public int getScore () {
        return prefs.getInteger(this.score);
    }

    public int getBestScore () {
        return prefs.getInteger(this.bestScore);
    }

    /**
     * Resets the same four values, with the same numbers, as their first-run defaults. Best score,
     * first-run and the sound, music and haptic settings are left as they are.
     */
    public void newGame () { // reset 'saved' variables for new game
        writeLevel(0);
        writeAOES(3);
        writeLives(2);
        writeScore(0);
    }
}
