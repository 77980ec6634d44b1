// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database, not served by any registry here):
// a location in the on-device store (see FirebaseDatabase) whose children can be listened to.
package com.google.firebase.database;

public class Query {

    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The children already stored are reported first, then each one added; all on the main looper. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildEventListener(path, listener);
        return listener;
    }
}
