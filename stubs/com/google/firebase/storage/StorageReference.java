// Stand-in for Firebase Storage (served by no registry): each object is a file in the folder that the
// system property firebase.storage.dir names.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /**
     * This path is dropped here, unlike Firebase, which appends name to it.
     */
    public StorageReference child(String name) {
        return new StorageReference(name);
    }

    /** Fails when the object is missing or larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        // The task settles before this returns, while Firebase downloads in the background.
        TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        File file = new File(System.getProperty("firebase.storage.dir"), path);
        try {
            if (file.length() > maxDownloadSizeBytes) {
                throw new IOException(path + " is larger than " + maxDownloadSizeBytes + " bytes");
            }
            source.setResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
