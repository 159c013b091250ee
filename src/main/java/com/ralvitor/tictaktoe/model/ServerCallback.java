/*
 * Reply hooks for platform calls: onSuccess carries table id, opponent name and turn, doMove a
 * cell index.
 */
package com.ralvitor.tictaktoe.model;

public interface ServerCallback {
	void onSuccess(String tableId, String opponentName, boolean hasMove);
	void doMove(int move);
}
