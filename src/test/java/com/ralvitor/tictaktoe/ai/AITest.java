/*
 * Unit tests of the AI singleton's move choice for player 2 and of its win check. move() points
 * the shared instance at a board and asks for player 2's move. The tests pin the order of choice:
 * take a win, else block player 1's win, else take the first safe cell, and null on a full board.
 */
package com.ralvitor.tictaktoe.ai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The AI as SystemPlayer uses it: Model's board by reference, playing TWO. */
public class AITest {

    private static int[] move(int[][] board) {
        AI.getInstance().setBoard(board);
        return AI.getInstance().nextMove(2);
    }

    @Test
    public void winsBeforeBlocking() {
        int[][] board = {{1, 1, 0}, {2, 2, 0}, {1, 0, 0}};
        // Player 2 holds (1,0) and (1,1), so (1,2) completes that row. Player 1 could also win at
        // (0,2), so the expected answer shows that the win comes before the block.
        assertArrayEquals(new int[]{1, 2}, move(board));
        // The trial moves are undone on the board it was given.
        assertArrayEquals(new int[][]{{1, 1, 0}, {2, 2, 0}, {1, 0, 0}}, board);
    }

    @Test
    public void blocksOnesWin() {
        // Player 1 holds (0,0) and (1,1) in the first board, so only (2,2) stops the diagonal. In
        // the second board, (0,2) stops the top row.
        assertArrayEquals(new int[]{2, 2}, move(new int[][]{{1, 2, 0}, {0, 1, 0}, {0, 0, 0}}));
        assertArrayEquals(new int[]{0, 2}, move(new int[][]{{1, 1, 0}, {0, 2, 0}, {0, 0, 0}}));
    }

    @Test
    public void otherwiseTakesTheFirstCellThatLeavesOneNoWin() {
        assertArrayEquals(new int[]{0, 0}, move(new int[3][3]));
        assertArrayEquals(new int[]{0, 1}, move(new int[][]{{1, 0, 0}, {0, 0, 0}, {0, 0, 0}}));
        // Every cell is filled, so there is no move to give and the result is null.
        assertNull(move(new int[][]{{1, 2, 1}, {1, 2, 2}, {2, 1, 1}}));
    }

    @Test
    public void isWinFindsRowsColumnsAndBothDiagonalsOnly() {
        // The loops try all 84 sets of three cells, with cell n at row n / 3 and column n % 3.
        // Exactly 8 of them must count as a win for 2, and each of those must be a row, a column
        // or one of the two diagonals.
        int lines = 0;
        for (int a = 0; a < 9; a++)
            for (int b = a + 1; b < 9; b++)
                for (int c = b + 1; c < 9; c++) {
                    int[][] board = new int[3][3];
                    board[a / 3][a % 3] = board[b / 3][b % 3] = board[c / 3][c % 3] = 2;
                    AI.getInstance().setBoard(board);
                    if (AI.getInstance().isWin(2)) {
                        lines++;
                        boolean row = a / 3 == c / 3, column = a % 3 == b % 3 && b % 3 == c % 3;
                        boolean diagonal = (a == 0 && b == 4 && c == 8) || (a == 2 && b == 4 && c == 6);
                        assertTrue(row || column || diagonal);
                    }
                    // No 1 is ever placed, so a win for 1 must never be reported.
                    assertFalse(AI.getInstance().isWin(1));
                }
        assertEquals(8, lines);
    }
}
