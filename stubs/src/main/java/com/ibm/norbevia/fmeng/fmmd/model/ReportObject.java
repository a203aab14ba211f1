// Stand-in for the modelling engine SDK's ReportObject: an object with localized names, descriptions and screen tips.
package com.ibm.norbevia.fmeng.fmmd.model;

import java.util.List;

public interface ReportObject extends BaseObject
{
    public String getGuid();

    public String getName(String locale);

    public void setName(String locale, String text);

    public String getDescription(String locale);

    public void setDescription(String locale, String text);

    public String getScreenTip(String locale);

    public void setScreenTip(String locale, String text);

    public String getComment();

    public void setComment(String comment);

    /** The locales of the model. */
    public List<String> getSupportedLocales();
}
