// Stand-in for the content manager's internals (cm.locking): the locks of the content store objects a thread works on.
package com.norbevia.cm.locking;

import com.norbevia.cm.store.path.CMStorePath;

public interface ICMLockManager {
    void requestLocks(CMStorePath path);

    void releaseLocks();
}
