/*
 * Shared game state for a 3x3 board: mode, both players, the current player, round number and tie
 * count. newGame must run before any move, since it creates the board and players; resetBoard then
 * starts each later round. A player calls doMove(r, c), and isGameOver checks the mover's mark. If
 * no one has won, a half-second tween hands the turn to the other player by calling that player's
 * doMove.
 */
package com.ralvitor.tictaktoe.model;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.ralvitor.tictaktoe.PlatformInterface;
import com.ralvitor.tictaktoe.screens.GameScreen;
import com.ralvitor.tictaktoe.sound.GameSoundManager;
import com.ralvitor.tictaktoe.tween_animation.CustomeAccessor;

public class Model
{
  public static final int ONE = 1;
  public static final int TWO = 2;
  public static final int GAME_MODE_ONLINE = 3;
  public static final int GAME_MODE_SINGLE_PLAYER = 4;
  public static final int GAME_MODE_MULTI_PLAYER = 5;

  public static final int EMPTY = 0;

  private int tieCount;
  public int gameMode;
  /**
   * Cell values: EMPTY, ONE for player1, TWO for player2; after a win the winning line is
   * rewritten to 3 for player1 or 4 for player2.
   */
  private int[][] board;
  public Player currentPlayer;
  private Player player1;
  private Player player2;
  private int roundNumber;
  /**
   * 1 means player1 won, 2 player2 won, 3 a tie; handed to the game screen when a round ends.
   */
  private int gameOverState;
  private GameScreen gameScreen;
  private static Model model;
  private String tableId;
  /**
   * Online only: whether the local player opens round 1; resetBoard also uses it to pick later
   * openers.
   */
  private Boolean hasMove;

  public int getGameMode()
  {
    return this.gameMode;
  }
  
  /**
   * Creates the instance on the first call; every later call returns that same object.
   */
  public static Model getInstance()
  {
    if (model == null)
    {
      model = new Model();
    }
    return model;
  }

  public void setGameScreen(GameScreen gameScreen)
  {
    this.gameScreen = gameScreen;
  }

  TweenManager tweenManager;
  
  public void setTweenManager(TweenManager t)
  {
    this.tweenManager = t;
  }

  public void resetBoard(final PlatformInterface platformInterface)
  {
    // Round parity decides who opens; newGame sets 1, so the first reset makes it 2.
    this.roundNumber += 1;
    
    for (int r = 0; r < this.board.length; r++) {
      for (int c = 0; c < this.board[0].length; c++) {
    	  this.board[r][c] = EMPTY;
      }
    }
    
    // Both flags are cleared so only the opener's doMove below raises a turn flag.
    player1.setHasMove(false);
    player2.setHasMove(false);
    
    if(this.gameMode==Model.GAME_MODE_ONLINE) {
		// Tells the platform a new round starts on this table; its replies are ignored here.
		platformInterface.nextRound(this.tableId, new ServerCallback() {
			@Override
			public void onSuccess(String tableId, String opponentName, boolean hasMove) {}
			@Override
			public void doMove(int move) {}
		});

	    // Example: with hasMove true, round 2 opens with player2 and round 3 with player1; with
	    // false the order flips, so the opener alternates.
	    if (this.roundNumber % 2 == 0) {
	        this.currentPlayer = hasMove? this.player2:this.player1;
	      } else {
	        this.currentPlayer = hasMove? this.player1:this.player2;
	      }
	    this.currentPlayer.doMove();
    }else {
	    // Offline, player1 opens odd rounds and player2 even ones.
	    if (this.roundNumber % 2 == 0) {
	        this.currentPlayer = this.player2;
	      } else {
	        this.currentPlayer = this.player1;
	      }
	    this.currentPlayer.doMove();
    }
  }

  /**
   * Starts an offline game with a fresh board, round 1 and zero ties. Only the single-player and
   * multi-player modes create players and give player1 the first move; any other mode value leaves
   * the previous players and current player in place.
   */
  public void newGame(int gameMode, TweenManager tweenManager)
  {
    this.roundNumber = 1;
    this.gameMode = gameMode;
    this.tweenManager = tweenManager;

    this.board = new int[3][3];
    this.tieCount = 0;
    
    if(this.gameMode==GAME_MODE_SINGLE_PLAYER){
	    this.player1 = new HumanPlayer("Guest");
	    this.player2 = new SystemPlayer("CPU");
	    this.player1.setHasMove(false);
	    this.player2.setHasMove(false);

	    this.currentPlayer = this.player1;
	    this.currentPlayer.doMove();
    }else if(this.gameMode == GAME_MODE_MULTI_PLAYER){
    	this.player1 = new HumanPlayer("O");
	    this.player2 = new HumanPlayer("X");
	    this.player1.setHasMove(false);
	    this.player2.setHasMove(false);

	    this.currentPlayer = this.player1;
	    this.currentPlayer.doMove();
    }
  }
  
  /**
   * Online setup: the local user is a HumanPlayer and the remote opponent a SystemPlayer that
   * takes its moves from the platform; hasMove decides who opens round 1.
   */
  public void newGame(int gameMode, TweenManager tweenManager,String tableId,String me, String opponentName, Boolean hasMove, PlatformInterface platformInterface)
  {
	this.roundNumber = 1;
    this.hasMove = hasMove;
    this.gameMode = gameMode;
    this.tweenManager = tweenManager;

    this.board = new int[3][3];
    this.tieCount = 0;
    this.tableId = tableId;
    
    this.player1 = new HumanPlayer(me, platformInterface);
    this.player2 = new SystemPlayer(opponentName, platformInterface);
    this.player1.setHasMove(false);
    this.player2.setHasMove(false);

    this.currentPlayer = hasMove ? this.player1:this.player2;
    this.currentPlayer.doMove();
  }
  
  public String getTableId(){
	  return this.tableId;
  }
  
  public Player getPlayer1()
  {
    return this.player1;
  }

  public Player getPlayer2()
  {
    return this.player2;
  }

  public void setPlayer1(HumanPlayer p1)
  {
    this.player1 = p1;
  }

  public void setPlayer2(SystemPlayer p2)
  {
    this.player2 = p2;
  }

  public int getTieCount()
  {
    return this.tieCount;
  }

  public int[][] getBoard()
  {
    return this.board;
  }

  public void doMove(int r, int c)
  {
	  GameSoundManager.getInstance().clicked();
	  // Writes unconditionally, so callers check that the cell is empty first. The mark follows
	  // player1's turn flag, so movers clear their flag only after this returns.
	  this.board[r][c] = this.player1.isHasMove() ? Model.ONE : Model.TWO;

	    if (!isGameOver()) {
	      CustomeAccessor ca = new CustomeAccessor();
	      ca.r = 0.0F;

	      // The turn switch waits for a 0.5 s tween whose callback fires on COMPLETE. The next
	      // player's doMove therefore runs only once the stored TweenManager has been updated past
	      // the tween's end.
	      Tween.to(ca, CustomeAccessor.ANIM_INC, 0.5F).target(100.0F).setCallback(new TweenCallback() {
	          @Override
	          public void onEvent(int type, BaseTween<?> source) {
	            if (Model.this.currentPlayer == Model.this.player1) {
	              Model.this.currentPlayer = Model.this.player2;
	              Model.this.player2.doMove();
	            }
	            else {
	              Model.this.currentPlayer = Model.this.player1;
	              Model.this.player1.doMove();
	            }

	          }
	        }).setCallbackTriggers(TweenCallback.COMPLETE).start(this.tweenManager);
	    } else {
	      // On a win or tie the turn is not passed on; the screen gets gameOverState instead.
	      this.gameScreen.gameOver(this.gameOverState);
	    }
  }

  private boolean isGameOver()
  {
    // Only the mover's mark is checked, since only that mark can have completed a line on this
    // move.
    int marker = this.currentPlayer == this.player1 ? Model.ONE : Model.TWO;
    int count = 0;
    // Columns first, then rows, then both diagonals; the first full line raises that player's
    // score by one and rewrites the line to 3 or 4.
    for (int c = 0; c < 3; c++) {
      count = 0;
      for (int r = 0; r < 3; r++) {
        if (this.board[r][c] == marker) {
          count++;
        }

      }

      if (count == 3) {
        this.currentPlayer.setScore(this.currentPlayer.getScore() + 1);
        for (int r = 0; r < 3; r++) {
          this.board[r][c] = this.currentPlayer == this.player1 ? 3 : 4;
        }

        if (this.currentPlayer == this.player1)
          this.gameOverState = 1;
        else {
          this.gameOverState = 2;
        }
        return true;
      }

    }

    for (int r = 0; r < 3; r++) {
      count = 0;
      for (int c = 0; c < 3; c++) {
        if (this.board[r][c] == marker) {
          count++;
        }

      }

      if (count == 3) {
        this.currentPlayer.setScore(this.currentPlayer.getScore() + 1);
        for (int c = 0; c < 3; c++) {
          this.board[r][c] = this.currentPlayer == this.player1 ? 3 : 4;
        }

        if (this.currentPlayer == this.player1)
          this.gameOverState = 1;
        else {
          this.gameOverState = 2;
        }
        return true;
      }

    }

    if ((this.board[0][0] == marker) && (this.board[1][1] == marker) && (this.board[2][2] == marker)) {
      this.currentPlayer.setScore(this.currentPlayer.getScore() + 1);
      this.board[0][0] = (this.currentPlayer == this.player1 ? 3 : 4);
      this.board[1][1] = (this.currentPlayer == this.player1 ? 3 : 4);
      this.board[2][2] = (this.currentPlayer == this.player1 ? 3 : 4);

      if (this.currentPlayer == this.player1)
        this.gameOverState = 1;
      else {
        this.gameOverState = 2;
      }
      return true;
    }

    if ((this.board[0][2] == marker) && (this.board[1][1] == marker) && (this.board[2][0] == marker)) {
      this.currentPlayer.setScore(this.currentPlayer.getScore() + 1);
      this.board[0][2] = (this.currentPlayer == this.player1 ? 3 : 4);
      this.board[1][1] = (this.currentPlayer == this.player1 ? 3 : 4);
      this.board[2][0] = (this.currentPlayer == this.player1 ? 3 : 4);

      if (this.currentPlayer == this.player1)
        this.gameOverState = 1;
      else {
        this.gameOverState = 2;
      }
      return true;
    }

    // With no line won, it is a tie once all nine cells are non-empty, which also raises tieCount.
    count = 0;

    for (int r = 0; r < 3; r++) {
      for (int c = 0; c < 3; c++) {
        if (this.board[r][c] != EMPTY) {
          count++;
        }

      }

    }

    if (count == 9) {
      this.tieCount += 1;
      this.gameOverState = 3;
      return true;
    }
    return false;
  }
}
