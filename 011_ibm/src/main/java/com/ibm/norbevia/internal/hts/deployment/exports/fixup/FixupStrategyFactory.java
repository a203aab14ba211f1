package com.ibm.norbevia.internal.hts.deployment.exports.fixup;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This factory acts as a store for the different FixupStrategy implementation
 * classes. When getFixupStrategy is called the method examines the input POJO
 * and determines the appropriate Strategy implementation.
 * 
 */
public class FixupStrategyFactory {

	/**
	 * Keyed by exact POJO class. getFixupStrategy falls back to an assignability scan when no
	 * exact key matches.
	 */
	private Map<Class<?>, Class<? extends FixupStrategy>> strategyMap = new HashMap<Class<?>, Class<? extends FixupStrategy>>();

	private FixupStrategy defaultStrategy;

	/**
	 * The factory loads the the Strategy map with the default implementations.
	 * 
	 */
	public FixupStrategyFactory() {
		super();
		strategyMap.put(HTSMessage.class, TaskMessageFixupStrategy.class);
		strategyMap.put(Annotation.class, AnnotationFixupStrategy.class);
		strategyMap.put(HTSTaskUser.class, CMTaskUserFixupStrategy.class);

		// A no-op strategy shared by every call, returned for POJOs with no registered strategy.
		// It holds no state, so sharing it is harmless.
		defaultStrategy = new FixupStrategy() {

			public void setObject(Object pojo) {
			}

			public void writeFixup(DeploymentResources resources, Writer writer) {
			}

			public void collectFixupData(Set<String> collector) {
			}

			public void setFixupCache(Map<String, BaseClass> cache) {
			}

		};
	}

	/**
	 * Returns a new strategy instance per call, already bound to the pojo. A null pojo throws
	 * NullPointerException, which is rethrown as HumanTaskServiceException.
	 */
	public FixupStrategy getFixupStrategy(Object pojo)
			throws HumanTaskServiceException {
		FixupStrategy strategy = null;

		try {
			Class<? extends FixupStrategy> strategyClazz = null;

			strategyClazz = strategyMap.get(pojo.getClass());
			if (strategyClazz == null) {
				Class<?> keySetClass;
				Class pojoClass;
				for (Iterator<Class<?>> it = strategyMap.keySet().iterator(); it
						.hasNext();) {
					keySetClass = it.next();
					pojoClass = pojo.getClass();
					// Matches in either direction, a superclass key or a subclass key. HashMap
					// iteration order decides which entry wins when several match.
					if (pojoClass.isAssignableFrom(keySetClass)) {
						strategyClazz = strategyMap.get(keySetClass);
						break;
					} else if (keySetClass.isAssignableFrom(pojoClass)) {
						strategyClazz = strategyMap.get(keySetClass);
						break;
					}
				}

			}

			if (strategyClazz != null) {
				// Strategy classes need a public no-arg constructor. TaskMessageFixupStrategy is
				// package-private, which works here only because this factory is in the same
				// package.
				strategy = strategyClazz.newInstance();
				strategy.setObject(pojo);
			} else {
				strategy = defaultStrategy;
			}

		} catch (Exception e) {
			Utils.logException(e);
			Utils.throwHumanTaskServiceException(e);
		}
		return strategy;
	}

	/**
	 * A method to register new FixupStrategy implementations.
	 * 
	 * @param clazz
	 *            POJO class that the strategy will support
	 * @param strategyClass
	 *            The strategy class
	 */
	public void setFixupStrategy(Class<?> clazz,
			Class<? extends FixupStrategy> strategyClass) {
		strategyMap.put(clazz, strategyClass);
	}

}
