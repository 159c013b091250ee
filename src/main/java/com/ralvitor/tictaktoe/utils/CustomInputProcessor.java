/*
 * Adapts libGDX input to one InputProcessorCallBack: each key press or release and each touch
 * down, up or drag is forwarded with a C.TouchEvent naming its phase, and keys are reported
 * handled while touches are not.
 */
package com.ralvitor.tictaktoe.utils;

import com.badlogic.gdx.InputAdapter;

/**
 * Passes key and touch events to its callback. Touches are left unhandled, so the processors after
 * this one still get them.
 */
public class CustomInputProcessor extends InputAdapter {

    public interface InputProcessorCallBack {
        /**
         * Keys reuse C.TouchEvent, with TOUCH_DOWN for a press and TOUCH_UP for a release.
         */
        void onKeyClick(int keycode, C.TouchEvent keyEvent);

        void onTouch(int screenX, int screenY, C.TouchEvent touchEvent);

        void onFling(float velocityX, float velocityY);
    }

    private final InputProcessorCallBack callBack;

    public CustomInputProcessor(InputProcessorCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean keyDown(int keycode) {
        callBack.onKeyClick(keycode, C.TouchEvent.TOUCH_DOWN);
        // True consumes the key, so processors after this one, as in a multiplexer, do not receive
        // it.
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        callBack.onKeyClick(keycode, C.TouchEvent.TOUCH_UP);
        return true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        callBack.onTouch(screenX, screenY, C.TouchEvent.TOUCH_DOWN);
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        callBack.onTouch(screenX, screenY, C.TouchEvent.TOUCH_UP);
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        callBack.onTouch(screenX, screenY, C.TouchEvent.TOUCH_DRAGGED);
        return false;
    }
}
