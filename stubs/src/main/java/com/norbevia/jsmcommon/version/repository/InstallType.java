// Stand-in for the job scheduler common SDK (jsmcommon): InstallType, what a set of schema scripts does.
package com.norbevia.jsmcommon.version.repository;

public enum InstallType
{
    CREATE, UPDATE, DROP;
}
