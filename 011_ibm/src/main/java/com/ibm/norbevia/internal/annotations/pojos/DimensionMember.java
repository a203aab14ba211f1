/*
 * JPA entity for one member of a dimension, linked to its owning Dimension and to an ordered list
 * of DataItems through a join table. Before each persist, and before each lookup, the ids of those
 * data items are packed into the compID string. The table allows only one row per pair of
 * dimension and compID, and findPersistedEquivalents uses the fresh key to query for stored rows
 * that match this member.
 */
package com.ibm.norbevia.internal.annotations.pojos;

import com.ibm.norbevia.internal.annotations.query.DimensionMemberQuery;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.deployment.HTSImportDuplicate;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.PersistedEquivalentLocator;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OrderBy;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.UniqueConstraint;

import org.apache.openjpa.persistence.jdbc.ElementIndex;
import org.apache.openjpa.persistence.jdbc.Index;

/**
 * All the annotations regarding the properties of a DimensionMember
 * 
 */
@Entity
@Table(name = "ANN_DIMENSIONMEMBER", uniqueConstraints = {
    @UniqueConstraint(columnNames = {
        "dimId", "compID"
    })
})
public class DimensionMember implements PersistedEquivalentLocator {

	/**
	 * The ID of the dimension member
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "DimMemberGenerator")
	@TableGenerator(name = "DimMemberGenerator", table = "ANN_IDTABLE", pkColumnName = "PK", valueColumnName = "IdMax", pkColumnValue = "DimensionMember", initialValue = 1)
	private long id = 0;

	// Required owning dimension, loaded lazily; its dimId column is half of the unique constraint
	// with compID.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "dimId", nullable = false)
	@HTSImportDuplicate(allow = true)
	private Dimension dimension;

	// The ElementIndex keeps the list order in the database, and setUpCompositeKey reads the ids
	// in that order.
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "ANN_DIMENSIONMEMBER_DATAITEM", joinColumns = {
		@JoinColumn(name = "dimensionMemberId")
	}, inverseJoinColumns = @JoinColumn(name = "dataItemId"))
	@OrderBy
	@ElementIndex(enabled = true)
	private List<DataItem> dataItems = new ArrayList<DataItem>();

	// Indexed lookup column that setUpCompositeKey rebuilds on every persist, so any value set
	// directly is replaced.
	@Column(length = 255)
	@Basic
	@Index
	private String compID;

	/**
	 * default constructor
	 */
	public DimensionMember() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Dimension getDimension() {
		return dimension;
	}

	public void setDimension(Dimension dimension) {
		this.dimension = dimension;
	}

	public List<DataItem> getDataItems() {
		return dataItems;
	}

	public void setDataItems(List<DataItem> dataItems) {
		this.dataItems = dataItems;
	}

	public String getCompID() {
		return compID;
	}

	public void setCompID(String compositeID) {
		this.compID = compositeID;
	}
	
	/**
	 * Builds the composite key from the IDs of the data items.
	 * 
	 */
	@PrePersist
	public void setUpCompositeKey() {
		// One slot per data item, so an empty list gives an empty array; for items with ids 4 and
		// 9 the array is {4, 9}.
		long[] idArray = new long[dataItems.size()];
		for (int i = 0; i < dataItems.size(); i++) {
			idArray[i] = dataItems.get(i).getId();
		}

		setCompID(CompositeIdUtil.composeCompositeKey(idArray));
	}

	@Override
	public List<DimensionMember> findPersistedEquivalents(DeploymentResources rc) {
		// Rebuilds the key first so the query matches the current data items and not a stale
		// compID.
		setUpCompositeKey();
		DimensionMemberQuery dmq = new DimensionMemberQuery(this, true);
		// Runs the query on the entity manager supplied by the deployment resources.
		return dmq.getResults(rc.getPersistenceUtil().getEntityManager());
	}
	
}
