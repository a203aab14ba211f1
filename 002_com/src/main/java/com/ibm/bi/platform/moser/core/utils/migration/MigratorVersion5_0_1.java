/*
 * Adds no logic of its own. It relies on the inherited upversion to apply the remap section keyed
 * "5.0.1" from the shared file.
 */
package com.ibm.bi.platform.moser.core.utils.migration;

public class MigratorVersion5_0_1 extends MigratorPropSetByUser
{
    private static final String STARTING_VERSION = "5.0";
    private static final String TARGET_VERSION = "5.0.1";

    public MigratorVersion5_0_1(ModuleMigrator successor)
    {
        super(successor, STARTING_VERSION, TARGET_VERSION);
    }
}
