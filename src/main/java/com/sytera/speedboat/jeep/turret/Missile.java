/*
 * A sprite that flies along a three-point curve from start to end once resetTarget arms it,
 * turning each frame to face its direction of travel. Progress runs from 0 to past 100, and the
 * missile stops moving there. firing stays true until the owner calls setFiring; the owner can
 * read getProgress and the end coordinates.
 */
package com.sytera.speedboat.jeep.turret;

import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Missile extends Sprite {
    private boolean firing = false;
    /**
     * Curve parameter; 100 marks the end of the flight.
     */
    private float progress = 0;

    private Point startPoint;
    private Point midPoint;
    private Point endPoint;

    public Missile(float pX, float pY, TextureRegion pTextureRegion) {
        super(pX, pY, pTextureRegion);
    }

    /**
     * Must be called before getEndX and getEndY, which read endPoint.
     */
    public void resetTarget(Point start, Point mid, Point end) {
        startPoint = start;
        midPoint = mid;
        endPoint = end;
        progress = 0;
        this.setPosition(start.x, start.y);
        firing = true;
    }

    public boolean isFiring() {
        return firing;
    }

    public void update(long step) {
        if (firing) {
            // Adding step/20 each frame reaches 100 after 2000 ms of steps.
            progress += step / 20f;

            // follow the curve until it is complete; the owner decides when firing ends
            if (!(progress > 100)) {

                Point curLoc = new Point(this.getX(), this.getY());

                Point loc = AVMathFunctions.bezierCurvePoint(startPoint, midPoint, endPoint, progress);

                // The angle from the old position to the new one turns the missile along its path.
                double rotation = AVMathFunctions.angleBetweenTwoPoints(curLoc, loc);

                this.setRotation((float) rotation);
                this.setPosition(loc.x, loc.y);
            }
        }
    }

    public float getProgress() {
        return progress;
    }

    public void setFiring(boolean b) {
        firing = b;

    }

    public float getEndX() {
        return endPoint.x;
    }

    public float getEndY() {
        return endPoint.y;
    }
}
