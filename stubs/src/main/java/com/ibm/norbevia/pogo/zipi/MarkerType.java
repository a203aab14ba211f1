// Stand-in for the dispatcher's performance-timing API (ZIPI): the kinds of markers.
package com.ibm.norbevia.pogo.zipi;

public enum MarkerType
{
    DASHBOARD, REPORT, SERVICE
}
