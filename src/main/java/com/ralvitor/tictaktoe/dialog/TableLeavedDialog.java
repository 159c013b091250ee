/*
 * Shows a modal notice that the opponent left the game. It stacks a dimming layer, a popup panel
 * that draws its own message text each frame, and an OK button. Actors are added back to front, so
 * the panel covers the layer and the button sits on top of both. Clicking OK plays the click sound
 * and hides the dialog.
 */
package com.ralvitor.tictaktoe.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ralvitor.tictaktoe.sound.GameSoundManager;
import com.ralvitor.tictaktoe.utils.C;

public class TableLeavedDialog extends MyDialog {

	public TableLeavedDialog(final BitmapFont font, Skin skin) {
		super(font, Color.WHITE);

		Image bg = new Image(skin.getDrawable("black_layer"));
		bg.setPosition(0, 0);
		addActor(bg);

		// Anonymous Image so the message is drawn straight after the panel texture in the same
		// batch. The text x is C.TARGET_WIDTH / 2 minus half the measured text width, which
		// centers the line; y is 50 units above the panel's middle.
		Image popBackground = new Image(skin.getDrawable("popbg")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				GlyphLayout glyphLayout = new GlyphLayout();
				glyphLayout.setText(font, "Opponent has leaved the Game");
				font.draw(batch, glyphLayout, C.TARGET_WIDTH / 2 - glyphLayout.width / 2, getY() + getHeight() / 2 + 50);
			}
		};

		popBackground.setPosition(C.TARGET_WIDTH / 2, C.TARGET_HEIGHT / 2, Align.center);
		addActor(popBackground);

		ImageButton btnOk = new ImageButton(skin.getDrawable("OK"));
		// Centered 100 units above the panel's bottom edge, so the panel must be positioned first.
		btnOk.setPosition(C.TARGET_WIDTH / 2, popBackground.getY() + 100, Align.center);
		addActor(btnOk);

		btnOk.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameSoundManager.getInstance().clicked();
				TableLeavedDialog.this.hide();
				event.handle();
			}
		});
	}

	/**
	 * Empty override: the dialog adds no back-press handling of its own here, leaving OK's hide()
	 * as the dismissal path shown.
	 */
	@Override
	protected void onBackPressed() {
	}
}
