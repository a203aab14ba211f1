package com.ibm.norbevia.aurora.api.sharing;

import java.lang.reflect.Method;

/**
 * Loads a registry implementation by reflection, so this API does not depend on the implementation
 * at compile time.
 */
public final class SharingServiceAPI {
	
	private static final String DEFAULT_IMPL_CLASSNAME = "com.ibm.norbevia.sharing.DefaultServiceRegistry";
	private static final String DEFAULT_IMPL_INST_METHOD = "getInstance";
	
	/**
   * Returns the default instance of the ServiceRegistry
   * 
   * @return The default instance of the ServiceRegistry
   */
  public static IServiceRegistry getInstance() {
    return getInstance(DEFAULT_IMPL_CLASSNAME);
  }
  
  /**
   * Returns the specified instance of the ServiceRegistry
   * 
   * @return The specified implementation instance of the ServiceRegistry
   */
  public static IServiceRegistry getInstance(String implClassName) {
    // The class must expose a public static no-argument getInstance returning an IServiceRegistry.
    // A non-static method, a missing class or a wrong return type all end in the RuntimeException
    // below.
    try {
      Class<?> implClass = Class.forName(implClassName);
      Method method = implClass.getMethod(DEFAULT_IMPL_INST_METHOD,
        (Class<?>[]) null);
      
      IServiceRegistry instance = (IServiceRegistry)
        method.invoke(null, (Object[]) null);
      return instance;
    }
    catch (Exception ex) {
      // Every reflective failure, including ClassCastException, is wrapped, so callers see one
      // unchecked exception type.
      throw new RuntimeException("Failed to load implementation class.", ex);
    }
  }

  private SharingServiceAPI() { }
}
