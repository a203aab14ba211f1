/*
 * Maps a parameter name, including its leading $, to replacement bytes, where null means no
 * substitution.
 */
package com.ibm.norbevia.bux.utils.io;

import java.io.InputStream;

public interface ParameterizedInputStreamResolver {
    InputStream getSubstitutionStream(String parameterName);
}
