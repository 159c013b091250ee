/*
 * Holds one online game table as stored in the Firebase database, which the launcher reads with
 * getValue(Table.class) and writes back with setValue or by field name.
 */
package com.ralvitor.tictaktoe;

public class Table {
    /**
     * The same string is the key of the table node, for example "TABLE-42".
     */
    String id;
    String player1Name;
    /**
     * Empty until a second player joins; joinTable refuses a table where it is non-empty.
     */
    String player2Name;
    /**
     * Set true by createTable; the joining player receives its inverse.
     */
    boolean isPlayer1Move;
    /**
     * -1 means no pending move; otherwise it is the board index of this player's latest move,
     * waiting for the opponent to read and reset it.
     */
    int player1MoveIndex;
    int player2MoveIndex;

    /**
     * Per-player ready flags for the next round. Each player flips its own flag when ready, and a
     * round starts once both flags are equal again.
     */
    boolean nextP1Round;
    boolean nextP2Round;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlayer1Name() {
        return player1Name;
    }

    public void setPlayer1Name(String player1Name) {
        this.player1Name = player1Name;
    }

    public String getPlayer2Name() {
        return player2Name;
    }

    public void setPlayer2Name(String player2Name) {
        this.player2Name = player2Name;
    }

    public boolean isPlayer1Move() {
        return isPlayer1Move;
    }

    public void setPlayer1Move(boolean player1Move) {
        isPlayer1Move = player1Move;
    }

    public int getPlayer1MoveIndex() {
        return player1MoveIndex;
    }

    public void setPlayer1MoveIndex(int player1MoveIndex) {
        this.player1MoveIndex = player1MoveIndex;
    }

    public int getPlayer2MoveIndex() {
        return player2MoveIndex;
    }

    public void setPlayer2MoveIndex(int player2MoveIndex) {
        this.player2MoveIndex = player2MoveIndex;
    }

    public void setNextP1Round(boolean nextP1Round) {
        this.nextP1Round = nextP1Round;
    }

    public void setNextP2Round(boolean nextP2Round) {
        this.nextP2Round = nextP2Round;
    }

    public boolean isNextP1Round() {
        return nextP1Round;
    }

    public boolean isNextP2Round() {
        return nextP2Round;
    }
}
