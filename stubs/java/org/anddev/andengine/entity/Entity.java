// Stand-in for AndEngine's entity (the engine is not rebuilt): a tree of children with position,
// scale about a scale centre, rotation (degrees, clockwise on screen) about a rotation centre,
// colour, alpha and visibility, and local <-> scene coordinate conversion through the parent chain.
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;

public class Entity {

	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();

	protected float mX, mY;
	protected float mScaleX = 1, mScaleY = 1;
	protected float mScaleCenterX, mScaleCenterY;
	protected float mRotation;
	protected float mRotationCenterX, mRotationCenterY;
	/**
	 * Colour, alpha and visibility are only stored in this stub, while in AndEngine they decide
	 * how the entity and its children are drawn, and whether they are drawn at all.
	 */
	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	protected boolean mVisible = true;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void setPosition(final Entity pOtherEntity) {
		setPosition(pOtherEntity.getX(), pOtherEntity.getY());
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public void setScale(final float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public void setScaleY(final float pScaleY) {
		mScaleY = pScaleY;
	}

	public void setScaleCenter(final float pX, final float pY) {
		mScaleCenterX = pX;
		mScaleCenterY = pY;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public void setRotationCenter(final float pX, final float pY) {
		mRotationCenterX = pX;
		mRotationCenterY = pY;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = pAlpha;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	/* children */

	public boolean hasParent() {
		return mParent != null;
	}

	public Entity getParent() {
		return mParent;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public Entity getChild(final int pIndex) {
		return mChildren.get(pIndex);
	}

	public void attachChild(final Entity pEntity) {
		if (pEntity.mParent != null) {
			throw new IllegalStateException("Entity already has a parent");
		}
		mChildren.add(pEntity);
		pEntity.mParent = this;
	}

	public boolean detachChild(final Entity pEntity) {
		if (mChildren.remove(pEntity)) {
			pEntity.mParent = null;
			return true;
		}
		return false;
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	public void detachChildren() {
		for (Entity child : mChildren) {
			child.mParent = null;
		}
		mChildren.clear();
	}

	public void setChildIndex(final Entity pEntity, final int pIndex) {
		if (mChildren.remove(pEntity)) {
			mChildren.add(pIndex, pEntity);
		}
	}

	public void swapChildren(final Entity pEntityA, final Entity pEntityB) {
		final int a = mChildren.indexOf(pEntityA);
		final int b = mChildren.indexOf(pEntityB);
		if (a >= 0 && b >= 0) {
			Collections.swap(mChildren, a, b);
		}
	}

	/* coordinates */

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		// Each conversion here returns a new array, in both directions, while AndEngine returns
		// one shared array that the next conversion overwrites.
		float[] p = { pX, pY };
		for (Entity e = this; e != null; e = e.mParent) {
			p = e.localToParent(p[0], p[1]);
		}
		return p;
	}

	public float[] convertLocalToSceneCoordinates(final float[] pCoordinates) {
		return convertLocalToSceneCoordinates(pCoordinates[0], pCoordinates[1]);
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		float[] p = (mParent == null) ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		return parentToLocal(p[0], p[1]);
	}

	public float[] convertSceneToLocalCoordinates(final float[] pCoordinates) {
		return convertSceneToLocalCoordinates(pCoordinates[0], pCoordinates[1]);
	}

	private float[] localToParent(final float pX, final float pY) {
		final float sx = (pX - mScaleCenterX) * mScaleX + mScaleCenterX - mRotationCenterX;
		final float sy = (pY - mScaleCenterY) * mScaleY + mScaleCenterY - mRotationCenterY;
		final double rad = Math.toRadians(mRotation);
		final double cos = Math.cos(rad), sin = Math.sin(rad);
		return new float[] { (float) (mRotationCenterX + sx * cos - sy * sin) + mX,
				(float) (mRotationCenterY + sx * sin + sy * cos) + mY };
	}

	private float[] parentToLocal(final float pX, final float pY) {
		final float rx = pX - mX - mRotationCenterX;
		final float ry = pY - mY - mRotationCenterY;
		final double rad = Math.toRadians(-mRotation);
		final double cos = Math.cos(rad), sin = Math.sin(rad);
		final float ux = (float) (mRotationCenterX + rx * cos - ry * sin);
		final float uy = (float) (mRotationCenterY + rx * sin + ry * cos);
		return new float[] { (ux - mScaleCenterX) / mScaleX + mScaleCenterX,
				(uy - mScaleCenterY) / mScaleY + mScaleCenterY };
	}
}
