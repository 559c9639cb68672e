// Stand-in for AndEngine's texture (the renderer is not rebuilt): an atlas image of a size, from
// which regions are cut. Nothing is uploaded.
package org.anddev.andengine.opengl.texture;

public class Texture {

	private final int mWidth, mHeight;

	public Texture(final int pWidth, final int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
