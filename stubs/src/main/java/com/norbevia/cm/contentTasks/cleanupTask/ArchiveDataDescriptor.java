// Stand-in for the content manager's internals (content tasks): which data of an archived object is written (its content and properties).
package com.norbevia.cm.contentTasks.cleanupTask;

public class ArchiveDataDescriptor {
}
