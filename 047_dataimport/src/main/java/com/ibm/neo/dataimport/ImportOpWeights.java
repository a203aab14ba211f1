/*
 * Holds fixed progress weights: four phases of 25 each that total 100, ranges for single steps,
 * and weights derived as each range's share of a combined total. The weights within one
 * combination add up to 1.
 */
package com.ibm.neo.dataimport;

/*
 * Class providing weight constants for various import operation functions
 */
public class ImportOpWeights {
	public static final double TRANSFER_PHASE = 25.0;
	public static final double READ_PHASE = 25.0;
	public static final double ANALYZE_PHASE = 25.0;
	public static final double DEPLOY_PHASE = 25.0;
	
	// Sum of all phases
	public static final double TOTAL_PROGRESS_RANGE = TRANSFER_PHASE + READ_PHASE + DEPLOY_PHASE + ANALYZE_PHASE;
	public static final double CONSUME_RANGE = 25.0;
	public static final double STORE_RANGE = 12.5;
	public static final double SCRAPE_RANGE = 12.5;
	// Upload = upload + analyze	
	public static final double UPLOAD_DOCUMENT_RANGE = TRANSFER_PHASE + ANALYZE_PHASE;
	// Analyze = analyze only
	public static final double ANALYZE_DOCUMENT_RANGE = ANALYZE_PHASE;
	// Deploy
	public static final double DEPLOY_DATASET_RANGE = 12.5;
	
	// Replace Repo
	public static final double REPLACE_REPO_DS_RANGE = 87.5;
	// Upload to catalyst
	public static final double UPLOAD_TO_CATALYST_RANGE = 12.5;
	
	/**
	 * The private constructor keeps the class from being instantiated, since it carries only
	 * constants.
	 */
	private ImportOpWeights() {
	}
	
	// op weights for combined ops
	public static final double UPLOAD_DOCUMENT_OP_WEIGHT = UPLOAD_DOCUMENT_RANGE/(UPLOAD_DOCUMENT_RANGE + ANALYZE_DOCUMENT_RANGE + DEPLOY_DATASET_RANGE);
	public static final double ANALYZE_DOCUMENT_OP_WEIGHT = ANALYZE_DOCUMENT_RANGE/(UPLOAD_DOCUMENT_RANGE + ANALYZE_DOCUMENT_RANGE + DEPLOY_DATASET_RANGE);
	public static final double DEPLOY_DATASET_OP_WEIGHT = DEPLOY_DATASET_RANGE/(UPLOAD_DOCUMENT_RANGE + ANALYZE_DOCUMENT_RANGE + DEPLOY_DATASET_RANGE);
    
	/**
	 * 87.5 / 100 = 0.875, and the catalyst weight below is 12.5 / 100 = 0.125, so the two weights
	 * share the full range.
	 */
	public static final double REPLACE_REPO_DS_WEIGHT = REPLACE_REPO_DS_RANGE/TOTAL_PROGRESS_RANGE;
	public static final double UPLOAD_TO_CATALYST_WEIGHT = UPLOAD_TO_CATALYST_RANGE/TOTAL_PROGRESS_RANGE;
	
	

}
