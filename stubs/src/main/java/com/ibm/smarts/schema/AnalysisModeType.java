// Stand-in for the semantic analysis (smarts) service's schema (com.ibm.smarts.schema): a value of its JSON.
package com.ibm.smarts.schema;

public enum AnalysisModeType {
    FAST, DEEP;
}
