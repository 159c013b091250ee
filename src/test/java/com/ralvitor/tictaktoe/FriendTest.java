/*
 * Drives online play from the creating side: this device is tapped through Device, while the
 * friend's joins, moves and round flags are written into the Firebase Table node by FriendTables,
 * and frames are drawn so the app's listeners react. Some tests skip the screens and call
 * PlatformInterface directly to pin down id case, which side's fields each call writes, how table
 * numbers are chosen and when the wait dialog closes. The last test swaps in a proxy platform to
 * feed move indexes straight into Model.
 */
package com.ralvitor.tictaktoe;

import static com.ralvitor.tictaktoe.FriendTables.friendMoves;
import static com.ralvitor.tictaktoe.FriendTables.friendsTable;
import static com.ralvitor.tictaktoe.FriendTables.progress;
import static com.ralvitor.tictaktoe.FriendTables.read;
import static com.ralvitor.tictaktoe.FriendTables.tableCount;
import static com.ralvitor.tictaktoe.FriendTables.tableOf;
import static com.ralvitor.tictaktoe.FriendTables.tables;
import static com.ralvitor.tictaktoe.FriendTables.topDialog;
import static com.ralvitor.tictaktoe.FriendTables.withFriend;
import static com.ralvitor.tictaktoe.FriendTables.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralvitor.tictaktoe.dialog.PlayOptionDialog;
import com.ralvitor.tictaktoe.dialog.TableCreatedDialog;
import com.ralvitor.tictaktoe.model.Model;
import com.ralvitor.tictaktoe.model.ServerCallback;
import com.ralvitor.tictaktoe.screens.GameScreen;
import com.ralvitor.tictaktoe.screens.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Games with a friend on a table that this device creates, and the table calls' rules. The
 * friend's device is not in the run: FriendTables writes what its AndroidLauncher would write.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

    /**
     * Ignores every result; these calls are checked by reading the table back.
     */
    private static final ServerCallback NO_CALLBACK = new ServerCallback() {
        @Override
        public void onSuccess(String tableId, String opponentName, boolean hasMove) {
        }

        @Override
        public void doMove(int move) {
        }
    };

    /** Creates a table for that name on this device, and the friend Bob joins it. */
    private static String createdAndJoined(Device device, String name) {
        withFriend(device);
        // Create Table, then its name prompt.
        device.tap(240, 300);
        device.answer(name);
        device.frames(2);
        // Found by the creator's name, so each test uses a name no other stored table has.
        String id = tableOf(name);
        Table table = read(id);
        // Filling player2Name is what a friend's join writes; the app's listener then opens the
        // game.
        table.setPlayer2Name("Bob");
        write(table);
        device.frames(3);
        return id;
    }

    @Test
    public void createsATableAndStartsWhenAFriendJoins() throws Exception {
        Device device = Device.home();
        int tables = tableCount();
        withFriend(device);
        device.tap(240, 300);
        // An empty name must create nothing and leave the play option dialog on top.
        device.answer("");
        assertEquals(tables, tableCount());
        assertTrue(topDialog(device) instanceof PlayOptionDialog);

        device.tap(240, 300);
        device.answer("Ann");
        device.frames(2);
        String id = tableOf("Ann");
        // Ids are TABLE- and a number from 0 to 999 without leading zeros: TABLE-7 or TABLE-123
        // match, TABLE-07 and TABLE-1000 do not.
        assertTrue(id, id.matches("TABLE-(0|[1-9][0-9]{0,2})"));
        Table table = read(id);
        assertEquals("", table.getPlayer2Name());
        // -1 in a move index means no move is waiting on that side.
        assertEquals(-1, table.getPlayer1MoveIndex());
        assertEquals(-1, table.getPlayer2MoveIndex());
        assertTrue(topDialog(device) instanceof TableCreatedDialog);
        assertTrue(device.game.getScreen() instanceof HomeScreen);

        table.setPlayer2Name("Bob");
        write(table);
        device.frames(3);
        Model model = Model.getInstance();
        assertTrue(device.game.getScreen() instanceof GameScreen);
        assertEquals(Model.GAME_MODE_ONLINE, model.getGameMode());
        assertEquals(id, model.getTableId());
        assertEquals("Ann", model.getPlayer1().getName());
        assertEquals("Bob", model.getPlayer2().getName());
        // The creator is player1 and has the first move.
        assertSame(model.getPlayer1(), model.currentPlayer);
        assertTrue(model.getPlayer1().isHasMove());
    }

    @Test
    public void movesGoBothWaysThroughTheTable() throws Exception {
        Device device = Device.home();
        String id = createdAndJoined(device, "Ada");
        // Cell (1, 1) is board[1][1], index 1*3+1 = 4, and the creator's move goes to
        // player1MoveIndex.
        device.cell(1, 1);
        assertEquals(4, read(id).getPlayer1MoveIndex());
        assertEquals(Model.ONE, Model.getInstance().getBoard()[1][1]);

        device.frames(35);
        friendMoves(device, id, false, 2);
        // Index 2 is played at row 2/3 = 0, column 2%3 = 2, marked 2 for the opponent.
        assertArrayEquals(new int[][]{{0, 0, 2}, {0, 1, 0}, {0, 0, 0}}, Model.getInstance().getBoard());
        // The app resets the consumed index to -1, so the same move is not played twice.
        assertEquals(-1, read(id).getPlayer2MoveIndex());
        assertTrue(Model.getInstance().getPlayer1().isHasMove());
    }

    @Test
    public void leavingTheGameDeletesTheTable() throws Exception {
        Device device = Device.home();
        String id = createdAndJoined(device, "Eve");
        device.back();
        assertTrue(device.game.getScreen() instanceof HomeScreen);
        // Back from the game removes the table, so read finds no value.
        assertNull(read(id));
    }

    @Test
    public void tableCallsUppercaseIdsAndSetOnlyThisSidesFields() throws Exception {
        Device device = Device.home();
        PlatformInterface platform = device.game.getPlatformInterface();
        platform.createTable("Ivy", NO_CALLBACK);
        device.frames(2);
        String id = tableOf("Ivy");

        // A lowercase id must still reach TABLE-n; as the creator this side writes
        // player1MoveIndex only.
        platform.doMove(id.toLowerCase(), 5);
        device.frames(2);
        assertEquals(5, read(id).getPlayer1MoveIndex());
        assertEquals(-1, read(id).getPlayer2MoveIndex());

        // getMove passes over this side's own index, and consumes the opponent's once.
        List<Integer> moves = new ArrayList<>();
        platform.getMove(id.toLowerCase(), new ServerCallback() {
            @Override
            public void onSuccess(String tableId, String opponentName, boolean hasMove) {
            }

            @Override
            public void doMove(int move) {
                moves.add(move);
            }
        });
        device.frames(2);
        assertTrue(moves.isEmpty());
        friendMoves(device, id, false, 7);
        assertEquals(List.of(7), moves);
        assertEquals(-1, read(id).getPlayer2MoveIndex());
        assertEquals(5, read(id).getPlayer1MoveIndex());
        // A second friend move, 8, never reaches this callback: it delivered one move and stops.
        friendMoves(device, id, false, 8);
        assertEquals(List.of(7), moves);

        // As the creator, nextRound raises nextP1Round only and shows the wait dialog until the
        // friend's flag is up too.
        platform.nextRound(id.toLowerCase(), NO_CALLBACK);
        device.frames(2);
        assertTrue(read(id).isNextP1Round());
        assertFalse(read(id).isNextP2Round());
        assertTrue(progress(device).isShowing());

        // The friend leaving ends the wait, and so does asking for a table that is gone.
        platform.deleteTable(id.toLowerCase());
        assertNull(read(id));
        assertFalse(progress(device).isShowing());
        // nextRound on a table that is gone must not leave the wait showing.
        platform.nextRound(id, NO_CALLBACK);
        device.frames(2);
        assertFalse(progress(device).isShowing());

        friendsTable("TABLE-7");
        // Joining Cy's table by lowercase id makes this device the player2 side, so its nextRound
        // raises nextP2Round.
        platform.joinTable("table-7", "Dee", NO_CALLBACK);
        device.frames(2);
        platform.nextRound("table-7", NO_CALLBACK);
        device.frames(2);
        assertFalse(read("TABLE-7").isNextP1Round());
        assertTrue(read("TABLE-7").isNextP2Round());

        // Both ready at once: the friend's flag, written between this device's read and write, stays.
        friendsTable("TABLE-8");
        platform.nextRound("TABLE-8", NO_CALLBACK);
        tables().child("TABLE-8/nextP1Round").setValue(true);
        device.frames(2);
        assertTrue(read("TABLE-8").isNextP1Round());
        assertTrue(read("TABLE-8").isNextP2Round());
        // With both flags up the wait dialog is closed.
        assertFalse(progress(device).isShowing());
    }

    @Test
    public void aNewTableTakesANumberThatNoTableHas() throws Exception {
        Device device = Device.home();
        List<String> others = new ArrayList<>();
        String free = null;
        // Of the free numbers among 0 to 999, the first is kept and the rest are filled with Cy's
        // tables, leaving exactly one free id.
        for (int number = 0; number < 1000; number++) {
            String id = "TABLE-" + number;
            if (read(id) != null)
                continue;
            if (free == null)
                free = id;
            else
                others.add(id);
        }
        for (String id : others)
            friendsTable(id);
        device.game.getPlatformInterface().createTable("Una", NO_CALLBACK);
        device.frames(2);
        // createTable must land on that one free id, e.g. TABLE-3 if only 3 was unused.
        assertEquals(free, tableOf("Una"));
        others.add(free);
        // Clears the filled tables and the new one, so later tests find numbers free again.
        for (String id : others)
            tables().child(id).removeValue();
    }

    @Test
    public void theOpponentsIndexIsPlayedAtItsCellAndOthersAreIgnored() throws Exception {
        Device device = Device.home();
        ServerCallback[] getMove = new ServerCallback[1];
        // Records the callback that newGame passes to getMove and returns null for every call.
        PlatformInterface platform = (PlatformInterface) Proxy.newProxyInstance(PlatformInterface.class.getClassLoader(),
                new Class<?>[]{PlatformInterface.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getMove"))
                        getMove[0] = (ServerCallback) args[1];
                    return null;
                });
        Model model = Model.getInstance();
        for (int index = -1; index <= 9; index++) {
            // Each pass starts a new online game, whose getMove callback replaces the recorded
            // one.
            model.newGame(Model.GAME_MODE_ONLINE, device.game.getManager(), "TABLE-1", "me", "friend", false, platform);
            getMove[0].doMove(index);
            int[][] expected = new int[3][3];
            // Indexes 0 to 8 land at [index/3][index%3], so 7 goes to [2][1]; -1 and 9 leave the
            // board empty.
            if (index >= 0 && index <= 8)
                expected[index / 3][index % 3] = Model.TWO;
            assertArrayEquals(expected, model.getBoard());
            // An ignored index leaves the move with player2; a played one takes it away.
            assertEquals(index < 0 || index > 8, model.getPlayer2().isHasMove());
        }
    }
}
