package com.ibm.norbevia.bux.utils;

/**
 * Link relation values; the short names are plain keywords, the URI forms are product-specific
 * relations.
 */
public interface RelationType {

	/** an alternate representation of the member */
	String REL_ALTERNATE = "alternate";
	
	/** self reference */
	String REL_SELF = "self";
	
	/** edit URI */
	String REL_EDIT = "edit";

	/** a resource that is related to the member */
	String REL_RELATED = "related";
	
	/** navigates to collection or document that this member is part of */
	String REL_UP = "up";
	
	/** the first page in a feed */
	String REL_FIRST = "first";
	
	/** the last page in a feed */
	String REL_LAST = "last";
	
	/** the previous page in a feed */
	String REL_PREVIOUS = "previous";
	
	/** the next page in a feed */
	String REL_NEXT = "next";
	
	/** 16x16 icon URI */
	String REL_IBM_NORBEVIA_ICON16 = "http://www.ibm.com/xmlns/prod/norbevia/rel/icon16";
	
	/** 32x32 icon URI */
	String REL_IBM_NORBEVIA_ICON32 = "http://www.ibm.com/xmlns/prod/norbevia/rel/icon32";
	
	/** 64x64 icon URI */
	String REL_IBM_NORBEVIA_ICON64 = "http://www.ibm.com/xmlns/prod/norbevia/rel/icon64";
	
	/** thumbnail URI */
	String REL_IBM_NORBEVIA_THUMBNAIL = "http://www.ibm.com/xmlns/prod/norbevia/rel/thumbnail";
	
	/** bookmark URI */
	String REL_IBM_NORBEVIA_BOOKMARK = "http://www.ibm.com/xmlns/prod/norbevia/rel/bookmark";
	
	/** metadata URI */
	String REL_IBM_NORBEVIA_METADATA = "http://www.ibm.com/xmlns/prod/norbevia/rel/metadata";
	
	/**
	 * @deprecated
	 * Please use {@link #REL_IBM_NORBEVIA_ICON16}, {@link #REL_IBM_NORBEVIA_ICON32} or {@link #REL_IBM_NORBEVIA_ICON64}
	 * as appropriate instead.
	 */
	@Deprecated
	String REL_ICON = "icon";

	/**
	 * @deprecated
	 * Please use {@link #REL_IBM_NORBEVIA_THUMBNAIL} instead.
	 */
	@Deprecated
	String REL_THUMBNAIL = "thumbnail";
	
	/**
	 * Product-specific relation for an explore link.
	 */
	String REL_IBM_NORBEVIA_EXPLORE = "http://www.ibm.com/xmlns/prod/norbevia/rel/explore";
}
