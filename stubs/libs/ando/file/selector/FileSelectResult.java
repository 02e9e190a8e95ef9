// Stands in for FileOperator's FileSelectResult (ando.file.selector), which no Maven registry serves.
// Written for this app's calls: one picked file (the app reads its uri).
package ando.file.selector;

import android.net.Uri;

public class FileSelectResult {
    private final Uri uri;
    private final String mimeType;
    private final IFileType fileType;
    private final long fileSize;

    public FileSelectResult(Uri uri, String mimeType, IFileType fileType, long fileSize) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.fileType = fileType;
        this.fileSize = fileSize;
    }

    public Uri getUri() {
        return uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public IFileType getFileType() {
        return fileType;
    }

    public long getFileSize() {
        return fileSize;
    }
}
