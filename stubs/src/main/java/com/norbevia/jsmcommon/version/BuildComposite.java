// Stand-in for the job scheduler common SDK (jsmcommon): BuildComposite, a part of a dotted build number.
package com.norbevia.jsmcommon.version;

public enum BuildComposite
{
    MAJOR_VERSION, MINOR_VERSION, MAINTENANCE_VERSION, BUILD_NUMBER;
}
