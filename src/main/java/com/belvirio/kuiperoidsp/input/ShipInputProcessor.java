/*
 * Turns keyboard and touch input into commands on the player's ship. Arrow keys set steering and
 * speed flags on press and clear them on release. The first touch pointer steers and thrusts
 * toward the touched point and fires when lifted. Key and touch handlers return true, which tells
 * libGDX the event was handled.
 */
package com.belvirio.kuiperoidsp.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.belvirio.kuiperoidsp.physics.Ship;

public class ShipInputProcessor implements InputProcessor {
    private Ship obj;
    /**
     * Count of touches currently down across all pointers: touchDown adds one, touchUp subtracts
     * one, and clearPresses forces it back to zero.
     */
    private int currentPresses = 0;

    public ShipInputProcessor(Ship mainShip) {
        obj = mainShip;
    }

    public boolean keyDown(int keycode) {
        switch(keycode) {
            case Input.Keys.UP:
                obj.setAccelerate(true);
                break;

            case Input.Keys.DOWN:
                obj.setDecelerate(true);
                break;

            case Input.Keys.LEFT:
                obj.setRotateLeft(true);
                break;

            case Input.Keys.RIGHT:
                obj.setRotateRight(true);
                break;

            default:
                break;
        }


        return true;
    }

    public boolean keyUp(int keycode) {
        switch(keycode) {
            case Input.Keys.UP:
                obj.setAccelerate(false);
                break;

            case Input.Keys.DOWN:
                obj.setDecelerate(false);
                break;

            case Input.Keys.LEFT:
                obj.setRotateLeft(false);
                break;

            case Input.Keys.RIGHT:
                obj.setRotateRight(false);
                break;

            default:
                break;
        }

        return true;
    }

    public boolean keyTyped(char character) {

        return false;
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        currentPresses++;

        // Only pointer 0 steers. Other fingers are counted but otherwise ignored, and a hidden
        // ship takes no thrust.
        if (!obj.isHidden() && pointer == 0) {
            obj.setTouchCoords(screenX, screenY);
            obj.thrust();
        }

        return true;
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        currentPresses--;

        if (pointer == 0) {
            // Thrust stops on release even while the ship is hidden, so a touch that began before
            // hiding does not leave thrust on. The shot fires only when the ship is visible.
            obj.ceaseThrust();

            if (!obj.isHidden()) {
                obj.fire();
            }
        }

        return true;
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!obj.isHidden() && pointer == 0) {
            obj.setTouchCoords(screenX, screenY);
            obj.thrust();
        }

        return true;
    }

    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    public void clearPresses() { currentPresses = 0; }
}
