package com.ibm.norbevia.smd.question;

import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.core.model.NavigationHelper;
import com.ibm.norbevia.smd.analyzer.AnalysisReport;
import com.ibm.norbevia.smd.question.matching.SearchItem;
import com.ibm.norbevia.smd.utilities.ToolBox;
import com.ibm.norbevia.smd.utilities.VizStateParser;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;

/**
 * The Exposition of the question, i.e. a Dataset described within a question. This is called from the point of view how
 * the question was stated i.e. what is explicitly or implicitly mentioned.
 */
public class QuestionExposition {

	static final float gMatch_Name_Concept = 1.0F; // node in Model name
	static final float gMatch_Name_Token_Concept = 0.9F; // node token name
	static final float gMatch_Concept = 0.8F; // node is on a linguistic
												// source and in the model
	static final float gMatch_Concept_Partial_Name_Token = 0.8F; // Composite
																	// Token
	static final float gMatch_Value = 0.7F; // this is a value and not a node,
											// therefore 0.7
	static final float gMatch_Base_Concept = 0.6F; // Ngram with EN_model, same
													// as value
	static final float gMatch_Overall_Name = 0.5F; // Found the name from query

	/**
	 * The list of intents that were found in the question as a whole
	 */
	private List<IConcept> mOverallIntents = new ArrayList<IConcept>(3);
	private AnalysisReport mReport;

	/**
	 * One binding per node in mBoundNodes, holding its confidence, restriction values and analysis
	 * arguments.
	 */
	private static class BoundNode {
		// Caution not thread safe
		private INode mNode;
		private float mConfidence;
		private final Set<IValue> mRestriction;
		private final Map<EAnalysisArgument, IValue> mArguments;

		BoundNode(INode aNode, float conf) {
			mNode = aNode;
			mConfidence = conf;
			// MUST be a set not a list
			mRestriction = new HashSet<IValue>();
			mArguments = new HashMap<EAnalysisArgument, IValue>();
		}

		INode getNode() {
			return mNode;
		}

		float getConfidence() {
			return mConfidence;
		}

		void addRestriction(IValue filter) {
			mRestriction.add(filter);
		}

		void addArgument(EAnalysisArgument eArg, IValue arg) {
			mArguments.put(eArg, arg);
		}

		IValue getArgument(EAnalysisArgument eArg) {
			return mArguments.get(eArg);
		}

		Set<IValue> getRestriction() {
			return mRestriction;
		}
	}

	public static class ExtraItem {
		private String mName;
		private JSONObject mJSpec;

		ExtraItem(String name, JSONObject jspec) {
			mName = name;
			mJSpec = jspec;
		}

		public String getName() {
			return mName;
		}

		public JSONObject getSpec() {
			return mJSpec;
		}
	}

	private List<BoundNode> mBoundNodes = new ArrayList<BoundNode>();

	QuestionExposition(AnalysisReport aReport) {
		mReport = aReport;
	}

	public IValue getAnalysisArgument(INode dItemNode, EAnalysisArgument eArg) {
		IValue outValue = null;
		BoundNode bn = findNodeBinding(dItemNode);
		if (bn != null) {
			outValue = bn.getArgument(eArg);
		}
		return outValue;
	}

	void addAnalysisArgument(INode aNode, EAnalysisArgument eArg, IValue arg) {
		BoundNode bn = findNodeBinding(aNode);
		// The node must have been bound first, otherwise the assertion fails before the argument
		// is stored.
		ToolBox.Assert(bn != null, "Unable to find the node binding for analysis argument:", eArg.toString());
		bn.addArgument(eArg, arg);
		mReport.addEntry(false, "analysisArgument", "name", aNode.getDataItem().getName(), eArg.toString(),
				arg.toString());
	}

	public List<IConcept> getOverallIntents() {
		return mOverallIntents;
	}

	void setOverallIntents(Set<IConcept> overallIntents) {
		mOverallIntents.addAll(overallIntents);
	}

	void addOverallIntent(IConcept cIntent) {
		mOverallIntents.add(cIntent);
		mReport.addEntry(false, "intent", "name", cIntent.getName());
	}

	/**
	 * Return the list of nodes found in the question: categories and metrics are returned as is, attributes are
	 * returned through their category.
	 * 
	 * @return List of nodes that was identified from the original question
	 */
	public List<INode> getNodes() {
		List<INode> out = new ArrayList<INode>();
		for (BoundNode bn : mBoundNodes) {
			// Attributes are folded into their category, and the check keeps each category once
			// even when several of its attributes are bound.
			if (bn.getNode().isCategory() || bn.getNode().isMetric()) {
				out.add(bn.getNode());
			} else {
				INode catNode = NavigationHelper.getCategoryFromAttribute(bn.getNode());
				if (!out.contains(catNode))
					out.add(catNode);
			}
		}
		return out;
	}

	public float getNodeConfidence(INode aNode) {
		BoundNode bn = findNodeBinding(aNode);
		if (bn != null) {
			return bn.getConfidence();
		} else {
			return getImplicitConfidence(aNode);
		}
	}

	/**
	 * Internal implementation, calculate the implicit confidence by looking in the bind nodes for children. If aNode is
	 * not a category, the implicit confidence is 0.
	 */
	private float getImplicitConfidence(INode aNode) {
		// Only a category can inherit confidence from its bound attributes; an unbound attribute
		// or metric scores 0.
		if (!aNode.isCategory()) {
			return 0;
		}
		float maxConf = 0;
		List<INode> attrNodes = NavigationHelper.getAttributeNodes(aNode);
		for (INode attrNode : attrNodes) {
			BoundNode bn = findNodeBinding(attrNode);
			if (bn != null && bn.getConfidence() > maxConf)
				maxConf = bn.getConfidence();
		}
		return maxConf;
	}

	/**
	 * Returns null for an unbound node, but the live set, not a copy, for a bound one.
	 */
	public Set<IValue> getRestrictionFor(INode aNode) {
		Set<IValue> out = null;
		BoundNode bn = findNodeBinding(aNode);
		if (bn != null) {
			out = bn.getRestriction();
		}
		return out;
	}

	/**
	 * Return the list of attributes and metrics found in the question; other nodes are expanded to their attributes.
	 * 
	 * @return List of nodes that was identified from the original question
	 */
	public List<INode> getDataItemNodes() {
		List<INode> out = new ArrayList<INode>(mBoundNodes.size());
		for (BoundNode bn : mBoundNodes) {
			if (bn.getNode().isAttribute() || bn.getNode().isMetric()) {
				out.add(bn.getNode());
			} else {
				// Unlike getNodes, no duplicate check is done here.
				for (INode attrNode : NavigationHelper.getAttributeNodes(bn.getNode()))
					out.add(attrNode);
			}
		}
		return out;
	}

	public Document getDeterminationReport() {
		return mReport.getReportDocument();
	}

	public void generateDeterminationReport(String outFilePath) {
		AnalysisReport.generateReportFile(mReport.getReportDocument(), outFilePath);
	}

	/**
	 * Bind a search item; for a NavigationPath the root level node is bound and the path name is added as an analysis
	 * argument.
	 */
	void addBinding(SearchPhrase.Unit unit, SearchItem srchItem, float confidence,
			String reason) {
		if (srchItem.isNodeBased()) {
			addNodeBinding(unit, srchItem.getBaseNode(), confidence, reason);
		} else if (srchItem.getBaseObject() != null && srchItem.getBaseObject() instanceof VizStateParser.NavigationPath) {
			VizStateParser.NavigationPath navPath = (VizStateParser.NavigationPath) srchItem.getBaseObject();
			if (navPath.getRootLevelNode() != null) {
				addNodeBinding(unit, navPath.getRootLevelNode(), confidence, reason);
				// The argument is added after the binding so that addAnalysisArgument finds it; if
				// the root level node was already bound, the path name goes onto that earlier
				// binding.
				addAnalysisArgument(navPath.getRootLevelNode(), EAnalysisArgument.eNavigationPathName,
						ValueFactory.createString(navPath.getUniqueName()));
			}
		}
	}

	/**
	 * A category is bound through all of its attributes, and the unit receives the default attribute of the category.
	 */
	void addNodeBinding(SearchPhrase.Unit unit, INode aNode, float confidence, String reason) {
		// Each attribute of the category is bound separately, so a category never appears itself
		// in the bound list through this path, yet the unit still gets one concept, the default
		// attribute.
		if (aNode.isCategory()) {
			for (INode attrNode : NavigationHelper.getAttributeNodes(aNode)) {
				addNodeBinding(attrNode, confidence, reason);
			}
			unit.addNodeConcept(NavigationHelper.getDefaultAttributeNode(aNode));
		} else {
			unit.addNodeConcept(aNode);
			addNodeBinding(aNode, confidence, reason);
		}
	}

	/**
	 * Binds a single node, once, without expanding categories.
	 */
	void addNodeBinding(INode aNode, float confidence, String reason) {
		// A node already bound keeps its first confidence and reason; a later, even higher,
		// confidence is ignored here and is not reported.
		BoundNode bn = findNodeBinding(aNode);
		if (bn == null) {
			mBoundNodes.add(new BoundNode(aNode, confidence));
			reportNode(aNode, confidence, reason);
		}
	}

	void addRestriction(INode aNode, IValue filter) {
		BoundNode bn = findNodeBinding(aNode);
		ToolBox.Assert(bn != null, "Unable to find the node binding for restriction:", filter.toString());
		bn.addRestriction(filter);
		mReport.addEntry(false, "nodeRestriction", "name", aNode.getDataItem().getName(), "filter", filter.toString());
	}

	/**
	 * Replace the report used by this Exposition.
	 */
	void setDeterminationReport(AnalysisReport aReport) {
		mReport = aReport;
	}

	private BoundNode findNodeBinding(INode aNode) {
		// Linear search by equals; the list is expected to stay small, and the first match wins.
		for (BoundNode bn : mBoundNodes)
			if (bn.getNode().equals(aNode))
				return bn;
		return null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("Overall Intents: \n\t");
		for (IConcept c : mOverallIntents) {
			sb.append(c.getName());
			sb.append(", ");
		}
		sb.append("\nNodes:\n\t");
		for (BoundNode bn : mBoundNodes) {
			// Only attributes and metrics are listed
			if (bn.getNode().getConcept().isAttribute() || bn.getNode().isAttribute()
					|| bn.getNode().getConcept().isMetric()) {
				sb.append(bn.getNode().getDataItem().getName());
				// The restriction set is created in the constructor and is never null, so this
				// block always runs, printing an empty set for unrestricted nodes.
				if (bn.getRestriction() != null) {
					sb.append("( restriction_like=");
					sb.append(bn.getRestriction());
					sb.append(" )");
				}
				sb.append(",\n\t");
			}
		}
		return sb.toString();
	}

	/*
	 * Utility to print the report
	 */
	private void reportNode(INode aNode, float confidence, String reason) {
		String sConf = Float.toString(confidence);
		// Other nodes are reported through their attributes with a category confidence
		if (aNode.isMetric() || aNode.isAttribute())
			mReport.addEntry(false, "bindNode", "name", aNode.getDataItem().getName(), "confidence",
					sConf, "reason", reason);
		else {
			// A category passed directly is reported once per attribute, with the category's
			// confidence tagged as categoryConfidence.
			for (INode attrNode : NavigationHelper.getAttributeNodes(aNode)) {
				mReport.addEntry(false, "bindNode", "name", attrNode.getDataItem().getName(), "categoryConfidence",
						sConf, "reason", reason);
			}
		}
	}

	// this is used to consolidate a better match onto an existing question
	public void consolidateBetterMatch(QuestionExposition otherExposition) {
		// Add other Overall Intent if not already present
		for (IConcept intent : otherExposition.getOverallIntents()) {
			if (!mOverallIntents.contains(intent))
				mOverallIntents.add(intent);
		}
		// from the other question, add nodes that are not bound yet; for bound ones take a clearly higher confidence
		// and merge restrictions and arguments
		for (BoundNode aBn : otherExposition.mBoundNodes) {
			BoundNode bn = findNodeBinding(aBn.getNode());
			if (bn == null) {
				// The other exposition's BoundNode object is shared, not copied, so later changes
				// through either exposition affect both.
				mBoundNodes.add(aBn);
			} else {
				// Confidence only moves up, and only when the other match is better by more than
				// 0.05; equal or slightly higher scores keep the current value, so repeated merges
				// cannot creep the confidence upward.
				if (aBn.getConfidence() - bn.getConfidence() > 0.05F) {
					bn.mConfidence = aBn.getConfidence();
				}
				// Restrictions are unioned, and because the collection is a set a filter present
				// in both expositions is kept once.
				bn.getRestriction().addAll(aBn.getRestriction());
				// On a key present in both, the other exposition's argument replaces this one's.
				bn.mArguments.putAll(aBn.mArguments);
			}
		}
	}

	private boolean countValue;

	void setUnboundCount(boolean value) {
		countValue = value;
	}

	public boolean hasUnboundCount() {
		return countValue;
	}

	public enum EAnalysisArgument {
		eRankNumber, eRankDirection, eAggregate, eNavigationPathName
	};
}
