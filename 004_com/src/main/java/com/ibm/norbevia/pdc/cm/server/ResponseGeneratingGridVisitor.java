/*
 * Writes the contents of backend grids as indented XML while a grid walk calls back into it. Each
 * grid becomes a grid tag, each map a map tag, and each map entry an entry holding a key and a
 * value, both encoded by one shared ServerSerializer. The key list and the per-grid map ids it
 * returns tell the walk which entries and maps to visit. The visit and leave calls must come in
 * matched pairs, because the indent level is carried across calls on the stream.
 */
package com.ibm.norbevia.pdc.cm.server;

import com.norbevia.cm.util.CMIndentedPrintStream;
import com.ibm.norbevia.pdc.local.BackendGrid;
import com.ibm.norbevia.pdc.local.BackendGridVisitor;
import com.ibm.norbevia.pdc.local.BackendMap;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResponseGeneratingGridVisitor implements BackendGridVisitor {
    private static ServerSerializer serializer = new ServerSerializer();

    private List<Object> keys;
    private CMIndentedPrintStream out;
    private Map<String, Set<String>> gridToMapIds;

    public ResponseGeneratingGridVisitor(CMIndentedPrintStream out) {
        // With this constructor both filters are null, and getMapsToVisitForGrid then throws
        // NullPointerException because it calls get on a null map.
        this(out, null, null);
    }

    public ResponseGeneratingGridVisitor(CMIndentedPrintStream out, List<Object> keys, Map<String, Set<String>> gridToMapIds) {
        this.out = out;
        this.keys = keys;
        this.gridToMapIds = gridToMapIds;
    }

    @Override
    public void visitGrid(BackendGrid grid) {
        out.println("<grid id=\"" + grid.getId() + "\">");
        out.indent();
    }

    @Override
    public void visitMap(BackendMap map) {
        // The map tag stays at the grid's indent level, because visitMapEntry adds and removes its
        // own indentation.
        out.println("<map id=\"" + map.getName() + "\">");
    }

    @Override
    public void visitMapEntry(Object key, Object value) {
        // There are two indents here, one for the entry inside the map and one for key and value
        // inside the entry. Both are undone before returning, so the next entry starts back at map
        // level.
        out.indent();
        out.println("<entry>");
        out.indent();
        out.print("<key>");
        serializer.serialize(out, key);
        out.println("</key>");

        out.print("<value>");
        serializer.serialize(out, value);
        out.println("</value>");
        out.unindent();
        out.println("</entry>");
        out.unindent();
    }

    @Override
    public void leaveMap(BackendMap map) {
        out.println("</map>");
    }

    @Override
    public void leaveGrid(BackendGrid grid) {
        out.unindent();
        out.println("</grid>");
    }

    @Override
    public List<Object> getKeysToVisit() {
        return keys;
    }

    @Override
    public Set<String> getMapsToVisitForGrid(String gridId) {
        // Returns null for any grid id that has no entry in the map.
        return gridToMapIds.get(gridId);
    }
}
