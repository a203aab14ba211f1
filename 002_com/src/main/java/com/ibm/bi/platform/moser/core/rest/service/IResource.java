package com.ibm.bi.platform.moser.core.rest.service;

/**
 * A path segment of a platform REST service's URL; {@code toString()} gives its text on the wire.
 */
public interface IResource {
}
