// Stand-in for the configuration tool's ICnfgTask: one step of a configuration test, run by the tool.
package com.norbevia.crconfig;

public interface ICnfgTask
{
    public String getLabel();

    public String getDescription();

    public boolean isMandatory();

    /** The prompts for the command line, or null. */
    public ICnfgTaskPrompt[] getPrompts();

    /** Runs the task; it reports through the feedback and answers whether it succeeded. */
    public boolean run(Object[] args, ICnfgFeedback feedback) throws Exception;

    public void cancel(ICnfgFeedback feedback) throws Exception;

    /** 0 before it runs, 1 while it runs, 2 when it has finished, -1 after an error. */
    public int getStatus();

    public void setStatus(int status);
}
