/*
 * Tests joining Cy's table: FriendTables writes the table into Firebase, this device joins it as
 * Dee through the two Join Table prompts, and the friend's moves, round flags and leaving are
 * written straight into the table while frames let the app react. The checks cover rejected
 * numbers, who is player1 and who moves first, the next-round wait and the friend leaving mid
 * game.
 */
package com.ralvitor.tictaktoe;

import static com.ralvitor.tictaktoe.FriendTables.friendMoves;
import static com.ralvitor.tictaktoe.FriendTables.friendsTable;
import static com.ralvitor.tictaktoe.FriendTables.join;
import static com.ralvitor.tictaktoe.FriendTables.progress;
import static com.ralvitor.tictaktoe.FriendTables.read;
import static com.ralvitor.tictaktoe.FriendTables.tableCount;
import static com.ralvitor.tictaktoe.FriendTables.tables;
import static com.ralvitor.tictaktoe.FriendTables.topDialog;
import static com.ralvitor.tictaktoe.FriendTables.withFriend;
import static com.ralvitor.tictaktoe.FriendTables.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import com.ralvitor.tictaktoe.dialog.GameOverDialog;
import com.ralvitor.tictaktoe.dialog.TableLeavedDialog;
import com.ralvitor.tictaktoe.model.Model;
import com.ralvitor.tictaktoe.screens.GameScreen;
import com.ralvitor.tictaktoe.screens.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Games with a friend on a table that the friend Cy created and this device joins. Each test
 * has a table of its own, since the app's listeners outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinTableTest {

    /** Starts the app and joins, as Dee, the friend's table of that number. */
    private static Device joined(String number) throws Exception {
        Device device = Device.home();
        friendsTable("TABLE-" + number);
        withFriend(device);
        join(device, "Dee", number);
        return device;
    }

    @Test
    public void joinsATableByItsNumber() throws Exception {
        Device device = Device.home();
        friendsTable("TABLE-42");
        int tables = tableCount();
        withFriend(device);
        // Neither an empty number nor 1000 may join TABLE-42 or add a table, as the checks below
        // show.
        join(device, "Dee", "");
        // createTable's numbers go up to 999.
        join(device, "Dee", "1000");
        // Only the latest toast is read, so this checks the 1000 attempt.
        assertEquals("Table not found!", ShadowToast.getTextOfLatestToast());
        assertTrue(device.game.getScreen() instanceof HomeScreen);
        assertEquals("", read("TABLE-42").getPlayer2Name());
        assertEquals(tables, tableCount());

        // Number 42 is turned into TABLE-42, and the join writes Dee into player2Name.
        join(device, "Dee", "42");
        assertEquals("Dee", read("TABLE-42").getPlayer2Name());
        Model model = Model.getInstance();
        assertTrue(device.game.getScreen() instanceof GameScreen);
        assertEquals(Model.GAME_MODE_ONLINE, model.getGameMode());
        // Dee is player1 in the model though the table stores Dee as player2; Cy, the creator,
        // moves first.
        assertEquals("Dee", model.getPlayer1().getName());
        assertEquals("Cy", model.getPlayer2().getName());
        assertSame(model.getPlayer2(), model.currentPlayer);
        assertFalse(model.getPlayer1().isHasMove());
    }

    @Test
    public void continueAsksTheFriendForTheNextRound() throws Exception {
        Device device = joined("44");
        // Each row is Cy's index, then Dee's cell: Dee fills board[0][0], [0][1], [0][2], indexes
        // 0 to 2, a full line, while Cy's 3, 4, 8 make none.
        int[][] moves = {{3, 0, 0}, {4, 0, 1}, {8, 0, 2}};
        for (int[] move : moves) {
            friendMoves(device, "TABLE-44", true, move[0]);
            device.cell(move[1], move[2]);
            device.frames(35);
        }
        device.frames(45);
        GameOverDialog dialog = (GameOverDialog) topDialog(device);
        assertFalse(dialog.getChildren().get(3).isVisible());
        // Dee's last cell (0, 2) is index 0*3+2 = 2, still in the table.
        assertEquals(2, read("TABLE-44").getPlayer2MoveIndex());

        // Continue as the joining side raises nextP2Round, resets both move indexes to -1 and
        // shows the wait dialog.
        device.tap(240, 450);
        Table table = read("TABLE-44");
        assertTrue(table.isNextP2Round());
        assertFalse(table.isNextP1Round());
        assertEquals(-1, table.getPlayer1MoveIndex());
        assertEquals(-1, table.getPlayer2MoveIndex());
        ProgressDialog progress = progress(device);
        assertTrue(progress.isShowing());

        table.setNextP1Round(true);
        write(table);
        // write idles the looper, which is enough for the flag to close the wait without frames.
        assertFalse(progress.isShowing());

        // The round after waits for the friend again, until the friend leaves.
        device.game.getPlatformInterface().nextRound("TABLE-44", null);
        device.frames(2);
        assertTrue(progress.isShowing());
        tables().child("TABLE-44").removeValue();
        device.frames(3);
        assertFalse(progress.isShowing());
        // Deleting the table during the wait both closes the dialog and sends the device home.
        assertTrue(device.game.getScreen() instanceof HomeScreen);
    }

    @Test
    public void theOpponentLeavingShowsTheHomeScreenWithANotice() throws Exception {
        Device device = joined("43");
        assertTrue(device.game.getScreen() instanceof GameScreen);

        // A removed table is how the friend leaving appears to this device.
        tables().child("TABLE-43").removeValue();
        device.frames(3);
        assertTrue(device.game.getScreen() instanceof HomeScreen);
        assertTrue(topDialog(device) instanceof TableLeavedDialog);
        device.tap(240, 340);
        // A tap on the notice dismisses it, leaving the stage empty.
        assertEquals(0, device.game.stage.getActors().size);
    }
}
