/*
 * Collects the outcome of one server status scan: a status code, a connection time and an array of
 * dispatcher entries that grows by one slot per add. The dispatcher array is never null: the
 * constructor starts it empty, setDispatchers replaces null with an empty array, and addDispatcher
 * ignores null. The status stays STATUS_NOT_INIT (-1) until setStatus is called.
 */
package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

/**
 * Model class used to hold the results of a Server Status scan for the
 * Audit process.
 */
public class ServerStatusResult
{
   //
   // Constants
   // **************************************************************************
   
   public static final int STATUS_NOT_INIT = -1;
   public static final int STATUS_OK = 0;
   public static final int STATUS_ERROR_C8CONN = 1;
   public static final int STATUS_ERROR_OTHER = 2;
   
   //
   // Private members
   // **************************************************************************

   private int               _status = STATUS_NOT_INIT;
   /**
    * Zero until setConnectionMs is called.
    */
   private long              _connectionMs;
   
   private DispatcherItem[] _dispatchers;
   
   private static final LogEngine _logger = new LogEngine();
   private final boolean _isDebug = _logger.isDebugEnabled();
   
   // 
   // Constructor
   // **************************************************************************

   public ServerStatusResult() throws Exception{
      // init
      if (_isDebug){
         _logger.debug("Creating new ServerStatusResult");
      } // if
      
      _dispatchers = new DispatcherItem[0];
      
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
      StringBuffer retBuf = new StringBuffer();
      retBuf.append("ServerStatusResult[ ");
      for (int i = 0; i < _dispatchers.length; i++){
         // Entries are appended with no separator between them; an empty array prints
         // "ServerStatusResult[  ]".
         retBuf.append(_dispatchers[i].toString());
      }
      retBuf.append(" ]");
      return retBuf.toString();
   } // toString

   public void setConnectionMs(long time){
      _connectionMs = time;
   }

   public long getConnectionMs(){
      return _connectionMs;
   }
   
   /**
    * Returns the stored array itself, not a copy.
    */
   public DispatcherItem[] getDispatchers() {
      return _dispatchers;
   }

   public void setDispatchers(DispatcherItem[] dispatchers) {
      if (dispatchers == null){
         _dispatchers = new DispatcherItem[0];
      } else {
         _dispatchers = dispatchers;
      } // else
   }

   public void addDispatcher(DispatcherItem dispatcher){
      if (dispatcher == null){
         return;
      } // if
      
      // create a new array
      DispatcherItem[] newDispatchers = new DispatcherItem[_dispatchers.length + 1];
      // Existing entries keep their positions and the new one goes last; adding to a 3-entry array
      // allocates 4 slots and places the new item at index 3.
      for (int i = 0; i < _dispatchers.length; i++){
         newDispatchers[i] = _dispatchers[i];
      } // for
      newDispatchers[_dispatchers.length] = dispatcher;
      
      // store
      _dispatchers = newDispatchers;
   }

   public int getStatus() {
      return _status;
   }

   /**
    * Any int is stored; the value is not checked against the STATUS_ constants.
    */
   public void setStatus(int status) {
      this._status = status;
   }
   
} // ServerStatusResult
