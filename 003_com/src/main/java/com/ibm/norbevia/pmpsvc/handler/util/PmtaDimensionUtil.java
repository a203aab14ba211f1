package com.ibm.norbevia.pmpsvc.handler.util;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.api.interfaces.model.IDimensionRead;
import com.norbevia.planning.api.interfaces.model.ILevelRead;
import com.norbevia.planning.api.interfaces.model.IMemberRead;
import com.norbevia.planning.api.interfaces.model.IModelRead;
import com.norbevia.planning.api.interfaces.model.ISubsetRead;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.data.model.attributes.MemberAttributes;
import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.model.identifiers.MemberID;
import com.norbevia.planning.data.model.identifiers.SubsetID;
import com.norbevia.planning.exception.MetadataChangedException;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This helper is meant for accessing PMTA dimensions.
 */

public final class PmtaDimensionUtil {
	
    /**
     * logger
     */
    private static Logger logger = Logger.getLogger(PmtaDimensionUtil.class);

    /**
     *
     * @param application
     *            cannot be null
     * @param dimName
     *            cannot be null
     * @param subsetName
     *            cannot be null
     * @return ISubsetRead on a successful read, will be null if not found
     * @throws PMPTM1Exception
     *             if the dimension cannot be read
     */
    public static ISubsetRead readHierarchy(IApplication application, String dimName,
            String subsetName) throws PMPTM1Exception {
        CCLCheck.nonNull(application);
        CCLCheck.nonNull(dimName);
        CCLCheck.nonNull(subsetName);

        IDimensionRead dimension = PmtaDimensionUtil.readDimension(application, dimName);
        // A missing dimension throws from readDimension. A missing subset only logs a message and
        // returns null.
        ISubsetRead hierarchy = dimension.getSubset(new SubsetID(subsetName));

        if (null == hierarchy) {
            if (logger.isInfoEnabled()) {
                logger.info("Can not find hierarchy: " + subsetName + " from dimension " + dimName);
            }
        }

        return hierarchy;
    }

public static String [] getSubsetElementsInGUID (IApplication application,
            String dimName, String subsetName) throws PMPTM1Exception {
		
		// readHierarchy can return null, so an unknown subset yields an empty array.
		ISubsetRead hierarchyRead = PmtaDimensionUtil.readHierarchy(application, dimName, subsetName);
		if (null == hierarchyRead) {
			return new String[] {};
		}
		List<String> memberIdList = new ArrayList<String>();
		List<IMemberRead> memberList = hierarchyRead.getMembers();
		
		for (IMemberRead memberRead : memberList) {
			// This assumes every subset member's element ID is a MemberID.
			String guid = memberRead.getElementID().getGuid();
			memberIdList.add(guid);
		}
		return memberIdList.toArray(new String[] {});
}
	
    /**
     * Returns captions in subset member order, not ids.
     */
    public static String[] getSubsetElements(IApplication application,
            String dimName, String subsetName) throws PMPTM1Exception {
        ISubsetRead hierarchyRead = PmtaDimensionUtil.readHierarchy(application, dimName, subsetName);
        if (null == hierarchyRead) {
            return new String[] {};
        }

        List<String> memberIdList = new ArrayList<String>();

        List<IMemberRead> memberList = hierarchyRead.getMembers();
        for (IMemberRead memberRead : memberList) {
            memberIdList.add(memberRead.getMemberAttributes().getDisplayInformation().getCaption());
        }

        return memberIdList.toArray(new String[] {});
    }

    /**
     * Find a member of a dimension by its caption or invariant name.
     *
     * @param application
     * @param dimName
     * @param node
     * @return MemberAttributes, or null if the dimension or member is not found
     */
    public static MemberAttributes getDimensionMember(IApplication application, String dimName,
            String node) {
        // Returns null instead of throwing when the dimension cannot be read.
        CCLCheck.nonNull(application);
        CCLCheck.nonNull(dimName);
        CCLCheck.nonNull(node);

        IDimensionRead dimension = null;
        try {
            dimension = PmtaDimensionUtil.readDimension(application, dimName);
        } catch (Exception ex) {
            return null;
        }
        List<IMemberRead> memberList = dimension.getMembers();
        int n = memberList.size();
        for (int i = 0; i < n; i++) {
            // compare the node to both the caption and the invariant name
            int k = n - i - 1;
            if (node.equalsIgnoreCase(memberList.get(k).getDisplayStrings().getCaption())
                    || node.equalsIgnoreCase(memberList.get(k).getDisplayStrings()
                            .getInvariantName())) {
                return memberList.get(k).getMemberAttributes();
            }
        }
        return null;
    }
    
    /**
    *
    * @param application
    * @param dimName
    * @param node
    *            the member id
    * @return attributes of the member with the given id, or null if not found
    */
   public static MemberAttributes getDimensionMemberAttributes(IApplication application, String dimName,
           String node) {
       CCLCheck.nonNull(application);
       CCLCheck.nonNull(dimName);
       CCLCheck.nonNull(node);

       IDimensionRead dimension = null;
       try {
           // A read failure yields null, the same result as a member that is not found.
           dimension = PmtaDimensionUtil.readDimension(application, dimName);
       } catch (Exception ex) {
           return null;
       }
       
       MemberID memberID = new MemberID(node);
       IMemberRead memberRead = dimension.getMember(memberID);
       if(memberRead != null ){
    	   return memberRead.getMemberAttributes();
       }
       return null;
   }
    
    /**
    *
    * @param application
    * @param dimension
    *            the pmta dimension
    * @return list of member attributes
    * @throws PMPTM1Exception
    */
   public static List<MemberAttributes> getMemberList(IApplication application,
           IDimensionRead dimension) throws PMPTM1Exception {
       List<MemberAttributes> memberList = new ArrayList<MemberAttributes>();
       for(IMemberRead member: dimension.getMembers()) {
    	   memberList.add(member.getMemberAttributes());
       }
       return memberList;
   }
   
   /**
   *
   * @param application
   * @param dimName
   *            the pmta dimension name
   * @return list of member captions
   * @throws PMPTM1Exception
   */
  public static List<String> getDimensionMemeberCaptionList(IApplication application,
          String dimName) throws PMPTM1Exception {
      List<String> memberIdList = new ArrayList<String>();
      IDimensionRead dimension = PmtaDimensionUtil.readDimension(application, dimName);
      for(IMemberRead member: dimension.getMembers()) {
    	  memberIdList.add(member.getDisplayStrings().getCaption());
      }
      return memberIdList;
  }

    /**
     * @param application
     * @param dimName
     * @return return string dimension elements
     * @throws PMPTM1Exception
     */
    public static List<String> listFlatDimensionElements(IApplication application, String dimName)
            throws PMPTM1Exception {
        CCLCheck.nonNull(application);
        CCLCheck.nonNull(dimName);

        List<String> elementList = new ArrayList<String>();

        // If the metadata changed during the read, the application is refreshed and the read is
        // tried once more. A second change propagates to the caller.
        try {
            IDimensionRead dimension = PmtaDimensionUtil.readDimension(application, dimName);
            List<MemberAttributes> memberList = getMemberList(application, dimension);
            for (int i = 0; i < memberList.size(); i++) {
                elementList.add(memberList.get(i).getDisplayInformation().getInvariantName());
            }
        } catch (MetadataChangedException emc) {

            // reload the new dimension metadata.
            application.refresh();

            // previous list maybe contain any number of elements, clear it
            elementList.clear();

            IDimensionRead dimension = PmtaDimensionUtil.readDimension(application, dimName);
            List<MemberAttributes> memberList = getMemberList(application, dimension);
            for (int i = 0; i < memberList.size(); i++) {
                elementList.add(memberList.get(i).getDisplayInformation().getInvariantName());
            }

        }

        return elementList;

    }

    /**
     * @param application
     * @param dimName
     * @return boolean true if dimension (with name dimName) exists
     */
    public static boolean doesDimensionExist(IApplication application, String dimName) {
        CCLCheck.nonNull(application);
        CCLCheck.nonNull(dimName);

        // Refreshes first, so a dimension created since the last load is found. Any lookup error
        // counts as not existing.
        application.refresh();
        IModelRead modelRead = application.getModel();
        try {
            IDimensionRead dimension = modelRead.getDimension(new DimensionID(dimName));
            if (dimension != null) {
                return true;
            } else {
                logger.info("IDimension is null: " + dimName);
                return false;
            }
        } catch (Exception e) {
            logger.info(e.getClass().getName() + ": " + e.getMessage());
            return false;
        }
    }

    /**
     *
     * @param application
     *            cannot be null
     * @param dimName
     *            cannot be null
     * @return IDimensionRead the pmta dimension from an application
     * @throws PMPTM1Exception
     */
    public static IDimensionRead readDimension(IApplication application, String dimName)
            throws PMPTM1Exception {
        CCLCheck.nonNull(application);
        CCLCheck.nonNull(dimName);

        IModelRead modelRead = application.getModel();
        IDimensionRead dimension = null;
        try {
            // Lookup exceptions are only logged. Both an exception and a null result lead to the
            // exception below.
            dimension = modelRead.getDimension(new DimensionID(dimName));
        } catch (Exception e) {
            logger.error(e.getClass().getName() + ": " + e.getMessage());
        }

        if (null == dimension) {
            // The code is APPROVAL_NOT_FOUND whatever kind of dimension was asked for.
            throw new PMPTM1Exception("unknown", "readDimension",
                    PlanningServiceExceptionCode.APPROVAL_NOT_FOUND.name(), dimName);
        }

        // Every successful read refreshes the dimension, so callers see current members.
        dimension.refresh();

        return dimension;
    }

    /**
     * Retrieve PMTA hierarchy members, members in different levels are collected in the produced
     * result.
     *
     * @param hierarchy
     * @return map from lower case invariant name to whether the member is a leaf
     */
    public static Map<String, Boolean> collectHierarchyMemberInvariants(ISubsetRead hierarchy) {
        CCLCheck.nonNull(hierarchy);

        Map<String, Boolean> elementMap = new HashMap<String, Boolean>();
        List<ILevelRead> levelList = hierarchy.getLevels();
        for (ILevelRead level : levelList) {
            List<IMemberRead> levelMemberList = level.getMembers();
            for (IMemberRead member : levelMemberList) {
                
                elementMap.put(member.getMemberAttributes()
                        .getDisplayInformation()
                        .getInvariantName()
                        .toLowerCase(),
                        hierarchy.isLeaf( member.getMemberAttributes().getMemberID() ) );
            }
        }
        return elementMap;
    }

    /**
     * Retrieve PMTA hierarchy members, members in different levels are collected in the produced
     * result.
     *
     * @param hierarchy
     * @return map, id->attr
     */
    public static Map<String, MemberAttributes> collectHierarchyMembersAsIdMemberMap(
            ISubsetRead hierarchy) {
        CCLCheck.nonNull(hierarchy);
        Map<String, MemberAttributes> elementMap = new HashMap<String, MemberAttributes>();
        List<ILevelRead> levelList = hierarchy.getLevels();
        for (ILevelRead level : levelList) {
            List<IMemberRead> levelMemberList = level.getMembers();
            for (IMemberRead member : levelMemberList) {
                elementMap.put(member.getMemberAttributes().getDisplayInformation()
                        .getInvariantName(), member.getMemberAttributes());
            }
        }
        return elementMap;
    }

    /**
     * Retrieve PMTA subset TOP members
     *
     * @param application
     * @param dimName
     * @param subsetName
     * @return list of top members of the subset
     */
    public static List<IMemberRead> getSubsetTopMembers(IApplication application,
    		String dimName, String subsetName)
            throws PMPTM1Exception {
        ISubsetRead subsetRead = readHierarchy(application, dimName, subsetName);
        // readHierarchy returns null for an unknown subset, and this check turns that into a
        // CCLCheck failure.
        CCLCheck.nonNull(subsetRead);
        ILevelRead topLevel = subsetRead.getTopLevel();
        List<IMemberRead> topLevelMemberList = topLevel.getMembers();
        return topLevelMemberList;
    }

    /**
     * @param hierarchy
     * @return the top level member of the approval hierarchy
     */
    public static MemberAttributes getApprovalHierarchyTopMember(ISubsetRead hierarchy) {
        CCLCheck.nonNull(hierarchy);
        ILevelRead topLevel = hierarchy.getTopLevel();
        List<IMemberRead> topLevelMemberList = topLevel.getMembers();
        // An empty top level yields null. With several top members, only the first is returned.
        if( topLevelMemberList.size() == 0 ){
            return null;
        }
        return topLevelMemberList.get(0).getMemberAttributes();
    }
    
    public static String getSubsetNodeGuid(IApplication application,
    		String dimName, String subsetName, String nodeId) 
    				throws PMPTM1Exception{
       
    	CCLCheck.nonNull(application);
        CCLCheck.nonNull(dimName);
        CCLCheck.nonNull(subsetName);
    	
    	IDimensionRead dimension = PmtaDimensionUtil.readDimension(application, dimName);
        ISubsetRead hierarchy = dimension.getSubset(new SubsetID(subsetName));
        // A missing subset is logged here and yields null.
        if (null == hierarchy) {
            if (logger.isInfoEnabled()) {
                logger.info("Can not find hierarchy: " + subsetName + " from dimension " + dimName);
            }
            return null;
        }
    
        IMemberRead subsetMember = hierarchy.getMember(new MemberID(nodeId));
    	// A missing nodeId makes subsetMember null, which yields null.
    	if (null == subsetMember) {
    		return null;
    	}
    	String nodeGuid = subsetMember.getElementID().getGuid();
    	return nodeGuid;
    }
}// PmtaDimensionUtil
