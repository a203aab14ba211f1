// Stand-in for the semantic analysis (smarts) service's schema (com.ibm.smarts.schema): the analysis of a module.
package com.ibm.smarts.schema;

import java.util.ArrayList;
import java.util.List;

public class SmartsModule {
    private AnalysisModeType analysisMode;
    private List<DatasetInfo> datasets = new ArrayList<>();

    public AnalysisModeType getAnalysisMode() { return analysisMode; }
    public void setAnalysisMode(AnalysisModeType analysisMode) { this.analysisMode = analysisMode; }
    public List<DatasetInfo> getDatasets() { return datasets; }
    public void setDatasets(List<DatasetInfo> datasets) { this.datasets = datasets; }
}
