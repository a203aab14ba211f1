package com.ibm.bi.platform.moser.core.utils.migration;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.PropertyType;
import com.ibm.bi.platform.moser.common.generated.metadata.QsClassifierType;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.SqlQueryType;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.Pair;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to convert propertyset information into classifier (query subjects only).
 */
public class MigratorVersion8_2 extends ModuleMigrator {
    private static final String LOW_VERSION = "7.1";  //$NON-NLS-1$
    private static final String HIGH_VERSION = "8.2";  //$NON-NLS-1$

    private static final String MUI_P_KEY = "build_table";  //$NON-NLS-1$
    private static final String MUI_STAGE = "stage";   //$NON-NLS-1$
    private static final String COPY = "Copy";   //$NON-NLS-1$
    private static final String VIEW = "View";   //$NON-NLS-1$
    
    /**
     * Default constructor. Sets the successor for the next module migrator and the version range.
     * 
     * @param successor The successor in the chain of ModuleMigrators
     */
    public MigratorVersion8_2(ModuleMigrator successor) {
    	super(successor, LOW_VERSION, HIGH_VERSION);
    }

    /* (non-Javadoc)
     * @see com.ibm.bi.platform.moser.core.utils.migration.ModuleMigrator#upversion(com.ibm.bi.platform.moser.common.generated.metadata.Module)
     */
    @SuppressWarnings("unchecked")
	@Override
    protected boolean upversion(Module module) {
        // A null list means the module has no query subjects; that counts as a successful
        // upversion.
        List<QuerySubject> allQS = module.basicGetQuerySubject();
        if (allQS == null) {
        	// no query subjects in the module
        	return true;
        }
        // Keyed by identifier so copies can find their original among all query subjects, not just
        // the ones still being upgraded.
        Map<String, Pair<QuerySubject, JSONObject>> qsMap = new HashMap<String, Pair<QuerySubject, JSONObject>>();
        List<QuerySubject> qsToUpgrade = new ArrayList<QuerySubject>();
        // Every query subject starts in the first pass; the map pairs each with its parsed
        // build_table property, which may be null.
        for (QuerySubject qs : allQS) {
        	qsToUpgrade.add(qs);
        	JSONObject jsonProp = getQuerySubjectProperty(qs);
        	qsMap.put(qs.getIdentifier(), new Pair<QuerySubject, JSONObject>(qs, jsonProp));
        }
        List<QuerySubject> qsToDefer = new ArrayList<QuerySubject>();
        boolean bDoAgain = false;
        do {
	        for (QuerySubject currentQS : qsToUpgrade) {
	    		migrate(currentQS, qsMap, qsToDefer);
	        }
	        // Repeat only while some were deferred and the deferred set shrank; if no copy's
	        // original got a classifier this pass, looping again would never end, so the remaining
	        // copies are left without a classifier.
	        bDoAgain = !(qsToDefer.isEmpty()) && (qsToDefer.size() < qsToUpgrade.size());
	        if (bDoAgain) {
	        	qsToUpgrade.clear();
	        	qsToUpgrade.addAll(qsToDefer);
	        	qsToDefer.clear();
	        }
        } while (bDoAgain);
    	return true;
    }

	/**
	 * Returns the first property named build_table parsed as JSON, or null when there are no
	 * properties, no such property, or it fails to parse.
	 */
	private JSONObject getQuerySubjectProperty(QuerySubject currentQS) {
		if (currentQS.basicGetProperty() == null) {
			return null;
		} 
    	List<PropertyType> praperties = currentQS.getProperty();
    	for (PropertyType pt : praperties) {
    		if (MUI_P_KEY.equals(pt.getName())) {
    			try {
					return JSONObject.parse(pt.getValue());
				} catch (IOException e) {
	                LoggerAdapter.debug(this, e.getMessage());
				}
	    		// Only the first build_table property is considered, even if parsing it failed.
	    		return null;
    		}
    	}
		return null;
	}

	/**
	 * Sets a classifier on a query subject that has none. Views become plain query subjects,
	 * copies take their original's classifier and definition, and the rest are classified by which
	 * single definition is set. A copy whose original is still unclassified is added to qsToDefer
	 * for a later pass.
	 */
	private void migrate(QuerySubject currentQS, Map<String, Pair<QuerySubject, JSONObject>> qsMap, List<QuerySubject> qsToDefer) {
        if (currentQS.getClassifier() == null) {
            if (isView(currentQS, qsMap)) {
                //view definitions are null, query subject remains
            	currentQS.setSqlQuery(null);
            	currentQS.setQueryOperation(null);	// Just in case!
                currentQS.setJoinOperation(null);
                currentQS.setClassifier(QsClassifierType.QUERY_SUBJECT);
            } else if (isCopy(currentQS, qsMap)) {
            	// A copy whose original cannot be resolved is logged and left without a
            	// classifier; it is not deferred, so it is not retried.
            	QuerySubject original= getCopyOriginal(currentQS, qsMap);
            	if (original == null) {
	                LoggerAdapter.debug(this, "Could not find and migrate original for copy query subject " + currentQS.getIdentifier());
            		return;
            	}
            	// The original must be classified first, because its classifier decides which
            	// definition is cloned.
            	if (original.getClassifier() == null) {
            		// its a copy so defer it as we need the original migrated first.
            		qsToDefer.add(currentQS);
            		return;
            	} else {
            		currentQS.setClassifier(original.getClassifier());
            		try {
            		// Only the definition matching the classifier is kept, cloned from the
            		// original so the copy does not share the original's object.
            		switch (currentQS.getClassifier()) {
            		case JOIN_QUERY_SUBJECT:
            			currentQS.setSqlQuery(null);
            			currentQS.setQueryOperation(null);
           				currentQS.setJoinOperation((QuerySubject.JoinOperation) original.getJoinOperation().clone());
            			break;
            		case OPERATION_QUERY_SUBJECT:
            			currentQS.setJoinOperation(null);
            			currentQS.setSqlQuery(null);
           				currentQS.setQueryOperation((QuerySubject.QueryOperation) original.getQueryOperation().clone());
            			break;
            		case SQL_QUERY_SUBJECT:
            			currentQS.setJoinOperation(null);
            			currentQS.setQueryOperation(null);
           				currentQS.setSqlQuery((SqlQueryType) original.getSqlQuery().clone());
            			break;
            		case QUERY_SUBJECT:
            		default:
            			currentQS.setSqlQuery(null);
            			currentQS.setQueryOperation(null);
            			currentQS.setJoinOperation(null);
            			break;
            		}
            		} catch (CloneNotSupportedException e) {
      	                LoggerAdapter.debug(this, e.getMessage());
            		}
            	}
            } else {
                // Exactly one definition set decides the classifier, e.g. join only gives
                // JOIN_QUERY_SUBJECT; any other combination falls through to QUERY_SUBJECT.
                boolean joinIsSet = currentQS.getJoinOperation() != null;
                boolean queryIsSet = currentQS.getQueryOperation() != null;
                boolean sqlIsSet = currentQS.getSqlQuery() != null;
                if (joinIsSet && !queryIsSet && !sqlIsSet) {
                    currentQS.setClassifier(QsClassifierType.JOIN_QUERY_SUBJECT);
                } else if (!joinIsSet && queryIsSet && !sqlIsSet) {
                    currentQS.setClassifier(QsClassifierType.OPERATION_QUERY_SUBJECT);
                } else if (!joinIsSet && !queryIsSet && sqlIsSet) {
                    currentQS.setClassifier(QsClassifierType.SQL_QUERY_SUBJECT);
                } else {
                    // 0 or 2 or 3 of them are set.
                    // just mark it as a QUERY_SUBJECT and let the action converters handle it
                    currentQS.setClassifier(QsClassifierType.QUERY_SUBJECT);
                }
            }
        } else {
            // has classifier, so just clear unused definitions.
            switch (currentQS.getClassifier()) {
            case JOIN_QUERY_SUBJECT:
                currentQS.setSqlQuery(null);
                currentQS.setQueryOperation(null);
                break;
            case OPERATION_QUERY_SUBJECT:
                currentQS.setJoinOperation(null);
                currentQS.setSqlQuery(null);
                break;
            case SQL_QUERY_SUBJECT:
                currentQS.setJoinOperation(null);
                currentQS.setQueryOperation(null);
                break;
            case QUERY_SUBJECT:
            default:
                break;
            }
        }
    }

	/**
	 * Method to get the original query subject of the copy query subject.
	 * 
	 * @param currentQS
	 * @param qsMap
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static QuerySubject getCopyOriginal(QuerySubject currentQS, Map<String, Pair<QuerySubject, JSONObject>> qsMap) {
		// A copy resolves only if its stage is Copy and moserObjectRefs holds exactly one entry,
		// which is looked up as the original's identifier; anything else gives null.
		Pair<QuerySubject, JSONObject> p = qsMap.get(currentQS.getIdentifier());
		if (p != null) {	// should always be there
			if (p.getSecond() != null) { // "should" always be there
				if (COPY.equals(p.getSecond().get(MUI_STAGE))) {
					JSONArray objRefs = (JSONArray)p.getSecond().get("moserObjectRefs"); //$NON-NLS-1$
					if (objRefs != null && objRefs.size() == 1) {
						p = qsMap.get(objRefs.get(0));
						if (p != null) {	// should always be there
							return p.getFirst();
						} 
					}
				}
			} 
		}
		return null;
	}

	/**
	 * Method to determine if the query subject is a copy,
	 * 
	 * @param currentQS
	 * @param qsMap
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static boolean isCopy(QuerySubject currentQS, Map<String, Pair<QuerySubject, JSONObject>> qsMap) {
		// False when the query subject has no map entry or no build_table JSON.
		Pair<QuerySubject, JSONObject> p = qsMap.get(currentQS.getIdentifier());
		if (p != null) {	// should always be there
			if (p.getSecond() != null) { // "should" always be there
				return COPY.equals(p.getSecond().get(MUI_STAGE));
			}
		}
		return false;
	}


	/**
	 * Method to determine if a query subject is a view
	 * @param currentQS
	 * @param qsMap
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static boolean isView(QuerySubject currentQS, Map<String, Pair<QuerySubject, JSONObject>> qsMap) {
		// Same lookup as isCopy but for the View stage; views are checked first in migrate.
		Pair<QuerySubject, JSONObject> p = qsMap.get(currentQS.getIdentifier());
		if (p != null) {	// should always be there
			if (p.getSecond() != null) { // "should" always be there
				return VIEW.equals(p.getSecond().get(MUI_STAGE));
			}
		}
		return false;
	}
}
