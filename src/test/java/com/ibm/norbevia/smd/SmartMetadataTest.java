package com.ibm.norbevia.smd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.aurora.api.model.ENodeType;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.smd.ISmartMetadata;
import com.ibm.norbevia.aurora.api.smd.SMDAPI;
import com.ibm.norbevia.aurora.api.smd.SmdReqContext;
import com.ibm.norbevia.smd.importer.Importer;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.question.QuestionExposition;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.Node;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** SMD, loaded through SMDAPI with its knowledge base, analyzes a sales table and a question on it. */
class SmartMetadataTest
{
	@TempDir
	static Path tmp;
	static ISmartMetadata smd;
	static IAssociativeModel model;

	@BeforeAll
	static void importSalesTable() throws Exception
	{
		Properties cfg = new Properties();
		cfg.setProperty("aurora.temp_dir", tmp.toString());
		smd = SMDAPI.getInstance(cfg);
		File csv = new File(SmartMetadataTest.class.getResource("/smd/sales.csv").toURI());
		model = new Importer(cfg, smd, null).importDocument(csv.getPath());
	}

	@Test
	void marksDateAsTimeCountryAsGeographicAndRevenueAsMeasure()
	{
		Document doc = smd.analyze(model, new SmdReqContext(SmdReqContext.EScope.eBuildModel));
		Map<String, String> selected = new HashMap<String, String>();
		for (Object o : doc.selectNodes("//determineMetadata/item")) {
			Node item = (Node) o;
			selected.put(item.valueOf("@name"), item.valueOf("selecting/@name"));
		}
		assertEquals("cDate", selected.get("Order Date"));
		assertEquals("cCountry", selected.get("Country"));
		assertEquals("cRevenue", selected.get("Revenue"));
		assertTrue(concept("cDate").isTemporal());
		assertTrue(concept("cCountry").isGeographic());
		assertTrue(concept("cRevenue").isMetric());
	}

	@Test
	void parsesAQuestionAgainstTheModel()
	{
		smd.analyze(model, new SmdReqContext(SmdReqContext.EScope.eBuildModel));
		QuestionExposition q = ((SmartMetadataImpl) smd).analyzeQuestion(model,
				new SmdReqContext(SmdReqContext.EScope.eBuildModel), "total revenue by country");
		Map<String, INode> nodes = new HashMap<String, INode>();
		for (INode n : q.getNodes()) {
			nodes.put(n.getConcept().getName(), n);
		}
		assertEquals(2, nodes.size());
		assertEquals(ENodeType.METRIC, nodes.get("cRevenue").getType());
		assertEquals(ENodeType.CATEGORY, nodes.get("cCountry").getType());
		assertEquals("T_SUM", q.getAnalysisArgument(nodes.get("cRevenue"), QuestionExposition.EAnalysisArgument.eAggregate).stringValue());
	}

	private static Concept concept(String name)
	{
		return (Concept) smd.getConceptInventory().getConcept(name);
	}
}
