// Stand-in for the modelling engine SDK's MdCube: a cube of an OLAP data source.
package com.ibm.norbevia.fmeng.metadata;

import java.util.List;

public interface MdCube extends MdOLAPBase
{
    public String getCMPath();

    public String getDefaultLocale();

    public List<MdDimension> getDimensions();

    public MdMeasureDimension getMeasureDimension();
}
