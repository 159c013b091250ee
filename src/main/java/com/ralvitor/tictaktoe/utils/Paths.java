/*
 * Asset paths used as AssetManager keys; the fields are not final, so reassigning one changes
 * which file later lookups fetch.
 */
package com.ralvitor.tictaktoe.utils;

public class Paths {
	public static String GAME_BACKGROUND_MUSIC = "sound/soft_love_piano.mp3";
	public static String CLICK_SOUND = "sound/click.mp3";
	public static String WIN_SOUND = "sound/cheer.ogg";
	public static String LOOSE_SOUND = "sound/aww.ogg";
	public static String IMAGE = "data/images.atlas";
	public static String FONT_BABES = "font/BEBAS___.TTF";
	public static String FONT_comicbd = "font/comicbd.ttf";
	public static String FONT_Pacifico = "font/Pacifico.ttf";
}
