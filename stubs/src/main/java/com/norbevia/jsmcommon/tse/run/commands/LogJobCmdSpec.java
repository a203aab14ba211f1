// Stand-in for the job scheduler common SDK (jsmcommon): LogJobCmdSpec, the command that logs a job step's progress.
package com.norbevia.jsmcommon.tse.run.commands;

public class LogJobCmdSpec extends CmdSpec
{
    public String getName()
    {
        return "logJob";
    }
}
