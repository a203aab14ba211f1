package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.c8HelperLibs.db.DatabaseEngineBase;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class DatabaseEngine extends DatabaseEngineBase
{
    private static final LogEngine _logger = new LogEngine();
    
    private final boolean _isDebug;
    private final boolean _isJdbcOracle;
    private final boolean _isJdbcDb2;
    
    
    /**
     * add a list of Content Audit Items to the content audit tables, in one batch per table
     */
    public void addContentAuditItems( int contentAuditId, ArrayList items ) throws Exception
    {
    	if (items==null)
    	{
        	_logger.warn( "Method addContentAuditItems() passed null list!" );
    		return;
    	}
    		
		PreparedStatement stmtMain = null;
    	PreparedStatement stmtHier = null;
    	PreparedStatement stmtPols = null;
    	PreparedStatement stmtParams = null;
    	PreparedStatement stmtSpecHist = null;
    	PreparedStatement stmtVersions = null;
    	PreparedStatement stmtOutputs = null;
    	
    	try
        {
			Timestamp ts 	= new Timestamp( new Date().getTime() );
			
			String sqlMain = buildSqlPrepareInsert( "AE_CONTENTAUDIT_MAIN", 16 );
			stmtMain = prepareStatement( sqlMain );
			
			String sqlHier = buildSqlPrepareInsert( "AE_CONTENTAUDIT_HIER", 24 );
			stmtHier = prepareStatement( sqlHier );
			
			String sqlPols = buildSqlPrepareInsert( "AE_CONTENTAUDIT_POLICIES", 14 );
			stmtPols = prepareStatement( sqlPols );
			
			String sqlParams = buildSqlPrepareInsert( "AE_CONTENTAUDIT_PARAMS", 12 );
			stmtParams = prepareStatement( sqlParams );
			
			String sqlSpecHist = buildSqlPrepareInsert( "AE_CONTENTAUDIT_SPEC_MODHIST", 4 );
			stmtSpecHist = prepareStatement( sqlSpecHist );
			
			String sqlVersions = buildSqlPrepareInsert( "AE_CONTENTAUDIT_RPT_VERSIONS", 6 );
			stmtVersions = prepareStatement( sqlVersions );
			
			String sqlOutputs = buildSqlPrepareInsert( "AE_CONTENTAUDIT_RPT_OUTPUTS", 13 );
			stmtOutputs = prepareStatement( sqlOutputs );
			
            _logger.debug( "Preparing batch..." );
			
            Iterator it = items.iterator();						

			while( it.hasNext() ) 
			{
				Object itemObj = it.next();
                
                try
                {
                	ContentAuditItem item = (ContentAuditItem) itemObj;
					
                	String itemStoreId = cleanTextFieldVal( item.getItemStoreId(), 33, false, "ITEM_ID" );
					
					if( _isDebug )
						_logger.debug( "Processing item: " + item.getItemStoreId() + " / " + item.getItemSearchPath() );
					
					stmtMain.setInt( 1, contentAuditId );									// AUDIT_ID
					
					stmtMain.setString( 2, itemStoreId );									// ITEM_ID
					stmtMain.setString( 3, cleanTextFieldVal( item.getItemSearchPath(), 2000, false, "ITEM_SP" ) );	// ITEM_SP
					
					stmtMain.setString( 4, cleanTextFieldVal( item.getParentStoreId(), 255, false, "PARENT_ID" ) );	// PARENT ID
					stmtMain.setString( 5, cleanTextFieldVal( item.getParentSearchPath(), 2000, false, "PARENT_SP" ) );	// PARENT SP
					stmtMain.setString( 6, cleanTextFieldVal( item.getItemName(), 255, false, "ITEM_NAME" ) );		// ITEM NAME
					stmtMain.setInt( 7, item.getDepth() );									// DEPTH
					stmtMain.setString( 8, cleanTextFieldVal( item.getObjectClass(), 50, false, "OBJECT_CLASS" ) );	// OBJECT CLASS
					
					if( _isJdbcOracle && item.getOwnerId().equals( "" ) )
						stmtMain.setString( 9, "UnKnOwN" );		// OWNER_ID
					else
						stmtMain.setString( 9, cleanTextFieldVal( item.getOwnerId(), 2000, false, false ) );		// OWNER_ID
					
					if( item.isHidden() )
						stmtMain.setInt( 10, 1 );		// IS HIDDEN
					else
						stmtMain.setInt( 10, 0 );
					
					Timestamp tsC = new Timestamp( item.getDateCreated().getTime() );				// DATE CREATED
					stmtMain.setTimestamp( 11, tsC );
					
					Timestamp tsM = new Timestamp( item.getDateModified().getTime() );				// DATE LAST MODIFIED
					stmtMain.setTimestamp( 12, tsM );											
					
					stmtMain.setString( 13, cleanTextFieldVal( item.getPackageBase(), 255, false, "PACKAGE_BASE" ) ); // PACKAGE BASE
					
					stmtMain.setString( 14, cleanTextFieldVal( item.getTarget(), 2000, false, "TARGET" ) ); // TARGET
					
					stmtMain.setString( 15, cleanTextFieldVal( item.getUri(), 255, false, "URI" ) ); // URI
					
					stmtMain.setTimestamp( 16, ts );										
					
					// ================================================
					stmtMain.addBatch();
					// ================================================
					
					stmtHier.setInt( 1, contentAuditId );									// AUDIT_ID
					
					stmtHier.setString( 2, cleanTextFieldVal( item.getItemStoreId(), 33, false, "ITEM_ID" ) );		// ITEM_ID
					stmtHier.setString( 3, cleanTextFieldVal( item.getHierarchyHash(), 40, false, "HIERARCHY_HASH" ) ); // HASH
					
					int hierCol = 0;
					String hierarchy[] = item.getHierarchy();				// HIERARCHY BITS	
					if( hierarchy != null && hierarchy.length > 0 )							
					{
						for (hierCol=0;hierCol<20;hierCol++)
							if( hierarchy[hierCol] != null )
								stmtHier.setString( hierCol+4, cleanTextFieldVal( hierarchy[hierCol], 255, false, "HIERARCHY_" + hierCol ) );
							else
								stmtHier.setString( hierCol+4, null );
					}
					stmtHier.setTimestamp( 24, ts );										
					
					// ================================================
					stmtHier.addBatch();
					// ================================================
					
					HashMap pols = item.getPermissionsMap();
					if( pols != null )
					{
						if( _isDebug )
							_logger.debug( "Adding pols" );
						
						Iterator polIt = pols.keySet().iterator();
						while( polIt.hasNext() )
						{
							String id = (String) polIt.next();
							ContentAuditItemPoliciesItem thisPol = (ContentAuditItemPoliciesItem) pols.get( id );
							
							stmtPols.setInt( 1, contentAuditId );									// AUDIT_ID
							stmtPols.setString( 2, itemStoreId );									// ITEM_ID
							
							stmtPols.setString( 3, cleanTextFieldVal( thisPol.getSecurityObjectId(), 255, false, "SECURITY_OBJECT_ID" ) );	// SECURITY_OBJECT_ID
							
							if( thisPol.isGrantExecute() ) stmtPols.setInt( 4, 1 ); else stmtPols.setInt( 4, 0 );
							if( thisPol.isGrantRead() ) stmtPols.setInt( 5, 1 ); else stmtPols.setInt( 5, 0 );
							if( thisPol.isGrantPolicy() ) stmtPols.setInt( 6, 1 ); else stmtPols.setInt( 6, 0 );
							if( thisPol.isGrantTraverse() ) stmtPols.setInt( 7, 1 ); else stmtPols.setInt( 7, 0 );
							if( thisPol.isGrantWrite() ) stmtPols.setInt( 8, 1 ); else stmtPols.setInt( 8, 0 );
							if( thisPol.isDenyExecute() ) stmtPols.setInt( 9, 1 ); else stmtPols.setInt( 9, 0 );
							if( thisPol.isDenyRead() ) stmtPols.setInt( 10, 1 ); else stmtPols.setInt( 10, 0 );
							if( thisPol.isDenyPolicy() ) stmtPols.setInt( 11, 1 ); else stmtPols.setInt( 11, 0 );
							if( thisPol.isDenyTraverse() ) stmtPols.setInt( 12, 1 ); else stmtPols.setInt( 12, 0 );
							if( thisPol.isDenyWrite() ) stmtPols.setInt( 13, 1 ); else stmtPols.setInt( 13, 0 );
							
							stmtPols.setTimestamp( 14, ts );
							
							// ================================================
							stmtPols.addBatch();
							// ================================================
						}
						if( _isDebug )
							_logger.debug( "...done" );
					}
					
					ContentAuditItemParameter[] params = item.getParams();
					if( params != null )
					{
						if( _isDebug )
							_logger.debug( "Adding params" );
						
						for( int i=0;i<params.length;i++ )
						{
							ContentAuditItemParameter thisParam = params[ i ];
							String paramName = cleanTextFieldVal( thisParam.getParamName(), 255, false, "PARAM_NAME" ); // ITEM
							ContentAuditItemParameterValue[] values = thisParam.getValues();
							
							for( int j=0;j<values.length;j++ )
							{
								stmtParams.setInt( 1, contentAuditId );									// AUDIT_ID
								stmtParams.setString( 2, itemStoreId );									// ITEM_ID
								
								stmtParams.setString( 3, paramName ); 		// ITEM
								stmtParams.setInt( 4, j+1 ); 				// PARAM_VALUE_INDEX
								
								ContentAuditItemParameterValue thisValue = values[ j ];
								stmtParams.setString( 5, cleanTextFieldVal( thisValue.getType(), 50, false, "PARAM_ITEM_TYPE" ) );		// VALUE_ITEM_TYPE
								
								stmtParams.setString( 6, cleanTextFieldVal( thisValue.getSimpleUseVal(), 255, true, "PARAM_VALUE_SIMPLE_USE" ) );			// VALUE_SIMPLE_USE
								stmtParams.setString( 7, cleanTextFieldVal( thisValue.getSimpleDispVal(), 255, true, "PARAM_VALUE_SIMPLE_DISP" ) );			// VALUE_SIMPLE_DISP
								stmtParams.setString( 8, cleanTextFieldVal( thisValue.getRangeStartUseVal(), 255, true, "PARAM_VALUE_RANGE_S_USE" ) );		// VALUE_RANGE_START_USE
								stmtParams.setString( 9, cleanTextFieldVal( thisValue.getRangeStartDispVal(), 255, true, "PARAM_VALUE_RANGE_S_DISP" ) );	// VALUE_RANGE_START_DISP
								stmtParams.setString( 10, cleanTextFieldVal( thisValue.getRangeEndUseVal(), 255, true, "PARAM_VALUE_RANGE_F_USE" ) );		// VALUE_RANGE_END_USE
								stmtParams.setString( 11, cleanTextFieldVal( thisValue.getRangeEndDispVal(), 255, true, "PARAM_VALUE_RANGE_F_DISP" ) );		// VALUE_RANGE_END_DISP
								
								stmtParams.setTimestamp( 12, ts );
								
								// ================================================
								stmtParams.addBatch();
								// ================================================
							}
						}
						if( _isDebug )
							_logger.debug( "...done" );
					}
					
					String spec = item.getSpecification();
					if( spec != null )
					{
						if( _isDebug )
							_logger.debug( "Adding spec" );
						
						addContentAuditSpec( contentAuditId, item, ts );
						
						if( _isDebug )
							_logger.debug( "...done" );
						
						int specLastModifiedAuditId = item.getSpecificationLastModifiedAudit();
						if( specLastModifiedAuditId > -1 )
						{
							if( _isDebug )
								_logger.debug( "Adding spec history" );
							
							stmtSpecHist.setInt(1, contentAuditId);			// THIS_AUDIT_ID
							stmtSpecHist.setString(2, itemStoreId);			// ITEM_ID
							stmtSpecHist.setInt(3, specLastModifiedAuditId);	// LAST_AUDIT_ID
							stmtSpecHist.setTimestamp(4, ts );				// DATE_CREATED
							
							// ==========================
							stmtSpecHist.addBatch();
							// ==========================
							
							if( _isDebug )
								_logger.debug( "...done" );
						}
						else
							_logger.warn( "Item " + itemStoreId + " has a spec but no specLastModifiedAuditId!" );
					}
					
					ReportVersionSummary[] versions = item.getVersions();
					if( versions != null )
					{
						if( _isDebug )
							_logger.debug( "Adding versions" );
						
						for( int i=0;i<versions.length;i++ )
						{
							ReportVersionSummary thisVersion = versions[ i ];
							
							String versionId = cleanTextFieldVal( thisVersion.getVersionId(), 33, false, "VERSION_ID" );
							String versionSp = cleanTextFieldVal( thisVersion.getVersionSp(), 2000, false, "VERSION_SP" );
							String versionName = cleanTextFieldVal( thisVersion.getVersionName(), 255, false, "VERSION_NAME" );
							
							stmtVersions.setInt(1, contentAuditId);			// THIS_AUDIT_ID
							stmtVersions.setString(2, itemStoreId);			// ITEM_ID
							
							stmtVersions.setString(3, versionId);			// VERSION_ID
							stmtVersions.setString(4, versionSp);			// VERSION_SP
							stmtVersions.setString(5, versionName);			// VERSION_NAME
							stmtVersions.setTimestamp(6, ts );				// DATE_CREATED
							
							// ====================================
							stmtVersions.addBatch();
							// ====================================
							
							ReportOutputSummary[] outputs = thisVersion.getOutputs();
							for( int j=0;j<outputs.length;j++ )
							{
								ReportOutputSummary thisOutput = outputs[ j ];
								String outputId = cleanTextFieldVal( thisOutput.getOutputId(), 33, false, "OUTPUT_ID" );
								String outputSp = cleanTextFieldVal( thisOutput.getOutputSp(), 2000, false, "OUTPUT_SP" );
								String outputName = cleanTextFieldVal( thisOutput.getOutputName(), 255, false, "OUTPUT_NAME" );
								String outputType = cleanTextFieldVal( thisOutput.getOutputType(), 75, false, "OUTPUT_TYPE" );
								
								long outputBytesMain = thisOutput.getOutputSize();
								long outputBytesGraphics = thisOutput.getGraphicsSize();
								int outputGraphicsCount = thisOutput.getGraphicsCount();
								long outputBytesPages = thisOutput.getPagesSize();
								int outputPagesCount = thisOutput.getPagesCount();
								
								stmtOutputs.setInt(1, contentAuditId);			// THIS_AUDIT_ID
								stmtOutputs.setString(2, itemStoreId);			// ITEM_ID
								
								stmtOutputs.setString(3, versionId);			// VERSION_ID
								
								stmtOutputs.setString(4, outputId);				// OUTPUT_ID
								stmtOutputs.setString(5, outputSp);				// OUTPUT_SP
								stmtOutputs.setString(6, outputType);			// OUTPUT_TYPE
								stmtOutputs.setString(7, outputName);			// OUTPUT_NAME
								
								stmtOutputs.setLong(8, outputBytesMain);		// OUTPUT_BYTES_MAIN
								stmtOutputs.setLong(9, outputBytesGraphics);	// OUTPUT_BYTES_GRAPHICS
								stmtOutputs.setLong(10, outputBytesPages);		// OUTPUT_BYTES_PAGES
								
								stmtOutputs.setInt(11, outputGraphicsCount);	// OUTPUT_GRAPHICS_COUNT
								stmtOutputs.setInt(12, outputPagesCount);		// OUTPUT_PAGES_COUNT
								
								stmtOutputs.setTimestamp(13, ts );				// DATE_CREATED
								
								// =====================================
								stmtOutputs.addBatch();
								// =====================================
							}
						}
						
						if( _isDebug )
							_logger.debug( "...done" );
					}
                }
                catch( ClassCastException e )
                {
                	_logger.error( "Unable to process item in addContentAuditItems() - it was the wrong type: " + itemObj.toString() );
                }
				
			}	// while

			_logger.debug( "Batch prepared - executing..." );
			
            // ====================================================
			
			int[] upCounts = stmtMain.executeBatch();
			_logger.debug( "Executed main batch returned " + upCounts.length + " counts." );

			upCounts = stmtHier.executeBatch();
			_logger.debug( "Executed hierarchy batch returned " + upCounts.length + " counts." );

			upCounts = stmtPols.executeBatch();
			_logger.debug( "Executed policies batch returned " + upCounts.length + " counts." );

			upCounts = stmtParams.executeBatch();
			_logger.debug( "Executed params batch returned " + upCounts.length + " counts." );

			upCounts = stmtSpecHist.executeBatch();
			_logger.debug( "Executed specs history batch returned " + upCounts.length + " counts." );
			
			upCounts = stmtVersions.executeBatch();
			_logger.debug( "Executed versions batch returned " + upCounts.length + " counts." );
			
			upCounts = stmtOutputs.executeBatch();
			_logger.debug( "Executed outputs batch returned " + upCounts.length + " counts." );
			
            // ====================================================
            
            _logger.debug( "Commiting..." );
            commit();
            
            _logger.debug( "All items added" );
        }
        catch (Exception e)        
        {
        	String errMsg = "An Exception occured in addContentAuditItems() adding items with ID: " + contentAuditId;
        	_logger.error( errMsg, e );
            logAdditionalDbErrors( e );
            
            rollback();        // rollback if we had any problems
            throw e;
        }
        finally
        {
        	// Close all statements:
			closePreparedStatement(stmtMain);
			closePreparedStatement(stmtHier);
			closePreparedStatement(stmtPols);
			closePreparedStatement(stmtParams);
			closePreparedStatement(stmtSpecHist);
			closePreparedStatement(stmtVersions);
			closePreparedStatement(stmtOutputs);
        }
    }   // addContentAuditItems

    
    /**
     * For DB2 connections, logs the chain of "next" exceptions attached to an SQLException.
     */
    private void logAdditionalDbErrors( Exception e )
    {
        if( _isJdbcDb2 )
        {
        	try
        	{
		        if( e instanceof SQLException )
		        {
		            SQLException eN = ((SQLException) e).getNextException();
		            while (eN != null) {
		                System.out.println(eN.getMessage());
		                _logger.error( "Additional Exception: " + eN.getMessage() );
		                eN = eN.getNextException();
		            }
		        }
        	}
        	catch( Exception e2 )
        	{
        		e2.printStackTrace();
        	}
        }
    }
	
}   // DatabaseEngine
