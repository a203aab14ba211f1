package com.ibm.norbevia.smd.importer.enterprise;

import com.ibm.norbevia.aurora.api.model.ECardinality;
import com.ibm.norbevia.aurora.api.model.ENodeType;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.smd.kb.IConceptInventory;
import com.ibm.norbevia.aurora.core.model.DataItemStats;
import com.ibm.norbevia.aurora.core.model.DefaultDataItem;
import com.ibm.norbevia.smd.utilities.FMDataTypeConvertor;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads a PMC model dump with a StAX pull parser and turns its dimensions and measures into data
 * items, then into nodes.
 */
final class PMCDumpReader extends DataSourceReader
{
  private String              mDumpFilePath;
  private XMLStreamReader     mParser;
  /**
   * Filled during parsing and read afterwards to build nodes; each list of level names is one
   * hierarchy, in document order.
   */
  private List<String>        mMeasureNames = new ArrayList<String>();
  private List<List<String>>  mLevelsAndTheirNames = new ArrayList<List<String>>();

  PMCDumpReader(String filePath)
  {
    mDumpFilePath = filePath;
  }
  
  @Override
  public void buildModel(IDataContainer container)
  {
    // The source container is named by the file path and holds every data item and node built from
    // the dump.
    IDataContainer dataSourceContainer = container.createChild(mDumpFilePath, "Database");
        
    FileInputStream inStream = null;
    try
    {
      inStream = new FileInputStream(mDumpFilePath);
      XMLInputFactory factory = XMLInputFactory.newInstance();
      // External entities are disabled so the parser does not resolve outside content referenced
      // by the dump.
      factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
      mParser = factory.createXMLStreamReader(inStream);
      
      startRoot(dataSourceContainer);
    }
    catch (XMLStreamException st)
    {
      throw (new RuntimeException(st.getMessage(), st));
    }
    catch (FileNotFoundException fe)
    {
      throw (new RuntimeException(fe.getMessage(), fe));
    }
    finally
    {
      try { if (mParser != null) mParser.close(); } catch (XMLStreamException e) { }
      try { if (inStream != null) inStream.close(); } catch (IOException e) { }
    }
    
    // Nodes are built only after the whole file is parsed, since they look up data items that
    // parsing created by name.
    genNodesForLevels(dataSourceContainer);
    genNodesForMeasures(dataSourceContainer);
  }

  /**
   * Based on the xml content, we build nodes. This part generates the metric node.
   * @param container
   */
  private void genNodesForMeasures(IDataContainer container)
  {
    IAssociativeModel model = container.getModel();
    IConceptInventory kb = model.getConceptInventory();
    
    for (String msrName : mMeasureNames)
    {
      IDataItem di = container.getDataItemByName(msrName);  
      // The lookup is by external name, so two measures or levels that share a name resolve to the
      // same data item.
      ToolBox.Assert( di != null, "Expecting a valid dataItem for measure:", msrName);
      
      INode newNode = model.createNode(ENodeType.METRIC, kb.getGenericMetric(), di, 0.99f);
      container.addNode(newNode);
    }
  }

  /**
   * Based on the xml content, we build nodes. This part generates the attribute nodes and category nodes for the levels
   * @param container
   */
  private void genNodesForLevels(IDataContainer container)
  {
    IAssociativeModel model = container.getModel(); 
    IConceptInventory kb = model.getConceptInventory();
    
    for ( List<String> levelNames : mLevelsAndTheirNames )
    {
      /*
       * For each level, we create a
       * - identify attribute, and an
       * an instance of a category 
       * The data item gets attached to the attribute node
       * The category node is tied to the attribute node, as it should have only the identifier attribute for the given hierarchy
       * 
       *  For example, PMC model could have a hierarchy called Month-Year, and a Quarter-Year. The id for a month would have 'Apr-08', and for the quarter
       * would have a value of 'Q2-08'. The identifier attribute will have the month for the first hierarchy and the quarter for the second.
       *  
       *  For level objects that belong to a hierarchy, we chain them in the order provided by the PMC model.
       *  The edge between successive levels have a cardinality of 1-to-N
       */
      INode lastLevel = null;
      
      for (String lvlName : levelNames )
      {
        IDataItem di = container.getDataItemByName(lvlName);
        ToolBox.Assert( di != null, "Expecting a valid dataItem for level:", lvlName);
      
        INode attrLevel = model.createNode(ENodeType.ATTRIBUTE, kb.getConcept("cIdentifier"), di, 0.99f);
        container.addNode(attrLevel);
        
        INode newLevel = model.createNode(ENodeType.CATEGORY, kb.getGenericCategory(), null, 0.99f);
        container.addNode(newLevel);
        
        // Each category owns its identifier attribute one-to-one; the chain edges below link
        // categories, not attributes.
        model.createEdge(newLevel, attrLevel, null, ECardinality.OneOne, false);
        
        // The first level in a hierarchy has no parent; each later level hangs one-to-many off the
        // level before it.
        if ( 
            lastLevel != null ) {
          model.createEdge(lastLevel, newLevel, null, ECardinality.OneMany, true);
        }
        lastLevel = newLevel;
      }
    }
  }
  /**
   * Start the parsing by locating the 'project' element, then process each of its dimensions.
   * @param container
   * @throws XMLStreamException
   */
  private void startRoot(IDataContainer container) throws XMLStreamException
  {
    // With a null parent context this scans the whole document, so a missing project element means
    // the rest is unreadable.
    boolean r = moveToTag("project", null);
    ToolBox.Assert(r, "Failed to find 'project' node ...  ensure the input is a valid PMC model.");
    
    do
    {
      r = moveToTag("dimension", "project");
      if (r)
      {
        processDimension(container);
      }
      
    } while ( r );
  }
  
  /**
   * Separate where a "dimension" is a list of levels, or a list of measures.
   * If we have a "measure" type, we invoke processMeasures ; otherwise we handle the hierarchy represented by 
   * a variable list of levels
   * @param container
   * @throws XMLStreamException
   */
  private void processDimension(IDataContainer container) throws XMLStreamException
  {
    // The type element must come before any hierarchy or measure inside the dimension, because the
    // parser only moves forward.
    String dimType = getElementValue("type");
    
    if( "measure".equals(dimType)) {
      processMeasures(container);
    }
    else {
  
      boolean r;
      do  {
        // Scanning stops at the closing dimension tag, so every hierarchy in this dimension is
        // consumed before the next dimension.
        r = moveToTag("hierarchy", "dimension");
        if ( r ) {
          processDimensionHierarchy(container);
        }
      } while ( r);
    }
  }
  
  private void processMeasures(IDataContainer container) throws XMLStreamException
  {
    boolean r;
    
    do  {
      r = moveToTag("measure", "dimension");
      if (r) 
      {
        // externalName is read before datatype; in document order, a datatype placed ahead of the
        // name would be skipped.
        String extName = getElementValue("externalName");
        
        //  data type
        String dTypeFm = null;
        // A measure with no datatype element passes null to the type converter.
        if (moveToTag("datatype", "measure"))
          dTypeFm = mParser.getElementText();
        IDataType dType = FMDataTypeConvertor.convertFMType(dTypeFm);
        
        DefaultDataItem dataItem = new DefaultDataItem(container, extName);
        dataItem.setDataType(dType);
        container.addDataItem(dataItem);
        
        dataItem.setStats(new DataItemStats());//create placeholder for the data stats but with default values.
        
        mMeasureNames.add(extName);
      }
    } while ( r);
  }
  
  /**
   * Create a list of data items for the hierarchy attributes
   * @param container
   * @throws XMLStreamException
   */
  private void processDimensionHierarchy(IDataContainer container) throws XMLStreamException
  { 
    List<String> levelNames = new ArrayList<String>();
    
    boolean r;
    
    do  {
      r = moveToTag("level", "hierarchy");
      if (r) 
      {
        String lvlName = getElementValue("externalName");
        
        /*
         * In PMC model, data types are not explicitly set for levels. Assume string.
         */
        DefaultDataItem dataItem = new DefaultDataItem(container, lvlName);
        // Levels carry no type in the dump, so each one becomes a string of length 255.
        dataItem.setDataType(DataTypes.getStringType(255));
        container.addDataItem(dataItem);
        dataItem.setStats(new DataItemStats());//create placeholder for the data stats but with default values.
        
        levelNames.add(lvlName);
      }
    } while ( r);
    
    // A hierarchy with no levels still adds an empty list, which produces no nodes.
    mLevelsAndTheirNames.add(levelNames);
  }
  
  /**
   * Move to the given child element. When scanning we stop at the given parentContext ... so unless we have a parent context of null
   * we will *not* move to nested child context if the child has the same name as the parent. for example, if we are in an <A> context and
   * look for another <A> then the search will fail.
   * @param localName
   * @param parentContext
   * @return
   * @throws XMLStreamException
   */
  private boolean moveToTag(String localName, String parentContext) throws XMLStreamException
  {
    // Advances at least one event before testing, so the current element never matches itself.
    int next = mParser.next();
    
    while(next != XMLStreamConstants.END_DOCUMENT)
    {
      if (next == XMLStreamConstants.START_ELEMENT && localName.equals(mParser.getLocalName()))
      {
        return true;
      }
      else if (next == XMLStreamConstants.END_ELEMENT && parentContext != null && parentContext.equals(mParser.getLocalName()))
      {
        //we have reached the end of the context we are searching for a element in.
        return false;
      }
        
      next = mParser.next();
    }
    
    return false;
  }
  
  /**
   * For the current context, move to the provided nested tag and 
   * return the text of the tag.
   * 
   * NOTE: 
   * - For the call to succeed, the parser must already be in
   *   the scope of the current context.
   * @param tagName
   * @return
   * @throws XMLStreamException
   */
  private String getElementValue(String tagName) throws XMLStreamException
  {
    // Uses the current element as the bound, so the search fails once that element closes.
    boolean r = moveToTag(tagName, mParser.getLocalName());
    
    ToolBox.Assert(r, "Failed to get a value for required property:'", tagName, "' in the context of:", mParser.getLocalName());
    
    // getElementText needs the parser on a start tag, which a true result from moveToTag
    // guarantees.
    return mParser.getElementText();
  }
};
