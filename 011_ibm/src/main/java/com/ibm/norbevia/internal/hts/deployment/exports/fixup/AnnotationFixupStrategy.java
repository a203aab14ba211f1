/*
 * Writes content manager fixup records for an annotation's parent, secondary parent and owner ids,
 * and collects the same ids into a set. setObject must be called with an Annotation before
 * writeFixup or collectFixupData, since both read that field. writeFixup wraps the record of each
 * non-null id in the base class's opening and closing tags. It takes each search path from the
 * fixup cache when one is set, and otherwise from one content manager query per id.
 */
package com.ibm.norbevia.internal.hts.deployment.exports.fixup;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.io.Writer;
import java.util.Map;
import java.util.Set;

public class AnnotationFixupStrategy extends FixupStrategyImpl implements
		FixupStrategy {
	private Annotation annotation;
	private Map<String, BaseClass> fixupCache;

	public void setObject(Object pojo) {
		annotation = (Annotation) pojo;
	}

	public void writeFixup(DeploymentResources resources, Writer writer)
			throws HumanTaskServiceException {

		super.startFixups(writer);
		// export parent, secondary parent, owner
		if (annotation.getParentId() != null) {
			super.writeFixup(resources, writer, annotation.getParentId(),
					getSearchpath(resources, annotation.getParentId()));
		}
		if (annotation.getSecondaryParentId() != null) {
			super.writeFixup(resources, writer,
					annotation.getSecondaryParentId(), getSearchpath(resources,
							annotation.getSecondaryParentId()));
		}
		if (annotation.getOwner() != null) {
			super.writeFixup(resources, writer, annotation.getOwner(),
					getSearchpath(resources, annotation.getOwner()));
		}
		// The closing tag is written even when all three ids are null, which leaves an empty
		// wrapper.
		super.endFixups(writer);
	}

	@Override
	public void collectFixupData(Set<String> collector)
			throws HumanTaskServiceException {
		// collect parent, secondary parent, owner
		if (annotation.getParentId() != null) {
			collector.add(annotation.getParentId());
		}
		if (annotation.getSecondaryParentId() != null) {
			collector.add(annotation.getSecondaryParentId());
		}
		if (annotation.getOwner() != null) {
			collector.add(annotation.getOwner());
		}
	}

	public void setFixupCache(Map<String, BaseClass> cache) {
		fixupCache = cache;
	}

	protected String getSearchpath(DeploymentResources resources, String id)
			throws HumanTaskServiceException {
		String ret_value = null;
		if (fixupCache != null) {
			BaseClass baseClass = fixupCache.get(id);
			// With a cache set, a missing id gives null rather than a query, and the base writer
			// then prints the text null as its search path.
			ret_value = baseClass == null ? null : baseClass.getSearchPath()
					.getValue();
		} else {
			ret_value = super.getSearchpath(resources, id);
		}
		return ret_value;
	}

}
