/*
 * Tests the AAA service through the configuration task interface. run passes the
 * ConfigurationManager to HandlerConfigTester.test, wraps the feedback in FeedbackImpl, and
 * returns true only when test finishes without throwing. The status is 0 after construction, 1
 * while running, then 2 on success or -1 on any failure. A SoapFault shows its fault string and
 * then each detail, any other LocalizableException shows its message stack, and any other
 * throwable shows its full stack trace.
 */
package com.ibm.norbevia.internal.camaaa.configtest;

import com.norbevia.crconfig.ICnfgFeedback;
import com.norbevia.crconfig.ICnfgTask;
import com.norbevia.crconfig.ICnfgTaskPrompt;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationManager;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerConfigTester;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapFault;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

/**
 * The CFM uses this task to test the configured AAA service within a CAM-AAA
 * security namespace
 * 
 */
public class AAServiceCfgTask
    implements ICnfgTask
{
    /**
     * Passed unchanged to HandlerConfigTester on each run.
     */
    private final ConfigurationManager configurationManager;

    private int status;

    /**
     * Constructs the task
     * 
     * @param configurationManager
     *            The source of the security configuration data about the user directories being
     *            tested
     */
    public AAServiceCfgTask(final ConfigurationManager configurationManager)
    {
        this.configurationManager = configurationManager;
        // initial
        this.status = 0;
    }

    public void cancel(final ICnfgFeedback feedback)
        throws Exception
    {
    }

    public String getDescription()
    {
        return ( new LocalizedMessage("CAM_UI_TASK_DESCRIPTION_AASERVICE").toString(Locale
            .getDefault()));
    }

    public String getLabel()
    {
        return ( new LocalizedMessage("CAM_UI_TASK_LABEL_AASERVICE").toString(Locale.getDefault()));
    }

    public ICnfgTaskPrompt[] getPrompts()
    {
        // No command-line prompts are offered.
        return ( null);
    }

    public int getStatus()
    {
        return ( this.status);
    }

    public boolean isMandatory()
    {
        return ( false);
    }

    public boolean run(final Object[] args, final ICnfgFeedback feedback)
        throws Exception
    {
        // running
        setStatus(1);
        boolean runOk;
        try
        {
            HandlerConfigTester tester = new HandlerConfigTester();
            // test returns nothing that is checked; completing without an exception is what counts
            // as success.
            tester.test(configurationManager, new FeedbackImpl(feedback));
            // finished
            setStatus(2);
            runOk = true;
        }
        catch (LocalizableException e)
        {
            // error
            setStatus(-1);
            // A SoapFault is caught as a LocalizableException, so it is checked here first to
            // report its fault string before its detail messages.
            if (e instanceof SoapFault)
            {
                SoapFault sf = (SoapFault)e;
                feedback.showError(sf.getFaultString().getLocalizedMessage(Locale.getDefault()));
                LocalizableMessage[] mgs = sf.getFaultDetail();
                for (int i = 0; i < mgs.length; ++i)
                {
                    feedback.showError(mgs[i].getLocalizedMessage(Locale.getDefault()));
                }
            }
            else
            {
                LocalizableMessage[] mgs = e.getLocalizableMessageStack();
                for (int i = 0; i < mgs.length; ++i)
                {
                    feedback.showError(mgs[i].getLocalizedMessage(Locale.getDefault()));
                }

            }
            runOk = false;
        }
        catch (Throwable e)
        {
            // Printed to standard error as well as shown through the feedback.
            e.printStackTrace();
            // error
            setStatus(-1);
            StringWriter buffer = new StringWriter();
            PrintWriter out = new PrintWriter(buffer);
            e.printStackTrace(out);
            feedback.showError(buffer.toString());
            runOk = false;
        }

        // runOk is assigned on every path, so the result always matches the final status: true
        // with 2, false with -1.
        return ( runOk);
    }

    public void setStatus(final int status)
    {
        this.status = status;
    }

}
