/*
 * Robolectric tests of the app's start. They check the screen order, the loaded assets and fonts,
 * the background music, and how the back key acts on the home screen and on its Play dialog. Each
 * test boots its own Device, either just launched or through Device.home(), and drives it with
 * until, tap and back.
 */
package com.ralvitor.tictaktoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.ralvitor.tictaktoe.screens.HomeScreen;
import com.ralvitor.tictaktoe.screens.SplashScreen;
import com.ralvitor.tictaktoe.utils.Assets;
import com.ralvitor.tictaktoe.utils.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The start: from AndroidLauncher, SplashScreen then HomeScreen, with every asset ready. */
    @Test
    public void startsOnSplashThenHome() throws Exception {
        Device device = Device.start();
        List<String> screens = new ArrayList<>();
        // The lambda adds a screen's simple name only when it differs from the last name recorded.
        // The list therefore holds each change of screen once, not once per check. It returns true
        // once HomeScreen is current.
        device.until(() -> {
            Screen screen = device.game.getScreen();
            String name = screen.getClass().getSimpleName();
            if (screens.isEmpty() || !screens.get(screens.size() - 1).equals(name)) {
                screens.add(name);
                System.out.println("Screen: " + name);
            }
            return screen instanceof HomeScreen;
        });
        // Exactly two entries in this order means SplashScreen came first and no other screen
        // showed before HomeScreen.
        assertEquals(List.of(SplashScreen.class.getSimpleName(), HomeScreen.class.getSimpleName()), screens);
        assertNotNull(Assets.getAssetManager().get(Paths.IMAGE, TextureAtlas.class).findRegion("board_bg"));
        assertNotNull(Assets.getAssetManager().get(Paths.GAME_BACKGROUND_MUSIC, Music.class));
        assertNotNull(Assets.getAssetManager().get(Paths.CLICK_SOUND, Sound.class));
        assertNotNull(Assets.getAssetManager().get(Paths.WIN_SOUND, Sound.class));
        assertNotNull(Assets.getAssetManager().get(Paths.LOOSE_SOUND, Sound.class));
        assertNotNull(device.game.font);
        assertNotNull(device.game.font20);
        assertNotNull(device.game.font30);
    }

    @Test
    public void backgroundMusicPlaysAfterTheStart() throws Exception {
        Device.home();
        Music music = Assets.getAssetManager().get(Paths.GAME_BACKGROUND_MUSIC, Music.class);
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
    }

    /** Back on the home screen ends the app. */
    @Test
    public void backOnHomeEndsTheApp() throws Exception {
        Device device = Device.home();
        device.back();
        assertTrue(device.activity.isFinishing());
    }

    /** Back while the Play dialog is open closes the dialog only. */
    @Test
    public void backWithPlayDialogClosesItOnly() throws Exception {
        Device device = Device.home();
        // This tap opens the Play dialog, so the stage's only actor is the dialog. Back must then
        // empty the stage while the activity keeps running.
        device.tap(240, 145);
        assertEquals(1, device.game.stage.getActors().size);
        device.back();
        assertEquals(0, device.game.stage.getActors().size);
        assertFalse(device.activity.isFinishing());
    }
}
