/*
 * Lets the tween engine animate a scene2d Image. getValues copies the current position, scale,
 * alpha or rotation into the engine's array and returns how many floats it wrote. setValues writes
 * the interpolated values back to the same properties, using the same constants and slot order.
 */
package com.ralvitor.tictaktoe.tween_animation;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Tween types are 0 to 5; any other type throws.
 */
public class MyImageAccessor implements TweenAccessor<Image> {

	public static final int ANIM_TRANSLATE_XY = 0, ANIM_TRANSLATE_X = 1, ANIM_TRANSLATE_Y = 2, ANIM_SCALE_XY = 3, ANIM_ALPHA = 4, ANIM_ROTATE = 5;
	
	@Override
	public int getValues(Image target, int tweenType, float[] returnValues) {
		switch(tweenType) {
			case ANIM_TRANSLATE_XY:
				returnValues[0] = target.getX();
				returnValues[1] = target.getY();
				// The return value is the number of slots filled; the XY types fill two, the rest
				// one.
				return 2;
				
			case ANIM_TRANSLATE_X:
				returnValues[0] = target.getX();
				return 1;
				
			case ANIM_TRANSLATE_Y:
				returnValues[0] = target.getY();
				return 1;
				
			case ANIM_SCALE_XY:
				returnValues[0] = target.getScaleX();
				returnValues[1] = target.getScaleY();
				return 2;
				
			case ANIM_ALPHA:
				// Alpha is read from and written to the Image's own color object, so the change
				// shows without calling setColor.
				returnValues[0] = target.getColor().a;
				return 1;
				
			case ANIM_ROTATE:
				returnValues[0] = target.getRotation();
				return 1;
				
			default:
				throw new IllegalArgumentException("Arguments Mismatch.");
		}
	}

	@Override
	public void setValues(Image target, int tweenType, float[] newValues) {
		switch(tweenType) {
			case ANIM_TRANSLATE_XY:
				target.setX(newValues[0]);
				target.setY(newValues[1]);
				break;
				
			case ANIM_TRANSLATE_X:
				target.setX(newValues[0]);
				break;
				
			case ANIM_TRANSLATE_Y:
				target.setY(newValues[0]);
				break;
				
			case ANIM_SCALE_XY:
				target.setScale(newValues[0], newValues[1]);
				break;
				
			case ANIM_ALPHA:
				target.getColor().a = newValues[0];
				break;
				
			case ANIM_ROTATE:
				target.setRotation(newValues[0]);
				break;
				
			default:
				throw new IllegalArgumentException("Arguments Mismatch.");
		}
	}

}
