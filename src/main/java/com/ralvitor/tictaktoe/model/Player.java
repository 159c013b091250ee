package com.ralvitor.tictaktoe.model;

/**
 * Base of HumanPlayer and SystemPlayer. hasMove is true while it is this player's turn; the score
 * counts the rounds this player has won.
 */
public abstract class Player
{
  protected String id;
  protected String name;
  protected boolean hasMove;
  private int score;

  public String getName()
  {
    return this.name;
  }

  public boolean isHasMove()
  {
    return this.hasMove;
  }

  public void setHasMove(boolean hasMove)
  {
    this.hasMove = hasMove;
  }

  public int getScore()
  {
    return this.score;
  }

  public void setScore(int score)
  {
    this.score = score;
  }

  /**
   * Gives this player the turn.
   */
  public abstract void doMove();

  public abstract void cellClicked(int r, int c);
}
