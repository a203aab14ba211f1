// Stand-in for the planning utilities' progress that reports nowhere (com.norbevia.utils.progress).
package com.norbevia.utils.progress;

public class NullProgress implements IProgress {
}
