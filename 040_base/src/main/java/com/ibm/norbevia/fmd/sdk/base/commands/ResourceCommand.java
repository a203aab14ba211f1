package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.IResponder;
import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmMemberUniqueName;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.BuilderFactory;
import com.ibm.norbevia.fmeng.fmmd.model.CalculatedMember;
import com.ibm.norbevia.fmeng.fmmd.model.Calculation;
import com.ibm.norbevia.fmeng.fmmd.model.ColumnReference;
import com.ibm.norbevia.fmeng.fmmd.model.DataSource;
import com.ibm.norbevia.fmeng.fmmd.model.Expression;
import com.ibm.norbevia.fmeng.fmmd.model.ExpressionBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.Filter;
import com.ibm.norbevia.fmeng.fmmd.model.Level;
import com.ibm.norbevia.fmeng.fmmd.model.LevelReference;
import com.ibm.norbevia.fmeng.fmmd.model.MDXExpressionBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.Measure;
import com.ibm.norbevia.fmeng.fmmd.model.MemberUniqueNameBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItem;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItemBase;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalDimensionBase;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalHierarchy;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalObject;
import com.ibm.norbevia.fmeng.fmmd.model.TopLevelObject;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualDimensionBase;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualHierarchy;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualLevel;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualMeasure;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.Iterator;
import java.util.List;

public abstract class ResourceCommand extends SDKCommand implements IResponder
{
    protected static final String PROP_COLUMNREF_COLUMN_NAME = "columnName";
    protected static final String PROP_COLUMNREF_TABLE_NAME = "tableName";
    protected static final String PROP_COLUMNREF_DATASOURCE = "dataSourceRef";
    protected static final String PROP_COLUMNREF_OBJECTREF = "objectRef";
    
    protected static final String PROP_MEMBER_REF = "member";
    protected static final String PROP_CAPTION = "caption";
    protected static final String PROP_PATH = "path";
    
    public ResourceCommand()
    {
    }
    
    /**
     * Overrides the action performed when the HTTP POST method is used for the 
     * default SDK resource command.
     * The parent object is looked up from the "parent" property of the input data, 
     * and the creation of the new object is delegated to {@link #create}.
     * 
     * @param parentId Not used; the parent ID is read from the "parent" property of dataIn.
     * @param dataIn The JSON object containing input parameters.
     * @param dataOut The JSON object containing the output response(s) of the operation.
     * @param version The API version used for this command.
     * @return 201 (Created) if the object was created, 0 otherwise.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int processPost(String parentId, JSONObject dataIn, JSONObject dataOut, int version)
    {        
        Object candidateObj = null;
        
        // Removing "parent" consumes it, so warnOnUnusedData below does not report it as an unused
        // property.
        String sParent = (String)dataIn.remove("parent");
        Object parentObj = getObject(sParent);
        
        // Subclasses return null from create when the object cannot be built; any error is
        // expected to be in dataOut already, and 0 is returned instead of 201.
        candidateObj = create(parentObj, dataIn, dataOut);
        if (candidateObj == null) return 0;
        // Properties are applied after creation, so create only needs the data required to
        // construct the object, and jsonToObject consumes the rest of dataIn.
        jsonToObject(candidateObj, dataIn, null, dataOut);
        JSONUtils.setId(dataOut, this.getId(candidateObj));
        // This runs last, so only properties that neither create nor jsonToObject removed are
        // reported as unused.
        warnOnUnusedData(dataIn, dataOut);

        return 201;

    }

    /**
     * Overrides the action performed when the HTTP GET method is used for 
     * the model object specified by the object Id provided in the URI.
     * @param objectId The ID of the specified object.
     * @param dataIn The JSON object containing input parameters.
     * @param dataOut The JSON object representing the response of the operation.
     * @param version The API version used for this command.
     * @return 200 (OK) if the object was found, 0 otherwise.
     */
    @Override
    public int processGet(String objectId, JSONObject dataIn, JSONObject dataOut, int version)
    {             
        // A null result means getObjectFromPath has already recorded the problem in dataOut, so
        // this method returns 0 without adding its own error.
        Object modelObj = getObjectFromPath(objectId, expectedObjectType(), dataOut);
        if (modelObj == null) return 0;
        objectToJson(dataOut, modelObj, null, dataOut);
        return 200;
    }

    /**
     * Checks run in order: missing id, unknown id, then wrong type. Each failure adds one error
     * and returns null. A null expectedType skips the type check.
     */
    protected Object getObjectFromId(String id, Class<?> expectedType, JSONObject dataOut)
    {
        if(id == null)
        {
            JSONUtils.addError(dataOut, "Unable to find object's Id");
            return null;
        }
        
        Object modelObj = getObject(id);
        if (modelObj == null)
        {
            JSONUtils.addError(dataOut, "Unable to find model object for ID: " + id);
            return null;
        }

        if ((expectedType != null) && (expectedType.isInstance(modelObj) == false))
        {
            JSONUtils.addError(dataOut, "Incorrect object type, expected: " + expectedType);
            return null;
        }
        
        return modelObj;

    }
    
    /**
     * Overrides the action performed when the HTTP PUT method is used for the model 
     * object to update the specified object.
     * Modifies the input data, so that reference properties are configured for the 
     * model object.
     * @param objectId The ID of the specified object.
     * @param dataIn The JSON object containing input parameters.
     * @param dataOut The JSON object containing the output response of the operation.
     * @param version The API version used for this command.
     * @return 200 (OK) if the object was found, 0 otherwise.
     */
    @Override
    public int processPut(String objectId, JSONObject dataIn, JSONObject dataOut, int version)
    {
        Object modelObject = getObjectFromPath(objectId, expectedObjectType(), dataOut);
        
        if(modelObject == null) return 0;
        
        jsonToObject(modelObject, dataIn, null, dataOut);
        warnOnUnusedData(dataIn, dataOut);
        return 200;
    }
    
    /**
     * Overrides the action performed when the HTTP DELETE method is used 
     * for the model object in order to delete it.
     * If the object is successfully deleted, its ID is removed, otherwise an 
     * error message is added to the output.
     * @param objectId The ID of the specified object.
     * @param dataIn The JSON object containing input parameters.
     * @param dataOut The JSON object containing the output response of the operation.
     * @param version The API version used for this command.
     * @return 200 (OK) if the object was found, 0 otherwise.
     */
    @Override
    public int processDelete(String objectId, JSONObject dataIn, JSONObject dataOut, int version)
    {        
        Object modelObject = getObjectFromPath(objectId, expectedObjectType(), dataOut);
        
        if(modelObject == null) return 0;
        
        // The id is read before removeId so that the deleted object's mapping is removed. The
        // method returns 200 even when delete fails; the failure is reported only through the
        // error in dataOut.
        boolean result = delete(modelObject, dataOut);
        if(result)
        {
            removeId(getId(modelObject));
        } else
        {
            JSONUtils.addError(dataOut,"Unable to delete item: " + getId(modelObject));
        }
        
        return 200;
    }
        
    protected abstract Object create(Object parent, JSONObject newElement, JSONObject dataOut);
    protected abstract boolean delete(Object modelObjectToDelete, JSONObject dataOut);

    /**
     * The default of null turns off the type check in lookups; subclasses override this to
     * restrict which objects they accept.
     */
    protected Class<?> expectedObjectType()
    {
        return null;
    }
   
    /**
     * When the cast fails, an error naming the required class is added and null is returned. A
     * null modelObj casts without error and is returned as null.
     */
    protected <T> T getTypedParent(Object modelObj, Class<T> desiredClass, JSONObject dataOut)
    {
        T parent = null;
        try
        {
            parent = desiredClass.cast(modelObj);
        }
        catch (ClassCastException e)
        {
            JSONUtils.addError(dataOut, "Expected parent object: " + desiredClass.getName());
            return null;
        }
        return parent;
    }

    /**
     * Accepts a plain string, an object holding "text", or an array of objects with "text" and
     * "locale". Any other input, including null, gives null.
     */
    protected String getDefaultName(Object defaultNameObj, FMMDSession fmSession)
    {
        if(defaultNameObj instanceof String)
        {
            return (String)defaultNameObj;
        } else if(defaultNameObj instanceof JSONObject)
        {
            return (String)((JSONObject)defaultNameObj).get("text");
        } else if(defaultNameObj instanceof JSONArray)
        {
            String localeKey = fmSession.getProject().getDefaultLocale().toString();
            String bestFit = null;
            // Entries with no text are skipped. An exact locale match, ignoring case, wins right
            // away. Otherwise the first entry with text is kept as the fallback, for example the
            // "fr" text when only "fr" and "de" entries exist and the project locale is "en".
            for (Object doSettings : ((JSONArray)defaultNameObj))
            {
                String text = (String)((JSONObject)doSettings).get("text");
                if(text==null) continue;
                
                String locale = (String)((JSONObject)doSettings).get("locale");
                if(locale!=null && locale.equalsIgnoreCase(localeKey))
                {
                    ((JSONArray)defaultNameObj).remove(doSettings);
                    return text; //This is the perfect match
                }
                if(bestFit==null)
                    bestFit = text;
            }
            return bestFit;
        }
        return null;
    }

    /**
     * Converts a JSON input object into a model object
     * @param modelObject The model object to update with the JSON data
     * @param jsonModel The input JSON object.
     * @param version a String to retrieve a specific version of the object
     * @param dataOut The JSON object describing errors encountered during processing.  
     */
    protected void jsonToObject(Object modelObject, JSONObject jsonModel, String version, JSONObject dataOut)
    {
        
    }
    
    /**
     * Adds the model object properties to a given JSON object.
     * @param jsonModel The "root" JSON object in which the properties must be 
     * added.
     * @param modelObject The model object to convert to JSON
     * @param version a String to retrieve a specific version of the object
     * @param dataOut The JSON object describing errors encountered during processing.  
     */
    protected void objectToJson(JSONObject jsonModel, Object modelObject, String version, JSONObject dataOut)
    {
        
    }

    
    /**
     * Returns an ExpressionBuilder instance that corresponds to the specific JSON.
     * @param session The session.
     * @param expressionPropertyName The name of the expression property. The expression 
     * is either an array of string fragments or references, or a simple string.
     * @param jsonModel The input JSON describing the expression.
     * @param dataOut The JSON object describing errors encountered during processing.
     * @return An expression builder, or null if the expression is missing or invalid.
     */
    @SuppressWarnings({ "unchecked" })
    protected ExpressionBuilder jsonToExpression(FMMDSession session, 
                            String expressionPropertyName, 
                            JSONObject jsonModel, 
                            JSONObject dataOut)
    {
        // The property is removed so that it counts as consumed. A missing property gives null
        // with no error; only a value that is neither a string nor an array is reported.
        Object expressionObject = jsonModel.remove(expressionPropertyName);
        if(expressionObject instanceof String)
        {
            return BuilderFactory.createExpressionBuilder(session, (String)expressionObject);
        } else if(expressionObject instanceof JSONArray)
        {
            ExpressionBuilder expressionBuilder = BuilderFactory.createExpressionBuilder();
            Iterator<?> i = ((JSONArray)expressionObject).iterator();
            while(i.hasNext())
            {
                Object expressionPartObject = i.next();
                if(expressionPartObject instanceof String)
                {
                    expressionBuilder.addExpressionPart((String)expressionPartObject, null);
                    continue;
                }
                if(!(expressionPartObject instanceof JSONObject))
                {
                    JSONUtils.addError(dataOut, "Unrecognized expression part: " + expressionPartObject);
                    return null;
                }
                JSONObject jsonPart = (JSONObject)expressionPartObject;
                Object id = jsonPart.get("id");
                // An "id" takes priority over member and column-reference keys in the same part,
                // and a part carrying an id is never read as a column reference.
                if(id!=null)
                {
                    if(!(id instanceof String))
                    {
                        JSONUtils.addError(dataOut, "Unexpected expression part ID: " + id);
                        return null;
                    }
                    Object refObject = getObject((String)id);
                    if(refObject instanceof Calculation)
                    {
                        expressionBuilder.addExpressionPart((Calculation)refObject, null);
                    } else if(refObject instanceof Filter)
                    {
                        expressionBuilder.addExpressionPart((Filter)refObject, null);
                    } else if(refObject instanceof QueryItemBase)
                    {
                        expressionBuilder.addExpressionPart((QueryItemBase)refObject, null, null);
                    } else
                    {
                        // An id that resolves to an unsupported type, or to nothing, is only
                        // reported. Parsing continues and the builder is still returned, without
                        // that part.
                        JSONUtils.addError(dataOut, "Unexpected object references in the expression part: " + refObject);
                    }
                }else if(jsonPart.containsKey(PROP_CAPTION) || jsonPart.containsKey(PROP_MEMBER_REF))
                {
                    MemberUniqueNameBuilder mun = getMUNfromJSON(jsonPart, dataOut);                    
                    if(mun!=null)
                        expressionBuilder.addExpressionPart(mun, null);                    
                } else
                {
                    Object property = jsonPart.get(PROP_COLUMNREF_COLUMN_NAME);
                    if(!(property instanceof String))
                    {
                        JSONUtils.addError(dataOut, "columnName property should be a string: " + property);
                        return null;
                    }
                    String columnName = (String)property;
                    
                    property = jsonPart.get(PROP_COLUMNREF_TABLE_NAME);
                    if(!(property instanceof String))
                    {
                        JSONUtils.addError(dataOut, "tableName property should be a string: " + property);
                        return null;
                    }
                    String tableName = (String)property;                    
    
                    property = jsonPart.get(PROP_COLUMNREF_DATASOURCE);
                    if(!(property instanceof String))
                    {
                        JSONUtils.addError(dataOut, "dataSourceRef property should be a string: " + property);
                        return null;
                    }
                    
                    Object dataSourceObject = getObject((String)property);
                    if(!(dataSourceObject instanceof DataSource))
                    {
                        JSONUtils.addError(dataOut, "Unexpected data source type: " + dataSourceObject);
                        return null;
                    }
                    
                    property = jsonPart.get(PROP_COLUMNREF_OBJECTREF);
                    if(!(property instanceof String))
                    {
                        JSONUtils.addError(dataOut, "objectRef property should be a string: " + property);
                        return null;
                    }
                    
                    Object relationalObject = getObject((String)property);
                    if(!(relationalObject instanceof RelationalObject))
                    {
                        JSONUtils.addError(dataOut, "Unexpected reference object type: " + relationalObject);
                        return null;
                    }
    
                    expressionBuilder.addExpressionPart((DataSource)dataSourceObject, columnName, tableName, (RelationalObject)relationalObject, null);   
                }
            }
            return expressionBuilder;
        }
        
        if(expressionObject!=null)
            JSONUtils.addError(dataOut, "Unsupported expression: " + expressionObject);
        
        return null;
    }
    
    /**
     * Converts the expression of a filter or a calculation into a JSON array
     * @param expression The ExpressionBuilder with the expression to convert in JSON
     * @param dataOut The JSON object describing errors encountered during processing. 
     * @return the JSON array describing the expression parts
     */
    @SuppressWarnings("unchecked")
    protected JSONArray expressionToJson(ExpressionBuilder expression, JSONObject dataOut)
    {
        JSONArray result = new JSONArray();
        List<Object> parts = expression.getParts();
        // Parts of other types are dropped from the output, so a round trip through
        // jsonToExpression keeps only strings, column references, id references and member names.
        for (Object part : parts)
        {
            if(part instanceof String)
            {
                result.add(part);
            } else if(part instanceof ColumnReference)
            {
                ColumnReference columnReference = (ColumnReference)part;
                JSONObject jsonPart = new JSONObject();
                jsonPart.put(PROP_COLUMNREF_COLUMN_NAME, columnReference.getColumnName());
                jsonPart.put(PROP_COLUMNREF_TABLE_NAME, columnReference.getTableName());
                jsonPart.put(PROP_COLUMNREF_DATASOURCE, getId(columnReference.getDataSource()));
                jsonPart.put(PROP_COLUMNREF_OBJECTREF, getId(columnReference.getRelationalObject()));
                result.add(jsonPart);
            } else if((part instanceof Calculation) || (part instanceof Filter) || (part instanceof QueryItemBase))
            {
                JSONObject jsonPart = new JSONObject();
                jsonPart.put("id", getId(part));
                result.add(jsonPart);
            } else if (part instanceof FmMemberUniqueName)
            {
                // The session comes from the member name itself, because this method receives no
                // session parameter.
                FMMDSession session = ((FmMemberUniqueName)part).getSession();
                JSONObject jsonPart = getJSONfromMUN(session, (FmMemberUniqueName)part, dataOut);
                result.add(jsonPart);
            }
        }
        return result;        
    }
    
    /**
     * Builds an MDXExpressionBuilder representing an MDX Expression
     * @param session The session
     * @param expressionPropertyName the name of the property
     * @param jsonModel The JSON object
     * @param dataOut The JSON object
     * @return An MDX Expression builder otherwise null.
     */
    @SuppressWarnings({ "unchecked" })
    protected MDXExpressionBuilder jsonToMDXExpression(FMMDSession session, String expressionPropertyName, JSONObject jsonModel, JSONObject dataOut)
    {
        Object expressionObject = jsonModel.remove(expressionPropertyName);
        // Unlike jsonToExpression, a plain string is rejected here; MDX expressions must be
        // arrays. The property is removed even when rejected.
        if(!(expressionObject instanceof JSONArray))
        {
            JSONUtils.addError(dataOut, "Unexpected expression representation: " + expressionObject);
            return null;
        }

        MDXExpressionBuilder expressionBuilder = BuilderFactory.createMDXExpressionBuilder();
        Iterator<?> i = ((JSONArray)expressionObject).iterator();
        while(i.hasNext())
        {
            Object expressionPartObject = i.next();
            if(expressionPartObject instanceof String)
            {
                expressionBuilder.addPart((String)expressionPartObject, null);
                continue;
            }
            // Parts that are neither strings nor objects are skipped silently, with no error.
            if(!(expressionPartObject instanceof JSONObject))
                continue;

            JSONObject jsonPart = (JSONObject)expressionPartObject;
            Object property = jsonPart.get("id");
            // A part with no id is always treated as a member reference, even if it has none of
            // the member keys.
            if(property == null)
            {
                MemberUniqueNameBuilder member = getMUNfromJSON(jsonPart, dataOut);
                expressionBuilder.addPart(member, null);
                continue;
            }               
            if(!(property instanceof String))
            {
                JSONUtils.addError(dataOut, "Unexpected expression part ID: " + property);
                return null;
            }

            Object refObject = getObject((String)property);
            // The instanceof order decides which addPart overload is used for objects that match
            // several types, so reordering these branches can change how a part is recorded.
            if(refObject instanceof RelationalHierarchy){
                expressionBuilder.addPart((RelationalHierarchy)refObject, null);
            }else if (refObject instanceof LevelReference)
            {
                expressionBuilder.addPart((LevelReference)refObject, null);
            } else if (refObject instanceof RelationalDimensionBase){
                expressionBuilder.addPart((RelationalDimensionBase)refObject, null);
            } else if (refObject instanceof QueryItem){
                expressionBuilder.addPart((QueryItem) refObject, null);
            } else if (refObject instanceof Measure) {
                expressionBuilder.addPart((Measure)refObject, null);
            } else if (refObject instanceof VirtualDimensionBase){
                expressionBuilder.addPart((VirtualDimensionBase)refObject, null);
            } else if (refObject instanceof VirtualHierarchy){
                expressionBuilder.addPart((VirtualHierarchy)refObject, null);
            } else if (refObject instanceof VirtualLevel){
                expressionBuilder.addPart((VirtualLevel)refObject, null);
            } else if (refObject instanceof VirtualMeasure){
                expressionBuilder.addPart((VirtualMeasure)refObject, null);
            } else if (refObject instanceof TopLevelObject){
                expressionBuilder.addPart((TopLevelObject)refObject, null);
            } else if (refObject instanceof CalculatedMember){
                expressionBuilder.addPart((CalculatedMember)refObject, null);
            } else
            {
                // As in jsonToExpression, an unresolved or unsupported reference is only reported
                // and the builder is still returned.
                JSONUtils.addError(dataOut, "Unexpected object references in the expression part: " + refObject);
            }
        }
            
        return expressionBuilder;
    }
    
    @SuppressWarnings("unchecked")
    protected JSONArray mdxExpressionToJson(FMMDSession session, Expression expression, JSONObject dataOut)
    {
        JSONArray result = new JSONArray();
        List<Object> parts = expression.getComponents();
        for (Object part : parts)
        {
            if(part instanceof String)
            {
                result.add(part);
            } else if (part instanceof FmMemberUniqueName)
            {
                JSONObject jsonPart = getJSONfromMUN(session, (FmMemberUniqueName)part, dataOut);
                result.add(jsonPart);                
            } else
            {
                JSONObject jsonPart = new JSONObject();
                jsonPart.put("id", getId(part));
                result.add(jsonPart);
            }
        }
        return result;
    }

    protected MemberUniqueNameBuilder getMUNfromJSON(JSONObject modelObj, JSONObject dataOut)
    {
        MemberUniqueNameBuilder member = BuilderFactory.createMemberUniqueNameBuilder();
        // All three properties are optional. When the reference matches none of the supported
        // types, only the caption is kept; with no caption either, an empty builder is returned.
        String sCaption = getStringProperty(PROP_CAPTION, modelObj, false, dataOut);
        String sPath    = getStringProperty(PROP_PATH,modelObj, false, dataOut);
        Object rel      = getRefProperty(PROP_MEMBER_REF, modelObj, false, Object.class, dataOut);
        
        // LevelReference is tested before Level, and the level types before the hierarchy types,
        // so that each reference is given to the most specific setMember overload.
        if(rel instanceof LevelReference)       
        {
            member.setMember((LevelReference)rel,sPath, sCaption);
        } else if (rel instanceof Level)
        {
            member.setMember((Level)rel,sPath, sCaption);
        } else if (rel instanceof RelationalHierarchy)
        {
            member.setMember((RelationalHierarchy)rel,sPath, sCaption);
        } else if (rel instanceof VirtualLevel)
        {
            member.setMember((VirtualLevel)rel,sPath, sCaption);
        } else if (rel instanceof VirtualHierarchy)
        {
            member.setMember((VirtualHierarchy)rel,sPath, sCaption);
        } else if (sCaption != null)
        {
            member.setCaption(sCaption);
        }   
        return member;
    }
    
    @SuppressWarnings("unchecked")
    protected JSONObject getJSONfromMUN(FMMDSession session, FmMemberUniqueName mun, JSONObject dataOut)
    {
        JSONObject result = new JSONObject();
        addObjectToJson(result, PROP_CAPTION, mun.getMemberCaption());
        addObjectToJson(result, PROP_PATH, mun.getPath());
        // Only the first referenced object is written back as "member". Any further references are
        // not included in the JSON.
        List<BaseObject> refObjects = mun.getRawRefObjs();
        if(refObjects!=null && refObjects.size()>0)
        {
            addRefToJson(result, PROP_MEMBER_REF, refObjects.get(0));
        }
        
        return result;
    }
}
