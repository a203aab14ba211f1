/*
 * Exposes SQL objects to the SDK command layer. create builds one under a relational object's
 * physical definition from a data source reference, a name and SQL text. jsonToObject updates the
 * SQL text, objectToJson writes the name, statement and data source ID, and delete detaches the
 * object from its relational parent. Each property read goes through SDKCommand helpers, which
 * remove it from modelObj as they read it.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationalObject;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmSQLObject;
import com.ibm.norbevia.fmeng.fmmd.model.DataSource;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalObject;
import com.ibm.json.java.JSONObject;

/**
 * Command to manipulate SQL object.
 *
 */
public class SQLObjectCommand extends ResourceCommand {

    protected static final String PROP_DATASOURCE = "datasource";
    protected static final String PROP_SQL_STATEMENT = "sqlStatement";

    public SQLObjectCommand() {
    }

    @Override
    protected Class<?> expectedObjectType() {
        return FmSQLObject.class;
    }

    @Override
    protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
        FmRelationalObject parent = getTypedParent(
                parentObject,
                FmRelationalObject.class,
                dataOut);

        // All three reads happen before the null check, so each missing required property records
        // its own error in one pass. An unknown data source ID yields null from getRefProperty
        // without any error being recorded.
        DataSource dsObject = getRefProperty(PROP_DATASOURCE, modelObj, true, DataSource.class, dataOut);
        String sName = getStringProperty(PROP_NAME, modelObj, dataOut);
        String sqlStatement = getStringProperty(PROP_SQL_STATEMENT, modelObj, dataOut);

        if ((dsObject == null) || (sName == null) || (parent == null) || (sqlStatement == null)) {
            return null;
        }
        
        return parent.getPhysicalDefinition().createSQLObject(dsObject, sName, sqlStatement);
    }

    @Override
    protected void jsonToObject(
            Object object,
            JSONObject modelObj,
            String version,
            JSONObject dataOut){
        super.jsonToObject(object, modelObj, version, dataOut);
        FmSQLObject sqlObject = (FmSQLObject)object;
        // Optional here: an absent sqlStatement leaves the current statement unchanged.
        String sqlStatement = getStringProperty(PROP_SQL_STATEMENT, modelObj, false, dataOut);
        if (sqlStatement != null) {
            sqlObject.setSQLStatement(sqlStatement);
        }
    }

    @Override
    protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut) {
        super.objectToJson(result, object, version, dataOut);
        FmSQLObject sqlObject = (FmSQLObject)object;
        addObjectToJson(result, PROP_NAME, sqlObject.getName());
        addObjectToJson(result, PROP_SQL_STATEMENT, sqlObject.getSQLStatement());
        // getId registers the data source in the static ID map, so the ID written here resolves
        // through getRefProperty in a later create.
        addRefToJson(result, PROP_DATASOURCE, sqlObject.getDataSource());
    }

    @Override
    protected boolean delete(Object object, JSONObject dataOut) {
        FmSQLObject sqlObject = (FmSQLObject) object;
        RelationalObject parent = sqlObject.getRelationalParent();
        // Without a relational parent nothing is removed and false is returned.
        if (parent == null) {
            return false;
        }
        parent.removeSQLObject(sqlObject);
        return true;
    }
}
