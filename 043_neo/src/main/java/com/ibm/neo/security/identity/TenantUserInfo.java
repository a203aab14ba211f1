/*
 * Extends the user record with a tenant id, that tenant's state and a content version number,
 * built either through constructors or a fluent builder. Both the five-argument constructor and
 * the builder start from TenantState.ACTIVE and version -1 unless told otherwise. The builder
 * carries the tenant fields beside the base user fields. build() hands the builder to the builder
 * constructor, which passes it to UserInfo before copying the tenant fields.
 */
package com.ibm.neo.security.identity;

public class TenantUserInfo extends UserInfo {
    private String m_tenantId;
    private TenantState m_tenantState;
    /**
     * Holds -1 whenever no version was supplied, through either the short constructor or a builder
     * left untouched.
     */
    private int m_tenantContentVersion;

    
    public TenantUserInfo(String _id, String _externalUserId, String _prettyName, String _email, String _tenantId) {
        super(_id, _externalUserId, _prettyName, _email);
        m_tenantId = _tenantId;
        m_tenantState = TenantState.ACTIVE;
        m_tenantContentVersion = -1;
    }
    
    public TenantUserInfo(String _id, String _externalUserId, String _prettyName, String _email, String _tenantId, TenantState _tenantState, int _tenantContentVersion) {
        super(_id, _externalUserId, _prettyName, _email);
        m_tenantId = _tenantId;
        m_tenantState = _tenantState;
        m_tenantContentVersion = _tenantContentVersion;
    }

    /**
     * Equality and hashing are inherited from UserInfo, so records that differ only in tenant id,
     * state or version still compare equal.
     */
    public TenantUserInfo(TenantUserInfo.BuilderInit<?> _builder) {
        super(_builder);
        m_tenantId = _builder.m_tenantId;
        m_tenantState = _builder.m_tenantState;
        m_tenantContentVersion = _builder.m_tenantContentVersion;
    }
    
    public String tenantId() {
        return m_tenantId;
    }
    
    public TenantState tenantState() {
        return m_tenantState;
    }
    
    public int tenantContentVersion() {
        return m_tenantContentVersion;
    }
    
    /**
     * The self type T lets setters from both builder levels return the concrete builder, so a
     * chain such as setEmail then setTenantState keeps its type.
     */
    protected abstract static class BuilderInit<T extends BuilderInit<T>> extends UserInfo.BuilderInit<T> {
        private String m_tenantId;
        private TenantState m_tenantState;
        private int m_tenantContentVersion;

        public BuilderInit(String _id, String _externalUserId, String _prettyName, String _tenantId) {
            super(_id, _externalUserId, _prettyName);
            m_tenantId = _tenantId;
            m_tenantState = TenantState.ACTIVE;
            m_tenantContentVersion = -1;
        }
        
        public T setTenantState(TenantState _tenantState) {
            m_tenantState = _tenantState;
            return self();
        }

        public T setTenantContentVersion(int _tenantContentVersion) {
            m_tenantContentVersion = _tenantContentVersion;
            return self();
        }

        /**
         * Narrows the return type to TenantUserInfo, so a chain that starts from this Builder
         * yields the subclass rather than a plain UserInfo.
         */
        @Override
        public TenantUserInfo build() {
            return new TenantUserInfo(this);
        }
    }

    public static class Builder extends BuilderInit<Builder> {
        public Builder(String _id, String _externalUserId, String _prettyName, String _tenantId) {
            super(_id, _externalUserId, _prettyName, _tenantId);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }

}
