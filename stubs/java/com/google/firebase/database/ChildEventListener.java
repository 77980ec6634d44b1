// Stand-in for com.google.firebase.database.ChildEventListener (Firebase Realtime Database, not served by any
// registry here): told of each child added under a location of the on-device store.
package com.google.firebase.database;

public interface ChildEventListener {

    void onChildAdded(DataSnapshot snapshot, String previousChildName);
}
