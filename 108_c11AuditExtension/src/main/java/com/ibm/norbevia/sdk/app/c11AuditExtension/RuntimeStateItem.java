/*
 * Holds one runtime state record for the status audit. The constructor requires a non-empty search
 * path, ID and name, and no setter exists for these three, so they stay fixed. Every other field
 * is filled in later through its own setter, so a caller must set the values before reading them.
 * Unset strings read as null and unset counters read as -1. The setters store any value without
 * checks.
 */
package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

/**
 * This class models the data for Status Audit Runtime State records
 * < p>
 * Class intances shall be considered immutable
 */
public class RuntimeStateItem
{
   //
   // Private members
   // **************************************************************************
   
   private static final LogEngine _logger = new LogEngine();
   /**
    * Captured once at construction from the shared logger's debug setting.
    */
   private final boolean        _isDebug;
   
   private String  _stateSp;
   private String  _stateId;
   private String  _stateName;
   
   /**
    * Both stay null until set; nothing in this class derives one from the other.
    */
   private String   _rawState = null;
   private String   _runningState = null;
   
   /**
    * -1 marks a counter that has not been set; a getter returning -1 cannot be told apart from a
    * caller that explicitly set -1.
    */
   private int _requestProcessCount    = -1;
   private int _requestProcessAvgDuration   = -1;
   private int _requestFailuresCount   = -1;
   
   /**
    * Each value, max and min group is stored field by field; no setter checks that min is at most
    * max or that the value lies between them.
    */
   private int     _processCountValue   = -1;
   private int     _processCountMax     = -1;
   private int     _processCountMin     = -1;
   
   private int     _requestQueueCount   = -1;
   private int     _requestQueueAvgDuration  = -1;
   
   private int     _queueDepthValue     = -1;
   private int     _queueDepthMax       = -1;
   private int     _queueDepthMin       = -1;

   //
   // Constructor
   // **************************************************************************
   
   public RuntimeStateItem(String  stateSp, String stateId, String stateName) throws IllegalArgumentException{
      // init
      _isDebug = _logger.isDebugEnabled();
      if (_isDebug){
         _logger.debug("Creating new RuntimeStateItem");
      } // if

      // sanity
      if (stateSp == null || stateSp.length() == 0){
         // Each check logs its message before throwing, so the failure is recorded in the log as
         // well as in the exception.
         String exMsg = "Invalid (empty) search path used to create RuntimeStateItem";
         _logger.error(exMsg);
         throw new IllegalArgumentException(exMsg);
      } // if
      if (stateId == null || stateId.length() == 0){
         String exMsg = "Invalid (empty) store ID used to create RuntimeStateItem";
         _logger.error(exMsg);
         throw new IllegalArgumentException(exMsg);
      } // if
      if (stateName == null || stateName.length() == 0){
         String exMsg = "Invalid (empty) name used to create RuntimeStateItem";
         _logger.error(exMsg);
         throw new IllegalArgumentException(exMsg);
      } // if
        
      // init
      _stateSp   = stateSp;
      _stateId   = stateId;
      _stateName = stateName;

   } // Constructor
   
   //
   // Public methods
   // **************************************************************************

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#toString()
    */
   public String toString()
   {
      // Shows only the search path, not the ID, the name or any counters.
      StringBuffer retBuf = new StringBuffer();
      retBuf.append("RuntimeStateItem[");
      retBuf.append(_stateSp);
      retBuf.append("]");
      return retBuf.toString();
   } // toString
   
   public String getStateId() {
      return _stateId;
   }

   public String getStateName() {
      return _stateName;
   }

   public String getStateSp() {
      return _stateSp;
   }

   public String getRawState() {
      return _rawState;
   }


   /**
    * Overwrites the previous value; passing null returns the field to its unset state.
    */
   public void setRawState(String state) {
      _rawState = state;
   }


   public String getRunningState() {
      return _runningState;
   }


   public void setRunningState(String state) {
      _runningState = state;
   }

   public int getRequestFailuresCount() {
      return _requestFailuresCount;
   }

   public void setRequestFailuresCount(int requestFailuresCount) {
      _requestFailuresCount = requestFailuresCount;
   }

   public int getRequestProcessAvgDuration() {
      return _requestProcessAvgDuration;
   }

   public void setRequestProcessAvgDuration(int requestProcessAvgDuration) {
      _requestProcessAvgDuration = requestProcessAvgDuration;
   }

   public int getRequestProcessCount() {
      return _requestProcessCount;
   }

   /**
    * Any int is stored, including negatives, so passing -1 makes the counter read as unset again.
    */
   public void setRequestProcessCount(int requestProcessCount) {
      _requestProcessCount = requestProcessCount;
   }

   public int getProcessCountMax() {
      return _processCountMax;
   }

   public void setProcessCountMax(int countMax) {
      _processCountMax = countMax;
   }

   public int getProcessCountMin() {
      return _processCountMin;
   }

   public void setProcessCountMin(int countMin) {
      _processCountMin = countMin;
   }

   public int getProcessCountValue() {
      return _processCountValue;
   }

   public void setProcessCountValue(int countValue) {
      _processCountValue = countValue;
   }

   public int getQueueDepthMax() {
      return _queueDepthMax;
   }

   public void setQueueDepthMax(int depthMax) {
      _queueDepthMax = depthMax;
   }

   public int getQueueDepthMin() {
      return _queueDepthMin;
   }

   public void setQueueDepthMin(int depthMin) {
      _queueDepthMin = depthMin;
   }

   public int getQueueDepthValue() {
      return _queueDepthValue;
   }

   public void setQueueDepthValue(int depthValue) {
      _queueDepthValue = depthValue;
   }

   public int getRequestQueueAvgDuration() {
      return _requestQueueAvgDuration;
   }

   public void setRequestQueueAvgDuration(int queueAvgDuration) {
      _requestQueueAvgDuration = queueAvgDuration;
   }

   public int getRequestQueueCount() {
      return _requestQueueCount;
   }

   public void setRequestQueueCount(int queueCount) {
      _requestQueueCount = queueCount;
   }   
} // RuntimeStateItem
