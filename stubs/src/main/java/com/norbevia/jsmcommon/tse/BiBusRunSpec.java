// Stand-in for the job scheduler common SDK (jsmcommon): BiBusRunSpec, a task that runs an object through the BI bus.
package com.norbevia.jsmcommon.tse;

import java.io.Serializable;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.jsmcommon.tse.run.commands.CmdSpec;

public class BiBusRunSpec implements Serializable
{
    public String searchPath;
    public ParameterValue[] parameters;
    public Option[] options;
    public CmdSpec[] runCommands;
    public BiBusHeader header;

    public BiBusRunSpec(BiBusHeader header)
    {
        this.header = header;
    }
}
