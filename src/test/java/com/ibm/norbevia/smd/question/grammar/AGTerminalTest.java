/*
 * Builds a search phrase for the single word "country" from SMD's English clue inventory and
 * attaches a cCountry node to its first unit. It then checks that AGTerminal.resolve picks the
 * GEOGRAPHY terminal over the CATEGORY one, whichever comes first in the list.
 */
package com.ibm.norbevia.smd.question.grammar;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.norbevia.aurora.api.model.ENodeType;
import com.ibm.norbevia.aurora.api.smd.ISmartMetadata;
import com.ibm.norbevia.aurora.api.smd.SMDAPI;
import com.ibm.norbevia.smd.SmartMetadataImpl;
import com.ibm.norbevia.smd.analyzer.AnalysisReport;
import com.ibm.norbevia.smd.analyzer.LexicalClueExtractor;
import com.ibm.norbevia.smd.kb.CascadingLexicalClueResolver;
import com.ibm.norbevia.smd.kb.LexicalClueInventory;
import com.ibm.norbevia.smd.kb.LexicalClueInventoryManager;
import com.ibm.norbevia.smd.question.SearchPhrase;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The grammar's choice of terminal for a unit of a question, with SMD's knowledge base. */
class AGTerminalTest
{
	/**
	 * Non-static, so JUnit gives the test its own folder, which SMD then uses as its temp
	 * directory.
	 */
	@TempDir
	Path tmp;

	@Test
	void aUnitMatchingSeveralConceptTerminalsGetsTheMostSpecificOne()
	{
		Properties cfg = new Properties();
		cfg.setProperty("aurora.temp_dir", tmp.toString());
		ISmartMetadata smd = SMDAPI.getInstance(cfg);
		LexicalClueInventory clues = LexicalClueInventoryManager.getInstance()
				.getLexicalInventoryFor(((SmartMetadataImpl) smd).getExtensionScope(), Locale.ENGLISH);
		SearchPhrase phrase = new SearchPhrase(new AnalysisReport(), "country",
				new LexicalClueExtractor(clues), new CascadingLexicalClueResolver(clues, null));
		// Relies on the word "country" yielding at least one temp unit.
		SearchPhrase.Unit unit = phrase.getTempUnits().get(0);
		// The node is made in a throwaway model and only gives the unit its concept.
		unit.addNodeConcept(smd.createModel().createNode(ENodeType.CATEGORY,
				smd.getConceptInventory().getConcept("cCountry"), null, 1));

		AGTerminal category = new AGTerminal("CATEGORY");
		category.addTokenTerminal("concept", "cCategory");
		AGTerminal geography = new AGTerminal("GEOGRAPHY");
		geography.addTokenTerminal("concept", "cGeography");
		// The test expects cCountry to match both token terminals; asking in both orders shows the
		// result is the more specific cGeography terminal rather than the first match.
		assertSame(geography, AGTerminal.resolve(unit, Arrays.asList(geography, category)));
		assertSame(geography, AGTerminal.resolve(unit, Arrays.asList(category, geography)));
	}
}
