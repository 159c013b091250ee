/*
 * End-to-end tests of play on one device: each starts the app under Robolectric, taps from the
 * home screen into a game, and reads Model's board, players and scores and the game-over dialog on
 * the shared stage. Other tests check the home screen's share and developer-page intents, the
 * interstitial ad after a game over, and the back key. Board arrays hold board[i][j] for
 * Device.cell(i, j), with 1 for player1 and 2 for player2.
 */
package com.ralvitor.tictaktoe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.android.gms.ads.InterstitialAd;
import com.ralvitor.tictaktoe.dialog.GameOverDialog;
import com.ralvitor.tictaktoe.model.Model;
import com.ralvitor.tictaktoe.screens.GameScreen;
import com.ralvitor.tictaktoe.screens.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** Games on one device, from AndroidLauncher through the screens' buttons and the board. */
@RunWith(RobolectricTestRunner.class)
public class OneDeviceTest {

    /**
     * optionY picks the mode in the play options: 400 gives the game against the CPU, 250 two
     * players on this device.
     */
    private static Device play(float optionY) throws Exception {
        Device device = Device.home();
        device.tap(240, 145);
        device.tap(240, optionY);
        device.frames(2);
        assertTrue(device.game.getScreen() instanceof GameScreen);
        return device;
    }

    private static Device offline() throws Exception {
        return play(400);
    }

    private static int[][] board() {
        return Model.getInstance().getBoard();
    }

    /** Guest's moves that beat the CPU in the first round. */
    private static void winAgainstTheCpu(Device device) {
        // Guest fills the diagonal [0][0], [1][1], [2][2]; (0, 2) is the move in between.
        device.move(0, 0);
        device.move(0, 2);
        device.move(1, 1);
        device.move(2, 2);
    }

    /** The game-over dialog's title, once it has opened on the shared stage. */
    private static String gameOverTitle(Device device) {
        // 80 frames let the dialog open before the stage's top actor is read; child 1 is taken as
        // the title button.
        device.frames(80);
        Actor dialog = device.game.stage.getActors().peek();
        assertTrue(dialog instanceof GameOverDialog);
        return ((TextButton) ((GameOverDialog) dialog).getChildren().get(1)).getText().toString();
    }

    @Test
    public void playsAgainstTheCpu() throws Exception {
        Device device = offline();
        Model model = Model.getInstance();
        assertEquals(Model.GAME_MODE_SINGLE_PLAYER, model.getGameMode());
        assertEquals("Guest", model.getPlayer1().getName());
        assertEquals("CPU", model.getPlayer2().getName());

        device.cell(1, 1);
        assertEquals(Model.ONE, model.getBoard()[1][1]);
        // A second tap before the CPU answers is ignored, so only the first move shows.
        device.cell(0, 0);
        assertArrayEquals(new int[][]{{0, 0, 0}, {0, 1, 0}, {0, 0, 0}}, board());

        device.frames(70);
        // The CPU answers at [0][0]; tapping that taken cell changes nothing and the guest keeps
        // the move.
        assertArrayEquals(new int[][]{{2, 0, 0}, {0, 1, 0}, {0, 0, 0}}, board());
        device.cell(0, 0);
        assertArrayEquals(new int[][]{{2, 0, 0}, {0, 1, 0}, {0, 0, 0}}, board());
        assertTrue(model.getPlayer1().isHasMove());
    }

    @Test
    public void twoPlayersTakeTurnsOnOneDevice() throws Exception {
        Device device = play(250);
        Model model = Model.getInstance();
        assertEquals("O", model.getPlayer1().getName());
        assertEquals("X", model.getPlayer2().getName());
        // O is player1 and marks 1, X marks 2, and each tap hands the turn over.
        device.move(0, 0);
        device.move(1, 0);
        assertArrayEquals(new int[][]{{1, 0, 0}, {2, 0, 0}, {0, 0, 0}}, board());
        device.move(0, 1);
        device.move(1, 1);
        device.move(2, 2);
        device.move(1, 2);
        // X's line in row [1] is rewritten as 4, marking the winning cells.
        assertArrayEquals(new int[][]{{1, 1, 0}, {4, 4, 4}, {0, 0, 1}}, board());
        assertEquals("X - Win", gameOverTitle(device));

        // Continue: X starts round 2, which ends in a tie.
        device.tap(240, 450);
        // From X's start these nine moves fill the board without a line.
        int[][] moves = {{0, 0}, {1, 1}, {2, 2}, {0, 1}, {2, 1}, {2, 0}, {0, 2}, {1, 2}, {1, 0}};
        for (int[] move : moves)
            device.move(move[0], move[1]);
        assertEquals("Tie", gameOverTitle(device));
    }

    @Test
    public void gameOverDialogCountsAndContinues() throws Exception {
        Device device = offline();
        Model model = Model.getInstance();
        winAgainstTheCpu(device);
        assertEquals("You Win", gameOverTitle(device));
        // Only the winner's score goes up, here from 0 to 1.
        assertEquals(1, model.getPlayer1().getScore());

        // Continue: a cleared board, and the CPU starts round 2.
        device.tap(240, 450);
        // The CPU's opening move is already on the board right after Continue.
        assertArrayEquals(new int[][]{{2, 0, 0}, {0, 0, 0}, {0, 0, 0}}, board());
        device.frames(40);
        device.move(1, 0);
        device.move(1, 1);
        // Guest's (1, 0) and (1, 1) let the CPU complete a line, so the round is lost.
        assertEquals("You loose", gameOverTitle(device));
        assertEquals(1, model.getPlayer1().getScore());
        assertEquals(1, model.getPlayer2().getScore());

        // New Game: the same mode from the start, with the scores at 0.
        device.tap(240, 300);
        assertEquals(0, model.getPlayer1().getScore());
        assertEquals(0, model.getPlayer2().getScore());
        assertEquals(Model.GAME_MODE_SINGLE_PLAYER, model.getGameMode());
        assertArrayEquals(new int[3][3], board());
        device.move(0, 0);
        device.move(0, 2);
        device.move(1, 1);
        device.move(1, 2);
        device.move(2, 1);
        assertEquals("Tie", gameOverTitle(device));
        // A tie goes to Model's tie count.
        assertEquals(1, model.getTieCount());

        // Exit: back to the home screen, with the dialog gone.
        device.tap(240, 150);
        device.frames(2);
        assertTrue(device.game.getScreen() instanceof HomeScreen);
        // An empty stage shows the dialog was removed, not only hidden.
        assertEquals(0, device.game.stage.getActors().size);
    }

    @Test
    public void eachGameOverShowsAnAdAndLoadsTheNext() throws Exception {
        Device device = offline();
        winAgainstTheCpu(device);
        // One log line under the InterstitialAd tag for the one game over; the next ad is then
        // expected already loaded.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        Field field = AndroidLauncher.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        assertTrue(((InterstitialAd) field.get(device.activity)).isLoaded());
    }

    @Test
    public void inviteSharesTheStoreLinkAndMoreOpensTheDeveloperPage() throws Exception {
        Device device = Device.home();
        device.tap(165, 60);
        // Robolectric records started activities instead of launching them, so the intents are
        // read back in order.
        Intent invite = shadowOf(device.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertEquals("text/plain", invite.getType());
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains("/store/apps/details?id=com.ralvitor.tictaktoe"));

        device.tap(315, 60);
        Intent more = shadowOf(device.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().contains("/store/apps/developer?id="));
    }

    @Test
    public void backOnTheGameGoesHome() throws Exception {
        Device device = offline();
        device.back();
        assertTrue(device.game.getScreen() instanceof HomeScreen);
        // Back on the game returns home without finishing the activity.
        assertFalse(device.activity.isFinishing());
        // The board left behind takes no more taps.
        device.tap(240, 480);
        device.frames(70);
        assertArrayEquals(new int[3][3], board());
    }
}
