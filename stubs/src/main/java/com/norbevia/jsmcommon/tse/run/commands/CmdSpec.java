// Stand-in for the job scheduler common SDK (jsmcommon): CmdSpec, a command a task runs along with its step.
package com.norbevia.jsmcommon.tse.run.commands;

import java.io.Serializable;

public abstract class CmdSpec implements Serializable
{
    /** The command's name as the task store records it. */
    public abstract String getName();
}
