// Stand-in for the job scheduler common SDK (jsmcommon): ScriptMetadata, one schema script: its version, kind and file.
package com.norbevia.jsmcommon.version.repository;

import java.io.File;

public class ScriptMetadata
{
    private final int version;
    private final InstallType type;
    private final File file;

    public ScriptMetadata(int version, InstallType type, File file)
    {
        this.version = version;
        this.type = type;
        this.file = file;
    }

    public int getVersion()
    {
        return version;
    }

    public InstallType getInstallType()
    {
        return type;
    }

    public File getFile()
    {
        return file;
    }
}
