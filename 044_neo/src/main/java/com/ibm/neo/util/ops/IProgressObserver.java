/*
 * Observer that receives IProgress subjects when progress changes.
 */
package com.ibm.neo.util.ops;

import com.ibm.neo.util.IObserver;

public interface IProgressObserver 
    extends IObserver<IProgress> 
{
    @Override
    public void updated(IProgress subject);
}
