// Stand-in for the semantic analysis (smarts) service's schema (com.ibm.smarts.schema): a concept found for a column, with the
// analysis' confidence.
package com.ibm.smarts.schema;

public class ConceptInfo {
    private String conceptID;
    private float confidence;

    public String getConceptID() { return conceptID; }
    public void setConceptID(String conceptID) { this.conceptID = conceptID; }
    public float getConfidence() { return confidence; }
    public void setConfidence(float confidence) { this.confidence = confidence; }
}
