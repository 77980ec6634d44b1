// Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Storage, not served by any registry here):
// a small working replacement that keeps uploaded files on the device, under the app's files dir.
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** A "gs://bucket/path" URL; the bucket becomes a folder under the stored files. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        String location = fullUrl.substring(fullUrl.indexOf("://") + 3);
        return new StorageReference(this, location);
    }

    /**
     * The folder that holds the stored files: "firebase-storage" in the app's files dir. Firebase finds its
     * app without being handed a Context, so the running application is asked for here.
     */
    File storageDir() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return new File(context.getFilesDir(), "firebase-storage");
        } catch (Exception e) {
            throw new IllegalStateException("No running application to store files for", e);
        }
    }
}
