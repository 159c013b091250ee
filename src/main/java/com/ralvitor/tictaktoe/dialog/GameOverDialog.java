/*
 * Builds a full-screen game-over dialog with a result title and Continue, New Game and Exit
 * buttons, and sends each button to the shared Model or to the home screen. The title text depends
 * on Model's game mode and on gameOverState, and the layout depends on whether the mode is online.
 * Each button plays the click sound, closes the dialog and marks the event as handled, so the
 * stage reports the touch as consumed to the input multiplexer.
 */
package com.ralvitor.tictaktoe.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ralvitor.tictaktoe.TicTacToe;
import com.ralvitor.tictaktoe.model.Model;
import com.ralvitor.tictaktoe.screens.HomeScreen;
import com.ralvitor.tictaktoe.sound.GameSoundManager;
import com.ralvitor.tictaktoe.utils.C;

/**
 * Result overlay. Outside multiplayer mode, gameOverState is 1 for a win, 2 for a loss and
 * anything else for a tie. In multiplayer mode, 3 is a tie and otherwise Model's current player is
 * named the winner.
 */
public class GameOverDialog extends MyDialog {

    public GameOverDialog(final TicTacToe game, BitmapFont font, Skin skin, int gameOverState) {
        super(font, Color.WHITE);

        // The dark layer is added at the origin before everything else, so it sits behind the
        // title and the buttons.
        Image bg = new Image(skin.getDrawable("black_layer"));
        bg.setPosition(0, 0);
        addActor(bg);

        TextButton textButton;
        if (Model.getInstance().gameMode == Model.GAME_MODE_MULTI_PLAYER){
            // A TextButton with null drawables acts as a plain text title. In multiplayer the
            // winner's name is whichever player Model holds as current when the dialog is built.
            textButton = new TextButton(gameOverState == 3 ? "Tie" : Model.getInstance().currentPlayer.getName() + " - Win", new TextButton.TextButtonStyle(null, null, null, font));
        }else {
            // For example, gameOverState 2 gives "You loose", and 0 or 3 gives "Tie".
            textButton = new TextButton(gameOverState == 1 ? "You Win" : gameOverState == 2 ? "You loose" : "Tie", new TextButton.TextButtonStyle(null, null, null, font));
        }

        addActor(textButton);
        final ImageButton btnContinue = new ImageButton(skin.getDrawable("continue"));
        addActor(btnContinue);
        final ImageButton btnNewGame = new ImageButton(skin.getDrawable("new game"));
        addActor(btnNewGame);
        final ImageButton btnExit = new ImageButton(skin.getDrawable("exit"));
        addActor(btnExit);

        // Online mode hides New Game and centres the other two: title at +200, Continue at +50 and
        // Exit at -100 from the middle.
        if (Model.getInstance().gameMode == Model.GAME_MODE_ONLINE){
            btnNewGame.setVisible(false);

            btnContinue.setPosition(C.TARGET_WIDTH/2, C.TARGET_HEIGHT/2+50, Align.center);
            btnExit.setPosition(C.TARGET_WIDTH/2, C.TARGET_HEIGHT/2-100, Align.center);
            textButton.setPosition(C.TARGET_WIDTH/2, C.TARGET_HEIGHT/2+200, Align.center);
        }else{
            // Outside online mode the four items stack 150 units apart, from the title at y 600
            // down to Exit at y 150.
            textButton.setPosition(C.TARGET_WIDTH/2, 600, Align.center);
            btnContinue.setPosition(C.TARGET_WIDTH/2, 450, Align.center);
            btnNewGame.setPosition(C.TARGET_WIDTH/2, 300, Align.center);
            btnExit.setPosition(C.TARGET_WIDTH/2, 150, Align.center);
        }

        btnNewGame.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSoundManager.getInstance().clicked();
                hide();
                // Starts a new game in the same mode with the shared tween manager and stays on
                // the current screen.
                Model.getInstance().newGame(Model.getInstance().getGameMode(), game.getManager());
                event.handle();
            }
        });

        btnContinue.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSoundManager.getInstance().clicked();
                hide();
                // Continue only asks Model to reset the board, passing it the platform interface,
                // instead of starting a new game.
                Model.getInstance().resetBoard(game.getPlatformInterface());
                event.handle();
            }
        });

        btnExit.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSoundManager.getInstance().clicked();
                // The screen changes first, and hide then takes the dialog off the stage, which is
                // shared and outlives the change.
                game.setScreen(new HomeScreen(game));
                hide();
                event.handle();
            }
        });
    }

    @Override
    protected void onBackPressed() {
        // Back only closes the dialog and leaves the finished board as it is.
        hide();
    }
}
