// Stand-in for the planning utilities' progress reporting (com.norbevia.utils.progress).
package com.norbevia.utils.progress;

public interface IProgress {
    IProgress NULL = new NullProgress();
}
