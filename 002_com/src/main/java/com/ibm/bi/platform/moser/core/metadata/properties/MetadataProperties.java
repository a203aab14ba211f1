/*
 * Builds small XML DOM responses that describe module metadata (a cube dimension with its data
 * source, a query item, calculation, named set or filter, or OLAP members) under a single
 * ResponseRoot element. Each builder method starts from a fresh document made by createXML and
 * appends child elements whose attributes are copied from the found object. getItemProperties
 * first rejects member unique names through isMUN, then looks the id up directly and falls back to
 * checkMore, which tries filters, calculations and items inside a query subject.
 * getMemberProperties instead reads a JSON response and maps its fields to attributes. No state is
 * kept between calls.
 */
package com.ibm.bi.platform.moser.core.metadata.properties;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.BaseQueryItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.HighLevelDataType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.NamedSet;
import com.ibm.bi.platform.moser.common.generated.metadata.PromptInfoType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.SourceCategoryType;
import com.ibm.bi.platform.moser.common.utils.MoserCommonUtils;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.module.util.ModuleUtil;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.ModuleIdentifiersConverter;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Gets the json object and convert it to a xml response.
 */
public class MetadataProperties {
	
	/**
	 * Either arrow marker anywhere in an id makes isMUN treat it as a member unique name.
	 */
	public final static String MA_ARROW = "]->:[";
	public final static String MA_DMR_ARROW = "]->[";
	
	enum IDTYPE {ALIAS , ALIAS_BRACKETS , NO_ALIAS, CONTAINER};
	
	/** Element/Attribute names */
	private static final String NAME = "name";
	private static final String DATATYPE = "datatype";
	private static final String ERROR = "error";
	private static final String CODE = "code";
	private static final String MESSAGE = "message";
	private static final String CALCULATION = "calculation";
	private static final String FILTER = "filter";
	private static final String QUERYITEM = "queryItem";

	/**
	 * Gets cube properties for a dimension.
	 * @param module
	 * @param dimensionId
	 * @return xml for the dimension properties
	 */
	public static Object getCubeProperties(Module module, String dimensionId) {
		// The lookup result's first element is null when no query subject has this id, which is
		// reported as an invalid id.
		QuerySubject dim = FindObjectUtil.findQuerySubject(dimensionId, module).getFirst();
		if (dim == null) {
			throw new MoserException(MoserError.MSR_INVALID_ID);
		}
		String idForExpression = dim.getIdForExpression();
		// With an empty opening string this yields the text before the first ".[", so an
		// expression id of "M1.[Sales]" gives the alias "M1".
		String alias = StringUtils.substringBetween(idForExpression, "", ".[");
		Document doc = createXML();
		List<DataSource> dataSources = module.getDataSource();
		for (DataSource ds : dataSources) {
			// Takes the data source name up to its first dot, e.g. "M1.cube" gives "M1"; a name
			// without a dot gives null and never matches.
			String dsAlias = StringUtils.substringBetween(ds.getName(), "", ".");
			if (!alias.equals(dsAlias)) {
				continue;
			}
			// Only the first data source whose alias matches is written, since the loop breaks
			// after appending both elements.
			Element elmDim = doc.createElement("dimension");
			elmDim.setAttribute("name", dim.getLabel());
			elmDim.setAttribute("_path", dim.getIdentifier());
			elmDim.setAttribute("_ref", dim.getIdentifier());
			elmDim.setAttribute("sources", ds.getName());
			doc.getDocumentElement().appendChild(elmDim);
			Element elmDatasource = doc.createElement("dataSource");
			elmDatasource.setAttribute("name", ds.getName());
			elmDatasource.setAttribute("cube", ds.getCube());
			elmDatasource.setAttribute("cubeSchemaUpdatedOn", ds.getCubeSchemaUpdatedOn());
			elmDatasource.setAttribute("cubeDefaultMeasure", ds.getCubeDefaultMeasure());
			elmDatasource.setAttribute("cubeDescription", ds.getCubeDescription());
			elmDatasource.setAttribute("cubeIsOptimized", ds.getCubeIsOptimized());
			elmDatasource.setAttribute("cubeDataUpdatedOn", ds.getCubeDataUpdatedOn());
			elmDatasource.setAttribute("cubeCurrentPeriod", ds.getCubeCurrentPeriod());
			elmDatasource.setAttribute("cubeCreatedOn", ds.getCubeCreatedOn());
			doc.getDocumentElement().appendChild(elmDatasource);
			break;
		}
		// When no data source matches, the returned document holds only the empty root.
		return doc;
	}
		
	/**
	 * Gets the xml for the properties of an item
	 * @param module the module.
	 * @param itemId the item id
	 * @return xml for the properties of the item
	 */
	public static Object getItemProperties(Module module, String itemId) {
		// Member unique names are not item ids here, so they are rejected before any lookup.
		if( isMUN( itemId ) ){
			throw new MoserException(MoserError.MSR_INVALID_ID);
		}
		
		Document doc = createXML();
		BaseQueryItemType item = FindObjectUtil.findObjectById(module, itemId);
		Element elem = null;
		if (item != null) {
			// A named set gets the calculation element name plus calcType namedSet and no datatype
			// attribute.
			if(item instanceof NamedSet){
				elem = doc.createElement(CALCULATION);
				elem.setAttribute(NAME, item.getLabel());
				elem.setAttribute("calcType", "namedSet");
				}
			else if (item instanceof Calculation) {				
				elem = doc.createElement(CALCULATION);
				elem.setAttribute(NAME, item.getLabel());
				elem.setAttribute(DATATYPE, getHighlevelDatatype(item));
			} else if (item instanceof QueryItem) {
				// The source category picks the element name: LEVEL gives level, either hierarchy
				// category gives hierarchy, MEASURE gives measure, anything else gives queryItem.
				// Only the last two branches also receive datatype and prompt attributes.
				SourceCategoryType cat = item.getSourceCategory();
				if (cat == SourceCategoryType.LEVEL) {
					elem = doc.createElement("level");
				}  else if ((cat == SourceCategoryType.HIERARCHY_LEVEL) || (cat ==  SourceCategoryType.HIERARCHY_PARENT_CHILD )) {
					elem = doc.createElement("hierarchy");
				} else {
					if (cat == SourceCategoryType.MEASURE) {
						elem = doc.createElement("measure");
					} else {
						elem = doc.createElement(QUERYITEM);
					}
					elem.setAttribute(DATATYPE, getHighlevelDatatype(item));
					PromptInfoType promptInfo = item.getPromptInfo();				
					if (promptInfo != null) {
						addPromptInfo(elem, promptInfo);
					}
				}
				// Every query item branch gets its label as the name, whatever element was chosen.
				elem.setAttribute(NAME, item.getLabel());
			}
		} else {
			// An id not found directly may still name a filter, a calculation or an item nested in
			// a query subject.
			elem = checkMore(module, itemId, doc);
		}
		// This is null when the found object is none of the handled types or when checkMore found
		// nothing.
		if (elem == null) {
			throw new MoserException(MoserError.MSR_INVALID_ID);
		}
		doc.getDocumentElement().appendChild(elem);

		return doc;
	}

	/**
	 * Gets members property.
	 * @param jobj json object to be converted
	 * @return xml for properties for a member
	 */
	public static Object getMemberProperties(JSONObject jobj){
		LoggerAdapter.info(MetadataProperties.class, "Json response for member ==>  " + jobj);
		Document doc = createXML();
		// Expected shape is dataItems[0].items[*].t[0]; only the first data item and the first
		// tuple entry of each item are read, giving one member element per item.
		JSONArray jDataItems = (JSONArray)jobj.get("dataItems");
		if(jDataItems != null){
			JSONObject jItems = (JSONObject)jDataItems.get(0);
			JSONArray jItemArray = (JSONArray)jItems.get("items");
			Iterator itr = jItemArray.iterator();
			while(itr.hasNext()){
				Element elem = doc.createElement("member");
				JSONObject jt = (JSONObject)itr.next();
				JSONArray jtArray = (JSONArray)jt.get("t");
				JSONObject ji = (JSONObject)jtArray.get(0);
				JSONObject jparent =(JSONObject)ji.get("p");
				if(jparent != null){
					// The parent unique name is written only when a "p" object is present.
					elem.setAttribute("parentUniqueName", (String)jparent.get("u"));
				}
				elem.setAttribute("dimensionUniqueName", (String)ji.get("du"));
				// String.valueOf turns a numeric level number into text, and an absent value into
				// the text "null".
				elem.setAttribute("levelNumber", String.valueOf(ji.get("ln")));
				elem.setAttribute("levelLabel", (String)ji.get("ll"));
				elem.setAttribute("levelUniqueName", (String)ji.get("lu"));
				elem.setAttribute("memberCaption", (String)ji.get("d"));
				elem.setAttribute("memberUniqueName", (String)ji.get("u"));
				elem.setAttribute("hierarchyUniqueName", (String)ji.get("hu"));
				elem.setAttribute("parentLevel", String.valueOf(ji.get("pn")));
				doc.getDocumentElement().appendChild(elem);
		    }
		} else{
			// Without dataItems, only the first error is reported; if neither key exists the root
			// stays empty.
			JSONArray jErrors = (JSONArray)jobj.get("errors");
			if(jErrors != null){
				JSONObject jError = (JSONObject)jErrors.get(0);
				String message = (String)jError.get("message");
				String code = (String)jError.get("code");
				Element elem = doc.createElement("error");
				elem.setAttribute("code", code);
				elem.setAttribute("message", message);
				doc.getDocumentElement().appendChild(elem);
			}
		}
		return doc;
	}

	/**
	 * Is a Member Unique Name?
	 * 
	 * @return true if the string is a MUN, false if not.
	 */
	public static boolean isMUN( String id ) {
		// A null id is never a member unique name.
		if( null == id ){ return false; }
		
		if( id.contains( MA_ARROW ) ) { return true; }
		if( id.contains( MA_DMR_ARROW ) ) { return true; }
		
		return false;
	}
	
	
	/**
	 * Creates a document and root element.
	 * @return document for xml
	 */
	private static Document createXML(){
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Entity references are not expanded; the document is built empty rather than parsed.
		dbf.setExpandEntityReferences(false); 
		DocumentBuilder builder = null;
		try {
			builder = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new MoserException(e);
		}
		Document doc = builder.newDocument();
		// Every response uses ResponseRoot as its single root, to which callers append result
		// elements.
		Element element = doc.createElement("ResponseRoot");
		doc.appendChild(element);
		return doc;
	}
	
	/**
	 * Searches for item in the query subject of module
	 * 
	 * @param module the module
	 * @param objId the object id
	 * @param doc the document
	 * @return query subject item element
	 */
	private static Element checkMore(Module module, String objId,
			Document doc) {		
		String itemId = objId;
		// Bracketed ids are rewritten into a form the finders accept; a null rewrite means the id
		// cannot be resolved.
		if(ModuleIdentifiersConverter.matchBracket(objId)){
			itemId = FindObjectUtil.fixIDForFilterCalc(module, itemId );
			if (itemId == null) {
				throw new MoserException(MoserError.MSR_INVALID_ID);
			}
		}
		// Lookup order is module filter, then module calculation, then the query subject's own
		// filter and item; the first hit wins.
		Filter filter = FindObjectUtil.findFilter(module, itemId);
		if (filter != null) {
			return addFilterElement(doc,filter);
		}
		Calculation calc = FindObjectUtil.findCalculation(module, itemId);
		if (calc != null) {
			return addElement(doc, calc, CALCULATION);
		}	 
		// The dotted id is split to find the query subject: four parts such as
		// "1.[MIcrosoft].[Base].[ProductID]" give "[Base]", two parts such as "qs.item" give "qs",
		// and any other count skips the query subject search and returns null.
		String[] parts = itemId.split("\\.");
		String qsId = null;
		if (parts.length == 4) {
			qsId = parts[2]; // 1.[MIcrosoft].[Base].[ProductID]
		} else if (parts.length == 2) {
			qsId = parts[0];
		}
		if (qsId != null) {
			QuerySubject qs = ModuleUtil.getQuerySubject(qsId, module);
			if (qs != null) {
				// Within the query subject a filter is checked before a query item with the same
				// id.
				Filter qsfilter = FindObjectUtil.findQuerySubjectFilter(qs, itemId);
				if (qsfilter != null) {
					return addFilterElement(doc,qsfilter);
				}
				BaseQueryItemType qItem = FindObjectUtil.findQueryItem(qs, itemId);
				if (qItem != null) {
					return addElement(doc, qItem, QUERYITEM);
				}
			}
		}
		return null;
	}
	
	/**
	 * Each of the five prompt settings is copied only when it is non-null and non-empty, so absent
	 * settings leave no attribute at all.
	 */
	private static void addPromptInfo(Element elem, PromptInfoType promptInfo) {	    
	    String promptType = promptInfo.getPromptType();
	    if (promptType != null && !promptType.isEmpty()) {
	    	elem.setAttribute("promptType", promptType);
	    }
	    String promptCascadeOnRef = promptInfo.getPromptCascadeOnRef();
	    if (promptCascadeOnRef != null && !promptCascadeOnRef.isEmpty()) {
	    	elem.setAttribute("promptCascadeOnRef", promptCascadeOnRef);
	    }
	    String promptFilterItemRef = promptInfo.getPromptFilterItemRef();
	    if (promptFilterItemRef != null && !promptFilterItemRef.isEmpty()) {
	    	elem.setAttribute("promptFilterItemRef", promptFilterItemRef);
	    }
	    String promptDisplayItemRef = promptInfo.getPromptDisplayItemRef();
	    if (promptDisplayItemRef != null && !promptDisplayItemRef.isEmpty()) {
	    	elem.setAttribute("promptDisplayItemRef", promptDisplayItemRef);
	    }
	    String promptUseItemRef = promptInfo.getPromptUseItemRef();
	    if (promptUseItemRef != null && !promptUseItemRef.isEmpty()) {
	      elem.setAttribute("promptUseItemRef", promptUseItemRef);
	    }
	  }
	
	/**
	 * Gets the high level datatype 
	 * 
	 * @param item the item
	 * @return the high level data type
	 */
	private static String getHighlevelDatatype(BaseQueryItemType item) {
		// A stored high level datatype is used as is; otherwise one is derived from the item's low
		// level datatype.
		HighLevelDataType hldt = item.getHighlevelDatatype();
		if(hldt == null){
			hldt = MoserCommonUtils.generateHighlevelDatatype(item.getDatatype());
		}
		return hldt.value();
	}
	
	/**
	 * Adds filter node
	 * @param doc document
	 * @param filter filter to be added
	 * @return filter element
	 */
	private static Element addFilterElement(Document doc, Filter filter) {
		// Filter elements carry only the label, with no datatype.
		Element elem;
		elem = doc.createElement(FILTER);
		elem.setAttribute(NAME, filter.getLabel());
		return elem;
	}
	
	/**
	 * Adds base item to the document
	 * @param doc document
	 * @param item base query item type
	 * @return element.
	 */
	private static Element addElement(Document doc, BaseQueryItemType item,
			String type) {
		Element elem;
		// The element name is supplied by the caller, either calculation or queryItem, and the
		// element always gets a name and a high level datatype.
		elem = doc.createElement(type);
		elem.setAttribute(NAME, item.getLabel());
		elem.setAttribute(DATATYPE, getHighlevelDatatype(item));
		return elem;
	}
}
