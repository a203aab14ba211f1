/*
 * Keeps a per-instance registry of grids keyed by upper-cased component ID and builds each missing
 * grid on first request through a grid builder. The builder is either supplied or located by a
 * finder. A static counter labelled InPDC is created and registered globally with diagnostics when
 * the class loads.
 */
package com.ibm.norbevia.pdc;

import com.ibm.norbevia.pdc.core.Counter;
import com.ibm.norbevia.pdc.core.ICounter;
import com.ibm.norbevia.pdc.core.PDCGridBuilder;
import com.ibm.norbevia.pdc.core.PDCGridBuilderFinder;
import com.ibm.norbevia.pdc.core.PDCLogging;
import com.ibm.norbevia.pdc.core.diagnostics.PDCDiagnostics;

import java.util.HashMap;
import java.util.Map;

public class PDC
{
    /**
     * Shared timing counter; the abstract cache map and session classes add elapsed milliseconds
     * to it.
     */
    public static ICounter IN_PDC = new Counter("InPDC");
    static
    {
        PDCDiagnostics.getInstance().registerGlobalCounter(IN_PDC);
    }
    private Map<String, PDCGrid> pdcGrids;
    private PDCGridBuilder gridBuilder;
    
    public PDC()
    {
        this(new PDCGridBuilderFinder().findBuilder());
    }

    public PDC(PDCGridBuilder gridBuilder)
    {
        pdcGrids = new HashMap<String, PDCGrid>();
        this.gridBuilder = gridBuilder;
    }
    
    /**
     * Lookup is case-insensitive through toUpperCase, so "abc" and "ABC" share one grid. A null id
     * throws NullPointerException.
     */
    public PDCGrid getPDCGrid(String id)
    {
        PDCGrid pdcg = pdcGrids.get(id.toUpperCase());
        if (pdcg == null)
            pdcg = buildGrid(id);
        return pdcg;
    }

    /**
     * Stores the grid under the upper-cased id, but passes the id in its original case to the
     * builder and the log.
     */
    private PDCGrid buildGrid(String id)
    {
       PDCGrid pdcg = gridBuilder.buildPDCGrid(id);
       pdcGrids.put(id.toUpperCase(), pdcg);
       PDCLogging.PDC_DEBUG.info("Built a " + pdcg.getClass().getName() + " for component ID: " + id);
       return pdcg;
    }
}
