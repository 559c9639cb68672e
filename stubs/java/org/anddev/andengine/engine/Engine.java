// Stand-in for AndEngine's engine (the engine and renderer are not rebuilt): holds the camera and
// the scene, runs the update handlers each frame and routes touches, in camera coordinates, to the
// camera's HUD first and then to the scene. Nothing is drawn.
package org.anddev.andengine.engine;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Engine {

	private final Camera mCamera;
	private Scene mScene;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Engine(final Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void onUpdate(final float pSecondsElapsed) {
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			handler.onUpdate(pSecondsElapsed);
		}
	}

	/** Takes a touch in camera coordinates. */
	public boolean onTouchEvent(final float pX, final float pY, final int pAction) {
		if (mCamera.getHUD() != null && mCamera.getHUD().onSceneTouchEvent(new TouchEvent(pX, pY, pAction))) {
			return true;
		}
		return mScene != null
				&& mScene.onSceneTouchEvent(new TouchEvent(pX + mCamera.getMinX(), pY + mCamera.getMinY(), pAction));
	}
}
