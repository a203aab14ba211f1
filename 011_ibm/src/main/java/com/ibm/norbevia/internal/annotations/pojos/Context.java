/*
 * JPA entity for the ANN_CONTEXT table that ties an ordered list of dimension members to the
 * annotations that reference it. Before an insert, it derives a string key from the member ids and
 * stores it in a uniquely indexed column. findPersistedEquivalents rebuilds that key and runs a
 * ContextQuery built from this instance through the deployment's entity manager.
 */
package com.ibm.norbevia.internal.annotations.pojos;

import com.ibm.norbevia.internal.annotations.query.ContextQuery;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.PersistedEquivalentLocator;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.apache.openjpa.persistence.jdbc.ElementIndex;
import org.apache.openjpa.persistence.jdbc.Index;

@Entity
@Table(name = "ANN_CONTEXT")
public class Context implements PersistedEquivalentLocator {

	/**
	 * The id stays 0 until the provider assigns a value from the ANN_IDTABLE row whose PK is
	 * "Context", with numbering starting at 1.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "ContextGenerator")
	@TableGenerator(name = "ContextGenerator", table = "ANN_IDTABLE", pkColumnName = "PK", valueColumnName = "IdMax", pkColumnValue = "Context", initialValue = 1)
	private long id = 0l;

	/**
	 * The element index stores list positions in the join table, so order survives a reload;
	 * compID depends on that order.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@OrderBy
	@ElementIndex(enabled=true)
	@JoinTable(name = "ANN_CONTEXT_DIMENSIONMEMBER", joinColumns = @JoinColumn(name = "contextId"), inverseJoinColumns = @JoinColumn(name = "dimensionMemberId"))
	private List<DimensionMember> dimensionMembers = new ArrayList<DimensionMember>();

	/**
	 * Annotation owns this relation through its context field; persisting a Context cascades the
	 * persist to these annotations.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST }, mappedBy = "context")
	private List<Annotation> annotations = new ArrayList<Annotation>();

	@Basic
	@Column(length = 512)
	@Index(unique=true)
	private String compID;

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public List<DimensionMember> getDimensionMembers() {
		return dimensionMembers;
	}

	public void setDimensionMembers(List<DimensionMember> dimensionMembers) {
		this.dimensionMembers = dimensionMembers;
	}

	public List<Annotation> getAnnotations() {
		return this.annotations;
	}

	public void setAnnotations(List<Annotation> annotations) {
		this.annotations = annotations;
	}

	public String getCompID() {
		return compID;
	}

	public void setCompID(String compID) {
		this.compID = compID;
	}

	// Builds the unique composite key from the ids of the dimension members, in list order.
	@PrePersist
	public void setUpCompKey() {
		this.compID = "";
		// An empty member list gives a zero-length array.
		long[] idArray = new long[dimensionMembers.size()];
		for (int i = 0; i < dimensionMembers.size(); ++i) {
			idArray[i] = dimensionMembers.get(i).getId();
		}
		this.compID = CompositeIdUtil.composeCompositeKey(idArray);
	}

	@Override
	public List<?> findPersistedEquivalents(DeploymentResources res) {
		// The key is rebuilt here because @PrePersist has not run on an unsaved instance, and the
		// members may have changed since the last build.
		this.setUpCompKey();
		ContextQuery cq = new ContextQuery(this, true);
		return cq.getResults(res.getPersistenceUtil().getEntityManager());
	}

}
