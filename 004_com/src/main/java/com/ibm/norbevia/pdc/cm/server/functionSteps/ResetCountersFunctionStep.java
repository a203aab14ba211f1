/*
 * Resets the diagnostic counters chosen by the inherited step configuration. It first resets each
 * global counter, then each counter named in the map counter list, in every map of every selected
 * grid. Once both passes finish it writes only an empty result element.
 */
package com.ibm.norbevia.pdc.cm.server.functionSteps;

import com.norbevia.cm.request.customFunctions.CustomFunctionPlugin;
import com.norbevia.cm.server.CMException;
import com.norbevia.cm.server.XMLElement;
import com.norbevia.cm.util.CMIndentedPrintStream;
import com.ibm.norbevia.pdc.core.ICounter;
import com.ibm.norbevia.pdc.core.diagnostics.DiagnosticGrid;
import com.ibm.norbevia.pdc.core.diagnostics.DiagnosticMap;

import java.io.OutputStream;
import java.util.List;

import org.xml.sax.SAXException;

public class ResetCountersFunctionStep extends AbstractDiagnosticsFunctionStep {

    public ResetCountersFunctionStep(String standardId, String language, CustomFunctionPlugin plugin, XMLElement stepSpecification) throws CMException {
        super(standardId, language, plugin, stepSpecification);
    }

    @Override
    public void runFunctionStep(OutputStream os) throws SAXException, CMException {
        CMIndentedPrintStream out = new CMIndentedPrintStream(os);
        this.resetGlobalCounters();
        this.resetGridCounters();
        out.println("<result/>");
    }

    private void resetGridCounters() {
        for (DiagnosticGrid grid : this.grids) {
            List<DiagnosticMap> maps = grid.getMaps();
            for (DiagnosticMap map : maps) {
                // A name that is not present on a given map yields null and is skipped, so one
                // name list can be applied across maps whose counters differ.
                for (String name : this.mapCounters) {
                    ICounter counter = map.getCounter(name);
                    if (counter != null) {
                        counter.reset();
                    }
                }
            }
        }
    }

    private void resetGlobalCounters() {
        for (ICounter counter : this.globalCounters) {
            // Null entries in the global list are passed over rather than reset.
            if (counter != null) {
                counter.reset();
            }
        }
    }

}
