// Stand-in for the job scheduler common SDK (jsmcommon): ServiceAPI, a client of a BI bus service that runs objects.
package com.norbevia.jsmcommon.soap.client.ports;

import java.rmi.RemoteException;

import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;

public interface ServiceAPI
{
    Object run(SearchPathSingleObject path, ParameterValue[] parameters, Option[] options) throws RemoteException;

    void close();
}
