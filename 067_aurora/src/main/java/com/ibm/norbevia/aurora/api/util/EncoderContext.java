package com.ibm.norbevia.aurora.api.util;

import com.ibm.norbevia.aurora.core.util.collection.LinkedStack;

import java.util.HashMap;
import java.util.NoSuchElementException;

/**
 * An EncoderContext is used as a data-type independent, extensible
 * mechanism to provide context to objects that implement IBinaryEncodable.
 * 
 * The main purpose of an EncoderContext is to provide access to an
 * IPhysicalModelFactory. However, it can be used for other resource sharing
 * between objects.
 * 
 * An EncoderContext will be created when the contextual information is 
 * known and then gets "threaded thru" the decoding calls.
 * 
 */
public final class EncoderContext extends HashMap<String, Object> {
  /**
   * Well-known keys; the push/pop methods keep a LinkedStack as the value under a key.
   */
  static final public String PHYSICAL_MODEL_FACTORY_REF = "physicalModelFactory";
  static final public String ASSOCIATIVE_MODEL_REF = "associativeModelRef";
  static final public String DATA_CONTAINER_REF = "dataContainerRef";
  static final public String KEY_DICTONARY = "keyDictionary";
  static final public String STABLE_TEST_OUTPUT = "stableTestOutput";
  static final public String SUPPRESSED_PROPS = "suppressedProps";
  
  /**
   * Throws ClassCastException if the stored value is not of elementType; returns null for a
   * missing key.
   */
  public <T> T getChecked(String key, Class<T> elementType) {
    return elementType.cast(get(key));
  }


  @SuppressWarnings("unchecked")
  public <T> T getUnchecked(String key) {
    return (T) get(key);
  }

  public void push(String key, Object o ) {
    // Assumes any value under this key was put there by push; a plain value under the same key
    // fails the cast.
    LinkedStack<Object> stack = (LinkedStack<Object>) get(key);
    if (null == stack) {
      stack = new LinkedStack<Object>();
      put(key, stack);
    }
    
    stack.push(o);
  }
  
  /**
   * Throws NoSuchElementException when nothing was ever pushed under the key.
   */
  public Object pop(String key) throws NoSuchElementException {
    LinkedStack<Object> stack = (LinkedStack<Object>) get(key);
    if (null == stack) {
      throw new NoSuchElementException();
    }
    
    return stack.pop();
  }
  
  public <T> T popChecked(String key, Class<T> elementType) throws NoSuchElementException {
    return elementType.cast(pop(key));
  }

  @SuppressWarnings("unchecked")
  public <T> T popUnchecked(String key) throws NoSuchElementException {
    return (T) pop(key);
  }
  
  /**
   * Returns null when no stack exists for the key, unlike pop, which throws.
   */
  public Object peek(String key) {
    LinkedStack<Object> stack = (LinkedStack<Object>) get(key);
    if (null == stack) {
      return null;
    }
    
    return stack.peek();
  }

  public <T> T peekChecked(String key, Class<T> elementType) {
    return elementType.cast(peek(key));
  }

  @SuppressWarnings("unchecked")
  public <T> T peekUnchecked(String key) {
    return (T) peek(key);
  }
}
