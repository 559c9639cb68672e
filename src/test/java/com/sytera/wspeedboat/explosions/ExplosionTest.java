/*
 * Runs a one-shot blast and a looping fire side by side for two seconds of 16 ms updates, 125
 * updates in all. It then checks that the blast stopped at its total frame count with every part
 * hidden, and that a reset shows it again.
 */
package com.sytera.wspeedboat.explosions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sytera.speedboat.R;
import com.sytera.texturemanager.TextureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExplosionTest {

	@Test
	public void blastEndsOnTotalFramesWhileFireLoops() {
		TextureManager compact = new TextureManager(RuntimeEnvironment.getApplication(), R.xml.compact);
		ExplosionB blast = new ExplosionB(compact);
		FireA fire = new FireA(compact);
		for (int ms = 0; ms < 2000; ms += 16) {
			blast.update(16);
			fire.update(16);
			// The fire wraps round, so its frame never reaches the total.
			assertTrue(fire.getCurrentFrame() < fire.getTotalFrames());
		}
		// ApacheEnemy waits for >= total, RocketTurret for >= total - 1: both end, nothing shown
		assertEquals(blast.getTotalFrames(), blast.getCurrentFrame());
		for (int i = 0; i < blast.getChildCount(); i++) {
			assertTrue(!blast.getChild(i).isVisible());
		}
		blast.resetFrames();
		assertEquals(0, blast.getCurrentFrame());
		assertTrue(blast.getChild(0).isVisible());
	}
}
