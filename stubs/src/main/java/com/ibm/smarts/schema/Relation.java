// Stand-in for the semantic analysis (smarts) service's schema (com.ibm.smarts.schema): a relation between two concepts of a column.
package com.ibm.smarts.schema;

public class Relation {
    private ConceptInfo endFrom;
    private ConceptInfo endTo;

    public ConceptInfo getEndFrom() { return endFrom; }
    public void setEndFrom(ConceptInfo endFrom) { this.endFrom = endFrom; }
    public ConceptInfo getEndTo() { return endTo; }
    public void setEndTo(ConceptInfo endTo) { this.endTo = endTo; }
}
