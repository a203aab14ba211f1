// Stand-in for the modelling engine SDK's LevelStyle: the kind of a level.
package com.ibm.norbevia.fmeng.fmmd.model;

public enum LevelStyle
{
    regular, year, halfYear, quarter, month, week, day, hour, minute, second
}
