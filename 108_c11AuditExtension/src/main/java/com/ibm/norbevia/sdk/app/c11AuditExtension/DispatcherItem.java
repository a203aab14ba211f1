package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

import java.util.Date;

/**
 * Utility class to hold and represent Dispatcher item: runtime state, etc.
 */
public class DispatcherItem {
	private String _dispatcherSp;
	private String _dispatcherId;
	private String _name;
	private RuntimeStateItem[] _runtimeStates;
	private DispatcherPingResult[] _pingResults;

	/**
	 * Starts as an empty string rather than null, so callers can read it before any state is set;
	 * the setter does not replace a later null.
	 */
	private String _runningState = "";
	// Options / settings
	   private int _brsExecutionTimeLimit = -1;
	   private int _brsMaximumProcesses = -1;
	   private int _brsNonAffineConnections = -1;
	   private float _capacity = -1;
	   private boolean _isDisabled = false;
	   private String _loadBalancingMode = null;
	   private Date _modificationTime = null;
	   private int _msNonPeakDemandBeginHour = -1;
	   private int _msNonPeakDemandMaximumTasks = -1;
	   private int _msPeakDemandBeginHour = -1;
	   private int _msPeakDemandMaximumTasks = -1;
	   private int _pdsConnections = -1;
	   private int _pdsMaximumProcesses = -1;
	   private int _rdsMaximumDataSize = -1;
	   private int _rsAffineConnections = -1;
	   private int _rsMaximumProcesses = -1;
	   private int _rsNonAffineConnections = -1;
	   private int _rsQueueLimit = -1;   
	   private String _serverGroup = null;
	
	private static final LogEngine _logger = new LogEngine();
	/**
	 * Read once per instance, so a change to the debug level later does not affect objects already
	 * built.
	 */
	private boolean _isDebug = _logger.isDebugEnabled();

	/**
	 * Constructor
	 * 
	 * @param dispatcherSp
	 *            The Dispatcher search path
	 * @param dispatcherId
	 *            The Dispatcher store ID
	 * @param name
	 *            The Dispatcher name
	 * @throws Exception
	 *             if provided values are null or empty Strings
	 */
	public DispatcherItem(String dispatcherSp, String dispatcherId, String name)
			throws Exception {

		if (_isDebug) _logger.debug("Creating new DispatcherItem");

		// The three checks run in this order and stop at the first failure, so only one error is
		// logged and thrown per bad call.
		if (dispatcherSp == null || dispatcherSp.length() == 0 ) {
			String exMsg = "Invalid (empty) item search path used to create DispatcherItem";
			_logger.error(exMsg);
			throw new Exception(exMsg);
		}

		if (dispatcherId == null || dispatcherId.length() == 0) {
			String exMsg = "Invalid (empty) item store ID used to create DispatcherItem";
			_logger.error( exMsg );
			throw new Exception(exMsg);
		}

		if (name == null || name.length() == 0) {
			String exMsg = "Invalid (empty) name used to create DispatcherItem";
			_logger.error(exMsg);
			throw new Exception(exMsg);
		}

		_dispatcherSp = dispatcherSp;
		_dispatcherId = dispatcherId;
		_name = name;

		// Both arrays start empty, never null, so the loops in toString and the add methods can
		// rely on .length without a null check.
		_runtimeStates = new RuntimeStateItem[0];
		_pingResults = new DispatcherPingResult[0];
	}

	/**
	 * Formatted output of this Dispatcher's runtime state.
	 */
	public String toString() {
		// Only the runtime states appear in this text; names, IDs, ping results and options are
		// left out. With no states the result is "DispatcherItem[  ]".
		StringBuffer retBuf = new StringBuffer();

		retBuf.append("DispatcherItem[ ");

		for (int i = 0; i < _runtimeStates.length; i++) {
			retBuf.append(_runtimeStates[i].toString());
		}

		retBuf.append(" ]");

		return retBuf.toString();
	}

	/**
	 * Returns the Dispatcher's search path.
	 * 
	 * @return The Dispatcher's search path
	 */
	public String getDispatcherSearchPath() {
		return _dispatcherSp;
	}

	/**
	 * Returns the Dispatcher's store ID, not to be confused with the
	 * (user-definable) Dispatcher name.
	 * 
	 * @return The Dispatcher store ID
	 */
	public String getDispatcherStoreId() {
		return _dispatcherId;
	}

	/**
	 * Returns the Dispatchers user-definable name, not to be confused with the
	 * (unchanging) store ID or CAMID.
	 * 
	 * @return The Dispatchers user-definable name.
	 */
	public String getDispatcherName() {
		return _name;
	}

	/**
	 * Returns runtime state information for this dispatcher in an array of
	 * RuntimeStateItem objects. If no runtime state information is available,
	 * the array has length of 0.
	 * 
	 * @return Runtime state information for this dispatcher
	 */
	public RuntimeStateItem[] getRuntimeStates() {
		// Returns the internal array itself, so a caller that changes an element changes this
		// item's state.
		return _runtimeStates;
	}

	/**
	 * Sets the runtime state information for this dispatcher.
	 * 
	 * @param rsi
	 *            An array of runtime state information
	 */
	public void setRuntimeStates(RuntimeStateItem[] rsi) {

		// Null is stored as an empty array to keep the rule that the field is never null.
		if (rsi == null) {
			rsi = new RuntimeStateItem[0];
		}

		_runtimeStates = rsi;
	}

	/**
	 * Adds an individual RuntimeStateItem object to the array of RuntimeStateItems
	 * currently referenced by this Dispatcher.
	 * 
	 * @param rsi
	 *            A RuntimeStateItem to add
	 */
	public void addRuntimeState(RuntimeStateItem rsi) {
		// A null item is ignored without any error, so the array never holds null entries added
		// through this method.
		if (rsi == null) {
			return;
		}

		// Each add copies into a new array one longer, so adding n items one at a time costs about
		// n*n/2 copies; duplicates are not checked and are kept.
		RuntimeStateItem[] newRsi = new RuntimeStateItem[_runtimeStates.length + 1];
		for (int i = 0; i < _runtimeStates.length; i++) {
			newRsi[i] = _runtimeStates[i];
		}

		newRsi[_runtimeStates.length] = rsi;

		_runtimeStates = newRsi;
	}

	/** 
	 * Returns the current set of DispatcherPingResult objects for this Dispatcher
	 */
	public DispatcherPingResult[] getPingResults() {
		return _pingResults;
	}
	
	/**
	 * Sets all DispatcherPingResult objects for this Dispatcher
	 */
	public void setPingResults( DispatcherPingResult[] pings ) {
		// Null is stored as an empty array to keep the rule that the field is never null.
		if ( pings == null ) {
			pings = new DispatcherPingResult[0];
		}
		
		_pingResults = pings;
	}
	
	/** 
	 * Adds a ping result to existing set of DispatcherPingResult objects for this Dispatcher
	 */
	public void addPingResult( DispatcherPingResult dpr ) {
		// As with runtime states, null is ignored, and the array grows by one copy per add without
		// checking for duplicates.
		if ( dpr == null ) {
			return;
		}
		
		DispatcherPingResult[] newDpr = new DispatcherPingResult[_pingResults.length + 1];
		for ( int i=0; i<_pingResults.length; i++ ) {
			newDpr[i] = _pingResults[i];
		}
		newDpr[_pingResults.length] = dpr;
		
		_pingResults = newDpr;
	}
	
	// Setters and getters
   public int getBrsExecutionTimeLimit() {
      return _brsExecutionTimeLimit;
   }
   public void setBrsExecutionTimeLimit(int brsExecutionTimeLimit) {
      _brsExecutionTimeLimit = brsExecutionTimeLimit;
   }
   public int getBrsMaximumProcesses() {
      return _brsMaximumProcesses;
   }
   public void setBrsMaximumProcesses(int brsMaximumProcesses) {
      _brsMaximumProcesses = brsMaximumProcesses;
   }
   public int getBrsNonAffineConnections() {
      return _brsNonAffineConnections;
   }
   public void setBrsNonAffineConnections(int brsNonAffineConnections) {
      _brsNonAffineConnections = brsNonAffineConnections;
   }
   public float getCapacity() {
      return _capacity;
   }
   public void setCapacity(float capacity) {
      _capacity = capacity;
   }
   public boolean isDisabled() {
      return _isDisabled;
   }
   public void setIsDisabled(boolean isDisabled) {
      _isDisabled = isDisabled;
   }
   public String getLoadBalancingMode() {
      return _loadBalancingMode;
   }
   public void setLoadBalancingMode(String loadBalancingMode) {
      _loadBalancingMode = loadBalancingMode;
   }
   public Date getModificationTime() {
      return _modificationTime;
   }
   public void setModificationTime(Date modificationTime) {
      _modificationTime = modificationTime;
   }
   public int getMsNonPeakDemandBeginHour() {
      return _msNonPeakDemandBeginHour;
   }
   public void setMsNonPeakDemandBeginHour(int msNonPeakDemandBeginHour) {
      _msNonPeakDemandBeginHour = msNonPeakDemandBeginHour;
   }
   public int getMsNonPeakDemandMaximumTasks() {
      return _msNonPeakDemandMaximumTasks;
   }
   public void setMsNonPeakDemandMaximumTasks(int msNonPeakDemandMaximumTasks) {
      _msNonPeakDemandMaximumTasks = msNonPeakDemandMaximumTasks;
   }
   public int getMsPeakDemandBeginHour() {
      return _msPeakDemandBeginHour;
   }
   public void setMsPeakDemandBeginHour(int msPeakDemandBeginHour) {
      _msPeakDemandBeginHour = msPeakDemandBeginHour;
   }
   public int getMsPeakDemandMaximumTasks() {
      return _msPeakDemandMaximumTasks;
   }
   public void setMsPeakDemandMaximumTasks(int msPeakDemandMaximumTasks) {
      _msPeakDemandMaximumTasks = msPeakDemandMaximumTasks;
   }
   public int getPdsConnections() {
      return _pdsConnections;
   }
   public void setPdsConnections(int pdsConnections) {
      _pdsConnections = pdsConnections;
   }
   public int getPdsMaximumProcesses() {
      return _pdsMaximumProcesses;
   }
   public void setPdsMaximumProcesses(int pdsMaximumProcesses) {
      _pdsMaximumProcesses = pdsMaximumProcesses;
   }
   public int getRdsMaximumDataSize() {
      return _rdsMaximumDataSize;
   }
   public void setRdsMaximumDataSize(int rdsMaximumDataSize) {
      _rdsMaximumDataSize = rdsMaximumDataSize;
   }
   public int getRsAffineConnections() {
      return _rsAffineConnections;
   }
   public void setRsAffineConnections(int rsAffineConnections) {
      _rsAffineConnections = rsAffineConnections;
   }
   public int getRsMaximumProcesses() {
      return _rsMaximumProcesses;
   }
   public void setRsMaximumProcesses(int rsMaximumProcesses) {
      _rsMaximumProcesses = rsMaximumProcesses;
   }
   public int getRsNonAffineConnections() {
      return _rsNonAffineConnections;
   }
   public void setRsNonAffineConnections(int rsNonAffineConnections) {
      _rsNonAffineConnections = rsNonAffineConnections;
   }
   public int getRsQueueLimit() {
      return _rsQueueLimit;
   }
   public void setRsQueueLimit(int rsQueueLimit) {
      _rsQueueLimit = rsQueueLimit;
   }
   public String getRunningState() {
      return _runningState;
   }
   public void setRunningState(String runningState) {
      _runningState = runningState;
   }
   public String getServerGroup() {
      return _serverGroup;
   }
   public void setServerGroup(String serverGroup) {
      _serverGroup = serverGroup;
   }
   
	
	
}
