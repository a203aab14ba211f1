/*
 * Wraps a BackPack metadata data source in an operation whose call produces an AnalyzeResult built
 * from it; cancelling does nothing.
 */
package com.ibm.neo.dataimport.backpack;

import com.ibm.neo.dataimport.nodel.ops.AnalyzeResult;
import com.ibm.neo.util.ops.CallableOperation;

/**
 * Operation to create AnalyzeResult out of BackPack metadata
 */
public class BackPackMetadataOp extends CallableOperation<AnalyzeResult> {

	private final BackPackMetadata metadata;

	/**
	 * Constructor.
	 *
	 */
	public BackPackMetadataOp(final BackPackMetadata bm) {
		metadata = bm;

	}

	@Override
	protected AnalyzeResult callImpl() throws Exception {
		// Each call builds a new AnalyzeResult around the same metadata.
		return new AnalyzeResult(metadata);
	}

	protected void cancelImpl() {
		return;
	}
}
