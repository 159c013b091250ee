/*
 * Target design resolution of 480 by 800 and the touch event kinds passed to screens.
 */
package com.ralvitor.tictaktoe.utils;

public class C {
	public static int TARGET_WIDTH = 480, TARGET_HEIGHT = 800;
	
	public static enum TouchEvent {
		TOUCH_UP,
		TOUCH_DOWN,
		TOUCH_DRAGGED,
		SCROLLED,
		MOVE
	}
}
