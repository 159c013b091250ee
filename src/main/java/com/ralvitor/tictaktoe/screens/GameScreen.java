/*
 * Runs one tic-tac-toe match on screen. A scene2d stage holds the background, the board image, the
 * score strip and a header whose draw override shows which player has the move. Each frame, render
 * draws the win and tie labels, the three counters and the board marks over that stage. The screen
 * keeps no copy of the board or the scores: it reads them from the Model singleton on every frame.
 * A board touch is mapped to a cell and passed to the current player, while gameOver plays a sound
 * and waits one second through a tween before showing the result dialog.
 */
package com.ralvitor.tictaktoe.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.ralvitor.tictaktoe.TicTacToe;
import com.ralvitor.tictaktoe.dialog.GameOverDialog;
import com.ralvitor.tictaktoe.model.Model;
import com.ralvitor.tictaktoe.model.SystemPlayer;
import com.ralvitor.tictaktoe.sound.GameSoundManager;
import com.ralvitor.tictaktoe.tween_animation.CustomeAccessor;
import com.ralvitor.tictaktoe.tween_animation.SpriteAccessor;
import com.ralvitor.tictaktoe.utils.Assets;
import com.ralvitor.tictaktoe.utils.C;
import com.ralvitor.tictaktoe.utils.Paths;
import com.ralvitor.tictaktoe.utils.ScreenHandler;

public class GameScreen extends ScreenHandler {

    private TicTacToe game;
    private SpriteBatch batch;
    private Stage stage;
    private Skin skin;
    private Sprite p1_inactive_base;
    private Sprite p1_active_base;
    private Sprite p2_inactive_base;
    private Sprite p2_active_base;
    private Image boardBg;
    /**
     * Touch areas for the nine cells, in the board image's own coordinates and indexed
     * [column][row] from its lower-left corner. They are filled near the end of init, once the
     * board size is set.
     */
    private Rectangle[][] boardRect = new Rectangle[3][3];
    private Sprite spriteZero;
    private Sprite spriteX;
    private Sprite spriteZeroGreen;
    private Sprite spriteXGreen;
    private GlyphLayout glyphLayoutName1;
    private GlyphLayout glyphLayoutTie;
    private GlyphLayout glyphLayoutName2;
    private GlyphLayout glyphLayout;
    /**
     * Only gameOver reads this field, to choose the sound; hide checks the model's own gameMode
     * instead.
     */
    private final int gameMode;

    public GameScreen(TicTacToe game, int mode) {
        this.game = game;
        this.gameMode = mode;
        this.batch = game.spriteBatch;
        batch.enableBlending();
        init();
        // Done after init, so the model gets this screen only once its stage, sprites and tweens
        // exist.
        Model.getInstance().setGameScreen(this);
    }

    private void init() {
        // Stretch scaling maps the fixed TARGET_WIDTH x TARGET_HEIGHT world onto any window, so
        // every position below is in those target units. Adding the stage as an input processor is
        // what lets board touches reach it.
        stage = new Stage(new ScalingViewport(Scaling.stretch, C.TARGET_WIDTH, C.TARGET_HEIGHT, game.camera));
        game.addProcessor(stage);
        skin = new Skin(Assets.getAssetManager().get(Paths.IMAGE, TextureAtlas.class));
        Table main_table = new Table();
        main_table.setBackground(skin.getDrawable("bg"));
        main_table.setBounds(0, 0, C.TARGET_WIDTH, C.TARGET_HEIGHT);

        stage.addActor(main_table);

        boardBg = new Image(skin.getDrawable("board_bg"));
        boardBg.setOrigin(Align.center);
        // A 350 x 350 board, centred horizontally, with its top edge 140 units below the top of
        // the screen (y = height - 350 - 140).
        boardBg.setBounds(C.TARGET_WIDTH / 2 - 175, C.TARGET_HEIGHT - 350 - 140, 350, 350);
        main_table.addActor(boardBg);

        p1_inactive_base = skin.getSprite("p1_inactive_base");
        p2_inactive_base = skin.getSprite("p2_inactive_base");
        p1_active_base = skin.getSprite("p1_active_base");
        p2_active_base = skin.getSprite("p2_active_base");

        Image scoreBase = new Image(skin.getDrawable("score_base"));
        scoreBase.setPosition(0, 0);
        main_table.addActor(scoreBase);

        Image headerBase = new Image(skin.getDrawable("header")) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                GlyphLayout glyphLayout = new GlyphLayout();
                // Positions are redone every frame from the header's current y, so the bases
                // follow the header. Each base is centred vertically on the header, with player 1
                // at the left edge and player 2 flush with the right edge.
                p1_inactive_base.setPosition(0, getY() + getHeight() / 2 - p1_inactive_base.getHeight() / 2);
                p2_active_base.setPosition(C.TARGET_WIDTH - p2_active_base.getWidth(), getY() + getHeight() / 2 - p1_active_base.getHeight() / 2);
                p1_active_base.setPosition(0, getY() + getHeight() / 2 - p1_active_base.getHeight() / 2);
                p2_inactive_base.setPosition(C.TARGET_WIDTH - p2_active_base.getWidth(), getY() + getHeight() / 2 - p1_active_base.getHeight() / 2);

                // Only one pair is drawn. When player 1 has the move, its active base shows with
                // player 2's inactive one; otherwise the reverse.
                if (Model.getInstance().getPlayer1().isHasMove()) {
                    p1_active_base.draw(batch);
                    p2_inactive_base.draw(batch);
                } else {
                    p1_inactive_base.draw(batch);
                    p2_active_base.draw(batch);
                }

                glyphLayout.setText(game.font20, Model.getInstance().getPlayer1().getName());
                // Centred over the left base. BitmapFont draws from the top of the text, so adding
                // half the text height to the header's mid-line centres the name vertically.
                game.font20.draw(batch, glyphLayout, p1_active_base.getX() + p1_active_base.getWidth() / 2 - glyphLayout.width / 2, getY() + getHeight() / 2 + glyphLayout.height / 2);

                glyphLayout.setText(game.font20, Model.getInstance().getPlayer2().getName());
                game.font20.draw(batch, glyphLayout, p2_active_base.getX() + p2_active_base.getWidth() / 2 - glyphLayout.width / 2, getY() + getHeight() / 2 + glyphLayout.height / 2);
            }
        };
        headerBase.setPosition(0, C.TARGET_HEIGHT - headerBase.getHeight());
        main_table.addActor(headerBase);

        glyphLayoutName1 = new GlyphLayout();
        // The fixed labels are laid out once here. Only the numbers under them change, so render
        // lays out just the shared glyphLayout.
        glyphLayoutName1.setText(game.font30, "O-Wins");

        glyphLayoutTie = new GlyphLayout();
        glyphLayoutTie.setText(game.font30, "Tie");

        glyphLayoutName2 = new GlyphLayout();
        glyphLayoutName2.setText(game.font30, "X-Wins");

        glyphLayout = new GlyphLayout();

        boardBg.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // While player 1 is a SystemPlayer, touches are refused. Returning false also
                // means the stage does not treat this touch as handled.
                if (Model.getInstance().getPlayer1() instanceof SystemPlayer)
                    return false;

                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        // x and y arrive in the board image's own coordinates, which match
                        // boardRect. Example: a 350-unit board gives cells about 116.7 wide, so a
                        // touch at (200, 50) lands in column 1, row 0.
                        if (boardRect[i][j].contains(x, y)) {
                            Model.getInstance().currentPlayer.cellClicked(i, j);
                        }
                    }
                }
                return true;
            }
        });


        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Cell (i, j) starts i thirds across and j thirds up. On a 350-unit board, cell
                // (2, 1) spans x 233.3 to 350 and y 116.7 to 233.3.
                boardRect[i][j] = new Rectangle(boardBg.getWidth() / 3 * i, boardBg.getHeight() / 3 * j, boardBg.getWidth() / 3, boardBg.getHeight() / 3);
            }
        }

        spriteZero = skin.getSprite("0");
        spriteZeroGreen = skin.getSprite("0_green");
        spriteX = skin.getSprite("x");
        spriteXGreen = skin.getSprite("x_green");

        spriteZero.setOrigin(spriteZero.getWidth() / 2, spriteZero.getHeight() / 2);
        // Half size about a centre origin, so a mark positioned by its full unscaled size still
        // lands centred on its cell.
        spriteZero.setScale(0.5f);

        spriteZeroGreen.setOrigin(spriteZeroGreen.getWidth() / 2, spriteZeroGreen.getHeight() / 2);
        spriteZeroGreen.setScale(0.5f);

        spriteX.setOrigin(spriteX.getWidth() / 2, spriteX.getHeight() / 2);
        spriteX.setScale(0.5f);

        spriteXGreen.setOrigin(spriteXGreen.getWidth() / 2, spriteXGreen.getHeight() / 2);
        spriteXGreen.setScale(0.5f);

        // The green marks yo-yo forever by +0.1 on both scales, 0.5 s each way. They move
        // only while the game's tween manager is updated.
        Tween.to(spriteZeroGreen, SpriteAccessor.ANIM_SCALE_XY, 0.5f)
                .targetRelative(0.1f, 0.1f)
                .ease(Linear.INOUT)
                .repeatYoyo(Tween.INFINITY, 0)
                .start(game.getManager());

        Tween.to(spriteXGreen, SpriteAccessor.ANIM_SCALE_XY, 0.5f)
                .targetRelative(0.1f, 0.1f)
                .ease(Linear.INOUT)
                .repeatYoyo(Tween.INFINITY, 0)
                .start(game.getManager());


    }

    @Override
    public void render(float delta) {
        // The stage is drawn first, so the labels, counters and marks drawn with the batch
        // afterwards appear over the background and the board.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

        batch.begin();
        game.font30.draw(batch, glyphLayoutName1, 20, glyphLayoutName1.height + 10);
        game.font30.draw(batch, glyphLayoutTie, C.TARGET_WIDTH / 2 - glyphLayoutTie.width / 2, glyphLayoutTie.height + 10);
        game.font30.draw(batch, glyphLayoutName2, C.TARGET_WIDTH - glyphLayoutName2.width - 20, glyphLayoutName2.height + 10);

        // Each counter is centred under its label and sits 60 units higher. For the left one, the
        // centre is 20 plus half the width of "O-Wins".
        glyphLayout.setText(game.font30, "" + Model.getInstance().getPlayer1().getScore());
        game.font30.draw(batch, glyphLayout, glyphLayoutName1.width / 2 + 20 - glyphLayout.width / 2, glyphLayout.height + 70);

        glyphLayout.setText(game.font30, "" + Model.getInstance().getTieCount());
        game.font30.draw(batch, glyphLayout, C.TARGET_WIDTH / 2 - glyphLayout.width / 2, glyphLayout.height + 70);

        glyphLayout.setText(game.font30, "" + Model.getInstance().getPlayer2().getScore());
        // The right counter's centre is TARGET_WIDTH - 20 - half the width of "X-Wins", the same
        // point the right label is centred on.
        game.font30.draw(batch, glyphLayout, C.TARGET_WIDTH - glyphLayout.width / 2 - 20 - glyphLayoutName2.width / 2, glyphLayout.height + 70);

        int[][] board = Model.getInstance().getBoard();
        for (int i = 0; i < board.length; i++) {
            for (int j = 0; j < board[0].length; j++) {
                // The board value picks the sprite: Model.ONE draws the O mark, Model.TWO the X
                // mark, 3 the pulsing green O and 4 the pulsing green X. A value matching none of
                // these leaves the cell empty.
                if (board[i][j] == Model.ONE) {
                    // The centre of cell (i, j) is the board's corner plus half a cell plus i
                    // cells. Subtracting half the unscaled sprite size places the sprite's centre
                    // origin there. Example: i = 2 on a 350 board puts the centre 58.3 + 233.3 =
                    // 291.7 units from the board's left edge.
                    spriteZero.setPosition(boardBg.getX() - spriteZero.getWidth() / 2 + boardBg.getWidth() / 3 / 2 + boardBg.getWidth() / 3 * i,
                            boardBg.getY() - spriteZero.getHeight() / 2 + boardBg.getHeight() / 3 / 2 + boardBg.getHeight() / 3 * j);
                    spriteZero.draw(batch);
                } else if (board[i][j] == Model.TWO) {
                    spriteX.setPosition(boardBg.getX() - spriteX.getWidth() / 2 + boardBg.getWidth() / 3 / 2 + boardBg.getWidth() / 3 * i,
                            boardBg.getY() - spriteX.getHeight() / 2 + boardBg.getHeight() / 3 / 2 + boardBg.getHeight() / 3 * j);
                    spriteX.draw(batch);
                } else if (board[i][j] == 3) {
                    spriteZeroGreen.setPosition(boardBg.getX() - spriteZeroGreen.getWidth() / 2 + boardBg.getWidth() / 3 / 2 + boardBg.getWidth() / 3 * i,
                            boardBg.getY() - spriteZeroGreen.getHeight() / 2 + boardBg.getHeight() / 3 / 2 + boardBg.getHeight() / 3 * j);
                    spriteZeroGreen.draw(batch);
                } else if (board[i][j] == 4) {
                    spriteXGreen.setPosition(boardBg.getX() - spriteXGreen.getWidth() / 2 + boardBg.getWidth() / 3 / 2 + boardBg.getWidth() / 3 * i,
                            boardBg.getY() - spriteXGreen.getHeight() / 2 + boardBg.getHeight() / 3 / 2 + boardBg.getHeight() / 3 * j);
                    spriteXGreen.draw(batch);
                }
            }
        }

        batch.end();

    }

    @Override
    public void onTouch(float x, float y, C.TouchEvent touchEvent) {

    }

    @Override
    public void show() {

    }

    @Override
    public void dispose() {
    }

    @Override
    public void hide() {
        // As HomeScreen does, so the board stops taking touches once another screen is shown. The
        // screen is not shown again, so its stage and the stage's batch are freed.
        game.removeProcessor(stage);
        stage.dispose();
        if (Model.getInstance().gameMode == Model.GAME_MODE_ONLINE) {
            // Only online games have a table to remove, identified by the model's table id.
            game.getPlatformInterface().deleteTable(Model.getInstance().getTableId());
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resize(int width, int height) {
        // Keeps the stretch viewport filling the new window size.
        stage.getViewport().update(width, height);
    }

    @Override
    public void resume() {

    }

    @Override
    public void onBackPressed() {
        // Back always goes to a fresh HomeScreen, with no prompt.
        game.setScreen(new HomeScreen(game));
    }

    /**
     * Sound choice differs by mode. In multiplayer mode, state 3 plays the losing sound and any
     * other state wins. In every other mode, only state 1 plays the win sound.
     */
    public void gameOver(final int gameOverState) {
        if (gameMode == Model.GAME_MODE_MULTI_PLAYER) {
            if (gameOverState == 3) {
                GameSoundManager.getInstance().loose();
            } else {
                GameSoundManager.getInstance().win();
            }
        } else {
            if (gameOverState == 1) {
                GameSoundManager.getInstance().win();
            } else {
                GameSoundManager.getInstance().loose();
            }
        }

        // This tween only serves as a one-second delay: it counts r from 0 to 100, and its
        // COMPLETE callback then shows the result dialog on the game's own stage, not this
        // screen's. The ad call below runs at once, not after the delay.
        final CustomeAccessor target = new CustomeAccessor();
        target.r = 0;
        Tween.to(target, CustomeAccessor.ANIM_INC, 1.0f)
                .target(100)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        GameOverDialog gameOverDialog = new GameOverDialog(game, game.font, skin, gameOverState);
                        gameOverDialog.setFadinAnimationEnable(true);
                        gameOverDialog.show(game.stage);
                    }
                })
                .setCallbackTriggers(TweenCallback.COMPLETE)
                .start(game.getManager());
        game.getPlatformInterface().showAd();
    }
}
