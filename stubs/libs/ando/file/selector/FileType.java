// Stands in for FileOperator's FileType (ando.file.selector), which no Maven registry serves: the
// IFileType FileSelector gives a FileSelectCondition, from the picked file's MIME type.
package ando.file.selector;

public enum FileType implements IFileType {
    IMAGE, AUDIO, VIDEO, TXT, PDF, UNKNOWN;

    public static FileType fromMimeType(String mimeType) {
        if (mimeType == null) {
            return UNKNOWN;
        }
        if (mimeType.startsWith("image/")) {
            return IMAGE;
        }
        if (mimeType.startsWith("audio/")) {
            return AUDIO;
        }
        if (mimeType.startsWith("video/")) {
            return VIDEO;
        }
        if (mimeType.startsWith("text/")) {
            return TXT;
        }
        if (mimeType.equals("application/pdf")) {
            return PDF;
        }
        return UNKNOWN;
    }
}
