/*
 * Human player that reacts to board clicks only while its turn flag is set and the clicked cell is
 * empty. In online mode it first reports the move to the platform as a cell index, then applies it
 * to the shared Model.
 */
package com.ralvitor.tictaktoe.model;

import com.ralvitor.tictaktoe.PlatformInterface;

public class HumanPlayer extends Player
{
  private PlatformInterface platformInterface;

  /**
   * Offline constructor: the id is generated and platformInterface stays null, which cellClicked
   * reads only in online mode.
   */
  public HumanPlayer(String name)
  {	  
    this("Human" + Math.random(), name);
  }

  public HumanPlayer(String name, PlatformInterface platformInterface) {
	this("Human" + Math.random(), name, platformInterface);
  }
  
  public HumanPlayer(String id, String name)
  {
    this.id = id;
   this.name = name;
  }

  public HumanPlayer(String id, String name, PlatformInterface platformInterface) {
	this.id = id;
	this.name = name;
	this.platformInterface = platformInterface;
  }

  @Override
  public void doMove()
  {
    this.hasMove = true;
  }

  @Override
  public void cellClicked(int r , int c){
	  if(hasMove && Model.getInstance().getBoard()[r][c]==Model.EMPTY)
	  {
		  	// Maps row and column to r * 3 + c, e.g. (1, 2) becomes 5; -1 remains only for
		  	// coordinates outside 0..2.
		  	int index = -1;
		  	if(r==0&&c==0) index=0;
		  	if(r==0&&c==1) index=1;
		  	if(r==0&&c==2) index=2;
		  	if(r==1&&c==0) index=3;
		  	if(r==1&&c==1) index=4;
		  	if(r==1&&c==2) index=5;
		  	if(r==2&&c==0) index=6;
		  	if(r==2&&c==1) index=7;
		  	if(r==2&&c==2) index=8;
		  	
		  	if(Model.getInstance().getGameMode()==Model.GAME_MODE_ONLINE)
		  		platformInterface.doMove(Model.getInstance().getTableId(), index);
		  	
		    Model.getInstance().doMove(r,c);
		    // Cleared only after Model.doMove, because that call reads player1's flag to pick the
		    // mark.
		    hasMove= false;
	  }
  }
}
