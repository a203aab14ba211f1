package com.ibm.norbevia.aurora.api.model.join;

import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.model.IModelTable;

import java.util.List;

/**
 * Model table produced by a join of input attributes along an optional join path.
 */
public interface IJoinedTable extends IModelTable
{   
    public void setInputAttributes(List<IAttribute> inputAttributes);
    
    public List<IAttribute> getInputAttributes();
        
    /**
     * The join path may be left unset; getJoinPath then returns null.
     */
    public void setJoinPath(IJoinPath joinPath);
    
    /**
     * Returns the specified join path for this join table node, or null if no join path is associated with this node.
     */
    public IJoinPath getJoinPath();
     
    /**
     * Returns true if there are no validation errors associated with the joined table object or false if there are any.
     */
    public boolean isValid(); 
}
