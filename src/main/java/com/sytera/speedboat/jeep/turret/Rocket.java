package com.sytera.speedboat.jeep.turret;

import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.speedboat.enemy.Enemy;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A sprite that flies from startPoint towards a live target, with midPoint bending the path.
 * progress runs from 0 to 100.
 */
public class Rocket extends Sprite {
	
	private Point startPoint;
	private Point midPoint;
	private boolean firing = false;
	private Enemy target;
	private float progress = 0;

	public Rocket(float x, float y, TextureRegion textureRegion) {
		super(x, y, textureRegion);
	}

	public void resetTarget(Point start, Point mid, Enemy target) {
		this.startPoint = start;
		this.midPoint = mid;
		this.target = target;
		progress = 0;
		setPosition(start.x, start.y);
		firing = true;
	}

	public boolean isFiring() {
		return firing;
	}

	public void update(long step) {
		if (firing) {
			// A step of 20 adds 1 to progress, so 2000 step units complete a flight.
			progress += step / 20F;
			if (!(progress > 100)) {

				// The end point is recomputed every frame, so the rocket follows a moving target.
				// It is converted from the target's parent space into this rocket's parent space,
				// 50 units above the enemy's origin like the turret's aim and splash.
				if (target != null && target.hasParent()) {
					float[] globals = target.getParent()
							.convertLocalToSceneCoordinates(target.getX(),
									target.getY() - 50);
					globals = getParent().convertSceneToLocalCoordinates(
							globals);
					Point endPoint = new Point(globals[0],
							globals[1]);

					Point curLoc = new Point(getX(), getY());
					Point loc = AVMathFunctions.bezierCurvePoint(startPoint,
							midPoint, endPoint, progress);
					// Rotation follows the direction from the old position to the new one, so the
					// sprite faces along its path.
					double rotation = AVMathFunctions.angleBetweenTwoPoints(
							curLoc, loc);
					
					setRotation((float)rotation);

					setPosition(loc.x, loc.y);
				} else {
					// target is gone, finish the flight
					progress = 100;
				}
			}
		}
	}

	public float getProgress() {
		return progress;
	}
	
	public void setFiring(boolean firing){
		this.firing = firing;
	}

}
