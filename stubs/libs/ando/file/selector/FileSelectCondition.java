// Stands in for FileOperator's FileSelectCondition (ando.file.selector), which no Maven registry serves.
// Written for this app's calls: accept(fileType, uri) decides whether a picked file is kept.
package ando.file.selector;

import android.net.Uri;

public interface FileSelectCondition {
    boolean accept(IFileType fileType, Uri uri);
}
