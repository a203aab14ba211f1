package com.norbevia.xqe.data.providers.secbridge;

import java.util.concurrent.Callable;

/**
 * One abstract method, so a lambda can stand in for an impersonator.
 */
@FunctionalInterface
public interface IImpersonator {

   <T> T runPrivilegedTask(final Callable<T> task) throws Throwable;

   /**
    * Releases the impersonator; one that manages its executor shuts it down.
    */
   default void close() {
   }
   
}
