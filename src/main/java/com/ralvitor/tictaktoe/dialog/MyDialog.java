/*
 * Base for full-screen scene2d dialogs: show adds the group to a stage and gives it keyboard
 * focus, optionally fading it in, and hide detaches it; back and escape presses reach the subclass
 * through onBackPressed while other keys pass on.
 */
package com.ralvitor.tictaktoe.dialog;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ralvitor.tictaktoe.utils.C;

/**
 * Modal overlay covering the whole target space. While shown it takes every touch on it, so
 * nothing behind it is touched, and it holds the keyboard focus, so the back key reaches
 * onBackPressed.
 */
public abstract class MyDialog extends Group {

    /**
     * Read only by show, so it must be set before show for the fade to take effect.
     */
    private boolean fadinAnimationEnable;

    public MyDialog(BitmapFont font, Color color) {
        setColor(color);
        setBounds(0, 0, C.TARGET_WIDTH, C.TARGET_HEIGHT);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Other keys return false, leaving the event unhandled.
                if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE)
                    return false;
                onBackPressed();
                return true;
            }
        });
    }

    public void setFadinAnimationEnable(boolean fadinAnimationEnable) {
        this.fadinAnimationEnable = fadinAnimationEnable;
    }

    public void show(Stage stage) {
        stage.addActor(this);
        // Key events go to the focused actor; without focus here this group's listener would not
        // see the back key.
        stage.setKeyboardFocus(this);
        if (fadinAnimationEnable) {
            // Alpha starts at 0 so fadeIn raises it to 1 over 0.3 seconds.
            getColor().a = 0;
            addAction(Actions.fadeIn(0.3f));
        }
    }

    public void hide() {
        remove();
    }

    protected abstract void onBackPressed();
}
