// Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage, not served by any registry here):
// a path in the on-device file store (see FirebaseStorage).
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path + "/" + pathString);
    }

    /** Copies the file into the store; the task's snapshot gives a file:// URL of the stored copy. */
    public UploadTask putFile(Uri uri) {
        UploadTask uploadTask = new UploadTask();
        File stored = new File(storage.storageDir(), path);
        try {
            stored.getParentFile().mkdirs();
            InputStream in = new FileInputStream(uri.getPath());
            OutputStream out = new FileOutputStream(stored);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            uploadTask.succeed(Uri.fromFile(stored));
        } catch (Exception e) {
            uploadTask.fail(e);
        }
        return uploadTask;
    }
}
