/*
 * Builds a chain of Path objects from a list of parsed Property tokens, taking tokens from the
 * front of the list. createPath removes the first property and looks up its name in a static
 * table. It then hands the rest of the list to that entry, which may remove more tokens or call
 * createPath again for the next step. The paths read names, default names, object IDs, parameters
 * or search paths from BaseClass and SearchPath objects at request time. Callers must pass a
 * mutable list, since tokens are removed in place.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPath;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class BaseClassPathFactory {

	private interface PathFactory {
		Path createpath(Property property, List<Property> list) throws LocalizableException;
	}

	/**
	 * Keyed by property name; filled once in the static block and only read after that.
	 */
	private static final HashMap<String, PathFactory> MAP = new HashMap<String, PathFactory>();

	static {
		// Ancestor paths recurse, so the remaining tokens form the path run on the ancestor. For
		// example, a property ancestors with index 1 followed by name gives the name of the
		// ancestor at array slot 1.
		MAP.put("ancestors", new PathFactory() {
			@Override
			public Path createpath(Property property, List<Property> list) throws LocalizableException {
				return BaseClassPathFactory.createAncestorPath(property.getIndex(), list);
			}
		});
		MAP.put("parameters", new PathFactory() {
			@Override
			public Path createpath(Property property, List<Property> list) throws LocalizableException {
				// parameters needs one following token and uses it up; any later tokens stay in
				// the list and this path does not use them.
				if (list.size() == 0) {
					throw new LocalizableException(new Message("AAA_AUT_MT_EXPECTED_PROPERTY_PARAMETERS"));
				}
				Property parametersProperty = list.remove(0);
				return BaseClassPathFactory.createParametersPath(parametersProperty);
			}
		});
		MAP.put("searchPath", new PathFactory() {
			@Override
			public Path createpath(Property property, List<Property> list) throws LocalizableException {
				return BaseClassPathFactory.createSearchPathPath(list);
			}
		});
		MAP.put("name", new PathFactory() {
			@Override
			public Path createpath(Property property, List<Property> list) {
				// The locale token is optional; with none, the JVM default locale is used.
				if (list.size() == 0) {
					return BaseClassPathFactory.createNamePath(null);
				}
				return BaseClassPathFactory.createNamePath(list.remove(0));
			}
		});
		MAP.put("defaultName", new PathFactory() {
			@Override
			public Path createpath(Property property, List<Property> list) {
				return BaseClassPathFactory.createDefaultNamePath();
			}
		});
		MAP.put("objectId", new PathFactory() {
			@Override
			public Path createpath(Property property, List<Property> list) {
				return BaseClassPathFactory.createObjectIdPath();
			}
		});
	}

	private BaseClassPathFactory() {

	}

	private static Path createAncestorPath(int index, List<Property> theProperties) throws LocalizableException {
		Path path = createPath(theProperties);
		return new AncestorsPath(path, index);
	}

	private static Path createDefaultNamePath() {
		return new AbstractSimpleMultiplePath() {

			@Override
			public String execute(Object obj, RequestContext requestContext) {
				BaseClass baseClass = (BaseClass) obj;
				return baseClass.getDefaultName(requestContext);
			}
		};

	}

	private static Path createNamePath(Property propery) {
		// A given token is passed to the Locale constructor as a language string, and the locale
		// is fixed when the path is built, not per request.
		Locale locale = null;
		if (propery == null) {
			locale = Locale.getDefault();
		} else {
			locale = new Locale(propery.getProperty());
		}
		final Locale theLocale = locale;
		return new AbstractSimpleMultiplePath() {
			@Override
			public String execute(Object obj, RequestContext requestContext) {
				BaseClass baseClass = (BaseClass) obj;
				return baseClass.getName(theLocale);
			}
		};
	}

	private static Path createObjectIdPath() {
		return new AbstractSimpleMultiplePath() {

			@Override
			public String execute(Object obj, RequestContext requestContext) {
				SearchPath searchPath = (SearchPath) obj;
				return searchPath.getObjectID();
			}
		};
	}

	private static Path createParametersPath(Property propery) {
		if (propery.hasIndex()) {
			return new ParametersPath(propery.getProperty(), propery.getIndex());
		}
		return new ParametersPath(propery.getProperty());
	}

	public static Path createPath(List<Property> properties) throws LocalizableException {
		// This is also reached when a step such as ancestors or searchPath has nothing after it.
		if (properties == null || properties.size() == 0) {
			throw new LocalizableException(new Message("AAA_AUT_MT_NO_PROPERTY"));
		}
		Property property = properties.remove(0);
		String propertyString = property.getProperty();
		PathFactory factory = MAP.get(propertyString);
		if (factory == null) {
			throw new LocalizableException(new Message("AAA_AUT_MT_UNRECONIZED_PROPERTY", new String[] { propertyString }));
		}
		Path path = factory.createpath(property, properties);
		return path;
	}

	/**
	 * The remaining tokens are built first and are later run against the object's SearchPath, not
	 * the object itself; objectId is the step shown that reads a SearchPath.
	 */
	private static Path createSearchPathPath(List<Property> theProperties) throws LocalizableException {
		final Path path = createPath(theProperties);
		return new AbstractSimpleMultiplePath() {
			@Override
			public String execute(Object obj, RequestContext requestContext) {
				BaseClass baseClass = (BaseClass) obj;
				SearchPath searchPath = baseClass.getSearchPath();
				return path.execute(searchPath, requestContext);
			}
		};
	}
}
