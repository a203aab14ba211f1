/*
 * Wraps every run of a subclass step so that its elapsed wall-clock time, in milliseconds, is
 * added to the shared IN_PDC_SERVER counter. Subclasses put their work in runFunctionStepImpl, and
 * callers enter through runFunctionStep.
 */
package com.ibm.norbevia.pdc.cm.server.functionSteps;

import com.norbevia.cm.request.customFunctions.CustomFunctionPlugin;
import com.norbevia.cm.request.customFunctions.CustomFunctionStep;
import com.norbevia.cm.server.CMException;
import com.ibm.norbevia.pdc.cm.server.PDCServerDiagnostics;
import com.ibm.norbevia.pdc.core.ICounter;
import com.ibm.norbevia.pdc.core.PDCClock;

import java.io.OutputStream;

import org.xml.sax.SAXException;

public abstract class InPDCServerMeasuringFunctionStep extends CustomFunctionStep {

    /**
     * Static, so all subclasses add their time to the same counter.
     */
    protected static ICounter inPDCServer = PDCServerDiagnostics.IN_PDC_SERVER;

    /**
     * @param _name
     * @param _id
     * @param _plugin
     * @see com.norbevia.cm.request.customFunctions.CustomFunctionStep#CustomFunctionStep(String,
     *      String, CustomFunctionPlugin)
     */
    public InPDCServerMeasuringFunctionStep(String _name, String _id, CustomFunctionPlugin _plugin) {
        super(_name, _id, _plugin);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.norbevia.cm.request.customFunctions.CustomFunctionStep#runFunctionStep(java.io.OutputStream
     * )
     */
    public void runFunctionStep(OutputStream out) throws SAXException, CMException {
        long start = PDCClock.getCurrentTimeMillis();
        try {
            runFunctionStepImpl(out);
        } finally {
            // In finally, so time is recorded even when the step throws; a start of 1000 and an
            // end of 1250 add 250.
            inPDCServer.incrementBy(PDCClock.getCurrentTimeMillis() - start);
        }
    }

    public abstract void runFunctionStepImpl(OutputStream out) throws SAXException, CMException;

}
