// Stand-in for the REST connector SDK: a schema of tables, with the loader's context.
package com.ibm.norbevia.autorestphoenix.api;

public class MetaSchema
{
    private final String name;
    private final Object context;
    private final ValidationContext validationContext = new ValidationContext();

    public MetaSchema(String name, Object context)
    {
        this.name = name;
        this.context = context;
    }

    public String getName() { return name; }
    public Object getContext() { return context; }
    public ValidationContext getValidationContext() { return validationContext; }
}
