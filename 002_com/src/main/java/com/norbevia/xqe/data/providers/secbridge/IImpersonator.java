package com.norbevia.xqe.data.providers.secbridge;

import java.util.concurrent.Callable;

/**
 * One method, so a lambda can stand in for an impersonator.
 */
@FunctionalInterface
public interface IImpersonator {

   <T> T runPrivilegedTask(final Callable<T> task) throws Throwable;
   
}
