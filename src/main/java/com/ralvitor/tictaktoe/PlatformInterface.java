/*
 * Services that the shared game code asks of the platform: sharing, a store page, ads and the
 * online table operations, which report results through ServerCallback.
 */
package com.ralvitor.tictaktoe;

import com.ralvitor.tictaktoe.model.ServerCallback;

public interface PlatformInterface {
    void invite();

    void more();

    void showAd();

    void deleteTable(String tableId);

    void nextRound(String tableId, ServerCallback callback);

    void doMove(String tableId, int index);

    void getMove(String tableId, ServerCallback callback);

    void createTable(String text, ServerCallback callback);

    void joinTable(String text, String name, ServerCallback callback);

    void getJoinedFriend(String text, ServerCallback callback);
}
