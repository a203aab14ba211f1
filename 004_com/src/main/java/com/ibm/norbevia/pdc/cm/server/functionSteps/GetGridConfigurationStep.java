/*
 * Writes a <result> XML fragment describing how one grid is configured. After parse has read the
 * grid id, the step asks the grid manager for its backend. A null backend is reported as
 * configurationState="unconfigured". Otherwise every backing map is listed with its eviction
 * triggers and then its evictor. The output is built through one indented print stream whose
 * indent and unindent calls nest the elements.
 */
package com.ibm.norbevia.pdc.cm.server.functionSteps;

import com.norbevia.cm.request.customFunctions.CustomFunctionPlugin;
import com.norbevia.cm.server.CMException;
import com.norbevia.cm.server.XMLElement;
import com.norbevia.cm.util.CMIndentedPrintStream;
import com.ibm.norbevia.pdc.BackingMap;
import com.ibm.norbevia.pdc.cm.server.CMPDCGridManager;
import com.ibm.norbevia.pdc.cm.server.CMServerEvictorSerializer;
import com.ibm.norbevia.pdc.core.eviction.EvictionTriggers;
import com.ibm.norbevia.pdc.core.eviction.Evictor;
import com.ibm.norbevia.pdc.local.BackendGrid;

import java.io.OutputStream;
import java.util.List;

import org.xml.sax.SAXException;

public class GetGridConfigurationStep extends InPDCServerMeasuringFunctionStep {

    /**
     * Static, so every instance writes evictors through the same serializer.
     */
    protected static CMServerEvictorSerializer evictorSerializer = new CMServerEvictorSerializer();

    private CMPDCGridManager gridManager;
    private XMLElement stepSpecification;
    private String gridId;

    public GetGridConfigurationStep(String name, String id, CustomFunctionPlugin plugin, XMLElement stepSpecification) {
        this(name, id, plugin, stepSpecification, null);
    }

    protected GetGridConfigurationStep(String name, String id, CustomFunctionPlugin plugin, XMLElement stepSpecification, CMPDCGridManager manager) {
        super(name, id, plugin);
        this.stepSpecification = stepSpecification;
        gridManager = manager == null ? CMPDCGridManager.get() : manager;
    }

    @Override
    public void runFunctionStepImpl(OutputStream os) throws SAXException, CMException {

        // Must run before the lookup below, since gridId is only set here.
        parse();

        // The leading blank line and indent place <result> one level in from the surrounding
        // output.
        CMIndentedPrintStream out = new CMIndentedPrintStream(os);

        out.println();
        out.indent();

        out.println("<result>");
        out.indent();

        BackendGrid grid = gridManager.getBackendForGrid(gridId);
        // The attribute is left open here, and each branch below closes it, either as a start tag
        // or as an empty element.
        out.print("<grid id=\"" + escapeAttribute(gridId) + "\" configurationState=\"");
        // The manager returning null is what marks the grid as unconfigured.
        if (grid != null) {
            out.println("configured\" >");
            outputGridConfiguration(out, grid);
            out.unindent();
            out.println("</grid>");
        } else {
            out.println("unconfigured\" />");
        }

        out.unindent();

        out.println("</result>");

    }

    /**
     * Maps are written in the order getBackingMaps returns them, each holding the trigger list
     * followed by the evictor.
     */
    private void outputGridConfiguration(CMIndentedPrintStream out, BackendGrid grid) {
        List<BackingMap> maps = grid.getBackingMaps();

        for (BackingMap map : maps) {
            out.println("<map id=\"" + map.getMapName() + "\">");
            out.indent();
            outputEvictionTriggers(out, map);
            outputEvictor(out, map);
            out.unindent();
            out.println("</map>");
        }
    }

    private void outputEvictor(CMIndentedPrintStream out, BackingMap map) {
        evictorSerializer.serializeEvictor(out, map.getEvictor());
    }

    private void outputEvictionTriggers(CMIndentedPrintStream out, BackingMap map) {
        out.println("<evictionTriggers>");
        out.indent();
        // Each trigger is written through its toString; a map with no triggers still gets an empty
        // evictionTriggers element.
        for (EvictionTriggers trigger : map.getEvictionTriggers()) {
            out.println("<evictionTrigger>" + trigger.toString() + "</evictionTrigger>");
        }
        out.unindent();
        out.println("</evictionTriggers>");
    }

    private void parse() throws CMException {
        // get grid ID
        gridId = stepSpecification.getChildValueWithName("gridID");
    }

    /**
     * Escapes the five XML special characters; for example a"b becomes a&quot;b. Null is returned
     * unchanged.
     */
    private static String escapeAttribute(String value) {
        if (value == null) {
            return null;
        }
        // Sized to the input length and grown as entities are added, so "a&b" (3 characters)
        // becomes "a&amp;b" (7 characters).
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
