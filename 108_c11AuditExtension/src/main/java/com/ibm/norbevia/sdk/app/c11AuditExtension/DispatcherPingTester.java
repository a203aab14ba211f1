package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Calendar;

/**
 * Responsible for testing connections to Dispatcher instances and defines the constants used
 * to configure the kind of test, indicate the results, etc.
 */

public class DispatcherPingTester {
	// ---------------------------
	// Dispatcher test type info
	// ---------------------------
	
	// Test type IDs: unique numeric IDs for the kinds of tests we might perform
	public static final int TEST_TYPE_SIMPLEHTTP_ID = 1;
	
	// Test type names: short description of tests we might perform
	public static final String TEST_TYPE_SIMPLEHTTP_DESC_SHORT = "Simple HTTP connection";

	// Test type description: longer description of tests we might perform
	public static final String TEST_TYPE_SIMPLEHTTP_DESC_LONG = "Makes a simple HTTP connection to the Dispatcher URL and reads the default index page";

	
	// ---------------------------
	// Dispatcher result codes
	// ---------------------------
	
	// OK results
	public static final int RESULT_ID_OK									= 0;

	// Unexpected/unknown/general failures
	public static final int RESULT_ID_FAIL_GENERAL				= 1;

	// Probable network or system failure
	public static final int RESULT_ID_FAIL_CONNECT        = 2;
	
	// Various reasons the host could not be found and/or accessed
	public static final int RESULT_ID_FAIL_UNKNOWN_HOST  	= 3;
	public static final int RESULT_ID_FAIL_MALFORMED_URL	= 4;
	public static final int RESULT_ID_FAIL_IO							= 5;
	
	// -----------------------------------
	// Dispatcher test result text
	// -----------------------------------
	// By test code, the text to associate with the result
	
	public static final String RESULT_TEXT_OK									= "Successful test";
	public static final String RESULT_TEXT_FAIL_GENERAL				= "Test failed (general/unknown error)";
	public static final String RESULT_TEXT_FAIL_CONNECT       = "Test failed (error connecting to host)";
	public static final String RESULT_TEXT_FAIL_UNKNOWN_HOST  = "Test failed (unknown host)";
	public static final String RESULT_TEXT_FAIL_MALFORMED_URL = "Test failed (malformed URL)";
	public static final String RESULT_TEXT_FAIL_IO						= "Test failed (general I/O error)";
	
	private static final LogEngine _logger = new LogEngine();
	private final boolean _isDebug = _logger.isDebugEnabled();
	
	private int _testDurationMs = -1;
	
	/**
	 * Constructor
	 * @throws Exception
	 */
	public DispatcherPingTester() throws Exception {
		_logger.debug("CVS ID: $Id: DispatcherPingTester.java,v 1.1 2011/04/11 17:04:06 devuser Exp $");
	}
	
	/**
	 * Tests a Dispatcher connection: tries to read the page at the given URL from the remote Dispatcher
	 */
	public int testDispatcherConnectionHttp( String urlStr ) throws Exception {
		_logger.debug( "Method testDispatcherConnectionHttp called for URL: " + urlStr );
		// Stays 0 (RESULT_ID_OK) unless a check or a catch block below changes it.
		int resultId = 0;
		
		// Reject null or implausibly short URLs
		if ( urlStr == null || urlStr.length() < 20 ) {
			_logger.error( "Method testDispatcherConnectionHttp passed bad URL: " + urlStr );
			resultId = RESULT_ID_FAIL_GENERAL;
			return resultId;
		}
		
		try {
			// The time is taken before the URL is parsed, so the duration includes parsing,
			// connecting and reading the whole body.
			Calendar cStart = Calendar.getInstance();
			
			URL url = new URL(urlStr);
			// On the success path the reader is closed explicitly. If reading throws, in.close()
			// is skipped and the stream stays open.
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
	
			// The whole body is read in both branches, so timing is the same whether or not debug
			// is on; the only difference is whether each line is logged.
			if ( _isDebug ) {
				String str;
				while ((str = in.readLine()) != null) {
					_logger.debug("Read line: " + str);
				}
				_logger.debug("Read complete");
			} else {
				String str;
				while ((str = in.readLine()) != null) {
					// Just "sink the line"
				}
			}
			in.close();
			
			Calendar cFinish = Calendar.getInstance();
			
			long testDurationMsLong = cFinish.getTimeInMillis() - cStart.getTimeInMillis();
			// A duration over Integer.MAX_VALUE ms (about 24.8 days) wraps when cast. This is only
			// logged, and the wrapped value is still stored.
			int testDurationMsInt = (int) testDurationMsLong;
			if ( testDurationMsInt != testDurationMsLong ) {
				_logger.error( "Issue converting long to int in testDispatcherConnectionHttp - original value too large?  Value was: " + testDurationMsLong );
			}
			
			_testDurationMs = testDurationMsInt;
			
		} catch (ConnectException ce) {
			if ( _isDebug ) {
				_logger.debug("Got ConnectException testing: " + urlStr + ".  Message was: " + ce.getMessage(), ce);
			}
			
			// Every failure path sets the duration to -1, so getTestDurationMs reads -1 after any
			// failed attempt except the short-URL rejection.
			_testDurationMs = -1;

			resultId = RESULT_ID_FAIL_CONNECT;
			
		} catch (UnknownHostException uhe) {
			if ( _isDebug ) {
				_logger.debug("Got UnknownHostException testing: " + urlStr + ".  Message was: " + uhe.getMessage(), uhe);
			}
			
			_testDurationMs = -1;
			
			resultId = RESULT_ID_FAIL_UNKNOWN_HOST;
			
		} catch (MalformedURLException murle) {
			// Unlike the other catches, this debug call is not guarded by _isDebug.
			_logger.debug("Got MalformedURLException testing: " + urlStr + ".  Message was: " + murle.getMessage(), murle);
			
			_testDurationMs = -1;
			
			resultId = RESULT_ID_FAIL_MALFORMED_URL;
			
		} catch (IOException ioe) {
			if ( _isDebug ) {
				_logger.debug("Got IOException testing: " + urlStr + ".  Message was: " + ioe.getMessage(), ioe);
			}
			
			_testDurationMs = -1;
			
			resultId = RESULT_ID_FAIL_IO;
			
		} catch (Exception e) {
			// Unknown failure
			_logger.error("Got unhandled Exception testing: " + urlStr + ".  Message was: " + e.getMessage(), e);
			_testDurationMs = -1;
			
			resultId = RESULT_ID_FAIL_GENERAL;
		}

		return resultId;
	}

	/**
	 * Holds the result of the last call only, so one tester shared across threads can return
	 * another call's duration.
	 */
	public int getTestDurationMs() {
		return _testDurationMs;
	}
	
	/**
	 * Returns standard message associated with a given test result ID.
	 * 
	 * @param testResultId A numeric "code" for the result of a test
	 * @return The standard description of that test ID
	 */
	public static String getTestResultMessage(int testResultId) {
		
		// These longer texts differ from the RESULT_TEXT_* constants, so the two sets of wording
		// must be kept in step by hand.
		if ( testResultId == RESULT_ID_OK ) {
			return "The test was successful";
		} 
		
		else if ( testResultId == RESULT_ID_FAIL_CONNECT ) {
			return "The test failed due to a network connection problem";
		}
		
		else if ( testResultId == RESULT_ID_FAIL_UNKNOWN_HOST ) {
			return "The test failed because the host was not found";
		}
		
		else if ( testResultId == RESULT_ID_FAIL_MALFORMED_URL ) {
			return "The test failed because the URL was malformed";
		}
		
		else if ( testResultId == RESULT_ID_FAIL_IO ) {
			return "The test failed due to a general I/O error";
		}
		
		else if ( testResultId == RESULT_ID_FAIL_GENERAL ) {
			return "The test failed due to an unspecified error";
		}
		
		else {
			return "Unkown test result ID: " + testResultId;
		}
	}

}
