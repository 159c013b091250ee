/*
 * Shows a splash with a logo and a spinning loading circle while the asset manager loads the
 * atlas, music and sounds queued in the constructor. Each render draws the splash and then
 * advances loading. Once loading is done and at least two seconds have passed since init, it
 * builds the fonts, starts the background music and moves to HomeScreen. The splash textures are
 * loaded directly, not through the asset manager, so they are ready on the first frame; dispose
 * frees them.
 */
package com.ralvitor.tictaktoe.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.ralvitor.tictaktoe.TicTacToe;
import com.ralvitor.tictaktoe.sound.GameSoundManager;
import com.ralvitor.tictaktoe.tween_animation.SpriteAccessor;
import com.ralvitor.tictaktoe.utils.Assets;
import com.ralvitor.tictaktoe.utils.C;
import com.ralvitor.tictaktoe.utils.Paths;
import com.ralvitor.tictaktoe.utils.ScreenHandler;

public class SplashScreen extends ScreenHandler {

    private long startTime;
    private TicTacToe game;
    private SpriteBatch batch;
    private Texture textureBg;
    private Texture textureLogo;
    private Texture textureLoading;
    private Sprite spriteLoadingCircle;

    public SplashScreen(TicTacToe game) {
        this.game = game;
        this.batch = game.spriteBatch;
        batch.enableBlending();

        // Only queued here; nothing loads until update runs in render.
        Assets.getAssetManager().load(Paths.IMAGE, TextureAtlas.class);
        Assets.getAssetManager().load(Paths.GAME_BACKGROUND_MUSIC, Music.class);
        Assets.getAssetManager().load(Paths.CLICK_SOUND, Sound.class);
        Assets.getAssetManager().load(Paths.WIN_SOUND, Sound.class);
        Assets.getAssetManager().load(Paths.LOOSE_SOUND, Sound.class);
        init();
    }

    private void init() {
        textureBg = new Texture("images/bg.jpg");
        textureLogo = new Texture("images/logo.png");
        textureLogo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        textureLoading = new Texture("images/Loading.png");
        textureLoading.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        spriteLoadingCircle = new Sprite(new Texture("images/loading_circle.png"));
        spriteLoadingCircle.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Taken after the textures are made, so the two-second minimum counts from the end of
        // setup.
        startTime = System.currentTimeMillis();

        // Turns the spinner from 360 degrees above its current rotation down to it over 2 s,
        // linear, repeated forever with no delay.
        Tween.from(spriteLoadingCircle, SpriteAccessor.ANIM_ROTATE, 2.0f)
                .targetRelative(360)
                .ease(Linear.INOUT)
                .repeat(Tween.INFINITY, 0)
                .start(game.getManager());

    }

    @Override
    public void onTouch(float x, float y, C.TouchEvent touchEvent) {

    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        batch.begin();
        batch.draw(textureBg, 0, 0);
        batch.draw(textureLogo, C.TARGET_WIDTH / 2 - textureLogo.getWidth() / 2, C.TARGET_HEIGHT - textureLogo.getHeight() - 60);
        batch.draw(textureLoading, C.TARGET_WIDTH / 2 - textureLoading.getWidth() / 2, 50);
        // The circle sits 100 units right of centre, vertically centred on the Loading image drawn
        // at y = 50.
        spriteLoadingCircle.setPosition(C.TARGET_WIDTH / 2 + 100, textureLoading.getHeight() / 2 + 50 - spriteLoadingCircle.getHeight() / 2);
        spriteLoadingCircle.draw(batch);
        batch.end();

        // update is on the left of &&, so loading advances every frame even before two seconds are
        // up. If loading finishes at 0.8 s, the splash still stays until 2000 ms.
        if (Assets.getAssetManager().update() && (System.currentTimeMillis() - startTime) >= 2000) {
            // Fonts are made before HomeScreen is built, since its dialogs take game.font.
            game.generateFont();
            GameSoundManager.getInstance().playBgMusic();
            game.setScreen(new HomeScreen(game));
        }
    }

    @Override
    public void dispose() {
        textureBg.dispose();
        textureLogo.dispose();
        textureLoading.dispose();
        // The circle's texture can only be reached through its sprite.
        spriteLoadingCircle.getTexture().dispose();
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onBackPressed() {
        game.exit();
    }
}
