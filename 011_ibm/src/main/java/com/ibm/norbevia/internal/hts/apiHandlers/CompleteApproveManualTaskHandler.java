/*
 * Completes a manual approval task by running a sub-chain over a CompleteManualTaskContext built
 * from the request envelope. An inner step first puts an ApproveTseOutputInterpreter on the
 * context, then CompleteTaskTSEHandler and CompleteManualTaskResponseHandler run as its
 * successors. Once the sub-chain is done, the context passes to this handler's own successor. The
 * structure mirrors the agent user task handler, with only the interpreter type changed.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CompleteManualTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CompleteTaskTSEHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.CompleteManualTaskResponseHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.util.ApproveTseOutputInterpreter;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import org.dom4j.DocumentException;

/**
 * Completes a manual approval task
 */
public class CompleteApproveManualTaskHandler extends APIHandler {

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl
     * (com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
     */
    public void handleRequestImpl (IAbstractContext aContext) throws HumanTaskServiceException {
        // Fails with a ClassCastException if the context is not the CompleteManualTaskContext that
        // makeContext creates.
        CompleteManualTaskContext context = (CompleteManualTaskContext) aContext;

        /* APIHandler processor to interpret the output parameters */
        ApproveInterpreterStep ais = new ApproveInterpreterStep();
        // Fresh handler objects are made for each request; the interpreter step heads the chain so
        // the approval interpreter exists before task completion.
        ais.setSuccessor(new CompleteTaskTSEHandler()).setSuccessor(
                new CompleteManualTaskResponseHandler());
        ais.handleRequest(context);
        // Runs only if the sub-chain finished normally.
        handleNextRequest(aContext);
    }

    /**
     * Inner step that installs the approval interpreter on the context before handing it to its
     * successor.
     */
    private class ApproveInterpreterStep extends APIHandler {

        /*
         * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl
         * (com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
         */
        public void handleRequestImpl (IAbstractContext aContext) throws HumanTaskServiceException {
            try {
                CompleteManualTaskContext context = (CompleteManualTaskContext) aContext;
                // Setting the interpreter first means every handler after this step sees it on the
                // shared context.
                context.setOutputInterpreter(new ApproveTseOutputInterpreter(context));
                handleNextRequest(context);

            } catch (DocumentException e) {
                // The checked DocumentException cannot leave this method as declared, so it is
                // passed to Utils.throwHumanTaskServiceException; no later step of the sub-chain
                // runs.
                Utils.throwHumanTaskServiceException(e);
            }
        }
    }

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#makeContext(com.norbevia
     * .pogo.pdk.BIBusEnvelope)
     */
    public IAbstractContext makeContext (BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new CompleteManualTaskContext(requestEnvelope);
    }
}
