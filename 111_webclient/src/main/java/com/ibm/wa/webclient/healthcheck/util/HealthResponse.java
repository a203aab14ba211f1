/*
 * Holds a list of health check items and an overall status, which JAXB serializes as a "health"
 * element with wrapped "item" elements and an "overall-status" element. The list constructor and
 * addHealthCheckItem recompute the overall status; setList and setOverallStatus replace fields
 * without recomputing.
 */
package com.ibm.wa.webclient.healthcheck.util;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Health status details
 */
@XmlRootElement(name = "health")
@XmlAccessorType(XmlAccessType.FIELD)
public class HealthResponse {

	public final static String HEALTHY_STATUS = "healthy";
	public final static String UNHEALTHY_STATUS = "unhealthy";

	@XmlElementWrapper
	@XmlElement(name = "item")
	private List<HealthCheckItem> healthcheckitems;

	@XmlElement(name = "overall-status")
	private String overallStatus;

	public HealthResponse() {
	}

	public HealthResponse(List<HealthCheckItem> healthcheckitems) {
		this.healthcheckitems = healthcheckitems;
		this.overallStatus = computeOverallStatus(healthcheckitems);
	}

	/**
	 * Stops at the first item whose status equals UNHEALTHY_STATUS and reports unhealthy; an empty
	 * list reports healthy.
	 */
	private String computeOverallStatus(List<HealthCheckItem> items) {
		for (HealthCheckItem item : items) {
			if (item.getStatus().equals(HealthResponse.UNHEALTHY_STATUS)) {
				return HealthResponse.UNHEALTHY_STATUS;
			}
		}

		return HealthResponse.HEALTHY_STATUS;
	}

	public List<HealthCheckItem> getList() {
		return healthcheckitems;
	}

	public void setList(List<HealthCheckItem> hrd) {
		this.healthcheckitems = hrd;
	}

	/**
	 * Needs a non-null, modifiable list, which the no-argument constructor does not supply; set
	 * one through setList or the list constructor first.
	 */
	public void addHealthCheckItem(HealthCheckItem healthCheckItem) {
		healthcheckitems.add(healthCheckItem);
		this.overallStatus = computeOverallStatus(healthcheckitems);
	}

	public String getOverallStatus() {
		return overallStatus;
	}

	public void setOverallStatus(String overallStatus) {
		this.overallStatus = overallStatus;
	}
}
