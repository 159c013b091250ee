/*
 * Shows the main menu: a logo plus Play, Invite and More images on a stretched scene2d stage. All
 * three buttons share one touch listener, which plays the click sound and branches on the touched
 * actor's name. Play opens the play-options dialog on the game's stage, while Invite and More call
 * the matching platform actions. Back exits the app unless that dialog is still showing.
 */
package com.ralvitor.tictaktoe.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.ralvitor.tictaktoe.TicTacToe;
import com.ralvitor.tictaktoe.dialog.PlayOptionDialog;
import com.ralvitor.tictaktoe.sound.GameSoundManager;
import com.ralvitor.tictaktoe.utils.Assets;
import com.ralvitor.tictaktoe.utils.C;
import com.ralvitor.tictaktoe.utils.Paths;
import com.ralvitor.tictaktoe.utils.ScreenHandler;

public class HomeScreen extends ScreenHandler {

    private TicTacToe game;
    private SpriteBatch batch;

    private Stage stage;
    private Skin skin;
    private PlayOptionDialog playOptionDialog;

    public HomeScreen(TicTacToe game) {
        this.game = game;
        this.batch = game.spriteBatch;
        batch.enableBlending();
        init();
    }

    private void init() {
        stage = new Stage(new ScalingViewport(Scaling.stretch, C.TARGET_WIDTH, C.TARGET_HEIGHT, game.camera));
        game.addProcessor(stage);
        skin = new Skin(Assets.getAssetManager().get(Paths.IMAGE, TextureAtlas.class));
        Table main_table = new Table();
        main_table.setBackground(skin.getDrawable("bg"));
        main_table.setBounds(0, 0, C.TARGET_WIDTH, C.TARGET_HEIGHT);

        Image logo = new Image(skin.getDrawable("logo"));
        // Logo centred horizontally, 60 units below the top of the screen.
        logo.setPosition(C.TARGET_WIDTH / 2 - logo.getWidth() / 2, C.TARGET_HEIGHT - logo.getHeight() - 60);
        main_table.addActor(logo);


        Image Play = new Image(skin.getDrawable("Play"));
        Play.setName("play");
        Play.setPosition(C.TARGET_WIDTH / 2 - Play.getWidth() / 2, 100);
        main_table.addActor(Play);
        // inputListener is a field initializer, which Java runs before the constructor body, so it
        // is already set when init adds it here.
        Play.addListener(inputListener);

        Image invite = new Image(skin.getDrawable("Invite"));
        invite.setName("invite");
        // Invite's right edge and More's left edge meet at the centre line, both 10 units below
        // Play.
        invite.setPosition(C.TARGET_WIDTH / 2 - invite.getWidth(), Play.getY() - invite.getHeight() - 10);
        main_table.addActor(invite);
        invite.addListener(inputListener);

        Image more = new Image(skin.getDrawable("More"));
        more.setName("more");
        more.setPosition(C.TARGET_WIDTH / 2, Play.getY() - invite.getHeight() - 10);
        main_table.addActor(more);
        more.addListener(inputListener);

        stage.addActor(main_table);
    }

    private InputListener inputListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            GameSoundManager.getInstance().clicked();
            String name = event.getTarget().getName();
            // A touch can land on a child actor that has no name, in which case the parent's name
            // is used.
            if (name == null)
                name = event.getTarget().getParent().getName();
            // contains rather than equals, so any name holding the word matches; "play" is tested
            // first.
            if (name.contains("play")) {
                playOptionDialog = new PlayOptionDialog(game, game.font, skin);
                playOptionDialog.setFadinAnimationEnable(true);
                // Shown on the game's shared stage, not this screen's, and kept in a field so
                // onBackPressed can tell whether it is open.
                playOptionDialog.show(game.stage);
            } else if (name.contains("invite")) {
                game.getPlatformInterface().invite();
            } else if (name.contains("more")) {
                game.getPlatformInterface().more();
            }

            return true;
        }
    };

    @Override
    public void render(float delta) {
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

    }

    @Override
    public void dispose() {
    }

    @Override
    public void hide() {
        game.removeProcessor(stage);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {

    }

    @Override
    public void onTouch(float x, float y, C.TouchEvent touchEvent) {

    }

    @Override
    public void onBackPressed() {
        // Exits only when no dialog was ever made or the dialog has been removed from its stage.
        // While it is showing, back does nothing here.
        if (playOptionDialog == null || !playOptionDialog.hasParent())
            game.exit();
    }
}
