/*
 * Turns the envelope's raw form-field list into AnnotationParameter objects up front, then exposes
 * them one at a time through hasNext and next for the verify session.
 */
package com.ibm.norbevia.internal.annotations.caf;

import com.norbevia.pogo.util.NameValuePair;
import com.norbevia.validator.api.IParameter;
import com.norbevia.validator.api.IParameterUpdater;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnnotationParameterUpdater implements IParameterUpdater {
    
    private List<IParameter> paramList = null;
    private Iterator<IParameter> it;
    
    public AnnotationParameterUpdater( List formParams) {
        paramList = new ArrayList<IParameter>();

        Iterator formParamIt = formParams.iterator();
        while(formParamIt.hasNext()) {
            // The list is raw, so every element is cast to NameValuePair; any other element type
            // fails here with ClassCastException.
            NameValuePair nameValuePair = (NameValuePair) formParamIt.next();
            AnnotationParameter param = new AnnotationParameter(nameValuePair);
            paramList.add(param);
        }
        // The iterator is made once, so an updater can be walked only a single time.
        it = paramList.iterator();
    }

    @Override
    public boolean hasNext() {
        return it.hasNext();
    }

    @Override
    public IParameter next() {
        return it.next();
    }

}
