/*
 * Shared base for property containers, providing typed lookup, copying, listener notification and
 * a string form. Equality and hashing are defined only by key sets and values. Subclasses supply
 * storage through the IPropertyContainer accessors and call dispatchOnPropertyChanged after each
 * change so registered listeners are told of it.
 */
package com.ibm.norbevia.aurora.core.graph.util;

import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public abstract class AbstractPropertyContainer implements IPropertyContainer {
	private final WeakListenerList<IPropertyChangeListener> mListeners = new WeakListenerList<IPropertyChangeListener>();

	/**
	 * Class.cast lets null through and throws ClassCastException when the stored value is not of
	 * the requested type.
	 */
	@Override
	public <T> T getPropertyValue(String key, Class<T> klass) {
		return klass.cast(getPropertyValue(key));
	}

	/**
	 * Both copy directions go through setPropertyValue on the receiving container, so that
	 * container's listeners fire once for each key copied.
	 */
	@Override
	public void copyFrom(IPropertyContainer source) {
		for (String key : source.getPropertyKeys())
			setPropertyValue(key, source.getPropertyValue(key));
	}

	@Override
	public void copyTo(IPropertyContainer target) {
		for (String key : getPropertyKeys())
			target.setPropertyValue(key, getPropertyValue(key));
	}

	@Override
	public void addListener(IPropertyChangeListener listener) {
		mListeners.add(listener);
	}

	@Override
	public void removeListener(IPropertyChangeListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Takes the new value before the old one but hands them to listeners in old-then-new order, so
	 * callers must keep this argument order.
	 */
	protected final void dispatchOnPropertyChanged(
			final String property, final Object newValue, final Object oldValue) {
		WeakListenerList.IListenerDispatcher<IPropertyChangeListener> dispatcher =
				new WeakListenerList.IListenerDispatcher<IPropertyChangeListener>() {
			@Override
			public void dispatch(IPropertyChangeListener listener) {
				listener.onPropertyChanged(
						AbstractPropertyContainer.this, property, oldValue, newValue);
			}
		};
		mListeners.dispatch(dispatcher);
	}

	@SuppressWarnings("boxing")
	public String toString() {
		ToStringBuilder tsb = new ToStringBuilder(null, ToStringStyle.DEFAULT_STYLE);
		for (String key : getPropertyKeys())
			tsb.append(key, getPropertyValue(key));
		return tsb.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Any IPropertyContainer can compare equal to this one, so containers of different classes
		// holding the same entries are equal.
		if (!(o instanceof IPropertyContainer))
			return false;
		IPropertyContainer other = (IPropertyContainer) o;
		return equals(this, other);
	}

	@Override
	public int hashCode() {
		return hashCode(this);
	}

	/**
	 * Entry hashes are summed, so the key set's iteration order does not affect the result.
	 */
	public static int hashCode(IPropertyContainer container) {
		int hash = 0;
		for (String key : container.getPropertyKeys()) {
			HashCodeBuilder hcb = new HashCodeBuilder();
			hcb.append(key);
			hcb.append(container.getPropertyValue(key));
			hash += hcb.toHashCode();
		}
		return hash;
	}

	/**
	 * Key sets must match exactly, and a null on one side equals only a null on the other.
	 * Non-null values are compared with equals, so {a=1} and {a=1L} differ because an Integer
	 * never equals a Long.
	 */
	public static boolean equals(IPropertyContainer left, IPropertyContainer right) {
		Set<String> propKeys = left.getPropertyKeys();
		if (!propKeys.equals(right.getPropertyKeys()))
			return false;
		for (String key : propKeys) {
			Object leftValue = left.getPropertyValue(key);
			Object rightValue = right.getPropertyValue(key);
			if (null == leftValue) {
				if (null != rightValue)
					return false;
			} else {
				if (null == rightValue)
					return false;
				if ((leftValue != rightValue) && !leftValue.equals(rightValue))
					return false;
			}
		}
		return true;
	}
}
