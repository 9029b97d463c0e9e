/*
 * Static screen-geometry and sprite-sizing helpers. The quadrant methods share one numbering: 1
 * top right, 2 top left, 3 bottom left, 4 bottom right, taken from the current window size. A
 * caller can classify a point with getQuadrantofObject, pick a different quadrant with
 * getRandomOtherQuadrant, compare two quadrants with getObjectRelativePosition, and draw a spawn
 * point inside one with getRandomCoordinatesInQuadrant. Both random methods draw from the one
 * shared randomizer.
 */
package com.belvirio.kuiperoidsp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.belvirio.kuiperoidsp.physics.MySprite;

import java.util.Random;

public class Helpers {
	/**
	 * Shared by getRandomOtherQuadrant and getRandomCoordinatesInQuadrant; being public and
	 * static, any caller can also draw from or reseed this same sequence.
	 */
	public static Random randomizer = new Random();
	
	/**
	 * Result type of getObjectRelativePosition; SAME also covers quadrant numbers outside 1..4.
	 */
	public enum Position {
		LEFT,
		RIGHT,
		ABOVE,
		BELOW,
		SAME
	}

	/**
	 * Height becomes lengthInMeters times Globals.pixelsPerUnit, and the width is scaled to keep
	 * the aspect ratio, because the formula reduces to targetHeight times aspectRatio. Example: a
	 * 100x50 sprite with a 25-pixel target has ratio 2 and adjustment 25, so its width becomes 100
	 * - 50 = 50. A current height of zero makes the ratio non-finite.
	 */
	public static void scaleSpriteSize(Sprite sprite, float lengthInMeters) {
		float currentHeight = sprite.getHeight();
		float currentWidth = sprite.getWidth();
		float aspectRatio = currentWidth / currentHeight;
		float targetHeight = Globals.pixelsPerUnit * lengthInMeters;
		float pixelAdjustment = currentHeight - targetHeight;
		float targetWidth = currentWidth - (pixelAdjustment * aspectRatio);
		sprite.setSize(targetWidth, targetHeight);
	}
	
	/**
	 * Same aspect-preserving resize as scaleSpriteSize, but length is already in pixels, so no
	 * unit conversion is applied.
	 */
	public static void scaleSpriteSizePixels(MySprite sprite, float length) {
		float currentHeight = sprite.getHeight();
		float currentWidth = sprite.getWidth();
		float aspectRatio = currentWidth / currentHeight;
		float targetHeight = length;
		float pixelAdjustment = currentHeight - targetHeight;
		float targetWidth = currentWidth - (pixelAdjustment * aspectRatio);
		sprite.setSize(targetWidth, targetHeight);
	}
	
	/**
	 * Wraps by at most one turn: 370 becomes 10 and -30 becomes 330, but 750 becomes 390, and
	 * exactly 360 is returned unchanged.
	 */
	public static float normalizeAngle(float angle) {
		if (angle > 360) {
			angle -= 360;
		} else if (angle < 0) {
			angle += 360;
		}
		
		return angle;
	}
	
	/**
	 * Splits the window at its midpoints, and a point on a midline counts as left or bottom. On an
	 * 800x480 window, (400, 300) has x <= 400 and y > 240, so it is quadrant 2.
	 */
	public static int getQuadrantofObject(Vector2 coordinates) {
		float midPointX = Gdx.graphics.getWidth() * 0.5f, midPointY = Gdx.graphics.getHeight() * 0.5f;
		int quadrant;
		
		if (coordinates.x <= midPointX) {
			if (coordinates.y <= midPointY) quadrant = 3;
			else quadrant = 2;
		} else {
			if (coordinates.y <= midPointY) quadrant = 4;
			else quadrant = 1;
		}
		
		return quadrant;
	}
	
	/*
	 * Return an int for a random quadrant outside sourceQuadrant (passed parameter) of the current window
	 */
	public static int getRandomOtherQuadrant(int sourceQuadrant) {
		int newQuadrant;
		
		// Redraws until the result differs from sourceQuadrant; a sourceQuadrant outside 1..4 can
		// never match, so the first draw is returned.
		do {
			newQuadrant = randomizer.nextInt(4) + 1;
		} while (newQuadrant == sourceQuadrant);
		
		return newQuadrant;
	}
	
	/**
	 * Says where objectQuadrant lies as seen from thisQuadrant. Diagonal pairs are resolved case
	 * by case: from 1, quadrant 3 is LEFT; from 2, quadrant 4 is BELOW; from 3 or 4, quadrants 1
	 * and 2 are ABOVE. The same quadrant, or any number outside 1..4, gives SAME.
	 */
	public static Position getObjectRelativePosition(int thisQuadrant, int objectQuadrant) {
		 Position pos;
		 
		 switch (thisQuadrant) {
		 case 1:
			 if (objectQuadrant == 4) pos = Position.BELOW;
			 else if (objectQuadrant == 2 || objectQuadrant == 3) pos = Position.LEFT;
			 else pos = Position.SAME;
			 break;
		 case 2:
			 if (objectQuadrant == 3 || objectQuadrant == 4) pos = Position.BELOW;
			 else if (objectQuadrant == 1) pos = Position.RIGHT;
			 else pos = Position.SAME;
			 break;
		 case 3:
			 if (objectQuadrant == 1 || objectQuadrant == 2) pos = Position.ABOVE;
			 else if (objectQuadrant == 4) pos = Position.RIGHT;
			 else pos = Position.SAME;
			 break;
		 case 4:
			 if (objectQuadrant == 1 || objectQuadrant == 2) pos = Position.ABOVE;
			 else if (objectQuadrant == 3) pos = Position.LEFT;
			 else pos = Position.SAME;
			 break;
		 default:
			 pos = Position.SAME;
		 }
		 
		 return pos;
	}
	
	/**
	 * Each quadrant is inset on every side by 10% of the half-window (regionPadder). On an 800x480
	 * window the padders are 40 and 24, so quadrant 1 yields x in 440..759 and y in 264..455,
	 * since nextInt excludes its bound. A quadrant outside 1..4 leaves every bound at zero, and
	 * nextInt(0) throws IllegalArgumentException.
	 */
	public static Vector2 getRandomCoordinatesInQuadrant(int quadrant) {
		float regionMinX = 0, regionMaxX = 0, regionMinY = 0, regionMaxY = 0, regionPadder = 0.1f, originX = 0, originY = 0;
		float midPointX = Gdx.graphics.getWidth() * 0.5f, midPointY = Gdx.graphics.getHeight() * 0.5f, maxX = Gdx.graphics.getWidth(), maxY = Gdx.graphics.getHeight();
		float newCoordX, newCoordY, quadrantXPadder = 0, quadrantYPadder = 0;
		
		quadrantXPadder = (maxX - midPointX) * regionPadder;
		quadrantYPadder = (maxY - midPointY) * regionPadder;
		
		switch (quadrant) {
		case 1:	// top right
			regionMinX = midPointX + quadrantXPadder;	// add padder
			regionMaxX = maxX - quadrantXPadder;	// subtract padder
			regionMinY = midPointY + quadrantYPadder;	// add padder
			regionMaxY = maxY - quadrantYPadder;
			break;
		case 2:	// top left
			regionMinX = originX + quadrantXPadder;	// add padder
			regionMaxX = midPointX - quadrantXPadder;	// subtract padder
			regionMinY = midPointY + quadrantYPadder;	// add padder
			regionMaxY = maxY - quadrantYPadder;
			break;
		case 3:	// bottom left
			regionMinX = originX + quadrantXPadder;	// add padder
			regionMaxX = midPointX - quadrantXPadder;	// subtract padder
			regionMinY = originY + quadrantYPadder;	// add padder
			regionMaxY = midPointY - quadrantYPadder;
			break;
		case 4:	// bottom right
			regionMinX = midPointX + quadrantXPadder;	// add padder
			regionMaxX = maxX - quadrantXPadder;	// subtract padder
			regionMinY = originY + quadrantYPadder;	// add padder
			regionMaxY = midPointY - quadrantYPadder;
			break;
		default:
			break;
		}
		
		// Bounds are truncated to int before subtracting, so the returned coordinates are always
		// whole numbers.
		newCoordX = randomizer.nextInt((int)regionMaxX - (int)regionMinX) + (int)regionMinX;
		newCoordY = randomizer.nextInt((int)regionMaxY - (int)regionMinY) + (int)regionMinY;
		
		return new Vector2(newCoordX, newCoordY);
	}
}
