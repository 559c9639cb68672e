package com.sytera.wspeedboat.explosions;

import com.sytera.texturemanager.TextureManager;

/**
 * A fire that loops over frames fireA1 to fireA6, drawn from its position (top-left) downwards.
 */
public class FireA extends FrameAnimation {

	public FireA(TextureManager textureManager) {
		super(textureManager, "fireA", 6, 70, true, false);
	}
}
