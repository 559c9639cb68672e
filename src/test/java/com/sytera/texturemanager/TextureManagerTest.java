/*
 * Builds a texture manager from the truck atlas resource. It checks that a region's size comes
 * from the atlas data while the region's texture is the whole image, that regions share that
 * texture, and that an unknown name throws an IllegalArgumentException naming it.
 */
package com.sytera.texturemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sytera.speedboat.R;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TextureManagerTest {

	@Test
	public void regionsComeFromTheAtlasDataOverTheAssetImage() {
		TextureManager truck = new TextureManager(RuntimeEnvironment.getApplication(), R.xml.truck);
		TextureRegion jeep = truck.getTextureRegion("jeep");
		assertEquals(200, jeep.getWidth());
		assertEquals(90, jeep.getHeight());
		// the texture has the size of gfx/truck.png
		assertEquals(512, jeep.getTexture().getWidth());
		// The two regions are compared by identity, so they must hold the very same texture
		// object.
		assertTrue(truck.getTextureRegion("turret7").getTexture() == jeep.getTexture());
		try {
			truck.getTextureRegion("jeep-body");
			fail();
		} catch (IllegalArgumentException expected) {
			assertTrue(expected.getMessage().contains("jeep-body"));
		}
	}
}
