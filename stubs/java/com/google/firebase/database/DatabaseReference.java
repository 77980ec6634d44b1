// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database, not served by any
// registry here): a reference by path into the on-device store (see FirebaseDatabase).
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores the value's bean properties (its getters) under this path. */
    public void setValue(Object value) {
        int slash = path.lastIndexOf('/');
        database.write(slash < 0 ? "" : path.substring(0, slash), getKey(), value);
    }
}
