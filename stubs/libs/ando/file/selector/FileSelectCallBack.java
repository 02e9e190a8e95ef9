// Stands in for FileOperator's FileSelectCallBack (ando.file.selector), which no Maven registry serves.
// Written for this app's calls: onSuccess with the kept files, onError when a limit set on the
// FileSelector is broken.
package ando.file.selector;

import java.util.List;

public interface FileSelectCallBack {
    void onSuccess(List<FileSelectResult> results);

    void onError(Throwable e);
}
