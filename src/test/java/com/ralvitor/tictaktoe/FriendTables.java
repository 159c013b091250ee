package com.ralvitor.tictaktoe;

import static org.junit.Assert.assertNotNull;

import android.app.ProgressDialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The friend's device in the tests of games with a friend: it reads and writes the tables in the
 * database stand-in through the same client calls as its AndroidLauncher.
 */
class FriendTables {

    static DatabaseReference tables() {
        return FirebaseDatabase.getInstance().getReference("Table");
    }

    static Object readValue(DatabaseReference reference, Class<?> type) {
        Object[] value = new Object[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = type == null ? dataSnapshot.getValue() : dataSnapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        ShadowLooper.idleMainLooper();
        return value[0];
    }

    static Table read(String id) {
        return (Table) readValue(tables().child(id), Table.class);
    }

    static void write(Table table) {
        tables().child(table.getId()).setValue(table);
        ShadowLooper.idleMainLooper();
    }

    static int tableCount() {
        Map<?, ?> stored = (Map<?, ?>) readValue(tables(), null);
        return stored == null ? 0 : stored.size();
    }

    /** The id of the table that a player of that name created. */
    static String tableOf(String player1Name) {
        Map<?, ?> stored = (Map<?, ?>) readValue(tables(), null);
        assertNotNull(stored);
        for (Map.Entry<?, ?> table : stored.entrySet())
            if (player1Name.equals(((Map<?, ?>) table.getValue()).get("player1Name")))
                return (String) table.getKey();
        throw new AssertionError("no table of " + player1Name);
    }

    /** The table that the friend Cy creates. */
    static void friendsTable(String id) {
        Table table = new Table();
        table.setId(id);
        table.setPlayer1Name("Cy");
        table.setPlayer2Name("");
        table.setPlayer1MoveIndex(-1);
        table.setPlayer2MoveIndex(-1);
        table.setPlayer1Move(true);
        write(table);
    }

    /** The app's "Please Wait..." dialog. */
    static ProgressDialog progress(Device device) throws ReflectiveOperationException {
        Field field = AndroidLauncher.class.getDeclaredField("progressDialog");
        field.setAccessible(true);
        return (ProgressDialog) field.get(device.activity);
    }

    static Actor topDialog(Device device) {
        return device.game.stage.getActors().peek();
    }

    /** Play, then With Friend, until Create Table and Join Table have slid in. */
    static void withFriend(Device device) {
        device.tap(240, 145);
        device.tap(240, 550);
        device.frames(20);
    }

    static void join(Device device, String name, String number) {
        device.tap(240, 500);
        device.answer(name);
        device.answer(number);
        device.frames(3);
    }

    /** The friend plays the cell with that index as the table's creator or joiner. */
    static void friendMoves(Device device, String id, boolean creator, int index) {
        Table table = read(id);
        if (creator)
            table.setPlayer1MoveIndex(index);
        else
            table.setPlayer2MoveIndex(index);
        write(table);
        device.frames(35);
    }
}
