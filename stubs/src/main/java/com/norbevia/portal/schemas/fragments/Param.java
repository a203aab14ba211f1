// Stand-in for the portal's fragment schema types: Param, a named value (<param name="…">value</param>).
package com.norbevia.portal.schemas.fragments;

public class Param
{
    private String m_name;
    private String m_value;

    public void setName(String name)
    {
        m_name = name;
    }

    public void setValue(String value)
    {
        m_value = value;
    }
}
