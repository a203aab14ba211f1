package com.ibm.wa.webclient.healthcheck.util;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One checked item of a {@link HealthResponse}: what was checked, its status
 * ({@link HealthResponse#HEALTHY_STATUS} or {@link HealthResponse#UNHEALTHY_STATUS}) and a
 * description.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class HealthCheckItem {

	/**
	 * Field access: JAXB binds these private fields directly, so no setters are needed.
	 */
	private String name;
	private String status;
	private String description;

	/**
	 * JAXB needs this no-argument constructor to create items when unmarshalling.
	 */
	public HealthCheckItem() {
	}

	public HealthCheckItem(String name, String status, String description) {
		this.name = name;
		this.status = status;
		this.description = description;
	}

	public String getStatus() {
		return status;
	}
}
