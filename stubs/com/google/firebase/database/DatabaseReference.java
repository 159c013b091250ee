// Stand-in for the Firebase Realtime Database client (not served by Maven Central): a path in the
// in-memory database. Writes apply at once and never fail; listeners run on the main thread after
// the call returns.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(database, childPath);
    }

    /**
     * Stores a copy of the value's properties, so later changes to the object are not stored.
     */
    public Task<Void> setValue(Object value) {
        synchronized (database) {
            store(path, value);
            changed();
        }
        return new Task<>(null);
    }

    /**
     * Sets the named children of this path in one change; the other children are kept.
     */
    public Task<Void> updateChildren(Map<String, Object> update) {
        synchronized (database) {
            for (Map.Entry<String, Object> entry : update.entrySet())
                store(child(entry.getKey()).path, entry.getValue());
            changed();
        }
        return new Task<>(null);
    }

    @SuppressWarnings("unchecked")
    private void store(List<String> at, Object value) {
        Map<String, Object> parent = database.root;
        for (String key : at.subList(0, at.size() - 1)) {
            Object node = parent.get(key);
            if (!(node instanceof Map)) {
                node = new LinkedHashMap<String, Object>();
                parent.put(key, node);
            }
            parent = (Map<String, Object>) node;
        }
        Object data = DataSnapshot.toData(value);
        if (data == null)
            parent.remove(at.get(at.size() - 1));
        else
            parent.put(at.get(at.size() - 1), data);
    }

    @SuppressWarnings("unchecked")
    private void changed() {
        for (Object[] registration : database.listeners) {
            List<String> at = (List<String>) registration[0];
            int shorter = Math.min(at.size(), path.size());
            if (at.subList(0, shorter).equals(path.subList(0, shorter)))
                post(registration, (ValueEventListener) registration[1], snapshot(at));
        }
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        post(null, listener, snapshot(path));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Object[] registration = {path, listener};
        database.listeners.add(registration);
        post(registration, listener, snapshot(path));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        for (Object[] registration : database.listeners) {
            if (registration[1] == listener && registration[0].equals(path))
                database.listeners.remove(registration);
        }
    }

    private DataSnapshot snapshot(List<String> at) {
        synchronized (database) {
            return new DataSnapshot(DataSnapshot.read(database.root, at));
        }
    }

    /**
     * A registered listener gets the snapshot only if it is still registered when the post runs.
     */
    private void post(final Object[] registration, final ValueEventListener listener, final DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (registration == null || database.listeners.contains(registration))
                    listener.onDataChange(snapshot);
            }
        });
    }
}
