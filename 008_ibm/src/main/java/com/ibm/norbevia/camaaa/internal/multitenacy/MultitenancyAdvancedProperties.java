/*
 * Pairs each multitenancy setting value with its fixed configuration key through small holder
 * classes with final fields. The static factory methods forward to the nested constructors. The
 * two provider variants also keep a Configuration, so the provider's advanced properties can be
 * read later.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.common.config.Configuration;

import java.util.Map;

/**
 * Typed wrappers for the multitenancy advanced-property names; each subclass fixes its property
 * name.
 */
public final class MultitenancyAdvancedProperties {
	
	/**
	 * Name and value are set once at construction; the value is not checked and may be null.
	 */
	public static abstract class AdvancedProperty {
		private final String name;
		private final String value;
		
		public AdvancedProperty(String theName, String theValue) {
			this.name = theName;
			this.value = theValue;
		}
		
		public String getName() {
			return name;
		}
		
		public String getValue() {
			return value;
		}
		
	}
	
	public static class BoundingSetPattern extends AdvancedProperty {
		public BoundingSetPattern(String theValue) {
			super("multitenancy.BoundingSetPattern", theValue);
		}
	}
	
	/**
	 * Pattern kinds carry only a string and hold no configuration.
	 */
	public static class TenantPattern  extends AdvancedProperty  {
		public TenantPattern(String theValue) {
			super("multitenancy.TenantPattern", theValue);
		}
	}
	
	/**
	 * Carries the provider class name together with the configuration whose advanced properties
	 * are handed to the provider.
	 */
	public static class TenantProvider  extends AdvancedProperty {
		/**
		 * Kept by reference; a null configuration is accepted here but makes getAdvancedProperties
		 * throw NullPointerException.
		 */
		private final Configuration config;
		public TenantProvider(String theValue, Configuration theConfig) {
			super("multitenancy.ITenantProvider", theValue);
			this.config = theConfig;
		}
		
		/**
		 * Read from the configuration on every call, not copied at construction.
		 */
		public Map<String, String> getAdvancedProperties(){
			return this.config.getAdvancedProperties();
		}
		
	}
	
	/**
	 * Mirrors TenantProvider under the bounding-set provider key.
	 */
	public static class BoundingSetProvider  extends AdvancedProperty {
		private final Configuration config;
		public BoundingSetProvider(String theValue, Configuration theConfig) {
			super("multitenancy.IBoundingSetProvider", theValue);
			this.config = theConfig;
		}
		
		public Map<String, String> getAdvancedProperties(){
			return this.config.getAdvancedProperties();
		}
		
	}
	
	
	/**
	 * Private: the class only groups the nested types and the factory methods.
	 */
	private MultitenancyAdvancedProperties() {
		
	}

	public static BoundingSetPattern createBoundingSetPattern(String value) {
		return new MultitenancyAdvancedProperties.BoundingSetPattern(value);
	}

	public static BoundingSetProvider createBoundingSetProvider(String theValue, Configuration theConfig) {
		return new MultitenancyAdvancedProperties.BoundingSetProvider(theValue, theConfig);
	}


	/**
	 * For example, createTenantPattern("x") yields name "multitenancy.TenantPattern" and value
	 * "x".
	 */
	public static TenantPattern createTenantPattern(String value) {
		return new MultitenancyAdvancedProperties.TenantPattern(value);
	}

	public static TenantProvider createTenantProvider(String value, Configuration config) {
		return new MultitenancyAdvancedProperties.TenantProvider(value, config);
	}

	
}
