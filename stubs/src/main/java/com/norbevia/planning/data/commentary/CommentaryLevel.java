// Stand-in for the planning engine SDK's commentary level (com.norbevia.planning.data.commentary).
package com.norbevia.planning.data.commentary;

/** OBJECT: commentary on a member or an application; CELL: on a cell. */
public enum CommentaryLevel { OBJECT, CELL }
