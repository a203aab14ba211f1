package com.ibm.norbevia.smd.utilities;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IEdge;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.smd.SmdReqContext;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.core.model.NavigationHelper;
import com.ibm.norbevia.aurora.core.util.PathHelper;
import com.ibm.norbevia.smd.analyzer.AnalysisReport;
import com.ibm.norbevia.smd.importer.Importer;
import com.ibm.norbevia.smd.model.ModelVisualizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Properties;

import org.apache.commons.collections.IteratorUtils;
import org.dom4j.Document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Convenience methods for use in unit tests
 *
 */
public final class TestTools {

	/** The directory to use for writing test output files. */
	private static String OUT_DIR = PathHelper.getCurrentDir() + "testData/out/";
	
	/**
	 * Classpath path of the logging properties for unit tests; it is compared and written as-is to
	 * the athena_logging_config system property.
	 */
	private static final String JUNIT_LOG_SETTING = "/configuration/smd_log4j_junit.properties";
	
	/**
	 * Convenience method: configures the logging property file and sets up a few
	 * other configuration properties.
	 * @return a set of Config properties
	 */
	public static Properties setupConfigProperties() {
		
		// configure logging via external file for unit tests
		final String logConfig = System.getProperty("athena_logging_config");
		// Only overwrites the property when it differs, so an equal value is left untouched.
		if (!JUNIT_LOG_SETTING.equals(logConfig))
		{
			System.setProperty("athena_logging_config", JUNIT_LOG_SETTING);
		}
		
		// create a configuration for the system properties
		Properties cfg = new Properties();
		// set any config properties to test against
		cfg.put("aurora.temp_dir", "../temp/aurora/temp");
		return cfg;
	}
	
	/**
	 * Make sure our destination directory exists
	 */
	public static void ensureOutDirExists()	{
		ensureOutDirExists(OUT_DIR);
	}

	/**
	 * mkdir creates only the last directory; if the parent is absent it returns false and nothing
	 * is thrown, so a missing parent goes unnoticed here.
	 */
	public static void ensureOutDirExists(String dir)	{
		try
		{
			File outDirFile = new File(dir);
			outDirFile.mkdir();
		}
		catch (Throwable t)
		{
			throw new RuntimeException(t);
		}
	}
	
	/**
	 * Tabular version
	 */
	public static NavigationHelper processTabularDataSet(Importer anImporter, String inputFilePath, SmdReqContext reqContext) {
		File inFile = new File(PathHelper.getCurrentDir() + inputFilePath);
		IAssociativeModel model = anImporter.importDocument(inFile.getAbsolutePath());
		// When no context is given, a build-model scope with locale en-ca is used.
		if (reqContext == null) {
			reqContext = new SmdReqContext(SmdReqContext.EScope.eBuildModel);
			reqContext.addAnalysisOption(SmdReqContext.EOption.eContentLocaleName, "en-ca");
		}
		Document docReport = anImporter.getSMD().analyze(model, reqContext);
		AnalysisReport.generateReportFile(docReport, OUT_DIR + inFile.getName());
		NavigationHelper hlprNG = new NavigationHelper(model);
		dumpResult(OUT_DIR, hlprNG, inFile);
		ModelVisualizer mv = new ModelVisualizer(model);
		mv.visualize(OUT_DIR + inFile.getName());
		return hlprNG;
	}
	
	/**
	 * Failures are printed and swallowed so a dump problem does not fail the test. The writer is
	 * never closed, so output may stay unflushed.
	 */
	static public void dumpResult(String outDir, NavigationHelper hlprNG, File inFile) {
		try {
			OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(
					outDir + inFile.getName() + "_out.xml"),
					Charset.forName("UTF-8"));
			hlprNG.modelAsXML(osw);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Convenience method for checking if the nodes are referring to the expected concepts.
	 * Throws exceptions if it's not the case
	 * 
	 * @param inNodes - the list of nodes of interest
	 * @param expectingConceptNames - the list of concepts (to refer by names)
	 */
	public static void checkNodeConcepts(List<INode> inNodes, String[] expectingConceptNames) {
		assertEquals("Incorrect number of metadata nodes", 
				expectingConceptNames.length, inNodes.size());
		for (int idx=0; idx<expectingConceptNames.length; idx++) {
			String msg = String.format("Unexpected Concept associated with the node (index %d, id %s)", idx, inNodes.get(idx).getId());
			assertEquals(msg,
					expectingConceptNames[idx], 
					inNodes.get(idx).getConcept().getName());
		}
	}
	
	/**
	 * Convenience method for checking if a node is referring to the concept
	 * and DataItem specified, Throws exceptions if it doesn't.
	 */
	public static void checkNode(INode aNode, String concept, String diName) {
		
		String nodeName = aNode.getId().toString(); 
		
		// check when there should be a concept
		String msg = String.format("Unexpected Concept associated with the node (id %s)", nodeName);
		assertEquals(msg, concept,  aNode.getConcept().getName());
		
		// check the data item
		if (diName == null) {
			assertNull("Expecting no data item for node: " + nodeName, aNode.getDataItem());
		} else {
			assertEquals("Unexpected data item for node: " + nodeName, 
					diName, aNode.getDataItem().getName());
		}
	}
	
	/**
	 * Convenience method for checking if the nodes are referring to the concepts
	 * and DataItems specified, Throws exceptions if they don't.
	 * 
	 * @param nodes - the list of nodes of interest
	 * @param conceptNames - array of reference concept names of interest
	 * @param dataItemNames - array of reference data item names of interest
	 */
	public static void checkNodes(List<INode> nodes, String[] conceptNames, String[] dataItemNames) {
		
		assertEquals("Incorrect number of metadata nodes", 
						conceptNames.length, nodes.size());
		// Currently, INode interface doesn't provide any way of going from Node to Node Proxy
		// hence, this check can be done only on DataItems currently.
		for (int idx=0; idx<nodes.size(); idx++) 
		{
			checkNode(nodes.get(idx), conceptNames[idx], dataItemNames[idx]);
		} 
	}

	/**
	 * Convenience method for checking if a concept list refers to the expected concepts
	 *  expectingConceptNames array of concept names
	 */
	public static void checkConcepts(List<IConcept> inConcepts, String[] expectingConceptNames) {
		assertEquals("Incorrect number of concepts", 
				expectingConceptNames.length, inConcepts.size());
		for (int idx=0; idx<expectingConceptNames.length; idx++) {
			assertEquals("Unexpected Concept associaed with the node: " + Integer.toString(idx),
					expectingConceptNames[idx], 
					inConcepts.get(idx).getName());
		}
	}
	
	/**
	 * Convenience method for checking the outgoing edges of the specified node
	 * 
	 * @param inNode - the node to check the outgoing edges for
	 * @param relatedConcepts - array of related concept names
	 * @param wholePartTypes - array with true for whole part relationship / false otherwise
	 * @param relatedDataItems - array of related data items
	 * @param relatedAttributeDItems - array of related data items of Attribute
	 */
	public static void checkNodeOutEdges(INode inNode, String[] relatedConcepts, 
			boolean[] wholePartTypes, String[] relatedDataItems, String[] relatedAttributeDItems) {
		List<IEdge> outEdges = IteratorUtils.toList(
				inNode.getOutEdges(new String[]{}).iterator());
		// check the number of outgoing relationships
		assertEquals("Incorrect number of OUT edges:", relatedConcepts.length, outEdges.size());
		// check the related data
		for(int idx=0; idx<relatedConcepts.length; idx++) {
			assertEquals("Unexpected OUT edge whole-part type", wholePartTypes[idx], outEdges.get(idx).isWholePart());
			INode nodeTo = outEdges.get(idx).getEnd();
			assertEquals("Unexpected OUT edge to a node/concept", relatedConcepts[idx], nodeTo.getConcept().getName());
			if (relatedDataItems[idx] == null) {
				assertNull("Unexpected OUT edge to a node/dataItem", nodeTo.getDataItem());
				// Fails with a NullPointerException rather than an assertion if the end node has
				// no cIdentifier attribute.
				if (relatedAttributeDItems != null) {
					assertEquals("Unexpected OUT edge to a node's identifier dataItem", 
							relatedAttributeDItems[idx], 
							getAttributeNode(nodeTo, "cIdentifier").getDataItem().getName());
				}
			} else {
				assertEquals("Unexpected OUT edge to a node/dataItem", 
						relatedDataItems[idx], nodeTo.getDataItem().getName());
			}
		}
	}
	
	public static void checkCategoryAttribute(INode catNode, String attributeConceptName, String dataItemName) {
		
		INode attrNode = getAttributeNode(catNode, attributeConceptName);
		assertNotNull("Expecting attribute "+attributeConceptName,attrNode);
		checkNode(attrNode,attributeConceptName,dataItemName);
	
	}
	
	/**
	 * attrIdx advances for every non whole-part edge, attribute or not, so attrInfo must hold
	 * entries at those positions too.
	 */
	public static void checkCategoryAttributes(INode catNode, CategoryAttrInfo[] attrInfo) {
		// check if the explicit attributes +the default are there
		Iterable<IEdge> edges = catNode.getOutEdges(new String[]{});
		INode nodeTo;
		int attrIdx = 0;
		for(IEdge e:edges) {
			if (e.isWholePart()) {
				continue;
			}
			else
			{
				nodeTo=e.getEnd();
				
				if (nodeTo.isAttribute()) {
					assertTrue("Node has more attribute than expected number of " + attrInfo.length, attrIdx<attrInfo.length);
					
					CategoryAttrInfo ca = attrInfo[attrIdx];
					checkNode(nodeTo, ca.mAttrConcept, ca.mAttrDItem );
				}
				
				attrIdx++;
			}
		}
	}
	
	public static class CategoryAttrInfo {
		public CategoryAttrInfo(String attributeConceptName, String dataItemName) {
			mAttrConcept =attributeConceptName;
			mAttrDItem = dataItemName;	
		}
		private String mAttrConcept=null;
		private String mAttrDItem=null;
	}

	/**
	 * Index 0 describes the root itself and index i describes part i-1, so hrchyNodes has one more
	 * entry than the part list.
	 */
	public static void checkDataItemHierarchy(INode hrchyRootNode, CategoryAttrInfo[] hrchyNodes) {
		checkCategoryAttribute(hrchyRootNode, hrchyNodes[0].mAttrConcept, hrchyNodes[0].mAttrDItem);
		// hrchyRootNode contains level 0; level 1 will be child of hrchyRootNode etc
		List<INode> parts = NavigationHelper.getPartNodes(hrchyRootNode);
		assertEquals("Incorrect number of data hierarchy parts:", hrchyNodes.length, parts.size()+1);
		
		for (int idx=1; idx<hrchyNodes.length; idx++)
		{
			// parts.get(0) contains level 1, parts.get(1) contains level 2 and so on
			checkCategoryAttribute(parts.get(idx-1), hrchyNodes[idx].mAttrConcept, hrchyNodes[idx].mAttrDItem);
		}
	}
	
	/**
	 * Identifies the node representing an attribute from the specified 
	 * type related to the node specified.
	 * 
	 * @param conceptName - the name of the concept to be identified, like for an Identifier or Role attribute 
	 * @return the node if found, or null 
	 */
	private static INode getAttributeNode(INode aNode, String conceptName) {

		Iterable<IEdge> edges = aNode.getOutEdges(new String[]{});
		INode nodeTo;
		for(IEdge e:edges) {
			if (e.isWholePart()) {
				continue;
			}
			else
			{
				nodeTo=e.getEnd();
				if (nodeTo.isAttribute()) {
					if (conceptName.equals(nodeTo.getConcept().getName()))
						return nodeTo;
				}
			}
		}
		return null;
	}
}
