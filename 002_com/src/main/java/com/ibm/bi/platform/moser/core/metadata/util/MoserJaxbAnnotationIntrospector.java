/*
 * Makes Jackson's JAXB introspector order serialized properties across an inheritance chain. The
 * class's own propOrder is combined with the propOrder of each XmlType-annotated superclass below
 * Object, and ancestors come first in the result.
 */
package com.ibm.bi.platform.moser.core.metadata.util;

import com.fasterxml.jackson.databind.introspect.AnnotatedClass;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;

import java.lang.reflect.AnnotatedElement;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlType;

public class MoserJaxbAnnotationIntrospector extends JaxbAnnotationIntrospector {

	private static final long serialVersionUID = -3583495176279521316L;
	private static final String[] EMPTY_ARRAY = new String[0];

	public MoserJaxbAnnotationIntrospector(TypeFactory typeFactory) {
		super(typeFactory);
	}

	// Also includes the propOrder of XmlType-annotated superclasses, superclass properties first
	@Override
	public String[] findSerializationPropertyOrder(final AnnotatedClass ac) {
		ArrayList<String[]> allPropOrder = new ArrayList<String[]>();
		int sz = 0;
		// The superclass result may be null or empty, and then nothing is added for the class
		// itself.
		String[] propOder = super.findSerializationPropertyOrder(ac);
		if (propOder != null && propOder.length > 0) {
			allPropOrder.add(propOder);
			sz += propOder.length;
		}
		AnnotatedElement annType = ac.getAnnotated();
		if (annType != null) {
			Class<?> memberClass = (Class<?>) annType;
			Class<?> superclass = memberClass.getSuperclass();
			while (superclass != null && superclass != Object.class) {
				XmlType type = superclass.getAnnotation(XmlType.class);
				if (type != null) {
					propOder = type.propOrder();
					if (propOder != null && propOder.length > 0) {
						allPropOrder.add(propOder);
						sz += propOder.length;
					}
				}
				superclass = superclass.getSuperclass();
			}
			// The EMPTY_ARRAY constant is returned only when no class in the chain declares a
			// non-empty propOrder.
			if (sz == 0)
				return EMPTY_ARRAY;
			// append the propOrders respectively
			String[] rtArray = new String[sz];
			int st = 0;
			// The list holds the class first and the furthest ancestor last, so copying in reverse
			// puts ancestors first. For example, C {c} extends B {b} extends A {a} gives [a, b,
			// c].
			for (int i = allPropOrder.size() - 1; i >= 0; --i) {
				String[] src = allPropOrder.get(i);
				System.arraycopy(src, 0, rtArray, st, src.length);
				st += src.length;
			}
			return rtArray;
		}
		// This is reached only when getAnnotated() returns null.
		throw new IllegalStateException("Unsupported annotated member: " + ac.getClass().getName());
	}
}
