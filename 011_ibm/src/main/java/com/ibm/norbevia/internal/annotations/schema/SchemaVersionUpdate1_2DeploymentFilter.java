package com.ibm.norbevia.internal.annotations.schema;

import com.ibm.norbevia.internal.hts.deployment.imports.DefaultPropertyMutator;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/* 
 * Changes an annotations deployment by renaming the 'dimensionId' and 'compositeID' property names to 'dimId' and 'compID'
 */
public class SchemaVersionUpdate1_2DeploymentFilter extends XMLFilterImpl {

	private static final String POJO = "pojo";
	private static final String LINK = "link";
	private static final String PROPERTY = "property";
	
	private static final String DIMENSION_ID = "dimensionId"; //Property names for the annotations Schema in HTS
	private static final String COMPOSITE_ID = "compositeID";
	
	/**
	 * Keyed by pojo name; names absent from the map leave their properties unchanged.
	 */
	private Map<String, DefaultPropertyMutator[]> mutatorMap = new HashMap<String, DefaultPropertyMutator[]>();
	private DefaultPropertyMutator[] currentMutators;
	private String currentPojoName;
	
	public SchemaVersionUpdate1_2DeploymentFilter(){
		// compID in all POJOs	
		DefaultPropertyMutator adimensionMutator = new DefaultPropertyMutator(DIMENSION_ID,"dimId", DIMENSION_ID, "dimId");
		DefaultPropertyMutator acompositeMutator = new DefaultPropertyMutator(COMPOSITE_ID,"compID", COMPOSITE_ID, "compID");
				
		// For a particular POJO name (key), the value is an array of mutators to try 
		mutatorMap.put("Dimension", new DefaultPropertyMutator[] {acompositeMutator});
		// DimensionMember renames both the composite and the dimension id; Dimension and Context
		// rename only the composite id.
		mutatorMap.put("DimensionMember", new DefaultPropertyMutator[] {acompositeMutator,adimensionMutator});
		mutatorMap.put("Context", new DefaultPropertyMutator[] {acompositeMutator});
	}	
	
	/*
	 * @see org.xml.sax.helpers.XMLFilterImpl#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {		
		if (localName.equals(POJO)) {
			String name = atts.getValue("name");			
			if (name != null && mutatorMap.containsKey(name)) {						
				currentMutators = mutatorMap.get(name);
				currentPojoName = name;
			}
		} // complete POJO tag
		else if (currentPojoName != null && localName.equals(PROPERTY)) { 		
			for (DefaultPropertyMutator propertyMutator : currentMutators) {
				if (propertyMutator.matches(atts)) {								
					// Every matching mutator is applied in turn, each to the attributes left by
					// the previous one.
					atts = propertyMutator.mutateAttributes(atts);  					
				}
			}
		}
		// Each element is passed on, mutated or not, so the rest of the document reaches the next
		// handler.
		super.startElement(uri, localName, qName, atts); // Always call this parent method
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {	
		// If the end of the POJO element is found, then clean up as we have finished with this POJO
		if (localName.equals(POJO)) { 
			currentMutators = null;
			currentPojoName = null;
		}
		super.endElement(uri, localName, qName); // Always call this parent method
	}

}
