/*
 * Describes one report output by its search path, store ID, name and type, plus size figures that
 * a caller fills in after construction: total output size, and the count and size of graphics and
 * of pages. The constructor checks the four identifying strings in that order and throws a plain
 * Exception at the first one that is null or empty.
 */
package com.ibm.norbevia.sdk.app.c11AuditExtension;

/**
 * Representation of a report output together with any available size information.
 * 
 */
public class ReportOutputSummary {
	private String _outputSp;
	private String _outputId;
	private String _outputName;
	private String _outputType;
	/**
	 * This field and the count and size fields below start at zero and stay so until their setters
	 * are called. Nothing here checks them against each other.
	 */
	private long _outputSize;
	private int _graphicsCount;
	private long _graphicsSize;
	private int _pagesCount;
	private long _pagesSize;
	
	// Constructor
	public ReportOutputSummary(String outputSp, String outputId, String outputName, String outputType) throws Exception {
		if ( outputSp == null || outputSp.length() == 0 ) {
			throw new Exception("Bad output search path");
		}
		
		if (outputId == null || outputId.length() == 0) {
			throw new Exception("Bad output store ID");
		}
		
		if (outputName == null || outputName.length() == 0) {
			throw new Exception("Bad output name");
		}
		
		if (outputType == null || outputType.length() == 0) {
			throw new Exception("Bad output type");
		}
		
		_outputSp = outputSp;
		_outputId = outputId;
		_outputName = outputName;
		_outputType = outputType;
	}
	
	// Getters and setters
	
	public int getGraphicsCount() {
		return _graphicsCount;
	}

	public void setGraphicsCount(int graphicsCount) {
		_graphicsCount = graphicsCount;
	}

	public long getGraphicsSize() {
		return _graphicsSize;
	}

	public void setGraphicsSize(long graphicsSize) {
		_graphicsSize = graphicsSize;
	}
	
	public int getPagesCount() {
		return _pagesCount;
	}
	
	public void setPagesCount(int pagesCount) {
		_pagesCount = pagesCount;
	}
	
	public long getPagesSize() {
		return _pagesSize;
	}
	
	public void setPagesSize(long pagesSize) {
		_pagesSize = pagesSize;
	}

	public String getOutputId() {
		return _outputId;
	}

	/**
	 * Only the store ID can be replaced after construction, and unlike the constructor this setter
	 * accepts null or empty.
	 */
	public void setOutputId(String outputId) {
		_outputId = outputId;
	}

	public String getOutputName() {
		return _outputName;
	}

	public long getOutputSize() {
		return _outputSize;
	}

	public void setOutputSize(long outputSize) {
		_outputSize = outputSize;
	}

	public String getOutputSp() {
		return _outputSp;
	}

	public String getOutputType() {
		return _outputType;
	}

}
