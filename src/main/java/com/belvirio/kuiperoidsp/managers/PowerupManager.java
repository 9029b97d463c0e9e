/*
 * Decides whether a destroyed object drops a power-up and, if so, creates one and adds it to the
 * GameScreen. requestPowerUp flips a coin, then picks one of four types evenly, and creates the
 * power-up only when the ship could use it. Each power-up is given this manager so it can call
 * getSprite, which maps a type to one of four textures loaded once in the constructor.
 */
package com.belvirio.kuiperoidsp.managers;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.physics.MySprite;
import com.belvirio.kuiperoidsp.physics.PowerUp;
import com.belvirio.kuiperoidsp.physics.Ship;
import com.belvirio.kuiperoidsp.screens.GameScreen;

import java.util.ArrayList;
import java.util.Random;

public class PowerupManager {

    private Ship ship;
    private GameScreen gameScreen;
    private ArrayList<PowerUp> powerUps;
    private OrthographicCamera camera;
    private Texture texture1; // Image for the power up
    private Texture texture2; // Image for the power up
    private Texture texture3; // Image for the power up
    private Texture texture4; // Image for the power up
    private Random rand;

    /**
     * All four textures must already be loaded in the shared asset manager, since get throws
     * otherwise; Linear filtering smooths the icons when they are scaled or rotated.
     */
    public PowerupManager(Ship ship, GameScreen gameScreen, OrthographicCamera camera) {
        this.ship = ship;
        this.gameScreen = gameScreen;
        this.camera = camera;
        powerUps = new ArrayList<PowerUp>();
        texture1 = Globals.getAssetManager().get("data/powerup/lsr_pwrup.png", Texture.class);
        texture1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        texture2 = Globals.getAssetManager().get("data/powerup/shld_pwrup.png", Texture.class);
        texture2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        texture3 = Globals.getAssetManager().get("data/powerup/hlth_pwrup.png", Texture.class);
        texture3.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        texture4 = Globals.getAssetManager().get("data/powerup/msl_pwrup.png", Texture.class);
        texture4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        rand = new Random();
    }

    /**
     * Sprites come from the shared pool; a type outside these four returns the pooled sprite with
     * its texture unchanged.
     */
    public MySprite getSprite(Globals.PowerupType type) {
        MySprite newSprite = Globals.getSpritePool().obtain();
        if (type == Globals.PowerupType.Energy) {
            newSprite.setTexture(texture1);
        } else if (type == Globals.PowerupType.Shields) {
            newSprite.setTexture(texture2);
        } else if (type == Globals.PowerupType.Life) {
            newSprite.setTexture(texture3);
        } else if (type == Globals.PowerupType.Missile) {
            newSprite.setTexture(texture4);
        }
        return newSprite;
    }


    public PowerUp requestPowerUp(float orientation, Vector2 position, Vector2 velocity) {
        Globals.PowerupType type = null;
        PowerUp powerUp = null;

        // About half of all requests stop here and return null before any type is chosen.
        if (new Random().nextBoolean()) {
            // nextInt(4) yields 0 to 3, so one case below always matches and type is never null at
            // the next switch.
            int choice = rand.nextInt(4);

            switch (choice) {
                case 0: type = Globals.PowerupType.Energy;
                    break;
                case 1: type = Globals.PowerupType.Shields;
                    break;
                case 2: type = Globals.PowerupType.Life;
                    break;
                case 3: type = Globals.PowerupType.Missile;
                    break;
            }

            // Should we create this powerup?
            boolean createPowerup = false;
            switch(type) {
                case Energy:
                    if (ship.getEnergyPercentage() < 1f) { createPowerup = true; }
                    break;
                case Shields:
                    if (ship.getShieldsPercentage() < 1f) { createPowerup = true; }
                    break;
                case Life:
                    if (ship.getHealthPercentage() < 1f) { createPowerup = true; }
                    break;
                case Missile:
                    // Missiles are judged by the global AOE count against POWER_UP_MISSILE_CAP
                    // rather than by a ship value.
                    if (Globals.getAOEAvailable() < Globals.POWER_UP_MISSILE_CAP) { createPowerup = true; }
                    break;
            }

            if (createPowerup) {
                powerUp = new PowerUp();
                // Direction is a unit vector at the given orientation, which setAngle reads in
                // degrees: 90 gives (0, 1).
                powerUp.setup(gameScreen, camera, 10, new Vector2(1, 1).setAngle(orientation).nor(),
                        position, velocity, true, 12, true, type, this);
                gameScreen.addKObj(powerUp);
            }
        }
        // The caller gets either a power-up already added to the screen or null.
        return powerUp;
    }



}
