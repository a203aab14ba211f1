package com.ibm.norbevia.tds.pdc;

import com.ibm.norbevia.pdc.CacheException;
import com.ibm.norbevia.pdc.CacheMap;
import com.ibm.norbevia.pdc.CompoundKey;
import com.ibm.norbevia.pdc.PDC;
import com.ibm.norbevia.pdc.PDCGrid;
import com.ibm.norbevia.pdc.Session;
import com.ibm.norbevia.pdc.SessionContext;
import com.ibm.norbevia.tds.TDS;
import com.ibm.norbevia.tds.TDSException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TDSImpl implements TDS
{

	private PDCGrid grid;
	private String passportID = null;

	/**
	 * Each instance works against the single grid obtained for componentID; passportID may be
	 * null.
	 */
	public TDSImpl(String componentID, String passportID)
	{
		PDC pdc = new PDC();
		grid = pdc.getPDCGrid(componentID);
		this.passportID = passportID;
	}
	
    /**
     * Leaves passportID null, so sessions are always keyed by the per-call sessionID.
     */
    TDSImpl(PDCGrid pdcGrid) {
        grid = pdcGrid;
    }

	public String getValue(String mapID, String sessionID)
	{
		// For unmapped values the sessionID doubles as the map key, e.g. getValue("m", "s1") reads
		// key "s1" in map "m".
		return getValueWithKey(mapID, sessionID, sessionID);
	}

	private SessionContext createSessionContext(String sessionID)
	{
		SessionContext ctx = null;
		
		// With a passport set, every sessionID shares one grid session; otherwise each sessionID
		// gets its own.
		if (this.passportID == null) {
			ctx = PDCSessionUtil.createSessionContext(sessionID);
		} else {
			ctx = PDCSessionUtil.createSessionContext(this.passportID);
		}
		
		return ctx;
	}

	
	private String getValueWithKey(String mapID, String sessionID, Object key)
	{
		String value = null;
		try
		{
			// Get the session object from the PDCGrid (this may create new one,
			// if it does not exist
			Session session = grid.getSession(createSessionContext(sessionID));
			

			// The map access sits inside begin/commit; on CacheException commit is skipped and the
			// exception is wrapped.
			session.begin();
			// Get the map from the session. This may create a new one if it
			// does not already exist
			CacheMap map = session.getMap(mapID);

			// Get the value from the map
			value = (String) map.get(key);
			// Any non-String stored under this key would make the cast above throw
			// ClassCastException, which is not wrapped.
			session.commit();
		} catch (CacheException ex)
		{
			throw new TDSException(ex);
		}
		return value;
	}

	public String putValue(String mapID, String sessionID, String value)
	{
		return putValueWithKey(mapID, sessionID, sessionID, value);
	}

	private String putValueWithKey(String mapID, String sessionID, Object key,
			String value)
	{
		String oldValue = null;
		try
		{
			// Get the session object from the PDCGrid (this may create new one,
			// if it does not exist
			Session session = grid.getSession(createSessionContext(sessionID));
			

			session.begin();
			// Get the map from the session. This may create a new one if it
			// does not already exist
			CacheMap map = session.getMap(mapID);

			// Add the attribute to the map
			oldValue = (String) map.put(key, value);
			session.commit();
		} catch (CacheException ex)
		{
			throw new TDSException(ex);
		}
		return oldValue;
	}

	public void removeValue(String mapID, String sessionID)
	{
		removeValueWithKey(mapID, sessionID, sessionID);
	}

	private void removeValueWithKey(String mapID, String sessionID, Object key)
	{
		try
		{
			// Get the session object from the PDCGrid (this may create new one,
			// if it does not exist
			Session session = grid.getSession(createSessionContext(sessionID));

			
			session.begin();
			// Get the map from the session. This may create a new one if it
			// does not already exist
			CacheMap map = session.getMap(mapID);

			// Remove the attribute from the map
			map.remove(key);
			session.commit();
		} catch (CacheException ex)
		{
			throw new TDSException(ex);
		}
	}

	public String getMappedValue(String mapID, String sessionID, String key)
	{
		// Mapped values share the same CacheMap as unmapped ones but use a (sessionID, key)
		// compound key, so they never collide with the plain sessionID key.
		CompoundKey compKey = new CompoundKey(sessionID, key);
		return getValueWithKey(mapID, sessionID, compKey);
	}

	public String putMappedValue(String mapID, String sessionID, String key,
			String value)
	{
		CompoundKey compKey = new CompoundKey(sessionID, key);
		return putValueWithKey(mapID, sessionID, compKey, value);
	}

	public void removeMappedValue(String mapID, String sessionID, String key)
	{
		CompoundKey compKey = new CompoundKey(sessionID, key);
		removeValueWithKey(mapID, sessionID, compKey);
	}

	/*
	 * Get a collection of all of the keys stored provided values (or mapped
	 * values) for the given session identifier. The caller of this method must
	 * take responsibility for calling the correct get method based upon whether
	 * the keys are mapped or not.
	 */
	@SuppressWarnings("unchecked")
	public List<String> getMappedValuesForSession(String mapID, String sessionID)
	{
		List<String> mapList = new ArrayList<String>();
		try
		{
			// Get the session object from the PDCGrid (this may create new one,
			// if it does not exist
			Session session = grid.getSession(createSessionContext(sessionID));

			session.begin();
			CacheMap map = session.getMap(mapID);
			// Get the cache object and if it is a map...
			Object obj = map.get(sessionID);
			if (obj instanceof Map)
			{
				Map<String, String> sessionMap = (Map<String, String>) obj;
				mapList.addAll(sessionMap.keySet());
			}
			session.commit();
		} catch (CacheException ex)
		{
			throw new TDSException(ex);
		}
		// Always a fresh list, never null.
		return mapList;
	}

}
