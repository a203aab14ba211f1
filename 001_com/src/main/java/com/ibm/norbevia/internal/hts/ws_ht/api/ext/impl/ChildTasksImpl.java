/*
 * Holds a single childTask element from the WS-HT extension namespace, typed as ChildTask, and
 * reads, replaces or appends it through the XMLBeans store under the object's monitor.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChildTask;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChildTasks;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Holds one childTask(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 * 
 * This is a complex type.
 */
public class ChildTasksImpl extends XmlComplexContentImpl implements
		ChildTasks {
	private static final long serialVersionUID = 1L;

	public ChildTasksImpl(SchemaType sType) {
		super(sType);
	}

	private static final QName CHILDTASK$0 = new QName(
			"http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "childTask");

	@Override
	public ChildTask getChildTask() {
		synchronized (monitor()) {
			check_orphaned();
			ChildTask target = null;
			// Only position 0 is read; null means no childTask is present.
			target = (ChildTask) get_store().find_element_user(CHILDTASK$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	@Override
	public void setChildTask(ChildTask childTask) {
		// Singleton mode writes position 0 and creates the childTask when it is absent.
		generatedSetterHelperImpl(childTask, CHILDTASK$0, 0,
				KIND_SETTERHELPER_SINGLETON);
	}

	@Override
	public ChildTask addNewChildTask() {
		synchronized (monitor()) {
			check_orphaned();
			ChildTask target = null;
			// Appends after any existing childTask; getChildTask keeps returning the first.
			target = (ChildTask) get_store().add_element_user(CHILDTASK$0);
			return target;
		}
	}
}
