package com.ibm.norbevia.sdk.app.c11AuditExtension;
import com.norbevia.c8HelperLibs.db.DatabaseEngineBase;
import com.norbevia.c8HelperLibs.db.SqlStringBuilder;
import com.norbevia.c8HelperLibs.security.EncryptionHelper;
import com.norbevia.c8HelperLibs.security.EncryptionTools;
import com.norbevia.cogHelperLibs.c10.NamespaceLogin;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class DatabaseEngine extends DatabaseEngineBase{
	
	private static final LogEngine _logger = new LogEngine(); 
	
	private final Config _c;
	private final boolean _isDebug;
	private final boolean _isJdbcOracle;
	private final char _delim;
	
	public NamespaceLogin[] getNamespaceLogins(String serverId) {
		
		_logger.debug("Method getNamespaceLogins() called for server: " + serverId);

		String sql;
		
		Statement stmt = null;
		ResultSet rs = null;
		
		try {
			
			if ((serverId == null) || (serverId.length() == 0)) {
				_logger.error("Method getNamespaceLogins() was passed a null or empty server ID!");
				return null;
			}

			String serverIdCleaned = cleanTextFieldVal(serverId, 0, true, false);
			
			SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);
			sqlBld.append("select distinct ");
			sqlBld.appendDelimQuoted("NAMESPACE_ID");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("USERNAME");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("PASSWORD");
			sqlBld.append(" from ");
			sqlBld.appendDelimQuoted("AE_CONFIG_NS");
			sqlBld.append(" where ");
			sqlBld.appendDelimQuoted("SERVER_ID");
			sqlBld.append(" = ");
			sqlBld.appendSingleQuoted(serverIdCleaned);
			sqlBld.append(" order by 1 asc");
			
			sql = sqlBld.toString();
			
			if (_isDebug)
				_logger.debug("About to execute SQL: " + sql);
			
			stmt = this.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			rs = this.openResultSet(stmt, sql);
			
			ArrayList nsRaw = new ArrayList();
			
			String thisNs;
			String thisUser;
			String thisPwdRaw;
			
			int nsCount = 0;
			
			while (rs.next()) {
				
				thisNs = rs.getString("NAMESPACE_ID");
				thisUser = rs.getString("USERNAME");
				thisPwdRaw = rs.getString("PASSWORD");
				
				if ((this._isJdbcOracle) && (thisUser != null) && (thisUser.equals(" ")))
					thisUser = "";
				
				EncryptionTools enc = EncryptionHelper.getEncryptionTools(this._c.getSecurityKeystoreFilename());
				
				String thisPwd = null;
				if (thisPwdRaw != null) {
					//Decrypt the password
					try {
						thisPwd = enc.decrypt(thisPwdRaw);
					} catch (Exception e) {
						_logger.error("Got Exception decrypting password for user '" 
								+ thisUser + "' in namespace '" 
								+ thisNs + "' and server ID '" 
								+ serverId + "'");
						_logger.error("Perhaps the password was saved using an old encryption scheme?  Returning an empty password...");
						thisPwd = "";
					}
				} else {
					thisPwd = "";
				}
				
				NamespaceLogin thisNsLogin = new NamespaceLogin(thisNs, thisUser, thisPwd);
				nsRaw.add(thisNsLogin);
				
				nsCount++;
			}
			
			NamespaceLogin[] namespaces = new NamespaceLogin[nsCount];
			Iterator it = nsRaw.iterator();
			int i = 0;
			while (it.hasNext()) {
				namespaces[i] = (NamespaceLogin)it.next();
				i++;
			}
			
			_logger.debug("Returning " + namespaces.length + " NamespaceLogins");
			
			return namespaces;
			
		} catch (Exception e) {
			_logger.error("An Exception occured in getNamespaceLogins() for server: " + serverId, e);
			return null;
		} finally {
			this.closeResultSet(rs);
			this.closeStatement(stmt);
		}
	}
	
	public ServerDesc getServer(String serverId) {
		
		_logger.debug("Method getServer() called for server: " + serverId);

		String sql;
		
		Statement stmt = null;
		ResultSet rs = null;
		
		try {
			
			if ((serverId == null) || (serverId.length() == 0)) {
				_logger.debug("Method getServer() was passed a null or empty server ID");
				return null;
			}
			
			String serverIdCleaned = cleanTextFieldVal(serverId, 0, true, false);		
			
			SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);
			sqlBld.append("select distinct ");
			sqlBld.appendDelimQuoted("SERVER_ID");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("SERVER_DESC");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("SERVER_URL");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("SERVER_VERSION_ID");
			sqlBld.append(" from ");
			sqlBld.appendDelimQuoted("AE_CONFIG_MAIN");
			sqlBld.append(" where ");
			sqlBld.appendDelimQuoted("SERVER_ID");
			sqlBld.append(" = ");
			sqlBld.appendSingleQuoted(serverIdCleaned);
			
			sql = sqlBld.toString();
			
			_logger.debug("About to execute SQL: " + sql);
			
			stmt = this.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			rs = this.openResultSet(stmt, sql);
			
			ServerDesc server = null;
			
			if (rs.next()) {
				String thisDesc = rs.getString("SERVER_DESC");
				String thisUrl = rs.getString("SERVER_URL");
				int thisVersion = rs.getInt("SERVER_VERSION_ID");
				
				if ((thisUrl != null) && (thisUrl.length() != 0))
					server = new ServerDesc(serverId, thisDesc, thisUrl, thisVersion);
				else {
					_logger.error("Got bad data from database for server with ID: " + serverId);
					return null;
				}
				
				//Get the list of audit types for this server and put them all in place
				int auditTypes[] = getAuditTypes(serverId);
				boolean isRoleAudit = false;
				boolean isContentAudit = false;
				boolean isAccountAudit = false;
				boolean isStatusAudit = false;
				
				//Get the filters for this server too

				_logger.debug("Getting audit filters...");
				
				String thisFilterAccount = getAuditFilter(serverId, 3);
				String thisFilterContent = getAuditFilter(serverId, 2);
				
				server.setFilterAccountAudit(thisFilterAccount);
				server.setFilterContentAudit(thisFilterContent);
				
				_logger.debug("Getting audit types...");
				
				for (int i = 0; i < auditTypes.length; i++)
				{
					if (auditTypes[i] == 1)
						isRoleAudit = true;
					if (auditTypes[i] == 2)
						isContentAudit = true;
					if (auditTypes[i] == 3)
						isAccountAudit = true;
					if (auditTypes[i] == 4)
						isStatusAudit = true;
				}
				
				server.setIsRoleAudit(isRoleAudit);
				server.setIsContentAudit(isContentAudit);
				server.setIsAccountAudit(isAccountAudit);
				server.setIsStatusAudit(isStatusAudit);
				
			}
			
			return server;
			
		} catch (Exception e) {
			_logger.error("An Exception occured in getServer() for server: " + serverId, e);
			return null;
		} finally {
			this.closeResultSet(rs);
			this.closeStatement(stmt);
		}
	}
	
	public ServerDesc[] getServers() {
		
		_logger.debug("Method getServers() called with debug");

		String sql;
		
		Statement stmt = null;
		ResultSet rs = null;
		
		try {
			
			SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);
			sqlBld.append("select distinct ");
			sqlBld.appendDelimQuoted("SERVER_ID");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("SERVER_DESC");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("SERVER_URL");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("SERVER_VERSION_ID");
			sqlBld.append(" from ");
			sqlBld.appendDelimQuoted("AE_CONFIG_MAIN");
			sqlBld.append(" order by 1 asc");
			
			sql = sqlBld.toString();
			
			_logger.debug("About to execute SQL: " + sql);
			
			stmt = this.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			rs = this.openResultSet(stmt, sql);
			
			String thisId;
			String thisDesc;
			String thisUrl;
			int thisVersion;
			
			ServerDesc thisServerDesc;
			
			int itemCount = 0;
			
			ArrayList serversArrl = new ArrayList();
			

			while (rs.next()) {
				thisId = rs.getString("SERVER_ID");
				thisDesc = rs.getString("SERVER_DESC");
				thisUrl = rs.getString("SERVER_URL");
				thisVersion = rs.getInt("SERVER_VERSION_ID");
				
				if ((thisUrl != null) && (thisUrl.length() != 0)) {
					thisServerDesc = new ServerDesc(thisId, thisDesc, thisUrl, thisVersion);
					serversArrl.add(thisServerDesc);
				} else
					_logger.error("Got bad data from database for server with ID: " + thisId);
				
				itemCount++;
			}
			
			ServerDesc[] retVal = new ServerDesc[itemCount];
			Iterator it = serversArrl.iterator();
			int itCount = 0;
			while (it.hasNext()) {
				retVal[itCount] = (ServerDesc)it.next();
				itCount++;
			}
			
			_logger.debug("Returning: " + retVal.toString());
			
			return retVal;
			
		} catch (Exception e) {
			_logger.error("An Exception occured in getServers()", e);
			return null;
		} finally {
			this.closeResultSet(rs);
			this.closeStatement(stmt);
		}
	}
	
	public void addNamespaceLogin(String serverId, NamespaceLogin login) throws Exception {
		
		PreparedStatement pstmt = null;
		Statement stmt = null;
		
		try {
			
			//Check that no null was passed in
			if (login == null) {
				String exMsg = "Null login object supplied to addNamespaceLogin() - cannot add/update login";
				_logger.error(exMsg);
				throw new Exception(exMsg);
			}
			
			if ((serverId == null) || (serverId.length() == 0)) {
				String exMsg = "No server ID supplied to addNamespaceLogin() - cannot add/update login";
				_logger.error(exMsg);
				throw new Exception(exMsg);
			}
			
			//Check that a valid server ID has been passed in
			if (getServer(serverId) == null) {
				String exMsg = "Invalid server ID (" + serverId + ") supplied to addNamespaceLogin() - cannot add/update login for: " + login.toString();
				_logger.error(exMsg);
				throw new Exception(exMsg);
			}
			
			_logger.debug("Adding/updating namespace login record in database: " + login.toString());
			
			//Encrypt the password
			EncryptionTools enc = EncryptionHelper.getEncryptionTools(this._c.getSecurityKeystoreFilename());
			String plnPwd = login.getNamespacePassword();
			String encPwd;
			if ((plnPwd != null) && (plnPwd.length() > 0))
				encPwd = enc.encrypt(plnPwd);
			else
				encPwd = "";
			
			Timestamp ts = new Timestamp(new Date().getTime());
			
			String namespaceIdCleaned = cleanTextFieldVal(login.getNamespaceId(), 50, true, false);
			String serverIdCleaned = cleanTextFieldVal(serverId, 100, true, false);
			
			//Delete any existing login for this server and namespace first
			SqlStringBuilder sqlBldDel = new SqlStringBuilder(_delim);
			sqlBldDel.append("delete from ");
			sqlBldDel.appendDelimQuoted("AE_CONFIG_NS");
			sqlBldDel.append(" where ");
			sqlBldDel.appendDelimQuoted("SERVER_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.appendSingleQuoted(serverIdCleaned);
			sqlBldDel.append(" and ");
			sqlBldDel.appendDelimQuoted("NAMESPACE_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.appendSingleQuoted(namespaceIdCleaned);
			
			if (_isDebug)
				_logger.debug("About to execute SQL: " + sqlBldDel.toString());
			
			stmt = this.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			stmt.execute(sqlBldDel.toString());
			
			//Close the statement before the insert statement is prepared
			closeStatement(stmt);
			
			//Now perform the actual INSERT
			
			namespaceIdCleaned = cleanTextFieldVal(login.getNamespaceId(), 50, false, false);
			serverIdCleaned = cleanTextFieldVal(serverId, 100, false, false);
			String namespaceUserTrunc = cleanTextFieldVal(login.getNamespaceUser(), 50, false, false);
			if ((_isJdbcOracle) && ((namespaceUserTrunc == null) || (namespaceUserTrunc.length() == 0)))
				namespaceUserTrunc = " ";
			
			String passwdTrunc = cleanTextFieldVal(encPwd, 100, false);
			
			String sql = this.buildSqlPrepareInsert("AE_CONFIG_NS", 5);
			pstmt = this.prepareStatement(sql);
			
			pstmt.setString(1, serverIdCleaned);
			pstmt.setString(2, namespaceIdCleaned);
			pstmt.setString(3, namespaceUserTrunc);
			pstmt.setString(4, passwdTrunc);
			pstmt.setTimestamp(5, ts);
			
			pstmt.execute();
				
			commit();
			
		} catch (Exception e) {
			_logger.error("An Exception occured in addNamespaceLogin() adding/updating login: " + login, e);
			rollback();
			throw e;
		} finally {
			this.closeStatement(stmt);
			this.closePreparedStatement(pstmt);
		}
		
		_logger.debug("Added/updated namespace item for server '" + serverId + ": " + login.toString());
		
	}
	
	public void updateServer(ServerDesc desc) throws Exception {

		PreparedStatement pstmt = null;
		Statement stmt = null;
		
		try {
			
			_logger.debug("Adding/updating server record in database for server: " + desc);

			if (desc == null) {
				String exMsg = "Null server desc supplied to updateServer() - cannot add/update server";
				_logger.error(exMsg);
				throw new Exception(exMsg);
			}
			
			//For simplicity, we'll first attempt to delete this ID
			
			String serverIdCleaned = cleanTextFieldVal(desc.getServerId(), 100, true, false);
			
			SqlStringBuilder sqlBldDel = new SqlStringBuilder(_delim);
			sqlBldDel.append("delete from ");
			sqlBldDel.appendDelimQuoted("AE_CONFIG_MAIN");
			sqlBldDel.append(" where ");
			sqlBldDel.appendDelimQuoted("SERVER_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.appendSingleQuoted(serverIdCleaned);
			
			if (_isDebug)
				_logger.debug("About to execute SQL: " + sqlBldDel.toString());
			
			stmt = this.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			stmt.execute(sqlBldDel.toString());

			//Then perform the actual INSERT
			
			Timestamp ts = new Timestamp(new Date().getTime());
			
			String serverIdTrunc = cleanTextFieldVal(desc.getServerId(), 100, false, false);
			String serverUrlTrunc = cleanTextFieldVal(desc.getServerUrl(), 255, false, false);
			String serverDescTrunc = cleanTextFieldVal(desc.getServerDesc(), 255, false, false);
			
			String sql = this.buildSqlPrepareInsert("AE_CONFIG_MAIN", 5);
			pstmt = this.prepareStatement(sql);
			
			pstmt.setString(1, serverIdTrunc);
			pstmt.setString(2, serverUrlTrunc);
			pstmt.setString(3, serverDescTrunc);
			pstmt.setInt(4, desc.getServerVersionId());
			pstmt.setTimestamp(5, ts);
			
			pstmt.execute();
				
			commit();
			
			if (desc.isRoleAudit()) {
				addAuditType(desc.getServerId(), 1);
			} else {
				deleteAuditType(desc.getServerId(), 1);
			}
			if (desc.isContentAudit()) {
				addAuditType(desc.getServerId(), 2);
			} else {
				deleteAuditType(desc.getServerId(), 2);
			}
			if (desc.isAccountAudit()) {
				addAuditType(desc.getServerId(), 3);
			} else {
				deleteAuditType(desc.getServerId(), 3);
			}
			if (desc.isStatusAudit()) {
				addAuditType(desc.getServerId(), 4);
			} else {
				deleteAuditType(desc.getServerId(), 4);
			}
			
			//Add audit filters if any are provided, otherwise remove them
			
			String filterAccountAudit = desc.getFilterAccountAudit();
			String filterContentAudit = desc.getFilterContentAudit();
			
			if (filterAccountAudit.length() > 0)
				addAuditFilter(desc.getServerId(), 3, filterAccountAudit);
			else
				deleteAuditFilter(desc.getServerId(), 3);
				
			if (filterContentAudit.length() > 0)
				addAuditFilter(desc.getServerId(), 2, filterContentAudit);
			else
				deleteAuditFilter(desc.getServerId(), 2);
			
		} catch (Exception e) {
			_logger.error("An Exception occured when adding/updating server: " + desc, e);
			rollback();
			throw e;
		} finally {
			this.closeStatement(stmt);
			this.closePreparedStatement(pstmt);
		}
		
		_logger.debug("Added/updated item with ID: " + desc.getServerId());
		
	}

	public void deleteServer(String serverId) throws Exception {
		Statement stmt = null;
		
		try {
			
			_logger.debug("Deleting server record in database for server: " + serverId);
			
			if (serverId == null) {
				String exMsg = "Null server ID supplied to deleteServer()!";
				_logger.error(exMsg);
				throw new Exception(exMsg);
			}
			
			String serverIdCleaned = cleanTextFieldVal(serverId, 100, true, false);
			
			stmt = this.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			
			SqlStringBuilder sqlBldDelMain = new SqlStringBuilder(_delim);
			sqlBldDelMain.append("delete from ");
			sqlBldDelMain.appendDelimQuoted("AE_CONFIG_MAIN");
			sqlBldDelMain.append(" where ");
			sqlBldDelMain.appendDelimQuoted("SERVER_ID");
			sqlBldDelMain.append(" = ");
			sqlBldDelMain.appendSingleQuoted(serverIdCleaned);
			
			if (_isDebug)
				_logger.debug("About to execute SQL: " + sqlBldDelMain.toString());
				
			stmt.execute(sqlBldDelMain.toString());

			//While we're at it, we might as well delete the associated NS items
			SqlStringBuilder sqlBldDelNs = new SqlStringBuilder(_delim);
			sqlBldDelNs.append("delete from ");
			sqlBldDelNs.appendDelimQuoted("AE_CONFIG_NS");
			sqlBldDelNs.append(" where ");
			sqlBldDelNs.appendDelimQuoted("SERVER_ID");
			sqlBldDelNs.append(" = ");
			sqlBldDelNs.appendSingleQuoted(serverIdCleaned);

			if (_isDebug)
				_logger.debug("About to execute SQL: " + sqlBldDelNs.toString());
			
			stmt.execute(sqlBldDelNs.toString());
				
			commit();

			_logger.debug("Removing audit types for server");
			
			int[] auditTypes = getAuditTypes(serverId);
			for (int i = 0; i < auditTypes.length; i++) {
				deleteAuditType(serverId, auditTypes[i]);
			}
			
			_logger.debug("Removing filters for server");
			
			//Remove any associated audit filters
			deleteAuditFilter(serverId, 3);
			deleteAuditFilter(serverId, 2);
			
		} catch (Exception e) {
			_logger.error("An Exception occured when deleting server: " + serverId, e);
			rollback();
			throw e;
		} finally {
			this.closeStatement(stmt);
		}
		
		_logger.debug("Deleted item with ID: " + serverId);
	}
	
	public void deleteNamespaceLogin(String serverId, String namespaceId) throws Exception {
		Statement stmt = null;
		
		try {
			
			_logger.debug("Deleting namespace login record in database for server: " + serverId + ". Namespace is: " + namespaceId);
			
			if ((serverId == null) || (serverId.length() == 0)) {
				String exMsg = "Empty server ID supplied to deleteNamespaceLogin()!";
				_logger.error(exMsg);
				throw new Exception(exMsg);
			}
			
			if ((namespaceId == null) || (namespaceId.length() == 0)) {
				String exMsg = "Empty namespace ID supplied to deleteNamespaceLogin()!";
				_logger.error(exMsg);
				throw new Exception(exMsg);
			}
			
			String serverIdCleaned = cleanTextFieldVal(serverId, 100, true, false);
			String namespaceIdCleaned = cleanTextFieldVal(namespaceId, 50, true, false);

			stmt = this.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			
			SqlStringBuilder sqlBldDel = new SqlStringBuilder(_delim);
			sqlBldDel.append("delete from ");
			sqlBldDel.appendDelimQuoted("AE_CONFIG_NS");
			sqlBldDel.append(" where ");
			sqlBldDel.appendDelimQuoted("SERVER_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.appendSingleQuoted(serverIdCleaned);
			sqlBldDel.append(" and ");
			sqlBldDel.appendDelimQuoted("NAMESPACE_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.appendSingleQuoted(namespaceIdCleaned);
			
			if (_isDebug)
				_logger.debug("About to execute SQL: " + sqlBldDel.toString());
			
			stmt.execute(sqlBldDel.toString());
				
			commit();
			
		} catch (Exception e) {
			_logger.error("An Exception occured when deleting namespace login for server: " + serverId, e);
			rollback();
			throw e;
		} finally {
			this.closeStatement(stmt);
		}
		
		_logger.debug("Deleted item with ID: " + serverId);
	}

}
