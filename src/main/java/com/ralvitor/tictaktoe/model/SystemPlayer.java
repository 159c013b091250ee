/*
 * Program-driven second player whose moves arrive without board clicks. Offline, doMove hands the
 * shared board to AI and plays the returned cell at once. Online, it waits for the opponent's move
 * from the platform and plays that cell when the reply comes. takeTurn is a separate chooser that
 * completes a line, then blocks one, then picks at random.
 */
package com.ralvitor.tictaktoe.model;

import com.ralvitor.tictaktoe.PlatformInterface;
import com.ralvitor.tictaktoe.ai.AI;

public class SystemPlayer extends Player
{
  /**
   * Always TWO, the mark Model writes for player2.
   */
  private int Marker = Model.TWO;
  private PlatformInterface platformInterface;
 
  public SystemPlayer(String id, String name, PlatformInterface platformInterface) {
	  this.id = id;
	  this.name = name;
	  this.platformInterface = platformInterface;
  }
  
  public SystemPlayer(String name)
  {
    // Offline constructor: platformInterface stays null, and doMove reads it only in online mode.
    this("System" + Math.random(), name, null);
  }
  
  public SystemPlayer(String name, PlatformInterface platformInterface) {
	  this("System" + Math.random(), name, platformInterface);
  }

  @Override
  public void doMove()
  {
	  int[][] board = Model.getInstance().getBoard();
    // Raised for the whole turn and lowered after Model.doMove returns, whether the move is played
    // now or later in the callback.
    this.hasMove = true;
    if(Model.getInstance().getGameMode() == Model.GAME_MODE_ONLINE){
    	// Asks the platform for the opponent's move on this table; the answer arrives through the
    	// callback's doMove as a cell index.
    	platformInterface.getMove(Model.getInstance().getTableId(), new ServerCallback() {
			@Override
			public void onSuccess(String tableId, String opponentName, boolean hasMove) {}
		
			@Override
			public void doMove(int move) {
				// Index maps to row index / 3 and column index % 3, e.g. 7 becomes (2, 1); any
				// other value plays nothing and leaves hasMove raised.
				switch (move) {
				
				case 0:Model.getInstance().doMove(0, 0);
						SystemPlayer.this.hasMove = false;
						break;
				case 1:Model.getInstance().doMove(0, 1);
						SystemPlayer.this. hasMove = false;
						break;
				case 2:Model.getInstance().doMove(0, 2);
						SystemPlayer.this. hasMove = false;
						break;
				case 3:Model.getInstance().doMove(1, 0);
						SystemPlayer.this. hasMove = false;
						break;
				case 4:Model.getInstance().doMove(1, 1);
						SystemPlayer.this. hasMove = false;
						break;
				case 5:Model.getInstance().doMove(1, 2);
						SystemPlayer.this. hasMove = false;
						break;
				case 6:Model.getInstance().doMove(2, 0);
						SystemPlayer.this. hasMove = false;
						break;
				case 7:Model.getInstance().doMove(2, 1);
						SystemPlayer.this. hasMove = false;
						break;
				case 8:Model.getInstance().doMove(2, 2);
						SystemPlayer.this. hasMove = false;
						break;
				}
			}
		});
    } else {
	    // AI gets the live board and is asked for a move for TWO; the returned array is played as
	    // row then column.
	    AI.getInstance().setBoard(board);
	    int[] bestMove = AI.getInstance().nextMove(Model.TWO);
	    Model.getInstance().doMove(bestMove[0], bestMove[1]);
	    this.hasMove = false;
    }
  }

  /**
   * Fixed-priority chooser: it first completes a line where two cells hold Marker and the third
   * holds neither mark, then tries blocks, then picks at random. Each branch returns right after
   * its move, so one move is made per call.
   */
  public void takeTurn() { 
	  int[][] board = Model.getInstance().getBoard();
    int i;
    // Example: TWO at (0, 1) and (1, 1) with (2, 1) holding neither mark plays (2, 1). The loops
    // try both ends of each column, then of each row.
    for (i = 0; i < board.length; i++) {
      if ((board[0][i] == board[1][i]) && (board[0][i] == this.Marker) && (board[2][i] != Model.ONE) && (board[2][i] != this.Marker)) {
        Model.getInstance().doMove(2, i);
        return;
      }
    }
    for (i = 0; i < board.length; i++) {
      if ((board[2][i] == board[1][i]) && (board[2][i] == this.Marker) && (board[0][i] != Model.ONE) && (board[0][i] != this.Marker)) {
        Model.getInstance().doMove(0, i);
        return;
      }
    }
    for (i = 0; i < board.length; i++) {
      if ((board[i][0] == board[i][1]) && (board[i][0] == this.Marker) && (board[i][2] != Model.ONE) && (board[i][2] != this.Marker)) {
        Model.getInstance().doMove(i, 2);
        return;
      }
    }
    for (i = 0; i < board.length; i++) {
      if ((board[i][2] == board[i][1]) && (board[i][2] == this.Marker) && (board[i][0] != Model.ONE) && (board[i][0] != this.Marker)) {
        Model.getInstance().doMove(i, 0);
        return;
      }
    }
    // Diagonals: each end of the main diagonal, then of the anti-diagonal, completed through the
    // centre.
    if ((board[0][0] == board[1][1]) && (board[0][0] == this.Marker) && (board[2][2] != Model.ONE) && (board[2][2] != this.Marker)) {
      Model.getInstance().doMove(2, 2);
      return;
    }
    if ((board[2][2] == board[1][1]) && (board[2][2] == this.Marker) && (board[0][0] != Model.ONE) && (board[0][0] != this.Marker)) {
      Model.getInstance().doMove(0, 0);
      return;
    }
    if ((board[0][0] == board[1][1]) && (board[0][0] == this.Marker) && (board[2][2] != Model.ONE) && (board[2][2] != this.Marker)) {
      Model.getInstance().doMove(2, 2);
      return;
    }
    if ((board[0][2] == board[1][1]) && (board[0][2] == this.Marker) && (board[2][0] != Model.ONE) && (board[2][0] != this.Marker)) {
      Model.getInstance().doMove(2, 0);
      return;
    }
    if ((board[2][0] == board[1][1]) && (board[2][0] == this.Marker) && (board[0][2] != Model.ONE) && (board[0][2] != this.Marker)) {
      Model.getInstance().doMove(0, 2);
      return;
    }

    // The following checks look for pairs of ONE, to take the cell the opponent would need.
    for (i = 0; i < board.length; i++) {
      if ((board[0][i] == board[1][i]) && (board[0][i] == Model.ONE) && (board[2][i] != this.Marker) && (board[2][i] != Model.ONE)) {
        Model.getInstance().doMove(2, i);
         return;
      }
    }
    for (i = 0; i < board.length; i++) {
      if ((board[2][i] == board[1][i]) && (board[0][i] == Model.ONE) && (board[0][i] != this.Marker) && (board[0][i] != Model.ONE)) {
        Model.getInstance().doMove(0, i);
        return;
      }
    }
    for (i = 0; i < board.length; i++) {
      if ((board[i][0] == board[i][1]) && (board[i][0] == Model.ONE) && (board[i][2] != this.Marker) && (board[i][2] != Model.ONE)) {
        Model.getInstance().doMove(i, 2);
        return;
      }
    }
    for (i = 0; i < board.length; i++) {
      if ((board[i][2] == board[i][1]) && (board[i][2] == Model.ONE) && (board[i][0] != this.Marker) && (board[i][0] != Model.ONE)) {
        Model.getInstance().doMove(i, 0);
        return;
      }
    }
    for (i = 0; i < board.length; i++) {
      if ((board[2][i] == board[1][i]) && (board[2][i] == Model.ONE) && (board[0][i] != this.Marker) && (board[0][i] != Model.ONE)) {
        Model.getInstance().doMove(0, i);
        return;
      }
    }
    if ((board[0][0] == board[1][1]) && (board[0][0] == Model.ONE) && (board[2][2] != this.Marker) && (board[2][2] != Model.ONE)) {
      Model.getInstance().doMove(2, 2);
      return;
    }
    if ((board[2][2] == board[1][1]) && (board[2][2] == Model.ONE) && (board[0][0] != this.Marker) && (board[0][0] != Model.ONE)) {
      Model.getInstance().doMove(0, 0);
      return;
    }
    if ((board[0][0] == board[1][1]) && (board[0][0] == Model.ONE) && (board[2][2] != this.Marker) && (board[2][2] != Model.ONE)) {
      Model.getInstance().doMove(2, 2);
      return;
    }
    if ((board[0][2] == board[1][1]) && (board[0][2] == Model.ONE) && (board[2][0] != this.Marker) && (board[2][0] != Model.ONE)) {
      Model.getInstance().doMove(2, 0);
      return;
    }
    if ((board[2][0] == board[1][1]) && (board[2][0] == Model.ONE) && (board[0][2] != this.Marker) && (board[0][2] != Model.ONE)) {
      Model.getInstance().doMove(0, 2);
      return;
    }
    // Random fallback: it retries until it hits a cell holding neither ONE nor TWO, so such a cell
    // must exist when this is reached.
    int r = 0; int c = 0;
    do
    {
      r = (int)(Math.random() * 3.0D);
      c = (int)(Math.random() * 3.0D);
    }
    while ((board[r][c] == Model.ONE) || (board[r][c] == Model.TWO));
    Model.getInstance().doMove(r, c);
    this.hasMove = false;
  }
  
  /**
   * Clicks are ignored; this player moves only through doMove or takeTurn.
   */
  @Override
  public void cellClicked(int r, int c) {}
}
