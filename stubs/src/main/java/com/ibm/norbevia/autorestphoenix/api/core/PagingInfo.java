// Stand-in for the REST connector SDK: how a table's rows are paged: the page size parameter, the offset parameter and the largest page.
package com.ibm.norbevia.autorestphoenix.api.core;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class PagingInfo
{
    static final String NS = "http://schema.example/cloud/native/zephyr";
    protected String pageSizeParameter;
    protected String offsetParameter;
    protected int maxPageSize;

    protected PagingInfo() { }

    protected PagingInfo(Builder builder)
    {
        this.pageSizeParameter = builder.pageSizeParameter;
        this.offsetParameter = builder.offsetParameter;
        this.maxPageSize = builder.maxPageSize;
    }

    public String getPageSizeParameter() { return pageSizeParameter; }
    public String getOffsetParameter() { return offsetParameter; }
    public int getMaxPageSize() { return maxPageSize; }

    /** The paging attributes of a persisted table, or null when it has none. */
    public static Builder read(XMLStreamReader xr)
    {
        Builder b = new Builder();
        b.pageSizeParameter = xr.getAttributeValue(NS, "pageSize");
        b.offsetParameter = xr.getAttributeValue(NS, "offset");
        String max = xr.getAttributeValue(NS, "maxPageSize");
        b.maxPageSize = max == null ? 0 : Integer.parseInt(max);
        return b.pageSizeParameter == null && b.offsetParameter == null && max == null ? null : b;
    }

    public void persist(XMLStreamWriter xs) throws XMLStreamException
    {
        if (pageSizeParameter != null)
            xs.writeAttribute("z", NS, "pageSize", pageSizeParameter);
        if (offsetParameter != null)
            xs.writeAttribute("z", NS, "offset", offsetParameter);
        if (maxPageSize > 0)
            xs.writeAttribute("z", NS, "maxPageSize", Integer.toString(maxPageSize));
    }

    public static class Builder
    {
        public String pageSizeParameter;
        public String offsetParameter;
        public int maxPageSize;
    }
}
