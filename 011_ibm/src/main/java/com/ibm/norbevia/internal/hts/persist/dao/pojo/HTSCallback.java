package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * The id is required and at most 50 characters. The other text columns allow up to 250.
 */
@Entity
@Table(name = "HTS_CALLBACK")
public class HTSCallback {

	@Column(name = "callbackId", nullable = false, length = 50)
	@Id
	@Basic(optional = false)
	private String id;
	@Column(name = "address", length = 250)
	@Basic
	private String address;
	@Column(name = "action", length = 250)
	@Basic
	private String action;
	@Column(name = "operation", length = 250)
	@Basic
	private String operation;
	@Column(name = "credential", length = 250)
	@Basic
	private String credential;
    /**
     * HTSCallbackParam.htsCallback owns this relationship. Cascade ALL carries persist and remove
     * to the params. The list is null on a new instance until a param is added or a list is set.
     */
    @OneToMany(mappedBy="htsCallback", targetEntity=HTSCallbackParam.class,
    cascade=CascadeType.ALL, fetch=FetchType.LAZY)
	private List<HTSCallbackParam> htsCallbackParams = null;
	/**
	 * This is the inverse side; HTSTask.htsCallback holds the mapping, so setting task here alone
	 * does not change what is stored.
	 */
	@OneToOne(mappedBy="htsCallback")
	private HTSTask task;

	public HTSTask getHtsTask() {
		return task;
	}

	public void setHtsTask(HTSTask task) {
		this.task = task;
	}
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param callbackId
	 *            the id to set
	 */
	public void setId(String callbackId) {
		this.id = callbackId;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * @return the operation
	 */
	public String getOperation() {
		return operation;
	}

	/**
	 * @param operation
	 *            the operation to set
	 */
	public void setOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * @return the credential
	 */
	public String getCredential() {
		return credential;
	}

	/**
	 * @param credential
	 *            the credential to set
	 */
	public void setCredential(String credential) {
		this.credential = credential;
	}

	/**
	 * @return the htsCallbackParams
	 */
	public List<HTSCallbackParam> getHtsCallbackparams() {
		return htsCallbackParams;
	}

	/**
	 * @param htsCallbackParams
	 *            the htsCallbackParams to set
	 */
	public void setHtsCallbackparams(List<HTSCallbackParam> htsCallbackParams) {
		// Each param keeps whatever callback it already references, and that reference is what
		// gets stored.
		this.htsCallbackParams = htsCallbackParams;
	}

	public void addCallBackParam(HTSCallbackParam htsCallbackParam) {
		if (htsCallbackParams == null) {
			htsCallbackParams = new ArrayList<>();
		}
		htsCallbackParams.add(htsCallbackParam);
		// The back-reference is set because the param side owns the mapping. Adding to the list
		// alone would not link the rows.
		htsCallbackParam.setHtsCallback(this);
	}

}
