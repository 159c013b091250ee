package com.ralvitor.tictaktoe.ai;

/**
 * Single shared instance. setBoard must be called first. The board is used by reference: 0 is
 * empty, and tokens are 1 and 2.
 */
public class AI {

    private static AI ai;

    private int[][] board;

    public static AI getInstance(){
        if (ai == null){
            ai = new AI();
        }
        return ai;
    }

    public void setBoard(int[][] board) {
        this.board = board;
    }

    /*
    0 for EMPTY; cells outside the board also read as 0
    */
    public int getBoardValue(int i, int j){
        // Token must not be 0. Outside cells read as 0, so isWin's scan would never stop.
        if (i < 0 || i >= 3 || j < 0 || j >= 3) return 0;
        return board[i][j];
    }

    /**
     * Tries each empty cell in row-major order and undoes the trial move. Returns the first {row,
     * col} that wins, or null.
     */
    public int[] nextWinningMove(int token){
        for(int i=0; i<3; i++) {
            for(int j=0; j<3; j++){
                if (getBoardValue(i, j) == 0) {
                    board[i][j] = token;
                    boolean currentTokenWin = isWin(token);
                    board[i][j] = 0;
                    if (currentTokenWin) {
                        return new int[]{i, j};
                    }
                }
            }
        }
        return null;
    }

    public int[] nextMove(int token){

        /*------------------------- Go for win ---------------------------*/
        /*win if there is a win move*/
        int[] winMove = nextWinningMove(token);
        if (winMove != null) return winMove;


        /*--------------------------- Block Him --------------------------*/
        /*if no win move available then block his winning*/
        winMove = nextWinningMove(1);
        // This step blocks token 1, whatever token is playing.
        if (winMove != null) return winMove;

        /*--------------------- If he is winning move --------------------*/
        /*pick a move after which the other side has no winning move*/
        for(int i=0; i<3; i++) {
            for(int j=0; j<3; j++){
                if (getBoardValue(i, j) == 0) {
                    board[i][j] = token;
                    boolean safe = nextWinningMove(token == 1 ? 2 : 1) == null;
                    board[i][j] = 0;
                    if (safe) return new int[]{i, j};
                }
            }
        }

        /*get the center if it is not taken*/
        if (getBoardValue(1, 1) != 0){
            // Reached only when every empty cell leaves the opponent a win. Returns null on a full
            // board.
            for(int i=0; i<3; i++) {
                for(int j=0; j<3; j++){
                    if (getBoardValue(i, j) == 0) return new int[]{i, j};
                }
            }
            return null;
        }else return new int[]{1, 1};
    }

    public boolean  isWin(int token){
        // The directions are up-right, right, down-right and down. A run is counted from its first
        // cell, so a full row 0 is found from (0,0) going right with ctr=3.
        int[] DI = {-1, 0, 1, 1};
        int[] DJ = {1, 1, 1, 0};
        for(int i=0; i<3; i++) {
            for (int j = 0; j < 3; j++) {
                if (getBoardValue(i, j) == token) {
                    for (int k = 0; k < 4; k++) {
                        int ctr = 0;
                        for (; getBoardValue(i + ctr * DI[k], j + ctr * DJ[k]) == token; ctr++);
                        if (ctr == 3) return true;
                    }
                }
            }
        }
        return false;
    }
}
