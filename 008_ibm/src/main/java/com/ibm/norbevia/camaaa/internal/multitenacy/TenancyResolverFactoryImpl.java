/*
 * Turns a MultitenancyConfiguration into a tree of TenancyResolver objects: one shared root built
 * from the global entries and, on request, one child per namespace whose parent is that root. A
 * level gets a tenant id resolver or a bounding set resolver only when the configuration holds an
 * entry for exactly that level. The entry's type selects either a path-based resolver or a
 * custom-class resolver. Each resolver is initialized with the namespace id right after
 * construction. A failure while building a level is rethrown as a LocalizableException that names
 * the property and, for a namespace, the namespace id.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;
import com.ibm.norbevia.camaaa.internal.multitenacy.MultitenancyAdvancedProperties.AdvancedProperty;
import com.ibm.norbevia.camaaa.internal.multitenacy.MultitenancyAdvancedProperties.BoundingSetPattern;
import com.ibm.norbevia.camaaa.internal.multitenacy.MultitenancyAdvancedProperties.BoundingSetProvider;
import com.ibm.norbevia.camaaa.internal.multitenacy.MultitenancyAdvancedProperties.TenantPattern;
import com.ibm.norbevia.camaaa.internal.multitenacy.MultitenancyAdvancedProperties.TenantProvider;

public class TenancyResolverFactoryImpl implements TenancyResolverFactory {

    private final MultitenancyConfiguration mtConfig;
    /**
     * Stays null until the first constructor's build returns. The second constructor takes
     * whatever root it is given; if that root is null, each null-id call builds a new root, and
     * namespace resolvers get only the chain-ending parent.
     */
    private final TenancyResolver rootResolver;

    /**
     * Builds the root from the global entries; rootResolver is still null during that call, so the
     * guard in createTenancyResolver does not return it.
     */
    public TenancyResolverFactoryImpl(MultitenancyConfiguration theMTConfig) throws LocalizableException {
        mtConfig = theMTConfig;
        rootResolver = createTenancyResolver(null);

    }

    /**
     * With a prebuilt root, createTenancyResolver(null) returns that root without reading the
     * global entries from mtConfig.
     */
    public TenancyResolverFactoryImpl(MultitenancyConfiguration theMTConfig, TenancyResolver theRootResolver) {
        mtConfig = theMTConfig;
        rootResolver = theRootResolver;
    }

    /**
     * Null returns the shared root once built; any other id gets a new resolver whose parent is
     * the root.
     */
    public TenancyResolver createTenancyResolver(String namespaceId) throws LocalizableException {
        if (namespaceId == null && rootResolver != null) {
            return rootResolver;
        }

        TenancyResolver parent;
        // The root has no parent, so TenancyResolver puts a NullTenancyResolver in its place to
        // end the chain.
        if (namespaceId == null) {
            parent = null;
        } else {
            parent = rootResolver;
        }

        // Either resolver may be null when the level defines nothing, and TenancyResolver then
        // defers that lookup to the parent.
        TenantIDResolver tenantIdResolver = createTenantIdResolver(namespaceId);
        BoundingSetResolver boundingSetResolver = createBoundingSetResolver(namespaceId);

        return new TenancyResolver(parent, tenantIdResolver, boundingSetResolver);
    }

    /**
     * Uses only the namespace's own entry, since global settings reach it through the parent.
     */
    protected TenantIDResolver createTenantIdResolver(String namespaceId)
            throws LocalizableException {
        TenantIDResolver tr = null;
        AdvancedProperty advProp = mtConfig.getTenancyPropertyNS(namespaceId);
        if (advProp != null) {
            // Throwables of any kind are caught and rewrapped, including the unknown-type
            // Exception below and failures during resolver construction or init.
            try {
                if (advProp instanceof TenantPattern) {
                    tr = createTenantResolver((TenantPattern) advProp, namespaceId);
                } else if (advProp instanceof TenantProvider) {
                    tr = createTenantResolver((TenantProvider) advProp, namespaceId);
                }

                else {
                    throw new Exception(createUnimplementedAdvancedPropertyErrorString(advProp));
                }

            } catch (Throwable e) {
                // A null id marks the global level, so the message leaves out the namespace. A
                // namespace "ns1" instead gets the namespace message with both the property name
                // and "ns1".
                if (namespaceId == null) {
                    throw new LocalizableException(new Message("AAA_CAP_E_READING_TENANT_ADV_PROPS",
                            new Object[] { advProp.getName() }), e);
                } else {
                    throw new LocalizableException(new Message("AAA_CAP_E_READING_TENANT_NS_ADV_PROPS",
                            new Object[] { advProp.getName(), namespaceId }), e);
                }
            }
        }
        return tr;
    }

    /**
     * Same rules as createTenantIdResolver, for bounding sets.
     */
    protected BoundingSetResolver createBoundingSetResolver(String namespaceId)
            throws LocalizableException {
        BoundingSetResolver boundingSetResolver = null;
        // This reads only the namespace's own entry, matching the tenant case; global bounding set
        // settings arrive through the root parent.
        AdvancedProperty advProp = mtConfig.getBoundingSetPropertyNS(namespaceId);
        if (advProp != null) {
            try {
                if (advProp instanceof BoundingSetPattern) {
                    boundingSetResolver = createBoundingSetResolver(
                            (BoundingSetPattern) advProp, namespaceId);
                } else if (advProp instanceof BoundingSetProvider) {
                    boundingSetResolver = createBoundingSetResolver(
                            (BoundingSetProvider) advProp, namespaceId);
                }

                else {
                    throw new Exception(createUnimplementedAdvancedPropertyErrorString(advProp));
                }

            } catch (Throwable e) {
                if (namespaceId == null) {
                    throw new LocalizableException(new Message("AAA_CAP_E_READING_TENANT_ADV_PROPS",
                            new Object[] { advProp.getName() }), e);
                } else {
                    throw new LocalizableException(new Message("AAA_CAP_E_READING_TENANT_NS_ADV_PROPS",
                            new Object[] { advProp.getName(), namespaceId }), e);
                }
            }
        }
        return boundingSetResolver;
    }

    private String createUnimplementedAdvancedPropertyErrorString(AdvancedProperty advProp) {
        return "Unimplemented multitenant advaced property, " + advProp.getName() + "!";
    }

    private CustomTenantResolver createTenantResolver(TenantProvider advProp,
            String namespaceId) throws LocalizableException {
        // The property value is the class name of the custom resolver.
        String className = advProp.getValue();
        // The custom resolver is given the class name from the entry, then initialized with the
        // entry's advanced properties and the namespace id.
        CustomTenantResolver tr = new CustomTenantResolver(className);
        tr.init(advProp.getAdvancedProperties(), namespaceId);
        return tr;
    }

    private PathTenantResolver createTenantResolver(TenantPattern advProp, String namespaceId)
            throws LocalizableException {
        String path = advProp.getValue();
        PathTenantResolver tr = new PathTenantResolver(path);
        // Path resolvers take no extra advanced properties.
        tr.init(null, namespaceId);
        return tr;
    }

    private CustomBoundingSetResolver createBoundingSetResolver(BoundingSetProvider advProp,
            String namespaceId) throws LocalizableException {
        String className = advProp.getValue();
        // This follows the tenant provider case: the class name comes from the entry's value, then
        // init receives its advanced properties.
        CustomBoundingSetResolver tr = new CustomBoundingSetResolver(className);
        tr.init(advProp.getAdvancedProperties(), namespaceId);
        return tr;
    }

    private PathBoundingSetResolver createBoundingSetResolver(BoundingSetPattern advProp,
            String namespaceId) throws LocalizableException {
        String path = advProp.getValue();
        // Construction may throw a LocalizableException, which the caller catches and rewraps with
        // the property name and namespace.
        PathBoundingSetResolver tr = new PathBoundingSetResolver(path);
        tr.init(null, namespaceId);
        return tr;
    }
}
