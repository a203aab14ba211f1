package com.ibm.bi.platform.moser.core.utils.migration;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;

/**
 * Drives the migrator chain and stamps the module with the current version, 11.1, once migration
 * succeeds.
 */
public class MigrationManager
{
    private ModuleMigrator migrator;

    private MigrationManager()
    {
        // The chain order matters: each migrator covers the range that ends where the next one
        // starts, so a module passes through every step from its own version upward.
        this(new BaseMigrator(new MigratorVersion3_3(new MigratorVersion3_6(new MigratorVersion5_0(
                new MigratorVersion5_0_1(new MigratorVersion7_1(
                        new MigratorVersion8_2(new ModuleMigrator9_0(
                                new MigratorVersion10_1(null))))))))));
    }

    public MigrationManager(ModuleMigrator base)
    {
        migrator = base;
    }

    /**
     * Declared after the constructors but built when the class is initialized, so every caller
     * shares one chain.
     */
    private final static MigrationManager MANAGER = new MigrationManager();

    public static MigrationManager manager()
    {
        return MANAGER;
    }

    /**
     * invoke version check. if the input file is a Moser file, then
     * it would check if it needs to be migrated. If it does, then
     * it would invoke the migrator
     *
     * @param object object to be version-checked for
     *
     * @return object version-checked
     */
    public Object versionCheck(Object object)
    {
        // Non-Module objects and modules already at 11.1 are returned as they are. The boolean
        // result of migrate is ignored here.
        if (object instanceof Module)
        {
            Module module = (Module) object;

            /*
             * if version is what is expected, return incoming
             * argument, unchanged.
             */
            if ("11.1".equals(module.getVersion()))
            {
                return module;
            }

            /*
             * migrate
             */
            migrate(module);
        }

        return object;
    }


    /**
     * migrates
     *
     * @param module module to be migrated
     *
     * @return true if the migration succeeded
     */
    public final boolean migrate(Module module)
    {
        if (module == null)
        {
            return false;
        }

        /*
         * get current version of the module, and set in module the original version.
         * if current version is empty or null, it is left unset
         */
        String ver = module.getVersion();

        if (ver != null && !ver.isEmpty())
        {
            try
            {
                // Records the starting version as a float, so "10.1" becomes 10.1. A version with
                // three parts such as "5.0.1" fails to parse and is reduced below to its major and
                // minor parts, 5.0.
                module.setOriginalVersion(Float.parseFloat(ver));
            }
            catch(NumberFormatException ex)
            {
                String[] verNumbers = ver.split("\\.");
                if(verNumbers.length > 2)
                {

                    float v = Float.parseFloat(verNumbers[0] + "." + verNumbers[1]);
                    module.setOriginalVersion(v);
                }
                else
                {
                    // Any other unparseable version, such as "abc" or "1.x", rethrows the parse
                    // error before the chain runs.
                    throw ex;
                }
            }
        }
        /*
         * call the chain which kicks off the migration
         */
        boolean successful = migrator.migrate(module);
        // The version is set only on success. A failed chain leaves the original version string in
        // place.
        if (successful)
        {
            module.setVersion("11.1");
        }

        return successful;
    }
    }
