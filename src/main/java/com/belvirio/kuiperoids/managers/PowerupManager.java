/*
 * Turns a request, given an orientation, position and velocity, into an occasional power-up that
 * restores something the ship is short of. Four textures are loaded once from the shared asset
 * manager, and getSprite puts the one matching a power-up type on a pooled sprite. requestPowerUp
 * flips a coin, picks one of four types with equal odds, and makes the power-up only if that type
 * would help the ship. The new power-up is added to the game screen and returned. Otherwise the
 * result is null. The manager passes itself to each power-up's setup.
 */
package com.belvirio.kuiperoids.managers;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.physics.MySprite;
import com.belvirio.kuiperoids.physics.PowerUp;
import com.belvirio.kuiperoids.physics.Ship;
import com.belvirio.kuiperoids.screens.GameScreen;

import java.util.ArrayList;
import java.util.Random;

public class PowerupManager {

    private Ship ship;
    private GameScreen gameScreen;
    private OrthographicCamera camera;
    private ArrayList<PowerUp> powerUps;

    private Texture texture1;
    private Texture texture2;
    private Texture texture3;
    private Texture texture4;
    private Random rand;

    public PowerupManager (Ship s, GameScreen g, OrthographicCamera c) {
        this.ship = s;
        this.gameScreen = g;
        this.camera = c;
        this.powerUps = new ArrayList<PowerUp>();
        // The textures must already be loaded in the asset manager, whose get throws for an asset
        // that isn't. Linear filtering smooths them when they are scaled or rotated.
        this.texture1 = Globals.getAssetManager().get("data/powerup/lsr_pwrup.png", Texture.class);
        this.texture1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.texture2 = Globals.getAssetManager().get("data/powerup/shld_pwrup.png", Texture.class);
        this.texture2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.texture3 = Globals.getAssetManager().get("data/powerup/hlth_pwrup.png", Texture.class);
        this.texture3.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.texture4 = Globals.getAssetManager().get("data/powerup/msl_pwrup.png", Texture.class);
        this.texture4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.rand = new Random();
    }

    public MySprite getSprite (Globals.PowerupType type) { 
        // The sprite comes from the shared pool, and its texture is set only when type matches one
        // of the four branches.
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

    /**
     * Returns null whenever no power-up is made, so callers must check the result.
     */
    public PowerUp requestPowerUp(float orientation, Vector2 position, Vector2 velocity) {
        Globals.PowerupType type = null;
        PowerUp p = null;
        int r = 0;
        boolean create = new Random().nextBoolean();

        if (create) {
            // nextInt(4) yields 0 to 3, so each of the four cases below sets type.
            r = rand.nextInt(4);

            switch (r) {
                case 0:
                    type = Globals.PowerupType.Energy;
                    break;
                case 1:
                    type = Globals.PowerupType.Shields;
                    break;
                case 2:
                    type = Globals.PowerupType.Life;
                    break;
                case 3:
                    type = Globals.PowerupType.Missile;
                    break;
            }

            // A picked type is dropped rather than re-rolled when the ship is already full in that
            // stat, so the overall chance falls as the ship recovers. With only health below full
            // it is 0.5 × 0.25 = 12.5%. With energy, shields and health full and missiles at the
            // cap it is zero.
            boolean createPowerup = false;
            // decide if a powerup should be created
            switch (type) {
                case Energy:
                    if (ship.getEnergyPercentage() < 1.0f)
                        createPowerup = true;
                    break;
                case Shields:
                    if (ship.getShieldsPercentage() < 1.0f)
                        createPowerup = true; 
                    break;
                case Life:
                    if (ship.getHealthPercentage() < 1.0f)
                        createPowerup = true;
                    break;

                case Missile:
                    // The missile check compares the count of available area-of-effect shots with
                    // the cap, not a percentage, so a missile power-up appears only while that
                    // count is below the cap.
                    if (Globals.getAOEAvailable() < Globals.POWER_UP_MISSILE_CAP)
                        createPowerup = true;
                    break;
            }

            if (createPowerup == true) {
                p =  new PowerUp();
                // The direction is a unit vector at orientation degrees. setAngle keeps the length
                // √2 of (1, 1), and nor scales it to 1, so 90 gives (0, 1).
                p.setup(
                        gameScreen,
                        camera,
                        10f,
                        new Vector2(1f, 1f).setAngle(orientation).nor(),
                        position, velocity, true, 12f, true, type, this
                    );
                gameScreen.addKObj(p);
            }
        }
        return p;
    }
}
