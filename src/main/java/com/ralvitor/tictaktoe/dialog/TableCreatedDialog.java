/*
 * Shows a waiting dialog to the player who created an online table. The popup image redraws its
 * text every frame: a "Table Id" caption, the short id on its own background, and a wrapped hint.
 * While it is being built, the dialog asks the platform interface to report when a friend joins.
 * When that reply comes, it starts an online game with the creator's and the friend's names and
 * switches to GameScreen on the render thread.
 */
package com.ralvitor.tictaktoe.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.ralvitor.tictaktoe.TicTacToe;
import com.ralvitor.tictaktoe.model.Model;
import com.ralvitor.tictaktoe.model.ServerCallback;
import com.ralvitor.tictaktoe.screens.GameScreen;
import com.ralvitor.tictaktoe.utils.C;

/**
 * Shows the new table's id and waits. When a friend joins, it starts an online game and closes.
 */
public class TableCreatedDialog extends MyDialog {

    public TableCreatedDialog(final TicTacToe game, final String tableId, final String myName, final BitmapFont font, Skin skin) {
        super(font, Color.WHITE);

        Image bg = new Image(skin.getDrawable("black_layer"));
        bg.setPosition(0, 0);
        addActor(bg);

        // The sprite is fetched once and moved into place on every draw.
        final Sprite tableId_bg = skin.getSprite("tableId_bg");
        Image popBg = new Image(skin.getDrawable("popbg")){
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);

                // A new GlyphLayout measures each text every frame, so the text can be centred by
                // subtracting half its width.
                GlyphLayout glyphLayout = new GlyphLayout();
                glyphLayout.setText(font, "Table Id");
                font.draw(batch, glyphLayout, getWidth()/2- glyphLayout.width/2,  getY()+getHeight()-30);

                // The id background sits 110 units below the popup's top, which is 80 below the
                // caption line.
                tableId_bg.setPosition(getWidth()/2 - tableId_bg.getWidth()/2, getY()+getHeight()-110);
                tableId_bg.draw(batch);

                // Shows the part after the first dash, so "Table-42" shows 42. An id with no dash
                // makes split return a single element, and index 1 then throws.
                glyphLayout.setText(font, tableId.split("-")[1]);
                // Half the text height is added because font.draw positions text by its top line,
                // which centres the id vertically on its background.
                font.draw(batch, glyphLayout, getWidth()/2- glyphLayout.width/2,  tableId_bg.getY() + tableId_bg.getHeight()/2 + glyphLayout.height / 2);

                // The hint wraps at a width of 300 and is centred within that width.
                glyphLayout.setText(font, "Use this table id to join this table in your friend device", Color.WHITE, 300, Align.center, true);
                font.draw(batch, glyphLayout, C.TARGET_WIDTH/2-glyphLayout.width/2,  getY()+130);
            }
        };

        popBg.setPosition(C.TARGET_WIDTH/2, C.TARGET_HEIGHT/2, Align.center);
        addActor(popBg);

        // The tableId parameter of the reply shadows the constructor's tableId inside the
        // callback.
        game.getPlatformInterface().getJoinedFriend(tableId, new ServerCallback() {
            @Override
            public void onSuccess(final String tableId, final String name, final boolean hasMove) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // myName is the name typed in PlayOptionDialog, and name is the friend's
                        // name returned by the server.
                        Model.getInstance().newGame(Model.GAME_MODE_ONLINE, game.getManager(), tableId, myName, name, hasMove, game.getPlatformInterface());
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

    @Override
    protected void onBackPressed() {
        // Back only hides the dialog.
        hide();
    }
}
