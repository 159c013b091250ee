/*
 * A tween on ANIM_ALPHA run by GameAnimation's manager should, after one 1-second update, leave
 * the Image's alpha at the 0.25 target.
 */
package com.ralvitor.tictaktoe.tween_animation;

import static org.junit.Assert.assertEquals;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.Test;

public class MyImageAccessorTest {

    @Test
    public void fadesAnImage() {
        GameAnimation animation = new GameAnimation();
        Image image = new Image();
        Tween.to(image, MyImageAccessor.ANIM_ALPHA, 1f).target(0.25f).start(animation.getManager());
        animation.update(1f);
        assertEquals(0.25f, image.getColor().a, 0.001f);
    }
}
