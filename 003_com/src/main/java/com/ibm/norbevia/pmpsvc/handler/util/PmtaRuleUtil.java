package com.ibm.norbevia.pmpsvc.handler.util;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.api.interfaces.model.ICubeRead;
import com.norbevia.planning.api.interfaces.model.IDimensionRead;
import com.norbevia.planning.api.interfaces.read.IResultSetRead;
import com.norbevia.planning.api.interfaces.read.ITableRead;
import com.norbevia.planning.api.interfaces.read.ITuplesRead;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.builder.api.ICubeEdit;
import com.norbevia.planning.builder.api.IWorkspace;
import com.norbevia.planning.common.util.MDXQueryUtil;
import com.norbevia.planning.data.cell.Cell;
import com.norbevia.planning.data.model.identifiers.CubeID;
import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.properties.PropertyValue;
import com.norbevia.planning.data.properties.StringPropertyValue;
import com.norbevia.pmta.rulegeneration.custom.CustomRuleManager;
import com.norbevia.pmta.rulegeneration.deployment.RuleDeployment;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningCube;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningDimension;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

/**
 * Utilities for working with rules.
 */
public class PmtaRuleUtil {

    /** A logger for logging problems and tracing code. */
    private static Logger logger = Logger.getLogger(PmtaRuleUtil.class);
    /**
     * Path prefix for rule resources.
     */
    private static final String RESOURCE_BASE_PATH = "/WEB-INF/tm1_rules/";
    private static final String PLANNNING_RULE_ID = "tp_planning_rule";
    
    /**
     * Enumeration that describes where the rule should be set relative to
     * existing rules (rule is replaced, first, last, or deleted)
     */
    public static enum RuleSetup {
        /** replace existing rule */
        REPLACE,
        /** add rule before all existing rules */
        FIRST,
        /** add rule after all existing rules */
        LAST,
        /** delete the rule for the cube */
        DELETE
    }

    /**
     * Set the rule text on the specified cube according to the position
     * described.
     * 
     * @param application
     *            Reference to the planning application
     * @param servletContext
     *            Servlet context used to access the rule resource
     * @param cubeName
     *            Name of cube to set rules on
     * @param ruleName
     *            Name of the rule resource to load
     * @param rulePosition
     *            Enumeration indicating relative position to existing rules
     * @param arguments
     *            Substitution parameters necessary for the rule
     */
	public static void setRuleOnCube(IApplication application, ServletContext servletContext, 
			String cubeName, String ruleName, RuleSetup rulePosition,
			String... arguments) {
		
		CCLCheck.nonNull(application);
		CCLCheck.nonNull(cubeName);
		CCLCheck.nonNull(ruleName);

		if (logger.isDebugEnabled()) {
			logger.debug("Setting rule '" + ruleName + "' on cube '" + cubeName + "'");
		}
		
		// editable model
		IWorkspace modelRead = application.getWorkspace();
		ICubeEdit cube = modelRead.getCubeEdit(new CubeID(cubeName));
		CCLCheck.nonNull(cube);
		String realRuleStr;
		// An empty rule name is treated the same as DELETE, and it is checked before rulePosition,
		// so in that case the position may be any value.
		if (ruleName.length() == 0 || rulePosition.equals(RuleSetup.DELETE)) {
			// delete existing rules if caller is setting empty rule text
			// also delete if position indicates so
			cube.setPropertyValue(ICubeRead.RULES_ID, new StringPropertyValue(""));
		} else {
			// the rule to set is nonempty
			String ruleStr = loadTm1RuleResource(servletContext, ruleName, arguments);
			// REPLACE overwrites without reading the existing rules, so neither the duplicate
			// check nor the null check on the old text applies here.
			if (rulePosition.equals(RuleSetup.REPLACE)) {
				// set rule on cube to new text - replacing
				cube.setPropertyValue(ICubeRead.RULES_ID, new StringPropertyValue(ruleStr));
			} else {
				// get existing rule text on cube
				PropertyValue value = cube.getPropertyValue(ICubeRead.RULES_ID);
				String preRuleStr = value.getTextValue();
				CCLCheck.nonNull(preRuleStr);
				// Existing text is searched for the trimmed rule, so a rule already present is
				// never added twice and the cube is left untouched; this is what makes FIRST and
				// LAST safe to repeat.
				if (preRuleStr.indexOf(ruleStr.trim()) < 0) {
				    // rule isn't already in the cube    
				    realRuleStr = "";
									
					// put new rule first or last
					if (rulePosition.equals(RuleSetup.FIRST)) {
						// The newline keeps the new rule's last statement from running into the
						// first existing statement, for example "A;" and "B;" become "A;\nB;".
						realRuleStr = (ruleStr + "\n" + preRuleStr);
					} else if (rulePosition.equals(RuleSetup.LAST)) {
						realRuleStr = (preRuleStr + "\n" + ruleStr);
					}
					cube.setPropertyValue(ICubeRead.RULES_ID, new StringPropertyValue(realRuleStr));
				}
			}
		}
	}
    
	/**
	 * Load a rule string from the resource with specified name. If arguments 
	 * are specified, they are substituted for $#$ parameters in the rule string.
	 * 
	 * @param servletContext Servlet context used to access the rule resource
	 * @param ruleName Name of resource containing the rule
	 * @param arguments Parameters for $#$ substitutions within the rule
	 * @return rule string
	 */
	public static String loadTm1RuleResource(ServletContext servletContext, String ruleName, String... arguments) {
		CCLCheck.nonNull(ruleName);
		
		String strResource = makeResourceName(ruleName);
		InputStream is = PmtaProcessUtil.getResourceStream(servletContext, strResource);
		// A missing resource yields an empty string rather than an exception, so callers get empty
		// rule text and no error.
		if (is == null) {
			return "";
		}
		Reader reader = new InputStreamReader(is);
		StringBuilder str = new StringBuilder();
		char[] buf = new char[1024];
		try {
			int n;
			// read returns -1 only at end of stream; a zero-length read still loops, and each
			// chunk of up to 1024 chars is appended in order.
			while ((n = reader.read(buf)) >= 0) {
				str.append(buf, 0, n);
			}
		} catch (IOException e) {
			// On a read error, whatever text was read so far is still used, so a partial rule can
			// be returned.
			logger.error("Error loading resource " + strResource + ": " + e.getMessage());
		}
	
		String origStr = str.toString();
		String newStr = origStr;
	
		// Placeholders are numbered from zero, so arguments[0] replaces "$0$" and arguments[1]
		// replaces "$1$"; every occurrence of each is replaced. Replacement runs in index order,
		// so a value that itself contains "$1$" is rewritten by the next pass.
		for ( int i=0; i<arguments.length; i++ ) {
			newStr = newStr.replace("$"+i+"$", arguments[i]);			
		}
		
		return newStr;
	}

	/**
	 * Build the resource path of the rule file for the given rule name.
	 * 
	 * @param ruleName name of the rule
	 * @return resource path of the rule file
	 */
	private static String makeResourceName(String ruleName) {
		StringBuilder name = new StringBuilder(RESOURCE_BASE_PATH);
		// A rule name "x" resolves to "/WEB-INF/tm1_rules/x.rule".
		name.append(ruleName).append(".rule");
		return name.toString();
	}
   
	/**
	 * This method deletes planning rule from Cell Secuirty Cube 
	 * if another Application is not using that dataCube
	 * 
	 * @param application
	 * 		Reference to the planning application
	 * @param appId
	 * 		Application which is begin deleted
	 * @param cubeName
	 * 		Data cube for which we need to delete planning rule
	 * 		from its cell security cube
	 */
	public static void deletePlanningRuleFromCellSecurityCube(
			IApplication application,
			String appId,
			String cubeName) {
		CCLCheck.nonNull(application);
		CCLCheck.nonNull(cubeName);

		if ( logger.isDebugEnabled() ) {
			logger.debug("Delete planning rule from cell security cube for  '" + cubeName + "'");
		}

		// Editable model
		IWorkspace modelRead = application.getWorkspace();
		ICubeRead dataCube = modelRead.getCube(new CubeID(cubeName));
		CCLCheck.nonNull(dataCube);

		// Read which applications use this cube
		String appCubeName = PlanningCube.APPLICATION_CUBES.getCubeName();
		// Builds the MDX set for one cube member, giving one column, so every cell below is read
		// from column 0.
		String columnSubsetStr = "{[}Cubes].[" + cubeName + "]}";
		String rowSubsetStr = "[" + PlanningDimension.APPLICATIONS.getDimensionName() + "].MEMBERS";
		IResultSetRead resultSetRead = 
			MDXQueryUtil.readMdxView(application, appCubeName, columnSubsetStr, rowSubsetStr);
		ITableRead tableRead = resultSetRead.getTable();
		ITuplesRead rowTuple = resultSetRead.getRows().getTuples();

		// Loop through all the applications and check if this data cube still used by other application
		int rowSize = rowTuple.getTotalSize();
		boolean cubeSharedByOtherApps = false;
		for (int row = 0; row < rowSize; row++) {
			String otherAppId = rowTuple.get(row).getCaption(0);
			
 			// If Application is different
			if (!otherAppId.equals(appId)){
				//get cell value of this application w.r.t cube being checked 
				Cell cell = tableRead.getCell(row,0);
				if( cell.getValue().getTextValue().length() > 0 ) {
					String sharedCubeType =
						cell.getValue().getTextValue();
					
					// If cube is shared by at least one other application
					if ( 
							CCLCheck.isValidString(sharedCubeType) &&
							sharedCubeType.equalsIgnoreCase("A")) {
						cubeSharedByOtherApps = true;
					}
				}
			}
		}
        
		// Check if datacube is shared by other application or not.
		// If not then delete planning rule from cell security cube
		// of this data cube
		if (!cubeSharedByOtherApps){
			String cellSecurityCubeName = "}CellSecurity_" + cubeName;

			ICubeEdit cellSecurityCube = modelRead.getCubeEdit(new CubeID(cellSecurityCubeName));
			CCLCheck.nonNull(cellSecurityCube);

			CustomRuleManager ruleManager = new CustomRuleManager(modelRead);
			CubeID cellSecurityCubeId = (CubeID)cellSecurityCube.getElementID();

			// Rules are regenerated only when a planning rule was actually removed.
			if ( ruleManager.exists(cellSecurityCubeId, PLANNNING_RULE_ID) ) {
				ruleManager.delete(cellSecurityCubeId, PLANNNING_RULE_ID);

				RuleDeployment ruleDeploy = new RuleDeployment(application);
				ruleDeploy.regenerateSecurityCubeRules(cellSecurityCubeId);					
			}
		}
	}

	/**
	 * This method add planning rule to Cell Secuirty Cube 
	 * if Approval Dimension(Rights Dimension) and Control Dimension
	 * are part of Data Cube,
	 * 
	 * @param application
	 * 		Reference to the planning application
	 * @param cubeName
	 * 		Data cube for which we need to add planning rule
	 * 		in its cell security cube
	 * @param approvalDimension
	 * 		Approval Dimension(Rights Dimension)
	 * @param controlDimension
	 * 		Control Dimension
	 */
	public static void reconstructCellSecurityCube(
			IApplication application,
			String cubeName,
			String approvalDimension,
			String controlDimension) {
		CCLCheck.nonNull(application);
		CCLCheck.nonNull(cubeName);
		
		if ( logger.isDebugEnabled() ) {
			logger.debug("reconstruct cell security cube for  '" + cubeName + "'");
		}
		// Editable model
		IWorkspace modelRead = application.getWorkspace();
		ICubeRead dataCube = modelRead.getCube(new CubeID(cubeName));
		CCLCheck.nonNull(dataCube);
		
		String cellSecurityCubeName = "}CellSecurity_" + cubeName;

		ICubeEdit cellSecurityCube = modelRead.getCubeEdit(new CubeID(cellSecurityCubeName));
		CCLCheck.nonNull(cellSecurityCube);

		List<IDimensionRead> cellSecurityDimensions = cellSecurityCube.getDimensions();
		List<IDimensionRead> dataCubeDimensions = dataCube.getDimensions();
		boolean approvalDimFound = true;
		boolean controlDimFound = true;
		// A blank dimension name skips the check and counts as found.
		if (!approvalDimension.equalsIgnoreCase("")) {
			IDimensionRead approvalDim = modelRead.getDimension(new DimensionID(approvalDimension));
			// A dimension counts as missing only when the data cube has it and the cell security
			// cube lacks it.
			if (dataCubeDimensions.contains(approvalDim)
					&& !cellSecurityDimensions.contains(approvalDim)) {
				approvalDimFound = false;
			}
		}
		
		if (!controlDimension.equalsIgnoreCase("")) {
			IDimensionRead controlDim = modelRead.getDimension(new DimensionID(controlDimension));
			if (dataCubeDimensions.contains(controlDim)
					&& !cellSecurityDimensions.contains(controlDim)) {
				controlDimFound = false;
			}
		}

		// Get the existing rule text on the cell security cube
		PropertyValue value = cellSecurityCube.getPropertyValue(ICubeRead.RULES_ID);
		String cellSecurityRule = value.getTextValue();
		//check if we need to rebuild the cell security cube
		boolean reBuildCellSecurity = false;
		//check if we have delete existing dimensions 
		boolean keepExistingDimensions = false;
		// With an empty rule text the cube is rebuilt from only the approval and control
		// dimensions; when both are present and rules exist, nothing is rebuilt.
		if ((approvalDimFound && controlDimFound) || cellSecurityRule.isEmpty()){
			if (cellSecurityRule.isEmpty()){
				reBuildCellSecurity = true;
				keepExistingDimensions = false;
			}
		}
		else{
			//we need to rebuild the cell security cube here as either approval dimension 
			//or control dimension is missing and keep the existing one also
			reBuildCellSecurity = true;
			keepExistingDimensions = true;
		}
		
		if (reBuildCellSecurity){
			ICubeEdit cube = modelRead.getCubeEdit(new CubeID(cubeName));
			CCLCheck.nonNull(cube);

			ArrayList<DimensionID> finalDimensionList = new ArrayList<DimensionID>();
			List<IDimensionRead> dimensions = cube.getDimensions();
			// Keep the dimension order in final dimension
			for (IDimensionRead dimension : dimensions) {
				String dimensionName = dimension.getElementID().toString();
				boolean addDimension = false;
				// if given approval dimension matches with current dimension name then keep it
				if (dimensionName.equalsIgnoreCase(approvalDimension)){
					addDimension = true;
				}

				// if given control dimension matches with current dimension name then keep it
				else if(dimensionName.equalsIgnoreCase(controlDimension)){
					addDimension = true;
				}
				else if (keepExistingDimensions){
					//check if current dimension is in existing cell security cube and add if available
					for (IDimensionRead securitydimension : cellSecurityDimensions){
						String securityDimensionName = securitydimension.getElementID().toString();
						if (dimensionName.equalsIgnoreCase(securityDimensionName)){
							addDimension = true;
						}
					}
				}
				if (addDimension){
					if (!finalDimensionList.contains(dimension.getElementID())){
						finalDimensionList.add(dimension.getElementID());	
					}
				}
			}

			// check if there is change in dimensionaltiy
			boolean resetDimensionality = false;
			// The security cube carries one extra dimension beyond the listed ones, so sizes match
			// when it has exactly one more. Only the first positions are compared, and any
			// difference in name or order forces a reset.
			if (finalDimensionList.size() + 1 == cellSecurityDimensions.size()){
				for (int i = 0; i < finalDimensionList.size(); i++ ){
					String dimensionIDFinalList = finalDimensionList.get(i).toString();
					String dimensionIDSecurityCube = cellSecurityDimensions.get(i).getElementID().toString();
					if (!dimensionIDFinalList.equalsIgnoreCase(dimensionIDSecurityCube)){
						resetDimensionality = true;
					}
				}
			}
			else{
				resetDimensionality = true;
			}
			if (resetDimensionality){
                Collection<DimensionID> finalDimensions = finalDimensionList;
				cellSecurityCube.setDimensionality(finalDimensions);
			}

		}

		CustomRuleManager ruleManager = new CustomRuleManager(modelRead);			
		String planningRule = buildPlanningRuleOnCellSecurityCube(application, cubeName);		
		CubeID cellSecurityCubeId = (CubeID)cellSecurityCube.getElementID();

		// Create or update, then always regenerate, so deployed rules follow the newest rule text.
		if ( !ruleManager.exists(cellSecurityCubeId, PLANNNING_RULE_ID) ) {	
			ruleManager.create(
					cellSecurityCubeId,
					PLANNNING_RULE_ID,
					planningRule,
					"Planning rule description",
					true);
			// Generate and deploy changed rules on the application cubes
			RuleDeployment ruleDeploy = new RuleDeployment(application);
			ruleDeploy.regenerateSecurityCubeRules(cellSecurityCubeId);
		} else {
			ruleManager.update(
					cellSecurityCubeId,
					PLANNNING_RULE_ID,
					planningRule,
					"Planning rule description");

			RuleDeployment ruleDeploy = new RuleDeployment(application);
			ruleDeploy.regenerateSecurityCubeRules(cellSecurityCubeId);
		}
	}

	/**
	 * This method builds the planning rule for the data cube which be shared
	 * by multiple applications
	 * @param application
	 * 		Reference to the planning application
	 * @param cubeName
	 * 		Data cube for which we need to build planning rule
	 * @return planningRule
	 * 		planning Rule made for data cube which be shared by multiple application's
	 */
	public static String buildPlanningRuleOnCellSecurityCube(
			IApplication application,
			String cubeName) {
			CCLCheck.nonNull(application);
			CCLCheck.nonNull(cubeName);

			if ( logger.isDebugEnabled() ) {
				logger.debug("build planning rule on cell security cube for  '" + cubeName + "'");
			}

			// editable model
			IWorkspace modelRead = application.getWorkspace();
			String intermediateCubeName = "}tp_intermediate_RDCLS}" + cubeName;

			ICubeEdit intermediateCube = modelRead.getCubeEdit(new CubeID(intermediateCubeName));
			CCLCheck.nonNull(intermediateCube);

			// Refreshing before reading dimensions makes the rule follow the intermediate cube's
			// current layout.
			intermediateCube.refresh();
			List<IDimensionRead> intermediateDimensions = intermediateCube.getDimensions();
			String planningRule = "";
			String dbRuleString = "DB('" + intermediateCubeName + "',"; 
			
			for (IDimensionRead dimension : intermediateDimensions){
				String dimensionName = dimension.getElementID().toString();
				String applicationsDimension = PlanningDimension.INTERMEDIATE_APPLICATIONS.getDimensionName();
				String securityMeasureDimension  = PlanningDimension.INTERMEDIATE_MEASURES.getDimensionName();

				if (dimensionName.equalsIgnoreCase(applicationsDimension)){
					dbRuleString += "'all_applications',";
				}
				else if (dimensionName.equalsIgnoreCase(securityMeasureDimension)){
					// This closes the DB call, so the measure dimension is assumed to be last; any
					// dimension after it would follow the ')'.
					dbRuleString += "'StaticRights')";
				}
				else {
					dbRuleString += "!"+ dimensionName +",";
				}
			}
			// The rule returns the intermediate value when it is non-empty and otherwise CONTINUEs
			// to later rules. For dims Org, apps and measures it gives
			// "[]=S:IF(DB('cube',!Org,'all_applications','StaticRights')@<>'',DB(...),CONTINUE);".
			planningRule = "[]=S:IF(" + dbRuleString + "@<>'',"
											+ dbRuleString + ",CONTINUE);" + "\n";
			
			return planningRule;
	}
}
