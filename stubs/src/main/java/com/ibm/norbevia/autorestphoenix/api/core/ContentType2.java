// Stand-in for the REST connector SDK: the content types a request expects back.
package com.ibm.norbevia.autorestphoenix.api.core;

public enum ContentType2 { JSON }
