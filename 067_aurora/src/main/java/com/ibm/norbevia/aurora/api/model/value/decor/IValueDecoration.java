package com.ibm.norbevia.aurora.api.model.value.decor;

import com.ibm.norbevia.aurora.api.util.IBinaryEncodable;
import com.ibm.norbevia.aurora.api.util.IXMLEncodable;

/**
 * A value decoration is a meta-object which can be assigned to a value item
 * for the purpose of enriching the value in some manner.
 */
public interface IValueDecoration 
    extends IXMLEncodable, IBinaryEncodable
{
    /**
     * @return the type of this decoration
     */
    EDecorationType getType();
    
    /**
     * @return true if this decoration identifies the associated value as
     *         a percentage, otherwise return false
     */
    boolean isPercent();
    
    /**
     * @return true if this decoration identifies the associated value as
     *         a currency, otherwise return false
     */
    boolean isCurrency();
    
    /**
     * @return return true if this decoration iniates the us of thousands
     *          separator, otherwise return false
     */
    boolean isThousandsSeparator();
}
