package com.belvirio.kuiperoids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.belvirio.kuiperoids.physics.MySprite;

import java.util.Random;

/**
 * Static screen and sprite helpers that share one Random instance.
 */
public class Helpers {

    /*************************************************
     * Methods for scaling sprite sizes.
     * Result is scaled propotionally based on measures
     * entered.
     ****/
    public static void scaleSpriteSize(Sprite mySprite, float lengthInMeters) {
        // Height becomes pixelsPerUnit * lengthInMeters, and width shrinks by the height change
        // times the aspect ratio, which keeps proportions. For example, a 200x100 sprite given a
        // 50-pixel height becomes 100x50. A zero height makes the ratio non-finite.
        float currHeight = mySprite.getHeight();
        float currWidth = mySprite.getWidth();
        float aspectRatio = currWidth / currHeight;
        float newHeight = (Globals.pixelsPerUnit * lengthInMeters);
        float pixelAdj = currHeight - newHeight;
        float newWidth = currWidth - (pixelAdj * aspectRatio);
        mySprite.setSize(newWidth, newHeight);
    }//end scaleSpriteSize(...)

    /**
     * Same proportional resize, but length is already in pixels, so no pixelsPerUnit conversion is
     * made.
     */
    public static void scaleSpriteSizePixels(MySprite mySprite, float length) {
        float currHeight = mySprite.getHeight();
        float currWidth = mySprite.getWidth();
        float aspectRatio = currWidth / currHeight;
        float newHeight =  length;
        float pixelAdj = currHeight - newHeight;
        float newWidth = currWidth - (pixelAdj * aspectRatio);
        mySprite.setSize(newWidth, newHeight);
    }//end scaleSpriteSizePixels(...)
    /***************end method grouping********************/

    //method for normalizing angle to positive 0 to 360 degrees.
    public static float normalizeAngle(float a) {
        // Only one wrap is applied, so only inputs from -360 to 720 end up in 0..360. For example,
        // 370 gives 10, -30 gives 330, and 360 and 720 both give 360.
        float ret = a;
        if(ret > 360) {
            ret -= 360;
        } else if(ret < 0) {
            ret += 360;
        }//end if-else
        return ret;
    }//end normalizeAngle()

    /*** method grouping for getting random x/y coordinates in screen
    quadrants and evaluating object relative to screen quadrants ***/
    public static int getQuadrantofObject(Vector2 coordinates) {
        // Quadrants are numbered as on a Cartesian plane, with y above the midpoint counting as
        // upper. Points on a midpoint line go to the left or lower side, so the -1 is never
        // returned.
        int quadrant = -1;
        float midPointX = Gdx.graphics.getWidth() * .5f;
        float midPointY = Gdx.graphics.getHeight() * .5f;
        if (coordinates.x <= midPointX) {

            if (coordinates.y <= midPointY) {
                quadrant = 3;
            } else {
                quadrant = 2;
            }//end if-else
        } else {
            if (coordinates.y <= midPointY) {
                quadrant = 4;
            } else {
                quadrant = 1;
            }//end if-else
        }//end if-else
        return quadrant;
    }//end getQuadrantofObject(...)

    public static int getRandomOtherQuadrant(int sourceQuadrant) {
        int newQuadrant = -1;
        // Redraws until the result differs from the source. A source outside 1..4 is accepted on
        // the first draw.
        do {
            newQuadrant = randomizer.nextInt(4) + 1;
        } while (newQuadrant == sourceQuadrant);
        return newQuadrant;
    }//end getRandomOtherQuadrant(...)

    public static enum Position {
        LEFT, RIGHT, ABOVE, BELOW, SAME;
    }//end enum Position

    /**
     * Reports one direction only. A diagonal quadrant gives LEFT from 1, BELOW from 2 and ABOVE
     * from 3 and 4. The same quadrant or an unknown one gives SAME.
     */
    public static Position getObjectRelativePosition(int thisQuadrant, int objectQuadrant) {
        Position seg = Position.SAME;
        switch (thisQuadrant) {

            case 1:
                if (objectQuadrant == 4) {
                    seg = Position.BELOW;
                } else if (objectQuadrant == 2 || objectQuadrant == 3) {
                    seg = Position.LEFT;
                } else {
                    seg = Position.SAME;
                }
                break;

            case 2:
                if (objectQuadrant == 3 || objectQuadrant == 4) {
                    seg = Position.BELOW;
                } else if (objectQuadrant == 1){
                    seg = Position.RIGHT;
                } else {
                    seg = Position.SAME;
                }
                break;


            case 3:
                if (objectQuadrant == 1 || objectQuadrant == 2) {
                    seg = Position.ABOVE;
                } else if (objectQuadrant == 4){
                    seg = Position.RIGHT;
                } else {
                    seg = Position.SAME;
                }
                break;

            case 4:
                if (objectQuadrant == 1 || objectQuadrant == 2) {
                    seg = Position.ABOVE;
                } else if (objectQuadrant == 3){
                    seg = Position.LEFT;
                } else {
                    seg = Position.SAME;
                }
                break;

        }//end switch
        return seg;
    }//end getObjectRelativePosition(...)

    /**
     * Gets a random vector2 coordinate in specific screen quadrant
     * (NE quadrant = quadrant 1; NW quadrant = quadrant 2;
     * SW quadrant = quadrant3; SE quadrant = quadrant4;layout of
     * screen quadrants are similar to quadrants in a Cartesian
     * coordinate system)
     * @param quadrant  selects quadrant coordinates will come from
     * @return  Vector2  random coordinates inside the quadrant
     */
    public static Vector2 getRandomCoordinatesInQuadrant(int quadrant) {
        //pads limits somewhat to insure none start in screen corners
        float regionMinX = 0;
        float regionMaxX = 0;
        float regionMinY = 0;
        float regionMaxY = 0;
        float regionPadder = .1f;
        float originX = 0;
        float originY = 0;
        float newCoordX = 0;
        float newCoordY = 0;
        float midPointX = Gdx.graphics.getWidth() * .5f;
        float midPointY = Gdx.graphics.getHeight() * .5f;
        float maxX = Gdx.graphics.getWidth();
        float maxY = Gdx.graphics.getHeight();
        // The inner margin is 10% of half the screen on each side. On an 800-pixel-wide screen,
        // quadrant 1 spans x from 440 up to 760, exclusive.
        float quadrantXPadder = (maxX - midPointX) * regionPadder;
        float quadrantYPadder = (maxY - midPointY) * regionPadder;

        switch (quadrant) {

            case 1:
                regionMinX = midPointX + quadrantXPadder;
                regionMaxX = maxX - quadrantXPadder;
                regionMinY = midPointY + quadrantYPadder;
                regionMaxY = maxY - quadrantYPadder;
                break;

            case 2:
                regionMinX = originX + quadrantXPadder;
                regionMaxX = midPointX - quadrantXPadder;
                regionMinY = midPointY + quadrantYPadder;
                regionMaxY = maxY - quadrantYPadder;
                break;

            case 3:
                regionMinX = originX + quadrantXPadder;
                regionMaxX = midPointX - quadrantXPadder;
                regionMinY = originY + quadrantYPadder;
                regionMaxY = midPointY - quadrantYPadder;
                break;

            case 4:
                regionMinX = midPointX + quadrantXPadder;
                regionMaxX = maxX - quadrantXPadder;
                regionMinY = originY + quadrantYPadder;
                regionMaxY = midPointY - quadrantYPadder;
                break;
        }//end switch

        // nextInt needs a positive bound, so quadrant must be 1..4 and the padded region at least
        // one pixel across; otherwise an IllegalArgumentException is thrown.
        newCoordX = randomizer.nextInt((int) regionMaxX - (int) regionMinX) + (int) regionMinX;
        newCoordY = randomizer.nextInt((int) regionMaxY - (int) regionMinY) + (int) regionMinY;
        return new Vector2(newCoordX, newCoordY);
    }//end getRandomCoordinatesInQuadrant(...)
    /***********************end method grouping*************************/


    /*** instances of objects used throughout program ***/
    public static Random randomizer = new Random();

}//end class
