/*
 * Loads SMD once for the class through SMDAPI, with its temp directory in a JUnit temp folder, and
 * imports a sales CSV into an associative model that all tests share through static fields. Each
 * test then checks one behaviour: the concepts chosen for the table's columns and their
 * knowledge-base flags, a question parsed into metric and category nodes with a sum aggregate,
 * node and edge ids after deletes in a fresh model, clue extraction with no report, and spelling
 * suggestions limited by edit distance.
 */
package com.ibm.norbevia.smd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.aurora.api.model.ECardinality;
import com.ibm.norbevia.aurora.api.model.ENodeType;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IEdge;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.smd.ISmartMetadata;
import com.ibm.norbevia.aurora.api.smd.SMDAPI;
import com.ibm.norbevia.aurora.api.smd.SmdReqContext;
import com.ibm.norbevia.smd.analyzer.LexicalClueExtractor;
import com.ibm.norbevia.smd.importer.Importer;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.kb.LexicalClueInventoryManager;
import com.ibm.norbevia.smd.question.QuestionExposition;
import com.ibm.norbevia.smd.uima.LWSpellAid;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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
	/**
	 * JUnit fills a static TempDir before BeforeAll runs and deletes it after the last test, so
	 * one folder serves every test.
	 */
	@TempDir
	static Path tmp;
	/**
	 * Set only in importSalesTable; BeforeAll needs static methods under the default per-method
	 * lifecycle, hence static fields.
	 */
	static ISmartMetadata smd;
	static IAssociativeModel model;

	@BeforeAll
	static void importSalesTable() throws Exception
	{
		Properties cfg = new Properties();
		cfg.setProperty("aurora.temp_dir", tmp.toString());
		smd = SMDAPI.getInstance(cfg);
		// Converting the resource URL to a File works only while the CSV is a file on disk, not an
		// entry inside a jar.
		File csv = new File(SmartMetadataTest.class.getResource("/smd/sales.csv").toURI());
		model = new Importer(cfg, smd, null).importDocument(csv.getPath());
	}

	@Test
	void marksDateAsTimeCountryAsGeographicAndRevenueAsMeasure()
	{
		// The report lists one determineMetadata item per column, with the column name in its name
		// attribute and the chosen concept in selecting/@name.
		Document doc = smd.analyze(model, new SmdReqContext(SmdReqContext.EScope.eBuildModel));
		Map<String, String> selected = new HashMap<String, String>();
		// The loop takes Object and casts, so it compiles whether selectNodes returns a raw or a
		// typed list.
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
		// The model is analyzed before the question is parsed against it; the report returned here
		// is not used.
		smd.analyze(model, new SmdReqContext(SmdReqContext.EScope.eBuildModel));
		// The cast throws ClassCastException unless SMDAPI hands back a SmartMetadataImpl.
		QuestionExposition q = ((SmartMetadataImpl) smd).analyzeQuestion(model,
				new SmdReqContext(SmdReqContext.EScope.eBuildModel), "total revenue by country");
		Map<String, INode> nodes = new HashMap<String, INode>();
		// Keyed by concept name, so two nodes with one concept would collapse and the size check
		// below would fail.
		for (INode n : q.getNodes()) {
			nodes.put(n.getConcept().getName(), n);
		}
		assertEquals(2, nodes.size());
		assertEquals(ENodeType.METRIC, nodes.get("cRevenue").getType());
		assertEquals(ENodeType.CATEGORY, nodes.get("cCountry").getType());
		assertEquals("T_SUM", q.getAnalysisArgument(nodes.get("cRevenue"), QuestionExposition.EAnalysisArgument.eAggregate).stringValue());
	}

	@Test
	void nodesAndEdgesMadeAfterADeleteGetIdsOfTheirOwn()
	{
		IAssociativeModel m = smd.createModel();
		INode[] n = new INode[3];
		for (int i = 0; i < n.length; i++) {
			n[i] = m.createNode(ENodeType.CATEGORY, concept("cCountry"), null, 1);
		}
		// If ids came from the node count, deleting one of three nodes and adding one would reuse
		// n[2]'s id, and assertSame would fail when findNode returned n[2].
		m.deleteNode(n[0].getId());
		INode added = m.createNode(ENodeType.CATEGORY, concept("cCountry"), null, 1);
		assertSame(added, m.findNode(added.getId()));
		IEdge first = m.createEdge(n[1], n[2], null, ECardinality.OneMany, true);
		m.createEdge(n[2], added, null, ECardinality.OneMany, true);
		// Same check for edges: after deleting the first of two edges, the new edge must not share
		// the id of the one that remains.
		m.deleteEdge(first.getId());
		IEdge edge = m.createEdge(n[1], added, null, ECardinality.OneMany, true);
		assertSame(edge, m.findEdge(edge.getId()));
	}

	@Test
	void aNewClueExtractorFindsCluesWithoutAReport()
	{
		LexicalClueExtractor extractor = new LexicalClueExtractor(LexicalClueInventoryManager.getInstance()
				.getLexicalInventoryFor(((SmartMetadataImpl) smd).getExtensionScope(), Locale.ENGLISH));
		assertFalse(extractor.identifyClues("Order Date").isEmpty());
	}

	@Test
	void aWordThreeEditsFromEveryListedWordGetsNoSuggestion()
	{
		LWSpellAid aid = new LWSpellAid(Locale.ENGLISH, List.of("sales"));
		// Against "sales", "xyzes" differs in three letters and gets no suggestion, while "xyles"
		// differs in two and gets "sales".
		assertEquals(List.of(), aid.spellingCheck("xyzes").get(0).getSecond());
		assertEquals(List.of("sales"), aid.spellingCheck("xyles").get(0).getSecond());
	}

	/**
	 * Throws ClassCastException if the inventory returns a concept of another class.
	 */
	private static Concept concept(String name)
	{
		return (Concept) smd.getConceptInventory().getConcept(name);
	}
}
