/*
 * Adds a section's namespaces, folders, cubes, virtual cubes, relational dimensions, relational
 * query subjects and filters to the report object output as arrays of object IDs. The class is
 * abstract, so concrete subclasses supply the rest of the command.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmSection;
import com.ibm.json.java.JSONObject;

/**
 * Base class of commands to manipulate sections.
 *
 */
public abstract class SectionCommand extends ReportObjectCommand {
    
    protected static final String PROP_NAMESPACES = "namespaces";
    protected static final String PROP_FOLDER = "folders";
    protected static final String PROP_CUBE = "cubes";
    protected static final String PROP_VIRTUAL_CUBE = "virtualCubes";
    protected static final String PROP_DIMENSION = "dimensions";
    protected static final String PROP_QUERY_SUBJECT = "querySubjects";
    protected static final String PROP_FILTER = "filters";
    
    public SectionCommand() {
    }
    
    @Override
    protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut) {
        super.objectToJson(result, object, version, dataOut);
        
        FmSection sectionObject = (FmSection) object;
        // addRefListToJson omits a key whose list is null or empty, so a reader must treat a
        // missing key as no children. Each listed child gets its ID from getId, which registers
        // the child the first time it is seen.
        addRefListToJson(result, PROP_NAMESPACES, sectionObject.getNamespaces());
        addRefListToJson(result, PROP_FOLDER, sectionObject.getFolders());
        addRefListToJson(result, PROP_CUBE, sectionObject.getCubes());
        addRefListToJson(result, PROP_VIRTUAL_CUBE, sectionObject.getVirtualCubes());
        addRefListToJson(result, PROP_DIMENSION, sectionObject.getRelationalDimensions());
        addRefListToJson(result, PROP_QUERY_SUBJECT, sectionObject.getRelationalQuerySubjects());
        addRefListToJson(result, PROP_FILTER, sectionObject.getFilters());
    }
    
}
