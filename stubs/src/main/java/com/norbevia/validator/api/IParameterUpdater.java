// Stand-in for the request validator (CAF) API: IParameterUpdater, the parameters to verify, one after another.
package com.norbevia.validator.api;

public interface IParameterUpdater
{
    public boolean hasNext();

    public IParameter next();
}
