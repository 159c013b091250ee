/*
 * Holds shared static resources and screen-fitting math: a lazily created AssetManager, a card
 * strip cut into per-card sprites, and a viewport recomputed from the screen size to keep the C
 * target ratio. clip builds a new circle-masked sprite from a region's pixels. After dispose,
 * getAssetManager creates a new manager.
 */
package com.ralvitor.tictaktoe.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Assets {
	private static AssetManager assetManager;
	private static Sprite cardsStrip;
	public static Rectangle viewport;
	public final static float ASPECT_RATIO = (float) C.TARGET_WIDTH / C.TARGET_HEIGHT;
	public static Vector2 crop = new Vector2();

	public static AssetManager getAssetManager() {
		if (assetManager == null) {
			assetManager = new AssetManager();
		}
		return assetManager;
	}

	/**
	 * Splits the strip into a 13 by 4 grid with one row per suit; value 13 maps to column 0, value
	 * 0 to column 1, and other values such as 5 index their column directly.
	 */
	public static Sprite getCardSprite(int suit, int value) {
		TextureRegion[][] t = cardsStrip.split((int) cardsStrip.getWidth() / 13,
				(int) cardsStrip.getHeight() / 4);
		TextureRegion[] r = t[suit];
		if (value == 13) {
			value = 0;
		} else if (value == 0) {
			value = 1;
		}
		return new Sprite(r[value]);
	}

	public static void resetAspectRatio(int w, int h) {
		viewport = null;
		float screenRatio = w / (float) h;
		float scale = 1f;
		crop = new Vector2(0f, 0f);

		// Example: 1080x1920 has ratio 0.5625, below 0.6, so scale = 1080/480 = 2.25, game height
		// 1800 and crop.y = (1920-1800)/2 = 60.
		if (screenRatio > ASPECT_RATIO) {
			scale = h / (float) C.TARGET_HEIGHT;
			crop.x = (w - C.TARGET_WIDTH * scale) / (2f);
		} else if (screenRatio < ASPECT_RATIO) {
			scale = w / (float) C.TARGET_WIDTH;
			crop.y = (h - C.TARGET_HEIGHT * scale) / (2f);
		} else {
			scale = w / (float) C.TARGET_WIDTH;
		}

		float gameWidth = C.TARGET_WIDTH * scale;
		float gameHeight = C.TARGET_HEIGHT * scale;

		viewport = new Rectangle(crop.x, crop.y, gameWidth, gameHeight);

		// The GL viewport spans the full width and uses only the vertical offset and height.
		Gdx.gl.glViewport(0, (int) viewport.y, w, (int) viewport.height);
	}

	public static Sprite clip(Sprite current, int radius) {

		// A radius of -1 means the largest circle that fits, half the smaller side.
		if (radius == -1) {
			if (current.getWidth() < current.getHeight()) {
				radius = (int) current.getWidth() / 2;
			} else {
				radius = (int) current.getHeight() / 2;
			}
		}

		TextureData textureData = current.getTexture().getTextureData();
		if (!textureData.isPrepared())
			textureData.prepare();
		// Pixels are read at the region's offset within the full texture, and the source pixmap is
		// disposed only when the texture data says the caller owns it.
		Pixmap originalPixmap = textureData.consumePixmap();

		int height = current.getRegionHeight(), width = current.getRegionWidth();
		int length = width * height;
		
		int dataBuffer[] = new int[length];
		Vector2 origin = new Vector2(width/2, height/2);
		
		// keep pixels inside the circle, make the rest transparent
		int j = 0;
		for(int y = 0; y<height; y++) {
			for(int x = 0; x<width; x++) {
				if(origin.dst(x, y) <= (radius)) {
					dataBuffer[j++] = originalPixmap.getPixel(current.getRegionX()+x, current.getRegionY()+y);
				}else {
					dataBuffer[j++] = Color.CLEAR.toIntBits();
				}
			}
		}
		if (textureData.disposePixmap())
			originalPixmap.dispose();

		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		pixmap.getPixels().asIntBuffer().put(dataBuffer);
		Texture texture = new Texture(width, height, Pixmap.Format.RGBA8888);
		texture.draw(pixmap, 0, 0);

		Sprite finalSpirte = new Sprite(texture);
		pixmap.dispose();
		return finalSpirte;
	}
	
	public static void dispose() {
		assetManager.dispose();
		assetManager = null;
	}
}
