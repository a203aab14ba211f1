package com.ibm.norbevia.internal.camaaa.configtest;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.crconfig.ICnfgFeedback;
import com.norbevia.crconfig.ICnfgTask;

import java.io.File;
import java.io.PrintStream;

import org.apache.commons.lang.StringEscapeUtils;
import org.dom4j.io.SAXReader;

/**
 * Does the configuration tool's part of the Test action for the security section: reads a startup
 * configuration (a crn:parameters file holding the AAA parameter), asks AAACnfgTest for the tasks
 * of a node ("security", or "security/AAA/authProvider/&lt;namespace name&gt;") and runs each with
 * a feedback that prints what the task reports; a logon prompt is answered with the user and
 * password given.
 * <p>
 * Arguments: &lt;configuration file&gt; [&lt;node&gt; [&lt;user&gt; &lt;password&gt;]]
 */
public class ConfigTestExample
{
    /** Prints each report with its kind and answers the prompts with the credentials, if any. */
    static final class PrintingFeedback implements ICnfgFeedback
    {
        private final PrintStream out;
        private final String user;
        private final String password;

        PrintingFeedback(PrintStream theOut, String theUser, String thePassword)
        {
            out = theOut;
            user = theUser;
            password = thePassword;
        }

        public void showInformational(String message)
        {
            out.println("  info: " + message);
        }

        public void showWarning(String message)
        {
            out.println("  warning: " + message);
        }

        public void showError(String message)
        {
            out.println("  error: " + message);
        }

        public String prompt(String prompt)
        {
            // Without a user, every logon prompt is cancelled.
            if (user == null)
                return "<cancel/>";
            // Escaped so that a user or password containing &, < or quotes keeps the answer
            // well-formed XML.
            return "<success><parameters><parameter name=\"username\"><value>" + StringEscapeUtils.escapeXml(user)
                + "</value></parameter><parameter name=\"password\"><value>" + StringEscapeUtils.escapeXml(password)
                + "</value></parameter></parameters></success>";
        }
    }

    /** Runs the tasks of the node and answers whether all of them succeeded. */
    static boolean run(File theConfiguration, String theNode, String theUser, String thePassword, PrintStream out)
        throws Exception
    {
        ICCLConfiguration config = CCLConfigurationFactory.createConfiguration(new SAXReader().read(theConfiguration).getRootElement());
        ICnfgFeedback feedback = new PrintingFeedback(out, theUser, thePassword);
        AAACnfgTest test = new AAACnfgTest();
        // terminate() is only reached after a successful initialize().
        if (!test.initialize(config, feedback))
            return false;
        try
        {
            ICnfgTask[] tasks = test.getTasks(theNode, feedback);
            // Null tasks, as for a node that is not found, count as failure.
            if (tasks == null)
                return false;
            boolean ok = true;
            for (ICnfgTask task : tasks)
            {
                out.println(task.getLabel() + " - " + task.getDescription());
                boolean succeeded;
                try
                {
                    succeeded = task.run(new Object[0], feedback);
                }
                catch (Exception e)
                {
                    // String.valueOf prints "null" for an exception without a message.
                    feedback.showError(String.valueOf(e.getMessage()));
                    succeeded = false;
                }
                out.println("  " + (succeeded ? "succeeded" : "failed") + " (status " + task.getStatus() + ")");
                // A failure does not stop the loop; the remaining tasks still run and report.
                ok &= succeeded;
            }
            return ok;
        }
        finally
        {
            // In finally, so terminate() also runs when getTasks or the output throws.
            test.terminate(feedback);
        }
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length < 1)
        {
            System.err.println("usage: ConfigTestExample <configuration file> [<node> [<user> <password>]]");
            System.exit(2);
        }
        // The node defaults to "security". The user is only taken when a password follows it; with
        // three arguments the user is ignored and prompts are cancelled.
        boolean ok = run(new File(args[0]), args.length > 1 ? args[1] : "security", args.length > 3 ? args[2] : null,
            args.length > 3 ? args[3] : null, System.out);
        // Exit code 0 means every task succeeded, 1 means one failed, and 2 means a usage error.
        System.exit(ok ? 0 : 1);
    }
}
