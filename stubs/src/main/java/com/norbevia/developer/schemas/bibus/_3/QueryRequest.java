// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * This stub lacks the field-by-field equals and hashCode of Axis 1.4 beans, so instances compare
 * by identity.
 */
public class QueryRequest implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String search;
    private PropEnum[] properties;
    private Sort[] sortBy;
    private QueryOptions options;

    public QueryRequest() {
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public PropEnum[] getProperties() {
        return properties;
    }

    public void setProperties(PropEnum[] properties) {
        this.properties = properties;
    }

    public Sort[] getSortBy() {
        return sortBy;
    }

    public void setSortBy(Sort[] sortBy) {
        this.sortBy = sortBy;
    }

    public QueryOptions getOptions() {
        return options;
    }

    public void setOptions(QueryOptions options) {
        this.options = options;
    }
}
