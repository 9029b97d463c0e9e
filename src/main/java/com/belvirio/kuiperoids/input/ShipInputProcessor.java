/*
 * Turns player input into ship commands. The arrow keys set movement flags that stay on until the
 * key is released. Only the first touch pointer steers: touching or dragging sets the target
 * coordinates and thrusts, and lifting that pointer stops thrust and fires. Keys and touches
 * return true, meaning handled, while typed keys, mouse moves, scrolling and cancelled touches
 * return false. currentPresses counts touches down minus touches up, and clearPresses sets it back
 * to zero.
 */
package com.belvirio.kuiperoids.input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.belvirio.kuiperoids.physics.Ship;

public class ShipInputProcessor implements InputProcessor {

	private Ship obj;
	private int currentPresses;

	public ShipInputProcessor(Ship mainShip) {
		currentPresses = 0;
		obj = mainShip;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Each arrow key sets a flag that keyUp clears. Other keys change nothing but are still
		// reported as handled.
		switch (keycode) {
			case Keys.UP:
				obj.setAccelerate(true);
				break;
			case Keys.DOWN:
				obj.setDecelerate(true);
				break;
			case Keys.LEFT:
				obj.setRotateLeft(true);
				break;
			case Keys.RIGHT:
				obj.setRotateRight(true);
				break;
		}
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		switch (keycode) {
			case Keys.UP:
				obj.setAccelerate(false);
				break;
			case Keys.DOWN:
				obj.setDecelerate(false);
				break;
			case Keys.LEFT:
				obj.setRotateLeft(false);
				break;
			case Keys.RIGHT:
				obj.setRotateRight(false);
				break;
		}
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		currentPresses--;
		// Thrust stops even when the ship is hidden, which clears any thrust started before it was
		// hidden. Firing happens only when the ship is visible.
		if (pointer == 0) {//only the first touch steers the ship
			obj.ceaseThrust();
			if (!obj.isHidden()) obj.fire();
		}
		return true;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		currentPresses++;
		// A hidden ship ignores new touches for steering, but the press still counts in
		// currentPresses.
		if (!obj.isHidden()) {
			if (pointer == 0) {//only the first touch steers the ship
				obj.setTouchCoords(screenX, screenY);
				obj.thrust();
			}
		}
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (!obj.isHidden()) {
			if (pointer == 0) {
				obj.setTouchCoords(screenX, screenY);
				obj.thrust();
			}
		}
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}


	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public void clearPresses() {
		currentPresses = 0;
	}
}
