// Stand-in for the common C++ library's Java CAM passport cookie (ccl4j), which no registry serves.
package com.norbevia.ccl4j.bibus;

/** The fields that a cam_passport cookie value holds. */
public interface CAMCookie
{
    String getPassportID();
}
