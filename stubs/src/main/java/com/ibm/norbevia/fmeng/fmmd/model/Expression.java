// Stand-in for the modelling engine SDK's Expression: the parts of an expression (texts and references).
package com.ibm.norbevia.fmeng.fmmd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Expression implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<Object> components;

    public Expression(List<Object> components)
    {
        this.components = new ArrayList<Object>(components);
    }

    public List<Object> getComponents()
    {
        return new ArrayList<Object>(components);
    }
}
