/*
 * Spawns Kuiperoids from a pool at a timed rate up to a total cap, ticks each live one, drops
 * those marked removed, and tells the GameScreen once every Kuiperoid has been launched and none
 * remain. manage runs once per frame. setSpawnGap and setSpawnCap should be called first, because
 * spawnGap defaults to 0, which spawns on every call, and spawnCap defaults to 0, which spawns
 * nothing and reports all destroyed on the first call. Kuiperoids read the ship's quadrant,
 * position and camera back through this manager's getters.
 */
package com.belvirio.kuiperoidsp.managers;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.Helpers;
import com.belvirio.kuiperoidsp.physics.Kuiperoid;
import com.belvirio.kuiperoidsp.physics.Ship;
import com.belvirio.kuiperoidsp.screens.GameScreen;

import java.util.ArrayList;
import java.util.Iterator;

public class KuiperoidManager {
    /**
     * These are the values handed to each Kuiperoid; manage assigns only HangAbout.
     */
    public enum Behavior {
        ZoomInZoomOut, StrafeRun, HangAbout;
    }



    private ArrayList<Kuiperoid> kuiperoids;
    private Ship mainShip; // The ship they are after
    private GameScreen gameScreen; // Used to get handy info
    private int shipCurrentQuadrant; // The quadrant they are to furry on
    private int shipPreviousQuadrant;


    private long spawnGap; // Time in millis between spawns, passed in as seconds...
    private int spawnCap; // How many can be spawned, not concurrently
    /**
     * Counts launches over the manager's life and is never decremented, so spawnCap limits total
     * spawns rather than how many are alive at once.
     */
    private int aliensFired = 0; // How many have been launched

    /**
     * Starts at construction time, so the first spawn waits one full gap unless the asteroids are
     * already destroyed.
     */
    private long lastLaunchTime = TimeUtils.millis();





    public KuiperoidManager(GameScreen gameScreen, Ship ship) {
        this.gameScreen = gameScreen;
        mainShip = ship;
        kuiperoids = new ArrayList<Kuiperoid>();
        shipCurrentQuadrant = Helpers.getQuadrantofObject(ship.getPosition());
        shipPreviousQuadrant = shipCurrentQuadrant; //they will always be the same at first
    }


    public void setSpawnGap(float seconds) {
        // Converts seconds to whole milliseconds by truncation: 2.5 gives 2500, and 0.0004 gives
        // 0.
        spawnGap = (long) (1000 * seconds);
    }

    public void setSpawnCap(int cap) {
        spawnCap = cap;
    }



    public int getShipCurrentQuadrant() {
        return shipCurrentQuadrant;
    }

    public Vector2 getShipCurrentPosition() {
        return mainShip.getPosition();
    }

    public OrthographicCamera getCamera() {
        return (OrthographicCamera) gameScreen.getCamera();
    }

    public int getShipPreviousQuadrant() {
        return shipPreviousQuadrant;
    }

    /**
     * True only after the manage call in which the ship crossed into a new quadrant, since the
     * next call copies current into previous.
     */
    public boolean shipQuadrantHasChanged() {
        return shipCurrentQuadrant != shipPreviousQuadrant;
    }







    public void manage() {
        // Previous must be copied before current is recomputed, so the pair describes the move
        // made since the last call.
        shipPreviousQuadrant = shipCurrentQuadrant;
        shipCurrentQuadrant = Helpers.getQuadrantofObject(mainShip.getPosition());
        // A spawn needs the gap to have elapsed or the asteroids to be gone, and launches still
        // under the cap; once asteroids are destroyed the gap is ignored, and one Kuiperoid
        // launches per call until the cap is reached.
        if ((TimeUtils.timeSinceMillis(lastLaunchTime) >= spawnGap
                || gameScreen.isAsteroidsDestroyed()) && aliensFired < spawnCap) {
            lastLaunchTime = TimeUtils.millis();
            Kuiperoid kuiperoid = Globals.getKuiperoidPool().obtain();
            kuiperoid.setup(gameScreen,
                            (OrthographicCamera) gameScreen.getCamera(),
                            60f,
                            150f,
                            true,
                            Globals.KUIPEROID_LENGTH,
                            this);
            kuiperoid.dampenInertia(true);

            kuiperoid.setDamager(0.0f);
            kuiperoid.setMaxHealth(100.0f);
            kuiperoid.setMass(2.0f);
            kuiperoid.setBehavior(KuiperoidManager.Behavior.HangAbout);
            kuiperoid.setScorer(200);
            gameScreen.addKObj(kuiperoid);
            kuiperoids.add(kuiperoid); //toss it in the array
            aliensFired++; //increment launch counter
        }

        // Manage
        Iterator<Kuiperoid> iter = kuiperoids.iterator();
        while (iter.hasNext()) {
            Kuiperoid kuiperoid = iter.next();
            if (kuiperoid.isRemoved()) {
                iter.remove();
            } else {
                kuiperoid.manage();
            }
        }

        // All launched and none left alive
        if (gameScreen != null) {
            // This stays true on every later call, so kuiperoidsDestroyed is invoked each frame
            // after the last Kuiperoid is gone.
            if (aliensFired == spawnCap && kuiperoids.size() == 0) {
                gameScreen.kuiperoidsDestroyed();
            }
        }
    }












}
