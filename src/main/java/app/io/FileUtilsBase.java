/*
 * Package-private empty subclass of FileReadWrite that adds no members.
 */
package app.io;

abstract class FileUtilsBase extends FileReadWrite {
}
