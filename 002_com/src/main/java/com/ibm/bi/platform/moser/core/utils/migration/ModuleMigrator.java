package com.ibm.bi.platform.moser.core.utils.migration;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;

/**
 * The base class for module migrators. Each migrator supports the upversioning of a module from
 * a given set of versions to a target version. When the conversion is complete for this version
 * the object calls the next migrator in the chain. 
 * <p>
 * If a module does not need to complete an upversion, the migrator reports success.
 * <p>
 * Implementations are responsible for:
 * <ol>
 * <li> Providing the {@code ModuleMigrator} to call next (if needed)
 * <li> Declaring the versioning range for the migrator to run for (by passing the values to the super constructor).
 * <li> Implementing the {@code upversion} method to convert a module between versions.
 * </ol>
 */
public abstract class ModuleMigrator {
	private ModuleMigrator successor = null;
	protected boolean success = false;
	protected final Version[] versionRange;
	
	/**
	 * Represents versions migrated from range [0] to range [1].
	 * @param successor
	 * @param lowVersion
	 * @param highVersion
	 */
	public ModuleMigrator(ModuleMigrator successor, String lowVersion, String highVersion) {
		// versionRange[0] is the inclusive low bound and versionRange[1] the exclusive high bound
		// and target version.
		this.successor = successor;
		this.versionRange = new Version[2];
		this.versionRange[0] = new Version(lowVersion);
		this.versionRange[1] = new Version(highVersion);
	}
	
	/**
	 * Method to migrate the model if needed to the version supplied in the constructor.
	 * @param module The module to migrate
	 * @return true if successfully migrated
	 */
	public boolean migrate(Module module) {
		// A migrator outside its range reports success without touching the module, so the chain
		// keeps going.
		if (isApplicable(module)) {
			setSuccessful(upversion(module));
			if (isSuccessful()) {
				// The module version advances only on success, so a later migrator checks its
				// range against the version the module actually reached.
				module.setVersion(version());
			}
		} else {
			setSuccessful(true);
		}
        // The chain stops at the 11.1 migrator even if it has a successor. Otherwise the result is
        // the last migrator's success; earlier results are not combined into it.
        if (!version().equals("11.1") && successor != null) {
            return successor.migrate(module);
        } else {
            return isSuccessful();
        }
	}

	/**
	 * This method determines if the version of the module is within the range of versions supported
	 * by the migrator (low version inclusive to high version exclusive. Can be overridden if required.
	 * <p> Calls {@link #upversion(Module)} if true.
	 * @param module The module to check if the ModuleMigrator handles.
	 * @return true if higher than or equal to low version but less than the highVersion
	 */
	protected boolean isApplicable(Module module) {
		Version v = new Version(module.getVersion());
		// Low inclusive, high exclusive, e.g. range 7.1 to 8.2 accepts 7.1 and 8.1 but not 8.2.
		return v.compareTo(versionRange[0]) >= 0 && v.compareTo(versionRange[1]) < 0;
	}

	/**
	 * The method to do that actual work of migrating the object tree.
	 * @param module The module to be upversioned
	 * @return true if the upversioning succeeded.
	 */
	protected abstract boolean upversion(Module module);
	
	/**
	 * The target version for this migrator set via the constructor call.
	 * @return the high version for the range of versions the migrator applies to.
	 */
	public String version() {
		return versionRange[1].getVersion();
	}

	/**
	 * @return true if this module was upversioned successfully, as reported by the upversion method. false by default.
	 */
	public boolean isSuccessful() {
		return success;
	}

	/**
	 * Record if the upversioning was successful or not.
	 * @param success Set true if successful, false if not.
	 */
	public void setSuccessful(boolean success) {
		this.success = success;
	}
}
