/*
 * Registers the sprite, image, vector and custom accessors with Tween and owns one TweenManager.
 * Callers fetch it with getManager to start tweens, which advance only when update receives the
 * frame delta. pause, resume and dispose act on that same manager, and dispose kills every running
 * tween.
 */
package com.ralvitor.tictaktoe.tween_animation;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GameAnimation {
	private TweenManager tweenManager;
	
	public GameAnimation() {
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		Tween.registerAccessor(Image.class, new MyImageAccessor());
		Tween.registerAccessor(Vector2.class,new VectorAccessor());
		Tween.registerAccessor(CustomeAccessor.class, new CustomeAccessor());
		tweenManager = new TweenManager();
	}
	
	/**
	 * Registration is global in Tween, so it applies to every GameAnimation, and the accessor must
	 * be a TweenAccessor or the cast fails.
	 */
	public void registerAccessor(Class<?> accessorType,Object accessor){
	    Tween.registerAccessor(accessorType,(TweenAccessor)accessor);	
	}
	
	public void update(float delta){
		tweenManager.update(delta);
	}
	
	public TweenManager getManager(){
		return tweenManager;
	}
	
	public void dispose(){
		tweenManager.killAll();
	}
	public void pause() {
		tweenManager.pause();
	}
	public void resume() {
		tweenManager.resume();
	}

}
