// Stand-in for the semantic analysis (smarts) service's schema (com.ibm.smarts.schema): what the analysis found of a column.
package com.ibm.smarts.schema;

import java.util.ArrayList;
import java.util.List;

public class SemanticInfo {
    private UsageType usage;
    private AggregationType defaultAggregation;
    private List<ConceptInfo> concepts = new ArrayList<>();
    private List<Relation> relations = new ArrayList<>();

    public UsageType getUsage() { return usage; }
    public void setUsage(UsageType usage) { this.usage = usage; }
    public AggregationType getDefaultAggregation() { return defaultAggregation; }
    public void setDefaultAggregation(AggregationType a) { this.defaultAggregation = a; }
    public List<ConceptInfo> getConcepts() { return concepts; }
    public void setConcepts(List<ConceptInfo> concepts) { this.concepts = concepts; }
    public List<Relation> getRelations() { return relations; }
    public void setRelations(List<Relation> relations) { this.relations = relations; }
}
