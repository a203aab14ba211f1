// Stand-in for the portal's fragment request metadata: NamedList, the request's list of named items (cookies).
package com.norbevia.portal.fragment.meta;

import java.util.ArrayList;

public class NamedList extends ArrayList<Object>
{
    private static final long serialVersionUID = 1L;
}
