package com.ibm.norbevia.camaaa.internal.common.handler;

/**
 * Tests a namespace's handler configuration: logs on with it and shows what the namespace
 * answers (account, membership, tenancy) to the one who runs the test.
 */
public class HandlerConfigTester
{
    /**
     * Where a test shows its progress and its errors.
     */
    public interface Feedback
    {
        public void showInformation(String theText);

        public void showError(String theText);
    }
}
