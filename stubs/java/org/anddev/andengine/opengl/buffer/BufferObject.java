// Stand-in for AndEngine's buffer object (the engine and renderer are not rebuilt): loaded until
// the buffer manager unloads it.
package org.anddev.andengine.opengl.buffer;

public class BufferObject {

	boolean mLoaded = true;

	public boolean isLoaded() {
		return mLoaded;
	}
}
