/*
 * Describes one analysis attached to a business area, read from an analysis XML element. It has a
 * required name and analysisTemplate, an optional desc, and a list of slots. Each slot names a set
 * of concepts that may fill it, resolved through the owning area's extension scope while the
 * element is read. Instances come only from create, which checks the name before setup reads
 * everything else.
 */
package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public final class BusinessAreaAnalysis {

	/**
	 * Named slot whose filler concepts keep the order they appear in its filledWith attribute. The
	 * getter hands out the live list.
	 */
	public static class Slot {
		
		private String mName; 
		
		Slot (String name) {
			mName = name;
		}
		
		void addFiller (IConcept c) {
			mPossibleFillers.add(c);
		}
		
		public String getName() {
			return mName;
		}
		public List<IConcept> getFillerConcepts() {
			return mPossibleFillers;
		}
		
		private List<IConcept> mPossibleFillers = new ArrayList<IConcept>(5); 
	};
	
	/**
	 * The name is checked before construction because setup quotes it in every later assertion
	 * message.
	 */
	static BusinessAreaAnalysis create(BusinessArea ba, Element elmAnalysis) {
		
    	String aName = elmAnalysis.attributeValue("name");
    	ToolBox.Assert (null != aName && aName.length() > 0, "Expecting a valid name for 'analysis'");
    	BusinessAreaAnalysis baa = new BusinessAreaAnalysis (ba, aName);
    	baa.setup (elmAnalysis);
    	return baa;
	}
	
	public String getName() {
		return mName;
	}
	
	public BusinessArea getBusinessArea() {
		return mBusinessArea;
	}

	public String getDescription() {
		return mDescription;
	}
	
	public String getAnalysisTemplateName() {
		return mAnlaysisTemplate;
	}
	
	public List<Slot> getSlots() {
		return mSlots;
	}
	
	private BusinessAreaAnalysis (BusinessArea ba, String name) {
		mName = name;
		mBusinessArea = ba;
	}
	
	/**
	 * Must run after the constructor has set the area, because every slot's concept lookup goes
	 * through that area's extension scope.
	 */
	private void setup(Element elmAnalysis) {

    	mAnlaysisTemplate = elmAnalysis.attributeValue("analysisTemplate");
    	ToolBox.Assert (null != mAnlaysisTemplate && 
    					mAnlaysisTemplate.length() > 0, 
    					"Expecting a valid 'analysisTemplate' for analysis:",
    					mName
    			);

    	mDescription = elmAnalysis.attributeValue("desc");
        // Only direct slot children of the analysis element are read.
        List<Element> listSlots = elmAnalysis.elements("slot");
        for (Element elmSlot : listSlots) {
        	String aName = elmSlot.attributeValue("name");
        	ToolBox.Assert(aName != null && aName.length() > 0, 
        			       "Expecting a valid 'name' attribute for the slot of analysis ",
        			       mName
        			);
        	String sFilledWith = elmSlot.attributeValue("filledWith");
        	ToolBox.Assert(sFilledWith != null && sFilledWith.length() > 0,
        			       "Expecting a valid 'filledWith' attribute for analysis slot: ",
        			       aName
        			);
        	
        	Slot newSlot = new Slot (aName); 
        	mSlots.add(newSlot);
        	
        	// Lookup the concepts:
        	String[] sConcepts = sFilledWith.split("\\s+");
        	// The split runs on runs of whitespace, so "Revenue  Region" yields the two tokens
        	// Revenue and Region. Each token is asserted to resolve to a concept before it is
        	// added as a filler.
        	for (String sConcept : sConcepts) {
        		IConcept c = mBusinessArea.getExtensionScope().findConcept(sConcept);
        		ToolBox.Assert (c != null, "Unable to look up concept ", sConcept, 
        				        " when processing analysis ", mName);
        		newSlot.addFiller(c);
        	}
        }
	}

	private BusinessArea mBusinessArea;
	private String mName;
	private String mDescription;
	private String mAnlaysisTemplate; 
	private List<Slot> mSlots = new ArrayList<Slot>(5);

}
