package com.ibm.norbevia.smd.question;

import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.core.model.NavigationHelper;
import com.ibm.norbevia.smd.analyzer.AnalysisReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;

/**
 * Class QuestionExposition - defines the exposition of a NL question that 
 * was stated with a 'handle-a-question' session.   
 * <P>
 * Specifically, this provides access to the set of information concepts that 
 * can be mapped to the words used in the question.  As well, the binding of
 * concepts to the associative model nodes shall be available to support further
 * analyses (e.g) for the creation of call structures instances. 
 * 
 */
public class QuestionExposition
{
    // Confidence levels attached to the different kinds of matches:
    static final float gMatch_Name_Concept = 1.0f;
    static final float gMatch_Concept = 0.8f;
    static final float gMatch_Value = 0.7f;
    static final float gMatch_Name_Token = 0.6f;
    static final float gMatch_Overall_Name = 0.5f;

    // Refer to the report:
    private AnalysisReport mReport;
    
    private List<IConcept> mOverallIntents = new ArrayList<IConcept>(3);
    private List<INode> mNodes = new ArrayList<INode>();
    private Map<INode, Float> mNodeConfidence = new HashMap<INode, Float>();
    private Map<INode, String> mRestrictions = new HashMap<INode, String>();                // <- soft attribute-value restrictions
    
    // Package-private
    QuestionExposition(AnalysisReport aReport, Set<IConcept> overallIntents)
    {
        mReport = aReport;
        for (IConcept cIntent: overallIntents)
        {
            mOverallIntents.add(cIntent);
        }
    }

    /**
     * List with intended overall question intents.
     * 
     * @return the list of intended question intents as Concept. 
     */
    public List<IConcept> getOverallIntents() {return mOverallIntents;}

    /**
     * List of nodes found in the question that match either model nodes (category)
     * or model metrics. 
     *  
     * @return - the list of nodes for both metrics and categories. 
     */
    public List<INode> getNodes()
    {
        return mNodes;
    }
    /**
     * The confidence attached to each node found in the question.
     * 
     * @return - the confidence level in [0...1]
     */
    public float getNodeConfidence(INode aNode)
    {
		// A node that was never added returns confidence 0 instead of null.
		Float fConf = (Float) mNodeConfidence.get(aNode);
		if (fConf == null)
		{
			return 0.0f;
		}
		return fConf.floatValue();
    }
    
    /**
     * The restriction (if any) attached to the given node.   These restrictions
     * are understood as applying on qualitative nodes (i.e. categories).
     * 
     * @param aNode - The model node for which the restriction is checked.  It
     *        is only defined over category nodes.  Returns null if the node
     *        is not in the collection, or no restriction was detected for the
     *        supplied node. 
     * @return - the string-wise restriction applying to the given node.
     */
    public String getRestrictionFor(INode aNode)
    {
        return (String) mRestrictions.get(aNode);
    }
    
    /**
     * List equivalent to ({@link #getNodes()}) but with the nodes having no
     * data item replaced by their attribute nodes.
     * 
     * @return - the nodes carrying a data item, including the attribute nodes
     *           of the other nodes in the list.
     */
    public List<INode> getDataItemNodes()
    {
        List<INode> out = new ArrayList<INode>(mNodes.size());
        for (INode aNode : mNodes)
        {
            IDataItem di = aNode.getDataItem();
            if (null != di)
            {
                out.add(aNode);
                continue;
            }
            // A node without a data item, such as a category, is expanded into its attribute
            // nodes. This is how restrictions keyed by attribute become visible in toString.
            out.addAll(NavigationHelper.getAttributeNodes(aNode));
        }
        return out;
    }
    
    /**
     * The report reflecting the different analysis steps that lead to the determination
     * of the nodes associated with the user's question.
     * 
     * @see AnalyzerBase
     * @return - a report.  
     */
    public Document getDeterminationReport(){return mReport.getReportDocument();}
    
    /**
     * Generate the analysis report in markup language (XML) to the given file.
     * 
     * @param outFilePath
     */
    public void generateDeterminationReport(String outFilePath)
    {
        AnalysisReport.generateReportFile(mReport.getReportDocument(), outFilePath);
    }
    
    void addNode(INode aNode, float confidence, String reason)
    {
    	// Duplicates are ignored. The first confidence and reason stick, and the node is reported
    	// only once.
    	if (! mNodes.contains(aNode))
    	{
	        mNodes.add(aNode);
	        mNodeConfidence.put(aNode, Float.valueOf(confidence));
	        reportNode(aNode, confidence, reason);
    	}
    }
    
    void addNodes(List<INode> nodes, float confidence, String reason)
    {
    	for (INode aNode : nodes)
    	{
    		addNode(aNode, confidence, reason);
    	}
    }
    
    void addRestriction(INode aNode, String filter)
    {
        // A later restriction on the same attribute replaces the earlier one. The map is keyed by
        // attribute node, while getNodes holds categories.
        mRestrictions.put(aNode, filter);
        mReport.addEntry(false, "nodeRestriction", "name", aNode.getDataItem().getName(),
                               "filter", filter);
    }
    
    boolean containsMetric()
    {
        for (INode aNode : mNodes)
        {
            // Only the bound nodes are checked, so this tells overallMatching whether a metric was
            // already bound by any earlier strategy.
            if (aNode.isMetric()) {return true;}
        }
        return false;
    }
    
    boolean containsCategory()
    {
        for (INode aNode : mNodes)
        {
            if (aNode.isCategory()) {return true;}
        }
        return false;
    }
    
    /**
     * analyze() replaces the report set at construction, so the caller sees the report that
     * includes the performance entry.
     */
    void setDeterminationReport(AnalysisReport aReport) {mReport = aReport;}
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("Overall Intents: \n\t");
        for (IConcept c : mOverallIntents)
        {
            sb.append(c.getName());
            sb.append (", ");
        }
                
        sb.append("\nNodes:\n\t");
        for (INode aNode: getDataItemNodes())
        {            
            IDataItem di = aNode.getDataItem();
            sb.append(di.getName());

            String rest = (String) mRestrictions.get(aNode);
            if (rest != null)
            {
                sb.append("( restriction_like=");
                sb.append(rest);
                sb.append(" )");
            }
            
            sb.append(",\n\t");
        }                
        
        return sb.toString();
    }
    
    private void reportNode(INode aNode, float confidence, String reason)
    {
        String sConf = Float.toString(confidence);
        if (aNode.isMetric())
        {
            mReport.addEntry(false, "bindNode", "name", aNode.getDataItem().getName(), 
                                 "confidence", sConf, "reason", reason);
        }
        else
        {
            // A non-metric node has no name of its own to report, so one entry is written for each
            // of its attributes, all with the same confidence.
            for (INode attrNode : NavigationHelper.getAttributeNodes(aNode))
            {
                mReport.addEntry(false, "bindNode", "name", attrNode.getDataItem().getName(), 
                                        "confidence", sConf, "reason", reason);
            }
        }
    }
}
