/*
 * Maps tween types to Sprite properties so the tween engine can animate position, scale, alpha,
 * rotation and centre point. getValues reports the current values and their count, and setValues
 * applies interpolated ones. ANIM_DELAY has no case, so passing it, or any other unlisted type,
 * throws from both methods.
 */
package com.ralvitor.tictaktoe.tween_animation;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite>{
		
	public static final int ANIM_TRANSLATE_XY = 0, ANIM_TRANSLATE_X = 1, ANIM_TRANSLATE_Y = 2, ANIM_SCALE_XY = 3, ANIM_ALPHA = 4, ANIM_ROTATE = 5, ANIM_SCALE_X = 6, ANIM_SCALE_Y = 7, CPOS_XY=8, ANIM_DELAY=100;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		switch(tweenType) {
		case ANIM_TRANSLATE_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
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
			returnValues[0] = target.getColor().a;
			return 1;
			
		case ANIM_ROTATE:
			returnValues[0] = target.getRotation();
			return 1;
			
		case ANIM_SCALE_X:
			returnValues[0] = target.getScaleX();
			return 1;
			
		case ANIM_SCALE_Y:
			returnValues[0] = target.getScaleY();
			return 1;
			
		case CPOS_XY:
			// CPOS_XY works on the sprite's centre: x=100 and width=40 give 120, and setValues
			// subtracts half the size again, so 120 puts x back at 100.
			returnValues[0] = target.getX() + target.getWidth()/2;
			returnValues[1] = target.getY()+target.getHeight()/2;
			return 2;
			
		default:
			throw new IllegalArgumentException("Arguments Mismatch.");
	}
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch(tweenType) {
		case ANIM_TRANSLATE_XY:
			target.setPosition(newValues[0], newValues[1]);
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
			target.setAlpha(newValues[0]);
			break;
			
		case ANIM_ROTATE:
			target.setRotation(newValues[0]);
			break;
			
		case ANIM_SCALE_X:
			// One-argument setScale would scale both axes, so the other axis's current scale is
			// passed through unchanged.
			target.setScale(newValues[0], target.getScaleY());
			break;
			
		case ANIM_SCALE_Y:
			target.setScale(target.getScaleX(), newValues[0]);
			break;
			
		case CPOS_XY:
			target.setPosition(newValues[0]-target.getWidth()/2, newValues[1]-target.getHeight()/2);
			break;
			
		default:
			throw new IllegalArgumentException("Arguments Mismatch.");
	}

	}

}
