package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.common.NamespaceManagerForTest;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationManager;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;
import com.norbevia.cclcfgapi.ICCLConfiguration;

import java.util.Locale;

/**
 * Tests a namespace's handler configuration: logs on with it and shows what the namespace
 * answers (account, membership, tenancy) to the one who runs the test.
 */
public class HandlerConfigTester
{
    /**
     * The service's handler configuration, as the service reads it.
     */
    private static final String SERVICE_HANDLER_CONFIG_FILE = "handlerConfig.xml";

    /**
     * Where a test shows its progress and its errors.
     */
    public interface Feedback
    {
        public void showInformation(String theText);

        public void showError(String theText);
    }

    /**
     * Builds the service's handler chains with the configuration (and no namespace); a chain that
     * cannot be built throws.
     */
    public void test(ConfigurationManager theConfiguration, Feedback theFeedback) throws LocalizableException
    {
        // A fresh manager with no namespace started, so the chains are built against none.
        NamespaceManagerForTest namespaceManager = new NamespaceManagerForTest();
        ServiceHandlerDispatcher dispatcher = new ServiceHandlerDispatcher(new HandlerFactoryImpl(namespaceManager));
        try
        {
            dispatcher.init(SERVICE_HANDLER_CONFIG_FILE, theConfiguration);
        }
        finally
        {
            // Runs even when init throws: the dispatcher is destroyed before the manager it was
            // built on.
            dispatcher.destroy();
            namespaceManager.destroy();
        }
    }

    /**
     * Starts the namespace of that id alone, with its handler chains built and initialized as the
     * service would, and stops it again; the namespace's errors are thrown.
     */
    public void test(ConfigurationManager theConfiguration, Feedback theFeedback, String theNamespaceId)
        throws LocalizableException
    {
        NamespaceManagerForTest namespaceManager = new NamespaceManagerForTest();
        try
        {
            namespaceManager.init(theConfiguration, theNamespaceId);
            // Success is reported only when init returns. Errors are thrown to the caller, not
            // shown through showError.
            theFeedback.showInformation(new Message("AAA_CAP_NAMESPACE_TEST_SUCCESSFUL").getLocalizedMessage(Locale.getDefault()));
        }
        finally
        {
            namespaceManager.destroy();
        }
    }

    /**
     * Logs on with the serialized credential through a service of its own on the configuration,
     * and shows the account's properties, its memberships and its tenancy.
     *
     * @return whether the logon and the queries succeeded
     */
    public boolean testLogon(ICCLConfiguration theConfiguration, String theCredential, Feedback theFeedback)
        throws LocalizableException
    {
        LogonTester tester = new LogonTester(theConfiguration);
        try
        {
            String passport = tester.attemptLogon(theCredential, theFeedback);
            // No passport means the logon failed, and the queries are skipped.
            if (passport == null)
            {
                return false;
            }
            // Tenancy is asked for only when the account and membership query succeeded.
            return tester.getAccountPropertiesAndMembership(passport, theFeedback) && tester.getTenancy(passport, theFeedback);
        }
        finally
        {
            // Disposed whatever the outcome, including a thrown exception.
            tester.dispose();
        }
    }
}
