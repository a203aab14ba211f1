package com.ibm.norbevia.sdk.app.c11AuditExtension;

/**
 * <p>
 * This class wraps a single server's details.
 * </p>
 */
public class ServerDesc
{
   //
   // Constants
   // **************************************************************************

   public static final int  SERVER_VERSION_ID_C11   = 11;
   public static final int  SERVER_VERSION_ID_C81   = 81;
   public static final int  SERVER_VERSION_ID_C82   = 82;
   public static final int  SERVER_VERSION_ID_C83   = 83;
   public static final int  SERVER_VERSION_ID_C84   = 84;
   public static final int  SERVER_VERSION_ID_C101  = 101;
   public static final int  SERVER_VERSION_ID_C102  = 102;
   public static final int  SERVER_VERSION_ID_C110  = 110;
   public static final int  SERVER_VERSION_ID_C111  = 111;
   public static final int  SERVER_VERSION_ID_C112  = 112;
   /**
    * Not applied by the constructor, which stores the given version ID as is.
    */
   public static final int  DEFAULT_SERVER_VERSION_ID = SERVER_VERSION_ID_C101;
   
   /**
    * Descriptions are looked up by exact ID in getServerVersionDesc(); an ID added above needs a
    * matching branch there or it reports "Unknown/Other".
    */
   public static final String SERVER_VERSION_DESC_C11  = "Norbevia ReportNet 1.1";
   public static final String SERVER_VERSION_DESC_C81  = "Norbevia 8.1";
   public static final String SERVER_VERSION_DESC_C82  = "Norbevia 8.2";
   public static final String SERVER_VERSION_DESC_C83  = "Norbevia 8.3";
   public static final String SERVER_VERSION_DESC_C84  = "Norbevia 8.4";
   public static final String SERVER_VERSION_DESC_C101 = "Norbevia 10.1";
   public static final String SERVER_VERSION_DESC_C102 = "Norbevia 10.2";
   public static final String SERVER_VERSION_DESC_C110 = "Norbevia 11.0";
   public static final String SERVER_VERSION_DESC_C111 = "Norbevia 11.1";
   public static final String SERVER_VERSION_DESC_C112 = "Norbevia 11.2";
   public static final String SERVER_VERSION_DESC_OTHER = "Unknown/Other";
   
   
   //
   // Private members
   // **************************************************************************
   
   private String  _serverId;
   private String  _serverDesc   = null;
   private String  _serverUrl    = null;
   
   private int      _serverVersionId;
   
   // should roles debug info be included in the audit scan
   private boolean   _isRoleAudit = true;
   // should content debug info be included in the audit scan
   private boolean   _isContentAudit = true;
   // should account debug info be included in the audit scan
   private boolean   _isAccountAudit = true;
   // should status debug info be included in the audit scan
   private boolean   _isStatusAudit = true;
   
   // what filter should be applied to Account audit scan
   private String _filterAccountAudit = "";

   // what filter should be applied to Content audit scan
   private String _filterContentAudit = "";
   
   
   // 
   // Constructor
   // **************************************************************************
   
   public ServerDesc(String serverId, String serverDesc, String serverUrl, int serverVersionId) throws IllegalArgumentException{
      // Only the server ID is validated; a null URL is kept and prints as "null" in toString().
      if (serverId == null || serverId.length() == 0) {
         String exMsg = "Cannot init with null or empty serverId";
         throw new IllegalArgumentException(exMsg);
      }
      _serverId  = serverId;
      // A null description is stored as "" so getServerDesc() never returns null.
      if (serverDesc == null){
         _serverDesc = "";
      } else {
         _serverDesc = serverDesc;
      } // else
      _serverUrl   = serverUrl;
      _serverVersionId = serverVersionId;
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
      return "Server: " + _serverId + " (" + _serverUrl + ")";
   } // toString

   public String getServerId() {
      return _serverId;
   }

   /**
    * Set ID of the server
    */
   public void setServerId(String serverId) throws IllegalArgumentException {
      // Same rule as the constructor, so the ID stays non-empty for the object's lifetime.
      if (serverId == null || serverId.length() == 0) {
         String exMsg = "Cannot set with null or empty serverId";
         throw new IllegalArgumentException(exMsg);
      }
      _serverId = serverId;
   }
   
   public String getServerDesc(){
      return _serverDesc;
   }

   public void setServerDesc(String serverDesc){
      if (serverDesc == null){
         _serverDesc = "";
      } else {
         _serverDesc = serverDesc;
      } // else
   } // setServerDesc
   
   public String getServerUrl() {
      return _serverUrl;
   } // getServerUrl


   /**
    * No check here, so the URL can be cleared to null.
    */
   public void setServerUrl(String serverUrl) {
      _serverUrl = serverUrl;
   } // setServerUrl


   public boolean isContentAudit() {
      return _isContentAudit;
   }


   public void setIsContentAudit(boolean contentAudit) {
      _isContentAudit = contentAudit;
   }


   public boolean isRoleAudit() {
      return _isRoleAudit;
   }


   public void setIsRoleAudit(boolean roleAudit) {
      _isRoleAudit = roleAudit;
   }

   public boolean isAccountAudit() {
      return _isAccountAudit;
   }

   public void setIsAccountAudit(boolean accountAudit) {
      _isAccountAudit = accountAudit;
   }

   public boolean isStatusAudit() {
      return _isStatusAudit;
   }

   public void setIsStatusAudit(boolean statusAudit) {
      _isStatusAudit = statusAudit;
   } // setIsStatusAudit


   public int getServerVersionId() {
      return _serverVersionId;
   }


   /**
    * No range check; an unrecognised ID only affects getServerVersionDesc().
    */
   public void setServerVersionId(int versionId) {
      _serverVersionId = versionId;
   }

   /**
    * Return a descriptive name for the server based on the version ID
    * @return
    */
   public String getServerVersionDesc(){
      // Fallback for any ID not matched below.
      String retVal = SERVER_VERSION_DESC_OTHER;

      if (_serverVersionId == SERVER_VERSION_ID_C81){
         retVal = SERVER_VERSION_DESC_C81;
      } else if (_serverVersionId == SERVER_VERSION_ID_C82){
         retVal = SERVER_VERSION_DESC_C82;
      } else if (_serverVersionId == SERVER_VERSION_ID_C83){
         retVal = SERVER_VERSION_DESC_C83;
      } else if (_serverVersionId == SERVER_VERSION_ID_C84){
         retVal = SERVER_VERSION_DESC_C84;
      } else if (_serverVersionId == SERVER_VERSION_ID_C101){
         retVal = SERVER_VERSION_DESC_C101;
      } else if (_serverVersionId == SERVER_VERSION_ID_C102){
         retVal = SERVER_VERSION_DESC_C102;
      } else if (_serverVersionId == SERVER_VERSION_ID_C110){
         retVal = SERVER_VERSION_DESC_C110;
      } else if (_serverVersionId == SERVER_VERSION_ID_C111){
         retVal = SERVER_VERSION_DESC_C111;
      } else if (_serverVersionId == SERVER_VERSION_ID_C112){
         retVal = SERVER_VERSION_DESC_C112;
      } else if (_serverVersionId == SERVER_VERSION_ID_C11){
         retVal = SERVER_VERSION_DESC_C11;
      } // else if
      return retVal;
   } // getServerVersionDesc

   /**
    * Return the filter that should currently be applied to the 
    * accounts audit for this server
    * @return "" if no filter or actual filter text
    */
   public String getFilterAccountAudit(){
      return _filterAccountAudit;
   }
   
   /**
    * Sets a filter to be applied against the audit accounts scan data. 
    * A null filter is stored as "".
    * 
    * @param filter
    */
   public void setFilterAccountAudit(String filter){
      if (filter == null){
         _filterAccountAudit = "";
      } else {
         _filterAccountAudit = filter;
      } // else
   } // setFilterAccountAudit

   /**
    * Return the filter that should currently be applied to the 
    * content audit for this server
    * @return "" if no filter or actual filter text
    */
   public String getFilterContentAudit(){
      return _filterContentAudit;
   }
   
   /**
    * Sets a filter to be applied against the audit content scan data. 
    * A null filter is stored as "".
    * 
    * @param filter
    */
   public void setFilterContentAudit(String filter){
      if (filter == null){
         _filterContentAudit = "";
      } else {
         _filterContentAudit = filter;
      } // else
   } // setFilterContentAudit
   
} // ServerDesc
