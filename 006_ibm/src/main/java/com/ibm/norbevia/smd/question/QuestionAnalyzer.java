/*
 * Turns a natural-language question into a QuestionExposition that binds its words to the model's
 * attribute and metric nodes, restriction values and overall intents. At construction the model's
 * data items are split into attribute and metric nodes, and the visualization state is read from
 * the request context. For each question, analyzeQuestion breaks the text into units using
 * multi-word clues built from names, labels, sample values and navigation captions. It then
 * rebuilds the search space, applies wh-hints, binds units by name, concept, time and value, and
 * parses the overall intents. If the original question has spelling suggestions, each suggested
 * question is analyzed too, and all results are consolidated into one exposition.
 */
package com.ibm.norbevia.smd.question;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.smd.SmdReqContext;
import com.ibm.norbevia.aurora.core.model.NavigationHelper;
import com.ibm.norbevia.aurora.core.model.NodeFilters;
import com.ibm.norbevia.aurora.core.util.Pair;
import com.ibm.norbevia.smd.SmartMetadataImpl;
import com.ibm.norbevia.smd.SmdReqContextDerived;
import com.ibm.norbevia.smd.analyzer.AnalyzerBase;
import com.ibm.norbevia.smd.analyzer.DataItemExtension;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.kb.Signifier;
import com.ibm.norbevia.smd.question.AnalysisParseTree.PNode;
import com.ibm.norbevia.smd.question.AnalysisParseTree.TNode;
import com.ibm.norbevia.smd.question.SearchPhrase.MultiWordClues;
import com.ibm.norbevia.smd.question.SearchPhrase.Unit;
import com.ibm.norbevia.smd.question.matching.ItemSearchSpace;
import com.ibm.norbevia.smd.question.matching.MatchTrait;
import com.ibm.norbevia.smd.question.matching.NameMatcher;
import com.ibm.norbevia.smd.question.matching.SemanticMatcher;
import com.ibm.norbevia.smd.question.matching.ValueMatcher;
import com.ibm.norbevia.smd.utilities.AssetTrie;
import com.ibm.norbevia.smd.utilities.SmdConfig;
import com.ibm.norbevia.smd.utilities.ToolBox;
import com.ibm.norbevia.smd.utilities.UniqueNameHelper;
import com.ibm.norbevia.smd.utilities.VizStateParser;
import com.ibm.norbevia.smd.utilities.VizStateParser.NavigationPath;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.dom4j.Element;

public final class QuestionAnalyzer extends AnalyzerBase {
	/**
	 * Upper bound on the rounds overallMatching runs; each round may bind one metric and one
	 * attribute from the still unmatched words.
	 */
	private static final int MAX_OVERALL_MATCHING_TRIALs = 3;
	
	/**
	 * Read once when the class loads, from the "typeahead" section with a default of 0; any
	 * nonzero value makes sample data values part of the typeahead vocabulary.
	 */
	private static final int INCLUDE_SAMPLE_VALUE = SmdConfig.getInstance().getValue("typeahead", "includeSampleInDictionary", 0);

	private AnalysisParser mAnalysisParser;
	private Concept mConceptDate;
	/**
	 * Filled by collectNodes and then sorted by descending data item name length, so in token
	 * matching a node with a longer name is tried first and wins ties.
	 */
	private List<INode> mModelAttrNodes;
	private List<INode> mModelMetricNodes;
	/**
	 * Maps the top-level node of each navigation path to the clue tokens of its caption;
	 * collectMultiWordClues fills it and setupSearchSpace reads it, so the first must run before
	 * the second.
	 */
	private Map<INode, List<String>> mHierarchyLabelTokens = new HashMap<INode, List<String>>();
	private VizStateParser mVizState = null;
	/**
	 * Rebuilt for every analyzed question in analyzeQuestion; the matchers in handleWH_Hints and
	 * bindModel read this field, so it must be set before them.
	 */
	private ItemSearchSpace mSearchSpace = null;
	
	public QuestionAnalyzer(SmartMetadataImpl smd, IAssociativeModel model, SmdReqContext context) {
		super(smd, model, context);
		mConceptDate = (Concept)getConceptInventory().getConcept("cDate");
		mModelAttrNodes = new ArrayList<INode>(20);
		mModelMetricNodes = new ArrayList<INode>(20);
		// collectNodes runs before anything else reads the node lists, and it registers the data
		// item extensions that later lookups use.
		collectNodes();
		mAnalysisParser = new AnalysisParser(getConceptInventory());
		
		// Runs last; mVizState is only read while analyzing questions, not during construction.
		setupVizState();
	}
	
	/**
	 * Analyzes the original question with spell checking on; only when that yields suggested
	 * questions is the result merged with their analyses, otherwise the original exposition is
	 * returned unchanged.
	 */
	public QuestionExposition analyze(String questionText) {
		QuestionExposition origExposition = new QuestionExposition(getReport());
		
		// break up the search phrase and match it to model phrases/words
		Element elmCurr = getReport().addEntry(true, "breakupSearchPhrase", "in", questionText);
		SearchPhrase origSearchPhraseDecomposition = analyzeQuestion(questionText, elmCurr, origExposition, true);
		List<Pair<String,QuestionExposition>> resultsForSuggestedQuestions = analyzeAutoCorrectionIfNeeded(origSearchPhraseDecomposition);
		
		if (resultsForSuggestedQuestions!=null && resultsForSuggestedQuestions.size()>0) {
			return resolveBestAnalysisResult(origExposition, resultsForSuggestedQuestions);
		} else {
			return origExposition;
		}
	}

	/**
	 * Uses the first suggested question's exposition as the accumulator and calls
	 * consolidateBetterMatch on it with every other suggestion and finally with the original; the
	 * returned object is that first suggested exposition, modified in place.
	 */
	private QuestionExposition resolveBestAnalysisResult(QuestionExposition origExpositon, List<Pair<String,QuestionExposition>> resultsForSuggestedQuestions) {
		QuestionExposition bestMatch = resultsForSuggestedQuestions.get(0).getSecond();
		for (int i=1; i<resultsForSuggestedQuestions.size(); i++) {
			bestMatch.consolidateBetterMatch(resultsForSuggestedQuestions.get(i).getSecond());
		}
		bestMatch.consolidateBetterMatch(origExpositon);
		return bestMatch;
	}

	/**
	 * Returns null when there is no spelling suggestion or no suggested question. Each suggestion
	 * gets its own exposition and report entry, and is analyzed with spell checking off, so
	 * suggestions never produce further suggestions.
	 */
	private List<Pair<String,QuestionExposition>> analyzeAutoCorrectionIfNeeded(SearchPhrase origSearchPhraseDecomposition) {
		List<Pair<String,QuestionExposition>> resultsForSuggestedQuestions = null;
		// check if there are spelling mistakes resulting in enhanced reinterpretation
		if (origSearchPhraseDecomposition.hasSuggestionForSpellingError()) {
			System.out.println(origSearchPhraseDecomposition.getSpellingSuggestionMap());
		
			List<String> suggestedQuestions = origSearchPhraseDecomposition.suggestQuestions();
			System.out.println(suggestedQuestions);
			if (suggestedQuestions!=null && !suggestedQuestions.isEmpty()) {
				resultsForSuggestedQuestions = new ArrayList<Pair<String,QuestionExposition>>(suggestedQuestions.size());
				for (String question:suggestedQuestions) {
					QuestionExposition outputSuggested = new QuestionExposition(getReport());
					Element elmCurr = getReport().addEntry(true, "breakupSearchPhrase", "in", question);
					analyzeQuestion(question, elmCurr, outputSuggested, false);
					resultsForSuggestedQuestions.add(new Pair<String, QuestionExposition>(question, outputSuggested));
				}
			}
		}
		return resultsForSuggestedQuestions;
	}
	
	/**
	 * The order of steps matters: multi-word clues are collected before the search space is built
	 * because collectMultiWordClues fills mHierarchyLabelTokens, and the search space must exist
	 * before handleWH_Hints and bindModel use it. resetCurrent returns the report cursor to the
	 * given entry after each nested stage.
	 */
	private SearchPhrase analyzeQuestion(String questionText, Element elmCurr, QuestionExposition output, boolean doSpellCheck) {
		long b4 = System.nanoTime();
		
		SearchPhrase mSearchPhraseDecomposition = new SearchPhrase(getReport(), questionText, getClueExtractor(), super.getClueInventory());
		mSearchPhraseDecomposition.breakupSerachPhrase(collectMultiWordClues());
		getReport().resetCurrent(elmCurr);
		
		elmCurr = getReport().addEntry(true, "bindModel");
		
		mSearchSpace = setupSearchSpace();  // set up search space for model
		handleWH_Hints(mSearchPhraseDecomposition, output);
		
		bindModel(mSearchPhraseDecomposition, output, doSpellCheck);
		getReport().resetCurrent(elmCurr);
		
		// use fully consolidated Search Phrase Decomposition (analysis decomposition) to determine overall intents
		determineOverallIntents(mSearchPhraseDecomposition, output);

		getReport().addEntry(false, "performance", "time-ms", ToolBox.elapsedTimeAsString(b4));
		
		output.setDeterminationReport(getReport()); // setup report for consumption
		
		return mSearchPhraseDecomposition;
	}

	/**
	 * Clue words are lowercased with the content locale before the trie is built; data item names
	 * and sample values are added afterwards through insert, without lowercasing.
	 */
	public AssetTrie collectTypeaheadVocabularyTrie() {
		// collect all clue vocabulary (from understood language lexicon)
		Set<String> outClues = new HashSet<String>(250);
		Set<String> outDISampleValues = new HashSet<String>(250); // include sampling of string data values
		
		Locale contentLocale = getContentLocale();
		List<Concept> inUseConcepts = collectConceptsForLookAheadVocabulary();
		for (String clue:super.getClueInventory().getLexicalCluesForConcepts(inUseConcepts)) {
			outClues.add(clue.toLowerCase(contentLocale));
		}
		
		// add data item names
		collectLookAheadVocabularyForDataItems(outDISampleValues, mModelAttrNodes);
		collectLookAheadVocabularyForDataItems(outDISampleValues, mModelMetricNodes);
		
		AssetTrie trie = AssetTrie.getInstance(outClues);
		trie.insert(outDISampleValues, true);
		
		return trie;
	}

	/**
	 * Every node contributes its data item name. Sample values are added only when the
	 * configuration flag is on and shouldIncludeValues accepts the node, and they come from a new
	 * DataItemExtension with index 0.
	 */
	void collectLookAheadVocabularyForDataItems(Collection<String> out, List<INode> vNodes) {
		for (INode attrNode:vNodes) {
			out.add(attrNode.getDataItem().getName());

			if (isIncludeSampleInDictionary() && shouldIncludeValues(attrNode)) {
				DataItemExtension dix = new DataItemExtension(getSampleDataManager(), attrNode.getDataItem(), (short)0);
				Set<IValue> dataSample = dix.getSampleDataPoints();
				for (IValue v:dataSample) {
					out.add(v.stringValue());
				}
			}
		}
	}
	
	public static boolean isIncludeSampleInDictionary() {
		return INCLUDE_SAMPLE_VALUE != 0;
	}

	@SuppressWarnings("unchecked")
	private List<String> getTokensForNodeLabel(String aLabel, INode aNode) {
		List<String> cachedTokens = (List<String>)aNode.getProperty("labelTokens");
		if (cachedTokens != null && aLabel != null && aLabel.equals(aNode.getProperty("labelTokenFor"))) {  //(re)compute cache if label differs
			return cachedTokens;
		}
		if (aLabel != null) {
			cachedTokens = getClueExtractor().identifyClues(aLabel, getReport(), false);
			aNode.setProperty("labelTokens", cachedTokens);
			aNode.setProperty("labelTokenFor", aLabel);
		}
		return cachedTokens;
	}
	
	/**
	 * Multi-word clues come from five sources: multi-lemma data item names; attribute and metric
	 * labels that differ from the item name; attribute sample values with more than one token;
	 * navigation path captions; and combination phrases the clue inventory relates to each node's
	 * concept, including an attribute's category concept.
	 */
	private List<MultiWordClues> collectMultiWordClues() {
		// identify multi-word names (names, labels and values) - and name by model object
		List<MultiWordClues> itemClues = new ArrayList<SearchPhrase.MultiWordClues>(mModelAttrNodes.size() + mModelMetricNodes.size());
		for (Entry<IDataItem, DataItemExtension> e:getDItemExtensionsMap().entrySet()) {
			if  (e.getValue().getNameLemmas().size() > 1) {
					itemClues.add(new MultiWordClues(e.getValue().getNameLemmas()));
			}
		}
		
		// collect phrases based on the label or sample data
		for (INode attrNode:mModelAttrNodes) {
			String aLabel = (String)attrNode.getProperty("__label");
			if (aLabel != null && !aLabel.equals(attrNode.getDataItem().getName())) {
				List<String> labelTokens = getTokensForNodeLabel(aLabel, attrNode);
				if (labelTokens.size() > 1) {
					itemClues.add(new MultiWordClues(labelTokens));
				}
			}
			
			Set<IValue> vValues = getSampleValues(attrNode);
			if (vValues != null && !vValues.isEmpty()) {
				for (IValue aValue:vValues) {
					if (aValue.isNull() || !aValue.isOK()) {
						continue;
					}
					// Splitting on single whitespace characters, a value such as "New York" gives
					// two tokens and becomes a clue flagged with true.
					String[] valTokens = aValue.stringValue().split("\\s");
					if (valTokens.length > 1) { // since we retrieved unique values also account for uniqueness in the matching
						itemClues.add(new MultiWordClues(Arrays.asList(valTokens), true));
					}
				}
			}
		}
		for (INode metNode:mModelMetricNodes) {
			String aLabel = (String)metNode.getProperty("__label");
			if (aLabel != null && !aLabel.equals(metNode.getDataItem().getName())) {
				List<String> labelTokens = getTokensForNodeLabel(aLabel, metNode);
				if (labelTokens.size() > 1) {
					itemClues.add(new MultiWordClues(labelTokens));
				}
			}
		}
		
		// collect phrases from the captions of the navigation paths in the visualization state
		if (mVizState != null) {
			for (NavigationPath navPath:mVizState.extractNavigationPaths()) {
				INode topLevelNode = getNavigationPathRoot(navPath);
				if (topLevelNode == null) {
					continue;  
				}
						
				List<String> labelTokens = getClueExtractor().identifyClues(navPath.getCaption(), getReport(), false);
				if (labelTokens.size() > 1) {
					itemClues.add(new MultiWordClues(labelTokens));
				}
				// Recorded even when the caption yields a single token, so setupSearchSpace can
				// still find tokens for this root node.
				mHierarchyLabelTokens.put(topLevelNode, labelTokens);
			}
		}
		
		// get those phrases that already are phrases and are encoded in the knowledge base
		for (INode attrNode:mModelAttrNodes) {
			List<List<String>> relatedPhrase = getClueInventory().getRelatedCombinationClues((Concept)attrNode.getConcept());
			if (relatedPhrase != null) {
				for (List<String> relClues:relatedPhrase) {
					itemClues.add(new MultiWordClues(relClues));
				}
			}
			Concept c = (Concept)NavigationHelper.getCategoryFromAttribute(attrNode).getConcept();
			relatedPhrase = getClueInventory().getRelatedCombinationClues(c);
			if (relatedPhrase != null) {
				for (List<String> relClues:relatedPhrase) {
					itemClues.add(new MultiWordClues(relClues));
				}
			}
		}
		for (INode metrNode:mModelMetricNodes) {
			List<List<String>> relatedPhrase = getClueInventory().getRelatedCombinationClues((Concept)metrNode.getConcept());
			if (relatedPhrase != null) {
				for (List<String> relClues:relatedPhrase) {
					itemClues.add(new MultiWordClues(relClues));
				}
			}
		}
		return itemClues;
	}

	/**
	 * Prefers the root node already stored on the path. Otherwise it takes the last part of the
	 * first path attribute's parsed ID as a data item name and uses the first model node that has
	 * it. The result, even null, is stored back on the path.
	 */
	private INode getNavigationPathRoot(NavigationPath navPath) {
		INode out = navPath.getRootLevelNode();

		if (out != null) {
			return out;
		}
		if (navPath.getPathAttributes().isEmpty()) {
			return null;
		}
		
		// navigation path starts with attribute (aka normal)
		String refAttr = navPath.getPathAttributes().get(0);
		List<String> idParts = UniqueNameHelper.parseID(refAttr);
		if (idParts.size() > 0) {
			// now find the node that holds a relative to the given data item name
			Iterator<INode> itr = getModel().findNodes(
					NodeFilters.hasDataItemName(idParts.get(idParts.size()-1))).iterator();
			if (itr.hasNext()) {
				out = itr.next();
			}
		}
		navPath.setRootLevelNode(out);
		
		return out;
	}
	
	/**
	 * Root node concepts come first and without repeats; collectAllConcepts then appends to the
	 * same list.
	 */
	private List<Concept> collectConceptsForLookAheadVocabulary() {
		// start with the names of the root node
		NavigationHelper hlpr = new NavigationHelper(super.getModel());
		List<INode> rootNodes = hlpr.getRootNodes();
		List<Concept> out = new ArrayList<Concept>(rootNodes.size() + 10);
		for (INode aNode:rootNodes) {
			if (!out.contains(aNode.getConcept())) {
				out.add((Concept)aNode.getConcept());
			}
		}
		
		// add all those concepts that are considered 'lookahead' relevant
		getConceptInventory().collectAllConcepts(out);
		
		return out;
	}

	private void determineOverallIntents(SearchPhrase srchPhraseDcmpstn, QuestionExposition output) {
		Element elmCurr = getReport().addEntry(true, "overallIntents");
		mAnalysisParser.parse(getConceptInventory(), srchPhraseDcmpstn, output);
		getReport().resetCurrent(elmCurr);
	}

	/**
	 * Parses the phrase once here, and determineOverallIntents parses it again after binding. Only
	 * a "DEFAULT" phrase with a "wh-hint" slot is handled. The numeric value 0 selects semantic
	 * matching against cTemporal, 1 against cGeography; any other value leaves matches null, which
	 * bindMatches ignores.
	 */
	private void handleWH_Hints(SearchPhrase srchPhraseDcmpstn, QuestionExposition output) {
		AnalysisParseTree apt = mAnalysisParser.parse(getConceptInventory(), srchPhraseDcmpstn, output);
		PNode pn = apt.getResolvedPhraseByName("DEFAULT");
		if (pn == null || pn.getSlotFiller("wh-hint") == null) {
			return;
		}
		
		// does the slot contain a not yet resolved (and must exist) hint slot
		TNode tn = pn.getSlotFiller("wh-hint");
		IValue aValue = tn.getToken().getNumericValue(tn.getUnit());
		SemanticMatcher ms = new SemanticMatcher(mSearchSpace);
		
		List<MatchTrait> matches = null;
		if (aValue != null && aValue.intValue() == 0) {  // -> 'when'
			matches = ms.matchNodesSemantically((Concept)getConceptInventory().getConcept("cTemporal"), "WH-Hint", true);
		} else if (aValue != null && aValue.intValue() == 1) {  // -> 'where'
			matches = ms.matchNodesSemantically((Concept)getConceptInventory().getConcept("cGeography"), "WH-Hint", true);
		}
		
		bindMatches(matches, tn.getUnit(), output);
	}

	/**
	 * Returns null for nodes whose type shouldIncludeValues rejects, so every caller checks for
	 * null before iterating.
	 */
	private Set<IValue> getSampleValues(INode attrNode) {
		if (!shouldIncludeValues(attrNode)) {
			return null;
		}
		DataItemExtension dix = super.findDataItemExtension(attrNode.getDataItem(), true);
		return dix.getSampleDataPoints();
	}

	/**
	 * Each attribute is added with its sample values; each metric is added without values. A node
	 * with a label is added a second time under its label tokens. Navigation paths whose root node
	 * resolves are added by caption, with tokens from mHierarchyLabelTokens and the root node's
	 * concept.
	 */
	private ItemSearchSpace setupSearchSpace() {
		ItemSearchSpace sp = new ItemSearchSpace(mModelAttrNodes.size()+mModelMetricNodes.size());
		
		for (INode attrNode:mModelAttrNodes) {
			sp.addSearchItem(attrNode, super.findDataItemExtension(attrNode.getDataItem(), true), getSampleValues(attrNode));
			// add a multi-word labels for matching as well (over all data elements)
			String aLabel = (String)attrNode.getProperty("__label");
			List<String> labelTokens = getTokensForNodeLabel(aLabel, attrNode);
			if (aLabel != null && labelTokens != null) {
				sp.addSearchItem(attrNode, aLabel, labelTokens, null);
			}
		}

		for (INode metNode:mModelMetricNodes) {
			sp.addSearchItem(metNode, super.findDataItemExtension(metNode.getDataItem(), true), null);
			// add a multi-word labels as well and try to match them one at a time
			// (over all data elements)
			String aLabel = (String)metNode.getProperty("__label");
			List<String> labelTokens = getTokensForNodeLabel(aLabel, metNode);
			if (aLabel != null && labelTokens != null) {
				sp.addSearchItem(metNode, aLabel, labelTokens, null);
			}
		}
		
		if (mVizState != null) {
			for (NavigationPath navPath:mVizState.extractNavigationPaths()) {
				INode topLevelNode = getNavigationPathRoot(navPath);
				if (topLevelNode == null) {  // navigation path that cannot be identified with a model node
					continue;
				}
				sp.addSearchItem(navPath.getCaption(), mHierarchyLabelTokens.get(topLevelNode), 
					(Concept)topLevelNode.getConcept(), null, navPath, null);
			}
		}
		
		return sp;
	}
	
	/**
	 * Units first get literal name matching. If that fails and the unit is not an analysis hint,
	 * semantic matching follows, and if still unmatched, temporal matching. A unit matched in the
	 * first pass also has its values checked for a restriction, without that changing its matched
	 * state. A second pass tries value matching alone on unmatched non-hint units. Spell checking
	 * runs last so it sees the final matched states.
	 */
	private void bindModel(SearchPhrase dcmpSrchPhrs, QuestionExposition quesExpo, boolean doSpellCheck) {
		NameMatcher ns = new NameMatcher(mSearchSpace, false);
		ValueMatcher vs = new ValueMatcher(mSearchSpace);
		SemanticMatcher ms = new SemanticMatcher(mSearchSpace);
		setExtraOptions(vs);
		
		boolean bFoundNode = false;
		// setup the WordInfo(s) to parse the question
		for (Unit wi:dcmpSrchPhrs.getUnits()) {
			bFoundNode = matchNodesLierally(ns, wi, quesExpo);
			if (!bFoundNode && !mAnalysisParser.isAnalysisHint(dcmpSrchPhrs, wi)) {  // now try semantic matching but only for words that are not used in result expressions
				bFoundNode = matchNodesSemantically(ms, wi, quesExpo);
			}
			if (!bFoundNode) { // found no semantic matching method matching a concept to a data item -> try to match it to a specific time phrase
				 bFoundNode = matchTemporal(ms, wi, quesExpo);	
			} else {	// analyze matches for a specific search for the restriction values
				List<MatchTrait> macthes = matchNodesByValue(vs, dcmpSrchPhrs, wi, quesExpo);
				selectBestNodeForMatches(quesExpo, wi, macthes);
			}
			wi.setMatched(bFoundNode);
		}

		for (Unit wi:dcmpSrchPhrs.getUnits()) {
			if (!wi.isMatched() && !mAnalysisParser.isAnalysisHint(dcmpSrchPhrs, wi)) {  // now try value matching but only for words that are not used in result expressions
				List<MatchTrait> macthes = matchNodesByValue(vs, dcmpSrchPhrs, wi, quesExpo);
				bFoundNode = selectBestNodeForMatches(quesExpo, wi, macthes);
				wi.setMatched(bFoundNode);
			}
		}
		
		if (!dcmpSrchPhrs.isFullyAccounted()) {
			overallMatching(dcmpSrchPhrs, quesExpo);
		}
		
		if (doSpellCheck) {
			dcmpSrchPhrs.doSpellingCheck();
		}
	}

	/**
	 * Extra matcher options exist only on a derived request context; for any other context the
	 * ValueMatcher is left as constructed.
	 */
	private void setExtraOptions(ValueMatcher vs) {
		if (getRequestContext() instanceof SmdReqContextDerived) {
			SmdReqContextDerived ctx = (SmdReqContextDerived)getRequestContext();
			vs.setTenantName(ctx.getExtraOption("tenantName"));
			vs.setWEXClient(ctx.getExtraOption("wexClient"));
			vs.setDatasourceID(ctx.getExtraOption(SmdReqContextDerived.EXT_OPTION_DATASOURCEID));
		}
	}

	/**
	 * Every match returned by the matcher becomes a binding, carrying its strength and message.
	 */
	private boolean matchNodesLierally(NameMatcher ns, Unit su, QuestionExposition expo) {
		List<MatchTrait> vMatched = ns.getBastMatch(su);
		
		for (MatchTrait aMatch:vMatched) {
			expo.addBinding(su, aMatch.getSearchItem(), aMatch.getStrength(), aMatch.getMessage());
		}
		
		return !vMatched.isEmpty();
	}

	/**
	 * Stops early once the phrase is fully accounted for; bindings made here get a fixed strength
	 * of 0.5.
	 */
	private void overallMatching(SearchPhrase dcmpSrchPhrs, QuestionExposition expo) {
		for (int idx=0; idx< MAX_OVERALL_MATCHING_TRIALs && !dcmpSrchPhrs.isFullyAccounted(); idx++) {
			// try matching up a metric
			INode aNode = selectNodeByMatchingTokens(mModelMetricNodes, dcmpSrchPhrs);
			if (aNode != null) {
				expo.addNodeBinding(aNode, .5f, "overallMatch");
			}
		
			// try matching up an attribute with the still unmatched words
			aNode = selectNodeByMatchingTokens(mModelAttrNodes, dcmpSrchPhrs);
			if (aNode != null)
				expo.addNodeBinding(aNode, .5f, "overallMatch");
		}
	}
	
	/**
	 * Counts, per node, the tokens of unmatched, non-preposition units found among the node's name
	 * lemmas. For example, units "total" and "sales" against lemmas {total, sales} give 2 hits.
	 * Only a strictly higher count replaces the leader, and maxHit starts at 0, so a node with no
	 * hits is never chosen and the first node in list order wins ties. The winning units are then
	 * marked matched and linked to the node.
	 */
	private INode selectNodeByMatchingTokens(List<INode> nodes, SearchPhrase srchDcmp) {
		int maxHit = 0;
		Set<Unit> maxMatchingWis = null;
		INode outNode = null;
		for (INode aNode:nodes) {
			DataItemExtension dix = super.findDataItemExtension(aNode.getDataItem(), true);
			int hitNo = 0;
			Set<Unit> matchingWis = new HashSet<Unit>();
			for (Unit wi:srchDcmp.getUnits()) {
				if (wi.isMatched() || srchDcmp.isPrepositionAcronym(wi)) {
					continue;
				}
				for (String token:wi.getTokens()) {
					if (dix.getNameLemmas().contains(token)) {
						++hitNo;
						matchingWis.add(wi);
					}
				}
			}
			
			if (hitNo > maxHit) {
				maxHit = hitNo;
				outNode = aNode;
				maxMatchingWis = matchingWis;
			}
		}
		
		if (outNode == null) {
			return outNode;
		}
		
		for (Unit wim:maxMatchingWis) {
			wim.setMatched(true);
			wim.addNodeConcept(outNode);
		}
		return outNode;
	}

	/**
	 * Collects data items that are part of the Model-Navigation part of this model.
	 */
	private void collectNodes() {
		// Each data item must have a model node, which the assert enforces. Its list position
		// becomes the extension's index. getNameLemmas is called here to compute the name lemmas
		// up front, because token matching and multi-word clue collection read them later.
		List<IDataItem> allItems = new ArrayList<IDataItem>(20);
		getModel().getRootContainer().getAllDataItems(allItems);
		for (int idx=0; idx<allItems.size(); idx++) {
			IDataItem di = allItems.get(idx);
			Iterator<INode> itr = getModel().findNodes(NodeFilters.hasDataItem(di)).iterator();
			ToolBox.Assert(itr.hasNext(), "Expecting a valid node for data item:", di.getName());
			INode aNode = itr.next();
			
			// add data item extension pointing to this object
			DataItemExtension dix = super.addDataItemExtension(di, (short)idx);
			// setup name for DataItemExtension
			dix.getNameLemmas(getClueExtractor(), getReport());
			if (aNode.isMetric()) {
				mModelMetricNodes.add(aNode);
			} else {
				mModelAttrNodes.add(aNode);
			}
		}
		// now sort them by descending name length
		Collections.sort(mModelMetricNodes, new NodeNameComparator());
		Collections.sort(mModelAttrNodes, new NodeNameComparator());
	}

	/**
	 * Orders by descending data item name length, so "Revenue" (7) sorts before "Cost" (4). Equal
	 * lengths compare as 0 and keep their list order because Collections.sort is stable.
	 */
	private static class NodeNameComparator implements Comparator<INode> {
		public int compare(INode n1, INode n2) {
			if (n1.getDataItem().getName().length() < n2.getDataItem().getName().length()) {
				return 1;
			}
			if (n1.getDataItem().getName().length() > n2.getDataItem().getName().length()) {
				return -1;
			}
			return 0;
		}
	}
		
	/**
	 * For each candidate concept a direct match is tried first. If nothing matches, the concept
	 * itself and then each base concept in turn are tried with the flag set to true, until
	 * something matches or the chain ends. The result is true when any candidate produced a match.
	 */
	private boolean matchNodesSemantically(SemanticMatcher ms, Unit su, QuestionExposition expo) {
		if (su.getCandidates() == null) {
			return false;
		}
		List<MatchTrait> totalMatches = new ArrayList<MatchTrait>();
		
		List<MatchTrait> matches = null;
		for (Concept c:su.getCandidates()) {
			matches = ms.matchNodesSemantically(c, false);
			// base concepts and their derivatives have to be included as well
			Concept base = c;
			while (base != null && (matches == null || matches.isEmpty())) {
				matches = ms.matchNodesSemantically(base, true);
				base = (Concept)base.getBaseConcept();
			}
			
			if (matches != null) {
				totalMatches.addAll(matches);
			}
		}
		
		bindMatches(totalMatches, su, expo);
		
		return !totalMatches.isEmpty();
	}

	/**
	 * Picks the first named signifier of the concept whose label evaluation on the unit's tokens
	 * is positive; the assert requires both the names and such a match. It then returns the first
	 * sample value of the node whose clue tokens that signifier also accepts, or null if none
	 * does.
	 */
	private IValue determineRestrictionFromInstance(Concept c, INode aNode, Unit wi) {
		List<String> signifierNames = c.getInstanceSignifierNames();
		ToolBox.Assert(signifierNames != null && !signifierNames.isEmpty(),
			"Expecting named signifiers for instances of:", c.getName());
		
		Signifier matchingSignifier = null;
		for (String sigName:signifierNames) {
			Signifier namedSig = getClueInventory().lookupNamedSignifier(sigName);
			if (namedSig.evaluateLabel(wi.getTokens()) > 0) {
				matchingSignifier = namedSig;
				break;
			}
		}
		
		ToolBox.Assert(matchingSignifier != null,
			"Expecting a matching named signifiers for instances of concept:", c.getName(), " word:", wi.getTokens().toString());

		// now check if the value is part of this node
		DataItemExtension dix = new DataItemExtension(getSampleDataManager(), aNode.getDataItem(), (short)0);
		for (IValue aValue:dix.getSampleDataPoints()) {
			List<String> valueTokens = getClueExtractor().identifyClues(aValue.stringValue(), getReport(), false);
			if (matchingSignifier.evaluateLabel(valueTokens) > 0) {
				return aValue;
			}
		}
		
		return null;
	}

	/**
	 * Only candidates that are temporal but not the date concept trigger a search, and the search
	 * always targets the date concept; the loop stops at the first non-empty result. If no
	 * candidate qualifies, matches stays null and the method returns false.
	 */
	private boolean matchTemporal(SemanticMatcher ms, Unit su, QuestionExposition expo) {
		if (su.getCandidates() == null) {
			return false;
		}
		
		List<MatchTrait> matches = null;
		for (Concept c:su.getCandidates()) {
			if (!c.isTemporal() || c.is(mConceptDate)) {
				continue;
			}
			matches = ms.matchNodesSemantically(mConceptDate, "dateTemporalMatch", false);
			if (matches != null && !matches.isEmpty()) {
				break;
			}
		}
		
		if (matches == null) {
			return false;
		}
		
		bindMatches(matches, su, expo);
		
		return !matches.isEmpty();
	}

	/**
	 * Every match binds its base node to the unit. When the unit treats the match's concept as
	 * instance-based, a restriction value is also looked up and added only if one is found.
	 */
	private void bindMatches(List<MatchTrait> matches, Unit su, QuestionExposition expo) {
		if (matches == null) {
			return;
		}
		
		for (MatchTrait match:matches) {
			Concept c = match.getSemanticConcept();
			// check if we have to pick up the restriction value from the instance search
			INode aNode = match.getSearchItem().getBaseNode();
			expo.addNodeBinding(su, aNode, match.getStrength(), match.getMessage());
			if (su.isCandidateInstanceBased(c)) {
				IValue filterValue = determineRestrictionFromInstance(c, aNode, su);
				if (filterValue != null) {
					expo.addRestriction(aNode, filterValue);
				}
			}
		}
	}
	
	/**
	 * Stop words are skipped unless they appear in a restriction context; null then means no value
	 * match, which selectBestNodeForMatches treats like an empty list.
	 */
	private List<MatchTrait> matchNodesByValue(ValueMatcher vs, SearchPhrase srchItem, Unit su, QuestionExposition expo) {
		if (srchItem.isStopWord(su) && !ValueMatcher.isInRestrictionContext(srchItem, su)) {
			return null;
		}
		
		List<MatchTrait> matches = vs.getAllValueMatches(su);
		
		return matches;
	}
	
	/**
	 * Prefers the first match whose node is already among the exposition's data item nodes,
	 * otherwise takes the first match. The chosen node is bound, restricted to the matched value
	 * and recorded on the unit; the method returns true whenever the list is non-empty.
	 */
	private boolean selectBestNodeForMatches(QuestionExposition expo, Unit su, List<MatchTrait> matches) {
		if (matches == null || matches.isEmpty()) {
			return false;
		}
		
		MatchTrait bestMatch = null;
		// if any of them are candidates have them decide
		for (MatchTrait aMatch:matches) {
			if (expo.getDataItemNodes().contains(aMatch.getSearchItem().getBaseNode())) {
				bestMatch = aMatch;
				break;
			}
		}
		// if no way to decide pick the first one
		if (bestMatch == null) {
			bestMatch = matches.get(0);
		}
		
		INode attr = bestMatch.getSearchItem().getBaseNode();
		expo.addNodeBinding(attr, bestMatch.getStrength(), bestMatch.getMessage());
		expo.addRestriction(attr, bestMatch.getMatchedValue());
		su.addNodeConcept(attr);
		
		return true;
	}
	
	/**
	 * String items qualify, and so do exact numeric items whose concept is not a metric; an exact
	 * numeric metric does not.
	 */
	public static boolean shouldIncludeValues(INode attrNode) {
		IDataType dType = attrNode.getDataItem().getDataType();
		return dType.isString() || (dType.isExactNumeric() && !attrNode.getConcept().isMetric());
	}

	/**
	 * mVizState stays null unless the request context is derived and its "vizState" option is a
	 * JSONObject; every step that uses navigation paths is then skipped.
	 */
	private void setupVizState() {
		if (getRequestContext() instanceof SmdReqContextDerived) {
			Object vs = ((SmdReqContextDerived)getRequestContext()).getExtraOption("vizState");
			if (vs != null && vs instanceof JSONObject) {
				mVizState = new VizStateParser((JSONObject)vs);
			}
		}
	}
}
