package com.sytera.wspeedboat.explosions;

import com.sytera.texturemanager.TextureManager;

/**
 * A blast played once over frames explosionB1 to explosionB6, centred on its position.
 */
public class ExplosionB extends FrameAnimation {

	public ExplosionB(TextureManager textureManager) {
		super(textureManager, "explosionB", 6, 60, false, true);
	}
}
