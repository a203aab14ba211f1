// Stand-in for the dispatcher SDK's RequestAffinity: whether a request must go to one process of a service.
package com.norbevia.pogo.bibus;

public enum RequestAffinity
{
    /** Any process will do. */
    NONE,
    /** Preferably the named process. */
    NORMAL,
    /** Only the named process. */
    ABSOLUTE
}
