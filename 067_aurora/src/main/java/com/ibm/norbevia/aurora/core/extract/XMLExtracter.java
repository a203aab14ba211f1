/*
 * Loads an XML data file whose dataset root holds a metadata list of column descriptions and a
 * data list of rows, producing one tabular dataset named DataTable. extractDatasets first runs an
 * XQuery over the metadata items to build columns, recording each column's base type by position.
 * It then runs a second XQuery over the rows and applies an XPath for ns:value to each one. The
 * nth value of a row fills the nth column and is converted by that column's recorded type. The
 * nested handler turns errors that the XML processor reports as terminating into runtime
 * exceptions.
 */
package com.ibm.norbevia.aurora.core.extract;

import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.TimestampValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.core.util.UniqueNameSet;
import com.ibm.xml.xapi.XMessageHandler;
import com.ibm.xml.xci.Cursor;
import com.ibm.xml.xci.RequestInfo;
import com.ibm.xml.xci.SessionContext;
import com.ibm.xml.xci.exec.BasicMutableDynamicContext;
import com.ibm.xml.xci.exec.BasicStaticContext;
import com.ibm.xml.xci.exec.DynamicContext;
import com.ibm.xml.xci.exec.ErrorHandler;
import com.ibm.xml.xci.exec.Executable;
import com.ibm.xml.xci.exec.SourceLocation;
import com.ibm.xml.xci.exec.StaticContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class XMLExtracter extends TabularExtracter {
    private File                  mLocalDataFile;

    /**
     * Processor objects built anew in each extractDatasets call; qExpr is reassigned from the
     * metadata query to the row query.
     */
    private SessionContext        session;
    private ErrorHandler          eHandler;
    private StaticContext         staticCxt;
    private Executable            qExpr;
    
    
    /**
     * Keyed by zero-based column position and filled while reading metadata; fieldTypes decides
     * how the value at the same position in each row is converted.
     */
    private Map<Integer, String>          fieldNames = new HashMap<Integer, String>();
    private Map<Integer, BaseDataType>    fieldTypes = new HashMap<Integer, BaseDataType>();
    
    public XMLExtracter(File localDataFile) {
        mLocalDataFile = localDataFile;
    }

    @Override
    public void extractDatasets(ExtractionContext context) {
        context.setDataSourceType("XMLFile");
        
        // The UniqueNameSet guarantees that the field names will be unique within the set
        UniqueNameSet uniqueFieldNames = new UniqueNameSet();
        
        session = new SessionContext(getClass().getClassLoader());
        eHandler = new XMLErrorHandler();
        
        // Setup static context
        staticCxt = new BasicStaticContext(session.getTypeRegistry());
        // Relative document URIs would resolve against the JVM working directory; both queries
        // here use an absolute file URI instead.
        staticCxt.setBaseURI(System.getProperty("user.dir")); // Resolve relative URIs like file.xml
        staticCxt.setErrorHandler(eHandler);

        // Every element step in the queries uses the ns prefix, so only elements in this namespace
        // are matched.
        staticCxt.declareNamespace("ns", "http://developer.norbevia.com/schemas/xmldata/1/");

        // setup dynamic context
        staticCxt.setLanguageTypeAndVersion(1);
        DynamicContext dynamicCxt = new BasicMutableDynamicContext(session, staticCxt);
        dynamicCxt.setErrorHandler(eHandler);
        
        // prepare XQuery expression
        String uri = "file:///" + mLocalDataFile.getAbsolutePath();
        String xQuery = String.format("for $r in doc(\"%1$s\")/ns:dataset/ns:metadata/ns:item return $r", uri);
        qExpr = session.getPreparer(RequestInfo.XQuery).prepare(xQuery, staticCxt, -1);        

        // Element only
        Cursor result = qExpr.execute(null, dynamicCxt, Cursor.RANDOM_ACCESS, null);
        Cursor cursor;
        // Create table
        TabularDataset ds = context.createDataset("DataTable", "Unknown");
        
        int fieldIndex = 0;
        do
        {
            // Each metadata item is forked to its own cursor and moved to its attributes, which
            // are scanned one by one; only name, type and precision are kept.
            cursor = result.fork(true);
            cursor.toAttributes(null);
            
            String itemName = null;
            String itemType = null;
            String itemPrecision = null;

            do
            {
                String name = cursor.itemName().toString();
                String value = cursor.itemStringValue().toString();
                if (name.equals("name"))
                {
                    itemName = ExtractionContext.sanitizeLabelText(value);
                }
                else if (name.equals("type"))
                {
                    itemType = value;
                }
                else if (name.equals("length"))
                {
                    // not used
                }
                else if (name.equals("scale"))
                {
                    // not used
                }
                else if (name.equals("precision"))
                {
                    itemPrecision = value;
                }                
            } while (cursor.toNext());

            // Each item needs a numeric precision attribute, since Integer.valueOf throws on null
            // or non-numeric text; scale is always passed as 0.
            IDataType dType = DataTypes.fromXSDType(itemType, Integer.valueOf(itemPrecision), 0); 
            
            // Duplicate names are replaced by distinct names from the set; column order follows
            // the metadata order.
            String fieldName = uniqueFieldNames.insert(itemName);
            
            fieldNames.put(fieldIndex, fieldName);
            fieldTypes.put(fieldIndex, dType.getBaseType());
            ds.addColumn(fieldName, dType);
            
            cursor.release();
            
            ++fieldIndex;
        } while (result.toNext());

        xQuery = String.format("for $r in doc(\"%1$s\")/ns:dataset/ns:data/ns:row return $r", uri);
        qExpr = session.getPreparer(RequestInfo.XQuery).prepare(xQuery, staticCxt, -1);        
        
        // The language setting changes only after the row query has been prepared, so the new
        // setting applies to the ns:value XPath.
        staticCxt.setLanguageTypeAndVersion(3);
        Executable xPathExpr = session.getPreparer(RequestInfo.XPath2).prepare("ns:value", staticCxt, -1);        

        result = qExpr.execute(null, dynamicCxt, Cursor.RANDOM_ACCESS, null);

        TabularDatasetAppender appender = ds.openAppender();
        // One buffer reused for every row, sized to the columns built from metadata.
        IValue[] row = new IValue[ds.numColumns()];

        try
        {
            do
            {
                Cursor xPathCursor;
                xPathCursor = result.fork(true);
                // A null fork ends the reading of rows early.
                if (xPathCursor == null)
                {
                    break;
                }
                xPathCursor.toSelf();
                // ns:value is evaluated with the row element as context, giving that row's value
                // children.
                Cursor cursor2 = xPathExpr.execute(xPathCursor, dynamicCxt, Cursor.RANDOM_ACCESS, null);
                
                // Reset row to null.
                for (int i=0; i<row.length; i++)
                {
                    row[i] = null;
                }
                
                // Attempt to parse values based on type
                fieldIndex = 0;
                // Values map to columns purely by position; a row with more values than metadata
                // items finds no type at that index, and the switch on a null type throws
                // NullPointerException.
                do
                {
                    String data = cursor2.itemStringValue().toString();
                    data = ExtractionContext.sanitizeDataText(data);
                    
                    BaseDataType baseDataType = fieldTypes.get(fieldIndex);                    
                    IValue value = null;
                    switch (baseDataType)
                    {
                        case STRING:
                            if (data.length() == 0)
                                value = ValueFactory.createString(1);
                            else
                                value = ValueFactory.createString(data);
                            break;
                        case INTEGER:
                            // Empty text gives a value from the no-argument factory instead of
                            // being parsed, since parsing empty text would throw
                            // NumberFormatException.
                            if (data.length() == 0)
                                value = ValueFactory.createInteger();
                            else
                                value = ValueFactory.createInteger(Integer.valueOf(data));
                            break;
                        case LONG:
                            if (data.length() == 0)
                                value = ValueFactory.createLong();
                            else
                                value = ValueFactory.createLong(Long.valueOf(data));
                            break;
                        case DOUBLE:
                            if (data.length() == 0)
                                value = ValueFactory.createDouble();
                            else
                                value = ValueFactory.createDouble(Double.valueOf(data));
                            break;
                        // Date, time and timestamp values start empty and take the text through
                        // assignFrom only when there is some.
                        case DATE:
                            value = ValueFactory.createDate();
                            if (data.length() != 0)
                                value.assignFrom(data);
                            break;
                        case TIME:
                            value = ValueFactory.createTime();
                            if (data.length() != 0)
                                value.assignFrom(data);
                            break;
                        case TIMESTAMP:
                            value = new TimestampValue();
                            if (data.length() != 0)
                                value.assignFrom(data);
                            break;
                        // Any other base type leaves this column null for the row.
                        default:
                            break;
                    }

                    row[fieldIndex] = value;
                    ++fieldIndex;
                } while (cursor2.toNext());  
                
                // The same array is passed for every row and is cleared before the next row is
                // filled.
                appender.appendRow(row);
                
                cursor2.release();
                xPathCursor.release();                
            } while (result.toNext());
        }
        finally
        {
            // Be sure to close the appender
            appender.close();
        }
        
    }

    @Override
    public void close() {
    }
    
    /**
     * Reports not marked terminating are ignored; terminating ones abort with a RuntimeException
     * carrying the message.
     */
    private class XMLErrorHandler implements ErrorHandler
    {
        @Override
        public void report(int id, XMessageHandler.MsgType level, String message, SourceLocation location, boolean terminate)
        {
            if (terminate)
            {
                // Terminate the compilation and throw an exception
                throw new RuntimeException(message);
            }
        }
        
        /**
         * Same rule for reports carrying a Throwable, which becomes the cause of the
         * RuntimeException.
         */
        @Override
        public void report(int id, XMessageHandler.MsgType level, Throwable error, SourceLocation location, boolean terminate)
        {
            if (terminate)
            {
                // Terminate the compilation and throw error
                throw new RuntimeException(error);
            }
        }                    
    }

}
