// Stand-in for AndEngine's HUD (the engine is not rebuilt): a scene laid over the camera, in
// camera coordinates.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
