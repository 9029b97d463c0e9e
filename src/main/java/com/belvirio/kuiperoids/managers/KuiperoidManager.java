/*
 * Launches kuiperoids on a timer up to a cap, runs each live one on every call to manage, and
 * tells the game screen when all have been launched and removed. Each manage call first shifts the
 * ship's quadrant pair, then may launch one kuiperoid from the global pool, then manages or drops
 * the tracked ones, and last checks for the end of the phase. Each kuiperoid receives this manager
 * in setup, so it can reach the quadrant, position and camera getters here.
 */
package com.belvirio.kuiperoids.managers;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.Helpers;
import com.belvirio.kuiperoids.physics.Kuiperoid;
import com.belvirio.kuiperoids.physics.Ship;
import com.belvirio.kuiperoids.screens.GameScreen;

import java.util.ArrayList;
import java.util.Iterator;

// this generates kuiperoids and sets their behavior
public class KuiperoidManager {

    /**
     * Only HangAbout is assigned to launched kuiperoids in this class.
     */
    public enum Behavior { 
        ZoomInZoomOut,
        StrafeRun,
        HangAbout
    }

    private GameScreen gameScreen;
    private Ship mainShip;
    private ArrayList<Kuiperoid> kuiperoids;
    private int shipCurrentQuadrant;
    private int shipPreviousQuadrant;
    private long spawnGap;
    private int spawnCap;
    private long lastLaunchTime;
    private int aliensFired;

    public KuiperoidManager(GameScreen s, Ship mainShip) {
        // Starting the clock at construction means the first launch waits a full spawn gap unless
        // the asteroids are already destroyed.
        lastLaunchTime = TimeUtils.millis();
        aliensFired = 0;
        this.gameScreen = s;
        this.mainShip = mainShip;
        this.kuiperoids = new ArrayList<Kuiperoid>(); // only include alive ones
        shipCurrentQuadrant = Helpers.getQuadrantofObject(mainShip.getPosition());
        shipPreviousQuadrant = shipCurrentQuadrant;
    }

    public void setSpawnGap (float s) {
        // Converts seconds to milliseconds, truncating any fraction: 2.5f gives 2500.
        spawnGap = (long)(1000.0f * s);
    }

    public void setSpawnCap (int c) {
        // spawnCap and spawnGap both start at 0, so both need setting before manage first runs.
        spawnCap = c;
    }

    public int getShipCurrentQuadrant () { 
        return shipCurrentQuadrant;
    }

    public Vector2 getShipCurrentPosition () {
        return mainShip.getPosition();
    }

    public OrthographicCamera getCamera () {
        return (OrthographicCamera)gameScreen.getCamera();
    }

    public int getShipPreviousQuadrant () { 
        return shipPreviousQuadrant;
    }

    /**
     * True only for the manage call in which the ship crossed into a new quadrant, because manage
     * copies current into previous before it recomputes current.
     */
    public boolean shipQuadrantHasChanged() {
        return (shipCurrentQuadrant != shipPreviousQuadrant);
    }

    public void manage(){
        shipPreviousQuadrant = shipCurrentQuadrant;
        shipCurrentQuadrant = Helpers.getQuadrantofObject(mainShip.getPosition());
        // At most one kuiperoid launches per call, when the gap has passed or the asteroids are
        // gone, and only while fewer than spawnCap have been launched.
        if ((TimeUtils.timeSinceMillis(lastLaunchTime) >= spawnGap ||
                gameScreen.isAsteroidsDestroyed()) &&
                aliensFired < spawnCap) {
                lastLaunchTime = TimeUtils.millis();
                Kuiperoid kuiperoid = Globals.getKuiperoidPool().obtain();
                kuiperoid.setup(gameScreen, (OrthographicCamera)gameScreen.getCamera(),
                        60.0f, 150.0f,
                        true, Globals.KUIPEROID_LENGTH, this);
                kuiperoid.dampenInertia(true);
                kuiperoid.setDamager(0.0f);
                kuiperoid.setMaxHealth(100.0f);
                kuiperoid.setMass(2.0f);
                kuiperoid.setBehavior(Behavior.HangAbout);
                kuiperoid.setScorer(200);

                gameScreen.addKObj(kuiperoid);
                kuiperoids.add(kuiperoid);
                aliensFired += 1;
        }

        // Removing through the iterator avoids a ConcurrentModificationException and lets the list
        // empty out as kuiperoids are marked removed.
        Iterator<Kuiperoid> iter = kuiperoids.iterator();
        while (iter.hasNext()) {
            Kuiperoid o = iter.next();
            if (o.isRemoved())
                iter.remove(); 
            else 
                o.manage();
        }

        if (gameScreen != null && aliensFired == spawnCap && kuiperoids.size() == 0) {
            // once every kuiperoid has been launched
            // and none are left,
            // finish the game phase
            gameScreen.kuiperoidsDestroyed();
        }
    }
}
