// Stand-in for the chart library's image map extension (com.ibm.rave.library.ext.imagemap): receives a finished image map.
package com.ibm.rave.library.ext.imagemap;

public interface ImageMapCallback {

	void ready(ImageMapResult result);
}
