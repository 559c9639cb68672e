// Stand-in for AndEngine's buffer object (the engine and renderer are not rebuilt): it holds
// nothing.
package org.anddev.andengine.opengl.buffer;

public class BufferObject {
}
