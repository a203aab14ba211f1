/*
 * Forwards each call made on one listener interface to every listener registered for it. create
 * builds a dynamic proxy that implements that interface, and getFiringProxy hands it out. Each
 * method called on the proxy goes to MulticastHandler, which passes the call to a snapshot of the
 * registered listeners unless dispatch is disabled. Listeners are checked against the interface
 * type when added or removed, and they can be listed, counted or printed. Tracing prints each
 * dispatched call and how long it took.
 */
package com.ibm.neo.event;

import com.ibm.neo.util.Assertions;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class EventSupport<T>
{
  /**
   * The interface every listener must implement; the proxy implements it too.
   */
  private final Class<T> listenerType;
  /**
   * A concurrent queue lets listeners be added or removed while a dispatch is iterating, and it
   * keeps them in the order they were added.
   */
  private final Collection<T> targets;
  private final T proxyInstance;
  /**
   * When false, every proxy call returns null without reaching any listener.
   */
  private boolean enabled;
  private boolean traceInvoke;
  
  private EventSupport(Class<T> inListenerType)
  {
      targets = new ConcurrentLinkedQueue<T>();
      this.enabled = true;
      this.traceInvoke = false;

      Assertions.assertNotNull(inListenerType);
      
      listenerType = inListenerType;
      
      ClassLoader loader = listenerType.getClassLoader();
      Class<?>[] interfaces = new Class<?>[]
        {
          listenerType,
        };
      
      // The proxy implements only listenerType, so this cast holds. The handler is an inner
      // instance, so it reads this object's enabled, traceInvoke and listener set at call time.
      proxyInstance = (T)Proxy.newProxyInstance(loader, interfaces, new MulticastHandler());
  }

  public static <L> EventSupport<L> create(Class<L> inListenerClass)
  {
      return new EventSupport<L>(inListenerClass);
  }
  
  public T getFiringProxy()
  {
      assert(null != proxyInstance);
      return proxyInstance;
  }
  
  private void checkListener(Object listener)
  {
    // Generics are erased at runtime, so this runtime check is what rejects an object of the wrong
    // type passed through a raw reference.
    Assertions.assertTrue(listenerType.isInstance(listener),"Listener parameter type does not match typepassed into constructor");
  }
  
  public boolean isEnabled()
  {
    return enabled;
  }

  public void setEnabled(boolean newEnabled)
  {
      enabled = newEnabled;
  }
  
  public void enable()
  {
    setEnabled(true);
  }
  
  public void disable()
  {
    setEnabled(false);
  }
  
  public void add(T listener)
  {
    Assertions.assertNotNull(listener);
    checkListener(listener);
    
    // A listener already present, compared by equals, is not added again, so it receives each
    // event once.
    if (targets.contains(listener))
    {
      return;
    }
    
    targets.add(listener);
  }

  public void remove(T listener)
  {
    // A null listener skips the type check; the queue's remove then finds nothing to remove.
    if (null != listener)
    {
      checkListener(listener);
    }
    
    targets.remove(listener);
  }
  
  public void clear()
  {
    targets.clear();
  }
  
  public Iterator<T> unmodifiableListenerIterator()
  {
    final Iterator<T> delegate = targets.iterator();

    return new Iterator<T>()
    {
      public boolean hasNext()
      {
        return delegate.hasNext();
      }

      public T next()
      {
        return delegate.next();
      }

      public void remove()
      {
        // Can't remove if unmodifiable
      }
    };
  }
  
  public int countListeners()
  {
    return targets.size();
  }
  
  public T[] getListeners()
  {
    // Array.newInstance gives the array the runtime type listenerType, so the cast to T[] is
    // valid. If the queue's size changed meanwhile, toArray allocates a fitting array itself.
    @SuppressWarnings("unchecked")
    T[] array = targets.toArray((T[])Array.newInstance(listenerType, targets.size()));
    return array;
  }
  
  public void dumpListeners()
  {
    StringWriter dump = new StringWriter();
    PrintWriter writer = new PrintWriter(dump, true);
    
    writer.println("-------------------------------------------------");
    writer.println("Listeners of type: " + listenerType.getName());
    writer.println("-------------------------------------------------");
    // The dump is built in a buffer and printed in one call, listing each listener's class and
    // identity hash.
    Object [] listeners = getListeners();
    for (int n=0; n<listeners.length; n++)
    {
      Object listenerImpl = listeners[n];
      String name = listenerImpl.getClass().getName();
      writer.println(name + "@" + System.identityHashCode(listenerImpl));
    }
    writer.println("-------------------------------------------------");
    
    System.out.print(dump.toString());
  }
  
  public boolean getTraceInvoke()
  {
    return traceInvoke;
  }
  
  public void setTraceInvoke(boolean newTraceInvoke)
  {
    traceInvoke = newTraceInvoke;
  }
  
  private class MulticastHandler implements InvocationHandler
  {
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
      Object value = null;
      
      if (false == enabled)
      {
        return null;
      }
      
      // Dispatch runs over a snapshot, so a listener added or removed during this call only
      // affects later events.
      Object [] listeners = getListeners();
      for (int n=0; n<listeners.length; n++)
      {
        try
        {
          if (traceInvoke)
          {
            System.out.println("EventSupport invoke on " + listeners[n] + " started for method " + method.getName());
          }
          
          long begin = System.currentTimeMillis();
          
          // Each listener gets the same args. Value is overwritten on each pass, so the proxy
          // returns the last listener's result, or null when there are no listeners.
          value = method.invoke(listeners[n], args);
          
          long elapsed = System.currentTimeMillis() - begin;
          
          if (traceInvoke)
          {
            System.out.println("EventSupport invoke on " + listeners[n] + " completed took " + elapsed + "ms"); 
          }
        }
        catch (UndeclaredThrowableException ute)
        {
          throw ute.getCause();
        }
        catch (InvocationTargetException e)
        {
          // Rethrowing the cause gives the caller the listener's own exception and ends the loop,
          // so later listeners miss this event.
          throw e.getCause();
        }
      }
      
      return value;
    }
  }
}
