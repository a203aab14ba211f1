// Stand-in for the portal's fragment schema types: FragmentInstance, a subfragment (another fragment's href) placed in a fragment.
package com.norbevia.portal.schemas.fragments;

public class FragmentInstance
{
    private String m_id;
    private String m_href;
    private Params m_params;
    private Params m_custom;

    public void setId(String id)
    {
        m_id = id;
    }

    public void setHref(String href)
    {
        m_href = href;
    }

    public void setParams(Params params)
    {
        m_params = params;
    }

    public void setCustom(Params custom)
    {
        m_custom = custom;
    }
}
