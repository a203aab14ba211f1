package com.ibm.norbevia.smd.importer.enterprise;

import com.ibm.norbevia.aurora.api.model.ECardinality;
import com.ibm.norbevia.aurora.api.model.ENodeType;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.smd.ISmartMetadata;
import com.ibm.norbevia.aurora.api.smd.SMDAPI;
import com.ibm.norbevia.aurora.api.smd.SmdReqContext;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.core.model.DataItemStats;
import com.ibm.norbevia.aurora.core.model.DefaultDataItem;
import com.ibm.norbevia.smd.kb.ConceptInventory;
import com.ibm.norbevia.smd.utilities.FMDataTypeConvertor;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.IOUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

  /**
   * Reads a ROLAP cube spec that is embedded as text in a property of a model document, then
   * builds an associative model from the cube's facts and dimensions.
   */
  public class RolapModelReader
  {
    private XMLStreamReader mParser;
    private Element mRolapRoot;//root of the rolap xml model spec
    private ISmartMetadata  mSMD;   
    private IAssociativeModel mModel;
    
    public RolapModelReader(InputStream modelContent, List<String> modelViews)
    {
      // Parsing happens in the constructor, so an unreadable model fails here and before any smart
      // metadata is obtained.
      parseModel(modelContent);
      Properties cfg = new Properties();
      // The smart metadata comes from a fixed relative temp dir rather than the caller's config.
      cfg.put("aurora.temp_dir", "../temp/aurora/temp");
      mSMD = SMDAPI.getInstance(cfg);
    }
    
    public Document transformModel(SmdReqContext reqContext)
    {
      // Only the decorate-model scope is accepted; the model is rebuilt on every call, and
      // getModel returns the latest one.
      ToolBox.Assert(reqContext != null && reqContext.getScope() == SmdReqContext.EScope.eDecorateModel, "Expecting a valid request context of type 'decorate model' scope");
    
      mModel = mSMD.createModel();
     
      // Only the first cube found under the cube model is transformed.
      Element elmCube = (Element)mRolapRoot.selectSingleNode("olap:mdSchema/olap:cubeModel/olap:cube");
      
      // Facts are added before dimensions, so the measure data items come first in the root
      // container.
      transformFacts(elmCube);
      transformDimensions(elmCube);
      
      Document docReport =  mSMD.analyze(mModel, reqContext);
      
      return docReport;
    }
    
    public IAssociativeModel getModel()
    {
      return mModel;
    }
    
    /**
     * Transform the cube dimensions to dimension by dimension hierarchy
     * A rolap model contains a <dimension> node for each logical dimension .
     * cubeDimensionRef under the cube element is therefore the abstraction of the dimension in the context
     * of the current cube.
     * 
     * For the hierarchy referenced by each cube dimension, we evaluate the order of levels and construct
     * a chain for reach set of levels
     * 
     * @param elmCube
     */
    private void transformDimensions(Element elmCube)
    {
      //<cubeDimensionRef name="Gross Profit Dimension" visible="true">
      List<Element> elmDims = elmCube.selectNodes("olap:cubeDimensionRef");
      
      for (Element elmDimRef : elmDims)
      {
        String sDimRef = elmDimRef.attributeValue("name");
        // Each cube dimension reference must have a hierarchyRef child; if it is absent, this line
        // throws a null pointer exception.
        String sHryRef = elmDimRef.element("hierarchyRef").attributeValue("name");
        
        // The XPath is built from the referenced names; a name that contains a double quote breaks
        // the expression.
        Element elmHry = (Element)elmCube.getParent().getParent().selectSingleNode(
            "olap:cubeModel/olap:dimension[@name=\"#DIMREF\"]/olap:hierarchy[@name=\"#HRYREF\"]".replace("#DIMREF", sDimRef).replace("#HRYREF", sHryRef));
        ToolBox.Assert(elmHry != null, "Unable to resolve hierarchy reference:", sHryRef);
      
        transformHierarchy(elmHry, mModel.getRootContainer());
      }
    }
    
    //construct ordered level nodes using the <levelRef> elements under a hierarchy ele
    private void transformHierarchy(Element elmHry, IDataContainer dc)
    {
      INode lastLevel = null;
      List<Element> elmLevelRefs = elmHry.elements("levelRef");
      
      //  <levelRef name="Company" visible="true">
      //    <levelKeyRef name="Company Key" visible="true"/>
      //    <captionAttributeRef name="Company Key Text" visible="true"/>
      //    <relatedAttributeRef name="Company Key Order By" visible="true"/>
      //    <relatedAttributeRef name="Company Description" visible="true"/>
      //    <relatedAttributeRef name="Company Key Image" visible="true"/>
      //    <relatedAttributeRef name="Company Key Image URL" visible="true"/>
      //  </levelRef>
      //  <levelRef name="Business Line" visible="true">
      //    <levelKeyRef name="Business Line Key" visible="true"/>
      //    <captionAttributeRef name="Business Line Key Text" visible="true"/>
      //    <relatedAttributeRef name="Business Line Key Order By" visible="true"/>
      //    <relatedAttributeRef name="Business Line Description" visible="true"/>
      //    <relatedAttributeRef name="Business Line Image" visible="true"/>
      //    <relatedAttributeRef name="Business Line Key Image URL" visible="true"/>
      //  </levelRef>
      //  <levelRef name="Product Line" visible="true">
      //    <levelKeyRef name="Product Line Key" visible="true"/>
      //    <captionAttributeRef name="Product Line Key Text" visible="true"/>
      //    <relatedAttributeRef name="Product Line Key Order By" visible="true"/>
      //    <relatedAttributeRef name="Product Line Description" visible="true"/>
      //    <relatedAttributeRef name="Product Line Image" visible="true"/>
      //    <relatedAttributeRef name="Product Line Key Image URL" visible="true"/>
      //  </levelRef>
      //  <levelRef name="Product Type" visible="true">
      //    <levelKeyRef name="Product Type Key" visible="true"/>
      //    <captionAttributeRef name="Product Type Key Text" visible="true"/>
      //    <relatedAttributeRef name="Product Type Key Order By" visible="true"/>
      //    <relatedAttributeRef name="Product Type Description" visible="true"/>
      //    <relatedAttributeRef name="Product Type Image" visible="true"/>
      //    <relatedAttributeRef name="Product Type Key Image URL" visible="true"/>
      //  </levelRef>
      //  <levelRef name="Product" visible="true">
      //    <levelKeyRef name="Product Key" visible="true"/>
      //    <captionAttributeRef name="Product Key Text" visible="true"/>
      //    <relatedAttributeRef name="Product Key Order By" visible="true"/>
      //    <relatedAttributeRef name="Product Description" visible="true"/>
      //    <relatedAttributeRef name="Product Image" visible="true"/>
      //    <relatedAttributeRef name="Product Key Image URL" visible="true"/>
      //  </levelRef>
      //  <relatedAttributeRef name="Company"/>
      //  <relatedAttributeRef name="Business Line"/>
      //  <relatedAttributeRef name="Product Line"/>
      //  <relatedAttributeRef name="Product"/>
      //  <relatedAttributeRef name="Product Type"/>
      
      for (Element elmLvlRef : elmLevelRefs)
      {
        String sLvlRef = elmLvlRef.attributeValue("name");
        // Levels are looked up by name among siblings of the hierarchy, that is, inside the
        // dimension element.
        Element elmLvl = (Element)elmHry.getParent().selectSingleNode("olap:level[@name=\"#LVLREF\"]".replace("#LVLREF", sLvlRef));
        ToolBox.Assert(elmLvl != null, "Unable to resolve level reference:", sLvlRef);
      
        INode newLevel =  transformLevel(elmLvl, dc);
        
        //chain this level to the previous one
        if ( lastLevel != null )
        {
          // Levels are chained in levelRef order, parent to child, with one-to-many edges; the
          // first level has no incoming edge.
          dc.getModel().createEdge(lastLevel, newLevel, "", ECardinality.OneMany, true);
        }
        lastLevel = newLevel;
      }
    }
    
    private INode transformLevel(Element elmLvl, IDataContainer dc)
    {
      //<level name="Company" visible="true">
      //  <candidateKey name="Company Key"/>
      //  <levelKeyRef name="Company Key" visible="true"/>
      //  <captionAttributeRef name="Company Key Text" visible="true"/>
      //  <relatedAttributeRef name="Company Key Order By" visible="true"/>
      //  <relatedAttributeRef name="Company Description" visible="true"/>
      //  <relatedAttributeRef name="Company Key Image" visible="true"/>
      //  <relatedAttributeRef name="Company Key Image URL" visible="true"/>
      //</level>
      
      ConceptInventory  kb = (ConceptInventory)mSMD.getConceptInventory();
      // Every level becomes a category node whose attributes hang off it one-to-one.
      INode newLevel = dc.getModel().createNode(ENodeType.CATEGORY, mSMD.getConceptInventory().getGenericCategory(), null, 1);
      dc.addNode(newLevel);
      
      // Child elements other than the three reference kinds, such as candidateKey, are ignored.
      for (Element elmAtrRef : (List<Element>) elmLvl.elements())
      {
        INode nodeAtr = null;
        String attrType = elmAtrRef.getName();
        
        if ("levelKeyRef".equals(attrType))
        {
          //the key is treated as the identifier when its name contains the level name
          boolean isKey = (elmAtrRef.attributeValue("name").toLowerCase().indexOf(elmLvl.attributeValue("name").toLowerCase()) >= 0) ? true : false;
          nodeAtr = makeAttributeNode(elmAtrRef, dc, isKey?kb.getIdentifierAttribute():kb.getGenericAttribute());
          makeEdgeForAttribute(dc, newLevel, nodeAtr);
        }
        else if ("captionAttributeRef".equals(attrType))
        {
          nodeAtr = makeAttributeNode(elmAtrRef, dc, kb.getCaptionAttribute());
          makeEdgeForAttribute(dc, newLevel, nodeAtr);
        }
        else if ("relatedAttributeRef".equals(attrType))
        {
          nodeAtr = makeAttributeNode(elmAtrRef, dc, kb.getGenericAttribute());
          makeEdgeForAttribute(dc, newLevel, nodeAtr);
        }
      }
      return newLevel;
    }
    
    /**
     * Make a dataitem and an ATTRIBUTE node
     * @param elmAtrRef
     * @param dc
     * @param c
     * @return
     */
    private INode makeAttributeNode(Element elmAtrRef, IDataContainer dc, IConcept c)
    {
      String sAtrRef = elmAtrRef.attributeValue("name");
      // Climbs from the reference through the level to the dimension, where the attribute elements
      // live.
      Element elmAtr = (Element)elmAtrRef.getParent().getParent().selectSingleNode("olap:attribute[@name=\"#ATTRREF\"]".replace("#ATTRREF", sAtrRef));
      ToolBox.Assert(elmAtr != null, "Unable to resolve attribute reference:", sAtrRef);
     
      //assume string data type
      String dTypeFm = "characterLength16";
      IDataType dType = FMDataTypeConvertor.convertFMType(dTypeFm);
      DefaultDataItem dataItem = new DefaultDataItem(dc, elmAtr.attributeValue("name"));
      dataItem.setDataType(dType);
      dc.addDataItem(dataItem);
      dataItem.setStats(new DataItemStats());//create placeholder for the data stats but with default values.
      
      INode nodeAttr = dc.getModel().createNode(ENodeType.ATTRIBUTE, c, dataItem, 1);
      dc.addNode(nodeAttr);
      //extract the meta details about this attribute
      nodeAttr.setProperty("refObject", elmAtr.element("queryItem").attributeValue("refObject"));
      return nodeAttr;
    }
    
    private void makeEdgeForAttribute(IDataContainer dc, INode from, INode to)
    {
      dc.getModel().createEdge(from, to, "", ECardinality.OneOne, false);
    }
    
    /**
     * Scan for information that we can construct nodes and logical edges between nodes
     * @param elmCube
     */
    private void transformFacts(Element elmCube)
    {
      //read the measure references of the cube, then reach into the rolap xml model for details
      //<cubeFacts>
      //  <measureRef name="Product Key Count"/>
      //  <measureRef name="Defect Rate"/>
      //  <measureRef name="Fact PR Rate"/>
      //  <measureRef name="QD Fact Count"/>
      //  <calculatedMeasureRef name="Cost" visible="true"/>
      //  <calculatedMeasureRef name="Cycle Time (Min)" visible="true"/>
      //  <measureRef name="Forecast Fact Count"/>
      //  <measureRef name="Product Forecast Count"/>
      //  <measureRef name="Fact Count"/>
      //</cubeFacts>    
     List<Element> elmFacts = elmCube.selectNodes("olap:cubeFacts/olap:measureRef");
     for (Element elmFactRef : elmFacts)
     {
       String sRef = elmFactRef.attributeValue("name");
       // Measures are looked up relative to the cube model, one level above the cube.
       Element elmFact = (Element)elmCube.getParent().selectSingleNode("olap:facts/olap:measure[@name=\"#MEASUREREF\"]".replace("#MEASUREREF", sRef));
       ToolBox.Assert(elmFact != null, "Unable to resolve measure reference:", sRef);
       transformFact(elmFact, mModel.getRootContainer(), false);
     }
     List<Element> elmCalcFacts = elmCube.selectNodes("olap:cubeFacts/olap:calculatedMeasureRef");
     for (Element elmFactRef : elmCalcFacts)
     {
       String sRef = elmFactRef.attributeValue("name");
       Element elmFact = (Element)elmCube.getParent().selectSingleNode("olap:facts/olap:calculatedMeasure[@name=\"#MEASUREREF\"]".replace("#MEASUREREF", sRef));
       ToolBox.Assert(elmFact != null, "Unable to resolve calculated measure reference:", sRef);
       transformFact(elmFact, mModel.getRootContainer(), true);
     }
    }
    
    /**
     * Create a node for this fact
     * @param elmFact
     * @param dc
     * @param isCalculated
     * @return
     */
    private INode transformFact(Element elmFact, IDataContainer dc, boolean isCalculated)
    {
      // Every metric gets this fixed float type, including calculated measures.
      String dTypeFm = "float32";
      IDataType dType = FMDataTypeConvertor.convertFMType(dTypeFm);
      DefaultDataItem dataItem = new DefaultDataItem(dc, elmFact.attributeValue("name"));
      dataItem.setDataType(dType);
      dc.addDataItem(dataItem);
      dataItem.setStats(new DataItemStats());//create placeholder for the data stats but with default values.
     
      INode nodeMteric = dc.getModel().createNode(ENodeType.METRIC, mSMD.getConceptInventory().getGenericMetric(), dataItem, 1);
      dc.addNode(nodeMteric);
      if ( isCalculated )
      {
        // A calculated measure must have a V5Expression child and a plain measure a queryItem
        // child; if it is missing, these lines throw a null pointer exception.
        nodeMteric.setProperty("v5Expr", elmFact.element("V5Expression").attributeValue("template"));
      }
      else
      {
        nodeMteric.setProperty("refObject", elmFact.element("queryItem").attributeValue("refObject"));
      }
      return nodeMteric;
    }
    
    //use methods and members from xml streamreader
    private void parseModel(InputStream iStr)
    {
      long b4 = ToolBox.logPerfIndicators("/parseModel/setup/time", 0);
      try
      {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        mParser = factory.createXMLStreamReader(iStr);
        String rolapModel = locateRolapSource();
        ToolBox.Assert(rolapModel != null && rolapModel.length() > 0, "Expecting a valid ROLAP content");
        parseROLAPCubeSpec(rolapModel);
      }
      catch(Exception st)
      {
        // Every failure, including a failed assertion, reaches the caller as a RuntimeException
        // wrapping the cause.
        throw(new RuntimeException(st.getMessage(), st));
      }
      ToolBox.logPerfIndicators("/parseModel/setup//time", b4);
    }
   
    /**
     * Parse the rolap model content into the root element of the rolap xml model spec
     * @param rolapModel
     */
    private void parseROLAPCubeSpec(String rolapModel) {
      try {
        SAXReader saxReader = new SAXReader();
        // External entities and DTD loading are disabled on the embedded spec too, matching the
        // outer StAX parser.
        saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document document = saxReader.read(IOUtils.toInputStream(rolapModel));
        mRolapRoot = document.getRootElement();
      }
      catch (DocumentException | SAXException e) {
        throw new RuntimeException("Failed to parse the rolap model!", e);
      }   
    }
    
    private String locateRolapSource()throws XMLStreamException
    {
      String out = null;
      
      // Scans only up to the end of the enclosing namespace element; if several ROLAPSource
      // properties appear, the last one wins.
      while ( moveToTag("property", "namespace"))
      {
        String sName = mParser.getAttributeValue(null, "name");
        if ( "ROLAPSource".equals(sName))
        {
          // After getElementText the parser sits on the property's end tag, so the next scan
          // resumes with the following sibling.
          out = mParser.getElementText();
        }
      }
      return out;
    }
    
    private boolean moveToTag(String localName, String parentTag)throws XMLStreamException
    {
      // Behaves like the PMC reader's scan: it always advances first, and stops at the parent's
      // closing tag or at the end of the document.
      int next = mParser.next();

      while ( next != XMLStreamConstants.END_DOCUMENT )
      {
        if ( next == XMLStreamConstants.START_ELEMENT && localName.equals(mParser.getLocalName()))
        {
          return true;
        }
        else if ( next == XMLStreamConstants.END_ELEMENT 
              && parentTag != null && parentTag.equals(mParser.getLocalName())) {
          //we are now in the parent context .. stop scanning
          return false;
        }
        
        next = mParser.next();
      }   
      
      return false;
    }
    
    
  }
