/*
 * Robolectric tests of Model's scoring, ties, turn rules and round starters, driven through
 * Player.cellClicked and Model.resetBoard. Most tests first reach a two-player game through the
 * app. They then work on the Model singleton directly: they write rows of its board array in place
 * and set currentPlayer and hasMove by hand. A winning line is stored as the player's number plus
 * 2, and the expected boards check for that.
 */
package com.ralvitor.tictaktoe.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralvitor.tictaktoe.Device;
import com.ralvitor.tictaktoe.PlatformInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import aurelienribon.tweenengine.TweenManager;

/** The rules the games rest on: Model's end of game, who starts a round, and HumanPlayer's clicks. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    /**
     * These are the eight winning lines as {row, column} cells. The test fills the first two cells
     * and clicks the third.
     */
    private static final int[][][] LINES = {
            {{0, 0}, {0, 1}, {0, 2}}, {{1, 0}, {1, 1}, {1, 2}}, {{2, 0}, {2, 1}, {2, 2}},
            {{0, 0}, {1, 0}, {2, 0}}, {{0, 1}, {1, 1}, {2, 1}}, {{0, 2}, {1, 2}, {2, 2}},
            {{0, 0}, {1, 1}, {2, 2}}, {{0, 2}, {1, 1}, {2, 0}}};

    /** Two players on one device, started through the app, so that sounds and GameScreen are there. */
    private static Device twoPlayers() throws Exception {
        Device device = Device.home();
        // The first tap opens the Play dialog, the same tap StartTest checks. The second tap lands
        // on that dialog.
        device.tap(240, 145);
        device.tap(240, 250);
        return device;
    }

    /**
     * Player 1's flag is cleared and the mover's is set, so player 1 is never left holding the
     * move when player 2 is the mover.
     */
    private static void giveTurn(Model model, Player player) {
        model.getPlayer1().setHasMove(false);
        model.currentPlayer = player;
        player.setHasMove(true);
    }

    @Test
    public void everyLineWinsForThePlayerWhoJustMoved() throws Exception {
        Device device = twoPlayers();
        Model model = Model.getInstance();
        for (int player = 1; player <= 2; player++) {
            for (int[][] line : LINES) {
                // A fresh game for each line resets the scores, the tie count and the board. This
                // lets the asserts expect exactly one point in total.
                model.newGame(Model.GAME_MODE_MULTI_PLAYER, device.game.getManager());
                Player mover = player == 1 ? model.getPlayer1() : model.getPlayer2();
                giveTurn(model, mover);
                int[][] board = model.getBoard();
                board[line[0][0]][line[0][1]] = player;
                board[line[1][0]][line[1][1]] = player;
                // This click completes the line. Its three cells become player + 2, which is 3 for
                // player 1 and 4 for player 2, and only the mover gains a point.
                mover.cellClicked(line[2][0], line[2][1]);

                int[][] expected = new int[3][3];
                for (int[] cell : line)
                    expected[cell[0]][cell[1]] = player + 2;
                assertArrayEquals(expected, board);
                assertEquals(1, mover.getScore());
                assertEquals(1, model.getPlayer1().getScore() + model.getPlayer2().getScore());
                assertEquals(0, model.getTieCount());
            }
        }
    }

    @Test
    public void aFullBoardIsATieUnlessTheNinthMarkMakesALine() throws Exception {
        Device device = twoPlayers();
        Model model = Model.getInstance();
        int[][] tie = {{1, 2, 1}, {1, 2, 2}, {2, 1, 0}};
        // Rows are cloned into Model's own array, so the literal stays unchanged. The board has
        // one empty cell, (2,2), and after twoPlayers the turn is player 1's.
        for (int r = 0; r < 3; r++)
            model.getBoard()[r] = tie[r].clone();
        // A 1 at (2,2) makes the bottom row 2, 1, 1, and no line has three equal marks. The full
        // board is therefore a tie and nobody scores.
        model.getPlayer1().cellClicked(2, 2);
        assertEquals(1, model.getTieCount());
        assertEquals(0, model.getPlayer1().getScore() + model.getPlayer2().getScore());

        model.newGame(Model.GAME_MODE_MULTI_PLAYER, device.game.getManager());
        int[][] win = {{1, 2, 1}, {2, 1, 2}, {2, 1, 0}};
        for (int r = 0; r < 3; r++)
            model.getBoard()[r] = win[r].clone();
        // Here a 1 at (2,2) completes the diagonal (0,0), (1,1), (2,2). That diagonal turns to 3s,
        // player 1 scores and no tie is counted.
        model.getPlayer1().cellClicked(2, 2);
        assertEquals(0, model.getTieCount());
        assertEquals(1, model.getPlayer1().getScore());
        assertArrayEquals(new int[][]{{3, 2, 1}, {2, 3, 2}, {2, 1, 3}}, model.getBoard());
    }

    @Test
    public void aClickCountsOnlyOnItsTurnAndOnAnEmptyCell() throws Exception {
        Device device = twoPlayers();
        Model model = Model.getInstance();
        // Player 2 has no turn yet, so its click is ignored. Player 1's second click is ignored
        // because its first click passed the turn.
        model.getPlayer2().cellClicked(0, 0);
        assertArrayEquals(new int[3][3], model.getBoard());
        model.getPlayer1().cellClicked(0, 0);
        model.getPlayer1().cellClicked(0, 1);
        assertArrayEquals(new int[][]{{1, 0, 0}, {0, 0, 0}, {0, 0, 0}}, model.getBoard());

        // The test runs 35 frames before checking that player 2 holds the move, so the hand-over
        // is expected over frames rather than on the click itself.
        device.frames(35);
        assertTrue(model.getPlayer2().isHasMove());
        // (0,0) already holds a 1, so this click changes nothing and player 2 keeps the move.
        model.getPlayer2().cellClicked(0, 0);
        assertTrue(model.getPlayer2().isHasMove());
        model.getPlayer2().cellClicked(1, 1);
        assertArrayEquals(new int[][]{{1, 0, 0}, {0, 2, 0}, {0, 0, 0}}, model.getBoard());
    }

    @Test
    public void roundsAlternateTheStarter() {
        // The proxy PlatformInterface records the name of each method called on it and returns
        // null for every call.
        List<String> calls = new ArrayList<>();
        PlatformInterface platform = (PlatformInterface) Proxy.newProxyInstance(PlatformInterface.class.getClassLoader(),
                new Class<?>[]{PlatformInterface.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        Model model = Model.getInstance();

        model.newGame(Model.GAME_MODE_MULTI_PLAYER, new TweenManager());
        model.getBoard()[1][1] = Model.ONE;
        // In multi-player mode, a reset empties the board and swaps the starter without calling
        // the platform, which the empty calls list confirms.
        model.resetBoard(platform);
        assertArrayEquals(new int[3][3], model.getBoard());
        assertStarter(model, model.getPlayer2());
        model.resetBoard(platform);
        assertStarter(model, model.getPlayer1());
        assertTrue(calls.isEmpty());

        for (boolean hasMove : new boolean[]{true, false}) {
            // In online mode, hasMove decides who starts the first round. Each of the two resets
            // flips the starter and calls nextRound once, so the two loop passes give 2 × 2 = 4
            // calls.
            model.newGame(Model.GAME_MODE_ONLINE, new TweenManager(), "TABLE-1", "me", "friend", hasMove, platform);
            assertStarter(model, hasMove ? model.getPlayer1() : model.getPlayer2());
            model.resetBoard(platform);
            assertStarter(model, hasMove ? model.getPlayer2() : model.getPlayer1());
            model.resetBoard(platform);
            assertStarter(model, hasMove ? model.getPlayer1() : model.getPlayer2());
        }
        assertEquals(4, calls.stream().filter("nextRound"::equals).count());
    }

    /**
     * The starter is checked three ways: it is currentPlayer, it has the move, and the other
     * player does not.
     */
    private static void assertStarter(Model model, Player starter) {
        Player other = starter == model.getPlayer1() ? model.getPlayer2() : model.getPlayer1();
        assertSame(starter, model.currentPlayer);
        assertTrue(starter.isHasMove());
        assertFalse(other.isHasMove());
    }
}
