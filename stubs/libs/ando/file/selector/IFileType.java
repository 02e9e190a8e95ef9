// Stands in for FileOperator's IFileType (ando.file.selector), which no Maven registry serves (ando.file.core
// is served and used as is). Written for this app's calls: the type a FileSelectCondition is asked about.
package ando.file.selector;

public interface IFileType {
}
