// Stand-in for AndEngine's per-frame update handler (the engine is not rebuilt).
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
