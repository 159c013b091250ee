/*
 * Shows the play-mode menu and starts the chosen game. Offline and Multiplayer start a local game
 * straight away: Model.newGame runs, then GameScreen is built, then the dialog closes. With Friend
 * slides the first three buttons off to the left and brings Create and Join in from the right;
 * those two ask for text through Gdx.input.getTextInput and call the platform interface. Server
 * replies come back through ServerCallback and are posted to the render thread before any screen
 * or dialog changes.
 */
package com.ralvitor.tictaktoe.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ralvitor.tictaktoe.TicTacToe;
import com.ralvitor.tictaktoe.model.Model;
import com.ralvitor.tictaktoe.model.ServerCallback;
import com.ralvitor.tictaktoe.screens.GameScreen;
import com.ralvitor.tictaktoe.sound.GameSoundManager;
import com.ralvitor.tictaktoe.utils.C;

public class PlayOptionDialog extends MyDialog {

    /**
     * This is the first menu. It is visible when the dialog opens, with the buttons stacked 150
     * units apart around the screen centre.
     */
    private ImageButton btnOffline, btnWithFriend, btnMultiplayer;
    /**
     * This is the second menu. It waits off-screen to the right until With Friend is tapped.
     */
    private ImageButton btnCreate, btnJoin;

    public PlayOptionDialog(final TicTacToe game, BitmapFont font, final Skin skin) {
        super(font, Color.WHITE);

        Image bg = new Image(skin.getDrawable("black_layer"));
        bg.setPosition(0, 0);
        addActor(bg);

        btnWithFriend = new ImageButton(skin.getDrawable("with_friend"));
        btnWithFriend.setPosition(C.TARGET_WIDTH / 2, C.TARGET_HEIGHT / 2 + 150, Align.center);
        addActor(btnWithFriend);

        btnOffline = new ImageButton(skin.getDrawable("Offline"));
        btnOffline.setPosition(C.TARGET_WIDTH / 2, C.TARGET_HEIGHT / 2, Align.center);
        addActor(btnOffline);

        btnMultiplayer = new ImageButton(skin.getDrawable("multiplayer"));
        btnMultiplayer.setPosition(C.TARGET_WIDTH / 2, C.TARGET_HEIGHT / 2 - 150, Align.center);
        addActor(btnMultiplayer);

        btnCreate = new ImageButton(skin.getDrawable("create_table"));
        // x = TARGET_WIDTH + 200 puts Create past the right edge. Join sits 200 units above it.
        btnCreate.setPosition(C.TARGET_WIDTH + 200, C.TARGET_HEIGHT / 2 - 100, Align.center);
        addActor(btnCreate);

        btnJoin = new ImageButton(skin.getDrawable("join table"));
        btnJoin.setPosition(C.TARGET_WIDTH + 200, C.TARGET_HEIGHT / 2 + 100, Align.center);
        addActor(btnJoin);

        btnWithFriend.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSoundManager.getInstance().clicked();

                // All three buttons slide to x = -400 over 0.2 s, leaving the screen on the left.
                btnWithFriend.addAction(Actions.moveTo(-400, btnWithFriend.getY(), 0.2f));
                btnOffline.addAction(Actions.moveTo(-400, btnOffline.getY(), 0.2f));
                btnMultiplayer.addAction(Actions.moveTo(-400, btnMultiplayer.getY(), 0.2f));

                // moveTo sets the bottom-left corner, so subtracting half the width centres the
                // button. setPosition with Align.center, used above, centres it directly instead.
                btnCreate.addAction(Actions.moveTo(C.TARGET_WIDTH / 2 - btnCreate.getWidth() / 2, btnCreate.getY(), 0.2f));
                btnJoin.addAction(Actions.moveTo(C.TARGET_WIDTH / 2 - btnJoin.getWidth() / 2, btnJoin.getY(), 0.2f));

                event.handle();
            }
        });

        btnOffline.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSoundManager.getInstance().clicked();
                // The model is started before GameScreen is built, so the screen finds the game in
                // single player mode.
                Model.getInstance().newGame(Model.GAME_MODE_SINGLE_PLAYER, game.getManager());
                game.setScreen(new GameScreen(game, Model.GAME_MODE_SINGLE_PLAYER));
                hide();
                event.handle();
            }
        });

        btnMultiplayer.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSoundManager.getInstance().clicked();
                // The same order as Offline: the model is switched to multiplayer before the
                // screen is built.
                Model.getInstance().newGame(Model.GAME_MODE_MULTI_PLAYER, game.getManager());
                game.setScreen(new GameScreen(game, Model.GAME_MODE_MULTI_PLAYER));
                hide();
                event.handle();
            }
        });

        btnCreate.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSoundManager.getInstance().clicked();
                // Opens a native text prompt with an empty title, empty default text and the hint
                // "Name". Its listener runs later, after this click handler has returned.
                Gdx.input.getTextInput(new Input.TextInputListener() {
                    @Override
                    public void input(final String text) {
                        // An empty name does nothing and leaves this dialog open, and cancelling
                        // also does nothing.
                        if (text.length() != 0) {
                            // text is the creator's name, and the server reply supplies the table
                            // id.
                            game.getPlatformInterface().createTable(text, new ServerCallback() {
                                @Override
                                public void onSuccess(final String tableId, final String name, final boolean hasMove) {
                                    // The reply can arrive off the render thread, so the dialog
                                    // swap is posted to run there.
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            hide();
                                            // This menu closes and TableCreatedDialog takes over.
                                            // It carries the typed name as myName for the online
                                            // game that starts later.
                                            TableCreatedDialog tableCreatedDialog = new TableCreatedDialog(game, tableId, text, game.font20, skin);
                                            tableCreatedDialog.setFadinAnimationEnable(true);
                                            tableCreatedDialog.show(game.stage);
                                        }
                                    });
                                }

                                // Moves are not handled by this callback.
                                @Override
                                public void doMove(int move) {

                                }
                            });
                        }
                    }

                    @Override
                    public void canceled() {
                    }
                }, "", "", "Name");
                event.handle();
            }
        });

        btnJoin.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSoundManager.getInstance().clicked();
                Gdx.input.getTextInput(new Input.TextInputListener() {

                    @Override
                    public void input(final String playerName) {
                        if (playerName.length() != 0) {
                            // The second prompt, for the table id, opens only after a non-empty
                            // name has been entered.
                            Gdx.input.getTextInput(new Input.TextInputListener() {

                                @Override
                                public void input(String text) {
                                    if (text.length() != 0) {

                                        // The typed id gets the prefix "Table-".
                                        // TableCreatedDialog shows only the part after the dash,
                                        // so a player who types 42 joins "Table-42".
                                        game.getPlatformInterface().joinTable("Table-"+text, playerName, new ServerCallback() {
                                            @Override
                                            public void onSuccess(final String tableId, final String name, final boolean hasMove) {
                                                Gdx.app.postRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        GameSoundManager.getInstance().clicked();
                                                        // Starts an online game with the table, this player's
                                                        // name, the other name returned by the server and
                                                        // hasMove for turn order.
                                                        Model.getInstance().newGame(Model.GAME_MODE_ONLINE, game.getManager(), tableId, playerName, name, hasMove, game.getPlatformInterface());
                                                        game.setScreen(new GameScreen(game, Model.GAME_MODE_ONLINE));
                                                        hide();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void doMove(int move) {

                                            }
                                        });
                                    }
                                }

                                @Override
                                public void canceled() {
                                }
                            }, "", "", "Table Id");

                        }
                    }

                    @Override
                    public void canceled() {
                    }
                }, "", "", "Name");
                event.handle();
            }
        });
    }

    @Override
    protected void onBackPressed() {
        // Back closes the menu without starting a game.
        hide();
    }
}
