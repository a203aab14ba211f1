// Stand-in for the job scheduler common SDK (jsmcommon): Filter, accepts or rejects an object.
package com.norbevia.jsmcommon.util;

public interface Filter
{
    boolean accept(Object object);
}
