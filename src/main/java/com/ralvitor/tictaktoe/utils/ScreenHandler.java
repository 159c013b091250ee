/*
 * Base for game screens: subclasses must handle touches and the back action, while the long press,
 * fling and message hooks default to doing nothing. onKeyClick calls onBackPressed for BACK or
 * ESCAPE on TOUCH_DOWN only and ignores other keys and events.
 */
package com.ralvitor.tictaktoe.utils;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Sprite;

public abstract class ScreenHandler implements Screen{

    public boolean isInBound(float screenX, float screenY, Sprite spr){
        return spr.getBoundingRectangle().contains(screenX, screenY);
    }

    public abstract void onTouch( float screenX, float screenY, C.TouchEvent touchEvent);
    public boolean longPress(float x, float y) {
    	return false;
    }
    public void onFling(float velocityX, float velocityY) {
    	
    }
    
    public void onMessageRecieved(String data) {
    	
    }
    
    public void onKeyClick( int keycode, C.TouchEvent touchEvent) {
    	switch (touchEvent) {
		case TOUCH_DOWN:
			
			switch (keycode) {
			case Keys.BACK:
			case Keys.ESCAPE:
				onBackPressed();
				break;
			}
			
			break;
		default:
			break;
		}
    }
    
    public abstract void onBackPressed();
    
}
