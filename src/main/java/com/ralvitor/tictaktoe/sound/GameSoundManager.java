/*
 * Plays looping background music and win, lose and click effects, each fetched from the shared
 * asset manager on first use and cached. getInstance hands out one lazily created manager; dispose
 * clears it and releases the music, so the next getInstance starts fresh. The assets must already
 * be loaded, since get does not load them.
 */
package com.ralvitor.tictaktoe.sound;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.ralvitor.tictaktoe.utils.Assets;
import com.ralvitor.tictaktoe.utils.Paths;

public class GameSoundManager {
	
	private static GameSoundManager instance;
	private Music bgMusic ;
	private Sound click,passCard,shotTheMoon,finalScore;
	private Sound win,loose,offer,suffleCard, chipsThrow, blackQueen, chipsLoss,heartBreak, busted;
	
	public static GameSoundManager getInstance() {
		if(instance == null) {
			instance = new GameSoundManager();
		}
		return instance;
	}

	public void dispose() {
		instance = null;
		if(bgMusic != null){
			bgMusic.dispose();
		}
	}
	
	public void playBgMusic() {
		if(bgMusic == null) {
			bgMusic = Assets.getAssetManager().get(Paths.GAME_BACKGROUND_MUSIC, Music.class);
		}
		bgMusic.setLooping(true);
		bgMusic.play();
	}
	/**
	 * Only usable after playBgMusic has run, because that is the only place bgMusic is assigned.
	 */
	public void pauseBgMusic(){
		bgMusic.pause();	
	}
	public void stopBgSound(){
		bgMusic.stop();
	}
	public void clicked() {
		if(click == null) {
			click = Assets.getAssetManager().get(Paths.CLICK_SOUND, Sound.class);
		}
		// Effects play at half of full volume.
		click.play(0.5f);
	}
	
	public void win() {
		if(win == null) {
			win = Assets.getAssetManager().get(Paths.WIN_SOUND, Sound.class);
		}
		win.play(0.5f);
	}
	
	public void loose() {
		if(loose == null) {
			loose = Assets.getAssetManager().get(Paths.LOOSE_SOUND, Sound.class);
		}
		loose.play(0.5f);
	}
	
	
}
