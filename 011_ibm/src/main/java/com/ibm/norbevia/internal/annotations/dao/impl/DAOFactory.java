package com.ibm.norbevia.internal.annotations.dao.impl;

import com.ibm.norbevia.internal.annotations.dao.AnnotationDAO;
import com.ibm.norbevia.internal.annotations.dao.ContextDAO;
import com.ibm.norbevia.internal.annotations.dao.DataItemDAO;
import com.ibm.norbevia.internal.annotations.dao.DimensionDAO;
import com.ibm.norbevia.internal.annotations.dao.DimensionMemberDAO;
import com.ibm.norbevia.internal.annotations.dao.MetadataItemDAO;
import com.ibm.norbevia.internal.annotations.dao.ModelDAO;
import com.ibm.norbevia.internal.annotations.dao.VersionDAO;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory for building DAOs.
 * 
 * To add another built-in DAO, define a new mapping as follows: setDAO(myDAOClass.class,
 * myDAOImpl.class)
 * 
 * To add an override DAO that will get used by default, define like follows:
 * setDAOOverride(myDAOClass.class, new myDAO())
 * 
 * The default DAOImpl may be changed at any point.
 * 
 *
 */
public class DAOFactory {
	/**
	 * Interface to implementation class; a new instance is built on every buildDAO call.
	 */
	private Map<Class<?>, Class<?>> daoMap = new HashMap<Class<?>,Class<?>>();
	/**
	 * Interface to a ready instance; an entry here wins over daoMap and the same object is
	 * returned every time.
	 */
	private Map<Class<?>, Object> daoOverrideMap = new HashMap<Class<?>,Object>();
	
	/**
	 * Standard constructor will automatically map the default DAOs for this system
	 * The mappings may be overridden at runtime
	 */
	public DAOFactory() {
		// Every implementation listed here needs a public no-argument constructor, since buildDAO
		// creates it through reflection.
		setDAO(AnnotationDAO.class, AnnotationDAOImpl.class);
		setDAO(ContextDAO.class, ContextDAOImpl.class);
		setDAO(DataItemDAO.class, DataItemDAOImpl.class);
		setDAO(DimensionDAO.class, DimensionDAOImpl.class);
		setDAO(DimensionMemberDAO.class, DimensionMemberDAOImpl.class);
		setDAO(MetadataItemDAO.class, MetadataItemDAOImpl.class);
		setDAO(ModelDAO.class, ModelDAOImpl.class);
		setDAO(VersionDAO.class, VersionDAOImpl.class);
	}

	/**
	 * Given a specific interface (i.e. MyDAO) return an implementation of this interface. If an
	 * override is defined this will return that implementation, or it will build the default one 
	 * via reflection 
	 * 
	 * @param daoInterface The interface class (i.e. MyPOJODAO.class)
	 * @return an implementation of the MyPOJODAO interface class
	 * @throws AnnotationServiceException with a AnnotationI18NCode.DOA_NOT_FOUND exception string and the missing mapping
	 */
	@SuppressWarnings("unchecked")
	public <T> T buildDAO(Class<T> daoInterface) throws AnnotationServiceException {
		T dao = null;
		
		// If we have an override defined, return that
		if (daoOverrideMap.containsKey(daoInterface)) {
			// Unchecked cast: setDAOOverride accepts any Object, so a wrong type only fails later
			// at the caller.
			dao = (T)daoOverrideMap.get(daoInterface);
		}
		else {
			Class<?> mappedInterface = daoMap.get(daoInterface);
			
			// We should always have a mapping to something
			if (mappedInterface == null) {
				// Something is wrong with the mappings (or this code) - this is an application error
				throw new AnnotationServiceException(AnnotationI18NCode.DOA_NOT_FOUND, new Object[]{daoInterface.getName()});
			}
			
			try {
				// Class.newInstance passes on checked constructor exceptions unwrapped; catching
				// Exception covers those and reflection errors alike.
				dao = (T)mappedInterface.newInstance();
			} catch (Exception e) {
				// Something is wrong with the mapped object, it could not be instantiated
				throw new AnnotationServiceException(AnnotationI18NCode.DOA_CONSTRUCTOR_ERROR, new Object[]{daoInterface.getName()}, e);
			}
		}
		return dao;
	}
	
	/**
	 * Define the interface and implementation classes. Will overwrite existing mapping
	 * @param daoInterface Interface (i.e. MyPOJODAO.class)
	 * @param daoImpl Implementation class for the interface
	 */
	public <T> void setDAO(Class<T> daoInterface, Class<? extends T> daoImpl) {
		// Plain HashMap with no locking; changing mappings while other threads call buildDAO is
		// not guarded.
		daoMap.put(daoInterface, daoImpl);
	}
	
	/**
	 * Define an override instance, once defined this will be returned by buildDAO for this interface
	 * @param daoInterface Interface (i.e. MyPOJODAO.class)
	 * @param daoImpl Implementation instance for the interface
	 */
	public <T> void setDAOOverride(Class<T> daoInterface, Object daoImpl) {
		// daoImpl is not checked against daoInterface here; a mismatch surfaces as a
		// ClassCastException at the caller.
		daoOverrideMap.put(daoInterface, daoImpl);
	}
}
