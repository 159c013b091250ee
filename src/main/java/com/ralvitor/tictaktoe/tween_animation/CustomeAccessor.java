/*
 * Tweens the single float field r on this object; the tween type is ignored, so every type reads
 * and writes r as one value.
 */
package com.ralvitor.tictaktoe.tween_animation;

import aurelienribon.tweenengine.TweenAccessor;

public class CustomeAccessor implements TweenAccessor<CustomeAccessor> {

	public static final int ANIM_INC = 1;
	public float r;
	
	@Override
	public int getValues(CustomeAccessor target, int tweenType, float[] returnValues) {
		returnValues[0] = target.r;
		return 1;
	}

	@Override
	public void setValues(CustomeAccessor target, int tweenType, float[] newValues) {
		target.r = newValues[0];
	}
}
