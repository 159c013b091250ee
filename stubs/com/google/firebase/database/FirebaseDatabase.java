// Stand-in for the Firebase Realtime Database client (not served by Maven Central): one small
// in-memory database for the whole process, shared by every caller of getInstance().
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** The tree of values: each node is a Map of child keys, each leaf a String, Number or Boolean. */
    final Map<String, Object> root = new LinkedHashMap<>();
    /** Value listeners with the path each listens at. */
    final List<Object[]> listeners = new CopyOnWriteArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, new ArrayList<>(Arrays.asList(path.split("/"))));
    }
}
