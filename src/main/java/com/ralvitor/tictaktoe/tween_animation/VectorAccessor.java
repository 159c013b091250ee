/*
 * Animates a Vector2's x and y, one at a time or together. An unknown tween type does not throw
 * here: getValues reports zero values and setValues leaves the vector unchanged.
 */
package com.ralvitor.tictaktoe.tween_animation;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector2;

public class VectorAccessor implements TweenAccessor<Vector2> {

	public static final int ANIM_INC_X  = 1, ANIM_INC_Y = 2, ANIM_INC_XY = 3;
	
	@Override
	public int getValues(Vector2 target, int tweenType, float[] returnValues) {
		// id is the count of slots written, which the engine receives as the return value.
		int id = 0;
		switch(tweenType) {
			case ANIM_INC_X:
				returnValues[0] = target.x;
				id = 1;
				break;
				
			case ANIM_INC_Y:
				returnValues[0] = target.y;
				id = 1;
				break;
				
			case ANIM_INC_XY:
				returnValues[0] = target.x;
				returnValues[1] = target.y;
				id = 2;
				break;
				
			default:
				id = 0;
				break;
		}
		return id;
	}

	@Override
	public void setValues(Vector2 target, int tweenType, float[] newValues) {
		switch(tweenType) {
			case ANIM_INC_X:
				target.set(newValues[0], target.y);
				break;
				
			case ANIM_INC_Y:
				target.set(target.x, newValues[0]);
				break;
				
			case ANIM_INC_XY:
				target.set(newValues[0], newValues[1]);
				break;
				
			default:
				break;
		}
	}
}
