package com.sytera.wspeedboat.explosions;

import com.sytera.texturemanager.TextureManager;

/**
 * A large blast played once over frames explosionC1 to explosionC8, centred on its position.
 */
public class ExplosionC extends FrameAnimation {

	public ExplosionC(TextureManager textureManager) {
		super(textureManager, "explosionC", 8, 70, false, true);
	}
}
