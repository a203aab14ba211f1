// Stand-in for the REST connector SDK: a table: its columns, its paths and how it is persisted.
package com.ibm.norbevia.autorestphoenix.api;

import com.ibm.norbevia.autorestphoenix.api.core.PagingInfo;
import com.ibm.norbevia.autorestphoenix.api.metadata.ComplexKind;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaComplexField;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaContainer;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaElement;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaField;
import com.ibm.norbevia.autorestphoenix.api.zephyr.RestPath;

import java.util.Collections;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public abstract class MetaTable extends MetaContainer
{
    protected String tableName;
    protected String joinSpec;
    protected final MetaSchema schema;
    protected final ValidationContext validationContext;
    private boolean readable, patch;

    protected MetaTable(MetaSchema owner)
    {
        super(null);
        this.schema = owner;
        this.validationContext = owner.getValidationContext();
    }

    @Override public String getName() { return tableName; }
    @Override public void setName(String name) { this.tableName = name; }
    public MetaSchema getSchema() { return schema; }
    public String getJoinSpec() { return joinSpec; }
    public boolean isReadable() { return readable; }
    public void setReadable(boolean readable) { this.readable = readable; }
    public boolean isPatch() { return patch; }
    public void setPatch(boolean patch) { this.patch = patch; }
    public abstract RestPath[] getPaths();
    public PagingInfo getPagingInfo() { return null; }
    public int getMaximumPageSize() { return 0; }

    /** The groups of columns one of which a query must filter on; none by default. */
    public List<List<MetaElement>> collectRequiredFilterFields(ValidationContext vc) { return Collections.emptyList(); }

    public abstract MetaField createNativeMetaField(MetaContainer owner, String fieldName);

    public abstract MetaComplexField createNativeMetaComplexField(MetaContainer owner, ComplexKind kind, int jdbcType);

    /** Writes the table as an element with its attributes. */
    public void persist(XMLStreamWriter xs) throws XMLStreamException
    {
        xs.writeStartElement("table");
        xs.writeAttribute("name", tableName);
        persistNativeAttributes(xs);
        xs.writeEndElement();
    }

    /** Reads the table's own attributes; the reader stands on the table element. */
    protected void parse(XMLStreamReader xr) throws XMLStreamException
    {
        String name = xr.getAttributeValue(null, "name");
        if (name != null)
            tableName = name;
    }

    public void read(XMLStreamReader xr) throws XMLStreamException { parse(xr); }

    protected void persistNativeAttributes(XMLStreamWriter xs) throws XMLStreamException { }
}
