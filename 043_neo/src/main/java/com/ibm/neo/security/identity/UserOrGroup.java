/*
 * Declares no methods, so implementing it adds only a type.
 */
package com.ibm.neo.security.identity;

public interface UserOrGroup {
}
