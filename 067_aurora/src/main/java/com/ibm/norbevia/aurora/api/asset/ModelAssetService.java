/*
 * Turns a model asset type into a factory instance, taking the class name from the type's default
 * or from a Properties override, and caches one instance per class name.
 */
package com.ibm.norbevia.aurora.api.asset;

import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class ModelAssetService {

	public static final String KEY_PREFIX = "ModelAssetFactoryImpl.";

	private static final ConcurrentHashMap<String, IModelAssetFactory> CACHE = new ConcurrentHashMap<String, IModelAssetFactory>();

	public static IModelAssetFactory getFactory(ModelAssetType type) {
		return getFactory(type.getDefaultImpl());
	}

	public static IModelAssetFactory getFactory(ModelAssetType type, Properties config) {
		String key = KEY_PREFIX + type.name();
		// The override key is KEY_PREFIX plus the enum constant name; a missing key falls back to
		// the type's default class.
		String impl = config.getProperty(key, type.getDefaultImpl());
		return getFactory(impl);
	}

	private static IModelAssetFactory getFactory(String impl) {
		IModelAssetFactory factory = CACHE.get(impl);
		if (factory == null) {
			// Any loading or instantiation failure is swallowed, so null is returned and nothing
			// is cached; a later call tries again.
			try {
				@SuppressWarnings("unchecked")
				Class<IModelAssetFactory> cls = (Class<IModelAssetFactory>) Class.forName(impl);
				if (cls != null) {
					factory = cls.newInstance();
				}
				CACHE.put(impl, factory);
			} catch (Exception exc) {
			}
		}
		return factory;
	}

}
