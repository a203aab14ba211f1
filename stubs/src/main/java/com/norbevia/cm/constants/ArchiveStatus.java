// Stand-in for the content manager's internals (cm.constants): the archive status of an output.
package com.norbevia.cm.constants;

public enum ArchiveStatus {
    ARCHIVED, NOREPOSITORYRULE, UNSUPPORTEDFORMAT, NOARCHIVINGTRIGGER
}
