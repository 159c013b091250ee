/*
 * Sets up the rendering and input objects that the whole game shares, and runs every frame. create
 * builds a camera fixed to C.TARGET_WIDTH by C.TARGET_HEIGHT, one SpriteBatch, a Stage for dialogs
 * that uses that same camera, and an InputMultiplexer, then opens SplashScreen. Each frame
 * advances the tweens, clears the screen, lets the current screen draw and then draws the stage on
 * top, so dialogs cover the game. Key and touch events reach the current screen through the
 * InputProcessorCallBack methods, so every screen has to implement ScreenHandler. Screens and
 * dialogs get the shared camera, batch, stage, fonts and tween manager through the public fields
 * and getters.
 */
package com.ralvitor.tictaktoe;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.ralvitor.tictaktoe.dialog.TableLeavedDialog;
import com.ralvitor.tictaktoe.screens.GameScreen;
import com.ralvitor.tictaktoe.screens.HomeScreen;
import com.ralvitor.tictaktoe.screens.SplashScreen;
import com.ralvitor.tictaktoe.sound.GameSoundManager;
import com.ralvitor.tictaktoe.tween_animation.GameAnimation;
import com.ralvitor.tictaktoe.utils.Assets;
import com.ralvitor.tictaktoe.utils.C;
import com.ralvitor.tictaktoe.utils.CustomInputProcessor;
import com.ralvitor.tictaktoe.utils.Paths;
import com.ralvitor.tictaktoe.utils.ScreenHandler;

public class TicTacToe extends Game implements CustomInputProcessor.InputProcessorCallBack {

    public OrthographicCamera camera;
    public SpriteBatch spriteBatch;
    public InputMultiplexer multiplexer;
    public GameAnimation tweenAnimation;
    public GameAnimation gameAnimation;
    public Stage stage;

    /**
     * These stay null until generateFont is called, and dispose checks for that.
     */
    public BitmapFont font, font20, font30;

    /**
     * Supplied by the launcher. Dialogs use it to create, join and wait on online tables, and it
     * is passed on to Model.
     */
    private PlatformInterface platformInterface;

    public TicTacToe(PlatformInterface platformInterface) {
        this.platformInterface = platformInterface;
    }

    @Override
    public void create() {

        /*------------------ Camera, projection and spriteBatch for game world ------------------*/
        camera = new OrthographicCamera();
        // Passing false keeps y pointing up, so y = 0 is the bottom of the target-sized world that
        // screens and dialogs lay out in.
        camera.setToOrtho(false, C.TARGET_WIDTH, C.TARGET_HEIGHT);
        camera.update();
        spriteBatch = new SpriteBatch();
        spriteBatch.enableBlending();

        /*------------------------------------ stage for dialog ------------------------------------*/
        ScalingViewport viewport = new ScalingViewport(Scaling.stretch, C.TARGET_WIDTH, C.TARGET_HEIGHT, camera);
        // Stretch scaling fills the window with the fixed target size and ignores aspect ratio.
        // Because it reuses the same camera, the stage and the sprite batch share one projection.
        stage = new Stage(viewport);

        /*------------------------- Custom key and touch input processor ---------------------------*/
        CustomInputProcessor inputProcessor = new CustomInputProcessor(this);
        multiplexer = new InputMultiplexer();
        // The stage is added first because InputMultiplexer asks processors in order until one
        // handles the event, so an open dialog's buttons take a touch before the screen-level
        // processor sees it.
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(inputProcessor);
        Gdx.input.setInputProcessor(multiplexer);
        // Makes the back key come through as a key event to the processors instead of being
        // handled by the system.
        Gdx.input.setCatchBackKey(true);

        /*---------------------------------- tween animation ---------------------------------------*/
        tweenAnimation = new GameAnimation();
        /*------------------------------------------------------------------------------------------*/

        setScreen(new SplashScreen(this));
    }

    @Override
    public void render() {

        /*------------------------------- do tween animation ---------------------------------------*/
        tweenAnimation.update(1 / 60f);
        /*------------------------------------------------------------------------------------------*/

        Gdx.gl.glClearColor(1, 59 / 255f, 103 / 255f, 1);
        // The tween update above moves by a fixed 1/60 s each frame, while the stage below uses
        // the measured frame time. The clear colour is red 255, green 59, blue 103 out of 255.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The projection is set every frame, so screens that draw with spriteBatch work in
        // target-size world units.
        spriteBatch.setProjectionMatrix(camera.combined);

        // Game.render draws the current screen here, before the stage.
        super.render();

        // The stage acts and draws after the screen, so a dialog always appears above the board.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void dispose() {
        spriteBatch.dispose();
        stage.dispose();
        // The fonts exist once the splash screen has finished loading.
        if (font != null) {
            font.dispose();
            font20.dispose();
            font30.dispose();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Assets is updated first, then the stage viewport, then the current screen through
        // Game.resize.
        Assets.resetAspectRatio(width, height);
        stage.getViewport().update(width, height);
        super.resize(width, height);
    }

    /**
     * The current screen is cast to ScreenHandler, so a screen that does not implement it throws
     * ClassCastException on the first key event.
     */
    @Override
    public void onKeyClick(int keycode, C.TouchEvent keyEvent) {
        ((ScreenHandler) getScreen()).onKeyClick(keycode, keyEvent);
    }

    @Override
    public void onTouch(int screenX, int screenY, C.TouchEvent touchEvent) {
        ((ScreenHandler) getScreen()).onTouch(screenX, screenY, touchEvent);
    }

    /**
     * Flings are ignored.
     */
    @Override
    public void onFling(float velocityX, float velocityY) {

    }

    /**
     * The change is posted so that it runs on the render thread between frames, not while the
     * multiplexer may be looping over its processors to deliver an event.
     */
    public void removeProcessor(final InputProcessor processor) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                multiplexer.removeProcessor(processor);
            }
        });
    }

    /**
     * Uses the same deferral as removeProcessor. A new processor is placed after the stage and the
     * custom processor, so it only gets events those two leave unhandled.
     */
    public void addProcessor(final InputProcessor processor) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                multiplexer.addProcessor(processor);
            }
        });
    }

    /**
     * The shared assets and the sound singleton are freed before the application is asked to quit.
     */
    public void exit() {
        Assets.dispose();
        GameSoundManager.getInstance().dispose();
        Gdx.app.exit();
    }

    /**
     * This is the tween manager that dialogs pass into Model.newGame.
     */
    public TweenManager getManager() {
        return tweenAnimation.getManager();
    }

    public PlatformInterface getPlatformInterface() {
        return platformInterface;
    }

    /**
     * Needs to run before anything uses the fonts. The sizes come out as font=75, font30=30 and
     * font20=20. Linear filtering smooths glyphs that the stretched viewport scales.
     */
    public void generateFont() {
        FreeTypeFontGenerator generator;
        FreeTypeFontGenerator.FreeTypeFontParameter parameter;
        generator = new FreeTypeFontGenerator(Gdx.files.internal(Paths.FONT_Pacifico));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 75;
        parameter.color = Color.WHITE;
        font = generator.generateFont(parameter);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The first generator is disposed as soon as the size-75 font exists, because the
        // generated font keeps its own texture.
        generator.dispose();

        // A second generator is reused for both font30 and font20, and only the size changes
        // between the two calls.
        generator = new FreeTypeFontGenerator(Gdx.files.internal(Paths.FONT_Pacifico));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 30;
        parameter.color = Color.WHITE;
        font30 = generator.generateFont(parameter);
        font30.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        parameter.size = 20;
        parameter.color = Color.WHITE;
        font20 = generator.generateFont(parameter);
        font20.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        generator.dispose();
    }

    /**
     * Runs on the render thread through postRunnable. It does nothing unless a GameScreen is
     * showing, and it needs font30 and the IMAGE atlas to be loaded.
     */
    public void TableLeaved(){

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Because of the instanceof check, a late or repeated call does nothing once the
                // player has already left GameScreen.
                if (getScreen() instanceof GameScreen){
                    // The home screen is set first, and the dialog then goes on the shared stage,
                    // which outlives screen changes, so it shows over HomeScreen.
                    setScreen(new HomeScreen(TicTacToe.this));
                    TableLeavedDialog tableLeavedDialog = new TableLeavedDialog(font30, new Skin(Assets.getAssetManager().get(Paths.IMAGE, TextureAtlas.class)));
                    tableLeavedDialog.setFadinAnimationEnable(true);
                    tableLeavedDialog.show(stage);
                }
            }
        });

    }
}
