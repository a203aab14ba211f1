/*
 * Holds the outcome of one connection test against a dispatcher. The constructor fixes the
 * dispatcher search path, store ID and test type, and the result ID, message, duration and tested
 * URL are filled in later through setters. Bad identifying input is logged and rejected with
 * IllegalArgumentException, so every instance has a non-empty path and store ID and a type of 0 or
 * 1.
 */
package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

/**
 * Utility class to hold and represent Dispatcher ping test results
 */
public class DispatcherPingResult {
	private String _dispatcherSp;
	private String _dispatcherId;
	/**
	 * Test type, limited by the constructor to 0 or 1;
	 * DispatcherPingTester.TEST_TYPE_SIMPLEHTTP_ID is 1.
	 */
	private int _testTypeId;
	/**
	 * Stays zero until setTestResultId is called; zero is also DispatcherPingTester.RESULT_ID_OK.
	 */
	private int _testResultId;
	private int _testDuration;
	private String _testResultMessage = "";
	/**
	 * Null until setTestedUrl runs; after that never null, because the setter turns null into an
	 * empty string.
	 */
	private String _testedUrl;
	
	private static final LogEngine _logger = new LogEngine();
	private final boolean _isDebug = _logger.isDebugEnabled();

	public DispatcherPingResult(String dispatcherSp, String dispatcherId, int testTypeId) throws IllegalArgumentException {
		
		if ( _isDebug ) _logger.debug("Creating new DispatcherPingResult");
		
		if ( dispatcherSp == null || dispatcherSp.length() ==0 ) {
			String exMsg = "Invalid (empty) item search path used to create DispatcherPingResult";
			_logger.error( exMsg );
			throw new IllegalArgumentException( exMsg );
		}
		
		if ( dispatcherId == null || dispatcherId.length() == 0 ) {
			String exMsg = "Invalid (empty) item store ID used to create DispatcherPingResult";
			_logger.error( exMsg );
			throw new IllegalArgumentException( exMsg );
		}
		
		// Only test type IDs 0 and 1 are accepted
  	if ( testTypeId < 0 || testTypeId > 1 ) {
  		String exMsg = "Invalid test type ID (" + testTypeId + " used to create DispatcherPingResult";
  		_logger.error( exMsg );
  		throw new IllegalArgumentException( exMsg );
  	}
		
		_dispatcherSp = dispatcherSp;
		_dispatcherId = dispatcherId;
		_testTypeId = testTypeId;
		
	}

	/**
	 * Formatted output of this object
	 */
	public String toString() {
		// Prints only the identifying fields, for example "DispatcherPingResult[ sp, id, 1 ]";
		// result, message, duration and URL are left out.
		StringBuffer retBuf = new StringBuffer();
		
		retBuf.append( "DispatcherPingResult[ " );
		
		retBuf.append( _dispatcherSp );
		retBuf.append( ", " );
		retBuf.append( _dispatcherId );
		retBuf.append( ", " );
		retBuf.append( _testTypeId );
		
		retBuf.append( " ]" );
		
		return retBuf.toString();
	}

	public String getDispatcherSearchPath() {
		return _dispatcherSp;
	}

	public String getDispatcherStoreId() {
		return _dispatcherId;
	}
	
	public void setTestedUrl( String url ) {
		if ( url == null ) {
			url = "";
		}
		
		_testedUrl = url;
	}
	
	public String getTestedUrl() {
		return _testedUrl;
	}

	public int getTestDuration() {
		return _testDuration;
	}

	public void setTestDuration(int testDuration) {
		_testDuration = testDuration;
	}

	public int getTestResultId() {
		return _testResultId;
	}
	public void setTestResultId(int resultId) {
		_testResultId = resultId;
	}
	public String getTestResultMessage() {
		return _testResultMessage;
	}

	/**
	 * Sets the "message" corresponding to the test result that was returned.
	 * A null message is stored as an empty String.
	 */
	public void setTestResultMessage(String testResultMessage) {
		if ( testResultMessage == null ) {
			_testResultMessage = "";
		} else {
			_testResultMessage = testResultMessage;
		}
		
	}

	public int getTestTypeId() {
		return _testTypeId;
	}


	
}
