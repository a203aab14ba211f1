/*
 * Builds a metadata Module from a DaaS simple module. convert sets version, identifier and label,
 * then processSource adds one data source (CSV URL or JDBC), and processTable turns the single
 * table into a metadata table plus a query subject, with one column and one query item per source
 * column. The order matters, because processTable reads the data source at index 0 that
 * processSource added. Column taxonomy families are grouped into geolocation or time classes
 * through the two static sets.
 */
package com.ibm.bi.platform.moser.core.module.builder;

import static com.ibm.bi.platform.moser.common.generated.daas.TaxonomyFamilyType.*;

import com.ibm.bi.platform.moser.common.generated.daas.Column;
import com.ibm.bi.platform.moser.common.generated.daas.Jdbc;
import com.ibm.bi.platform.moser.common.generated.daas.PropertyType;
import com.ibm.bi.platform.moser.common.generated.daas.Source;
import com.ibm.bi.platform.moser.common.generated.daas.Table;
import com.ibm.bi.platform.moser.common.generated.daas.TaxonomyFamilyType;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.RegularAggregateType;
import com.ibm.bi.platform.moser.common.generated.metadata.TableItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.TaxonomyType;
import com.ibm.bi.platform.moser.common.generated.metadata.UsageType;
import com.ibm.bi.platform.moser.common.utils.IdentifierUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * Converts DaaS like module (simple) to module to the MOSER object.
 *
 */
public class ConverterDaasModule2Module
{
	/** @see TaxonomyFamilyType */
	private static final Set<TaxonomyFamilyType> GEOLOCATION = new HashSet<>(
		Arrays
			.asList(C_CITY, C_CONTINENT, C_COUNTRY, C_LATITUDE, C_LONGITUDE, C_POSITION, C_POSTAL_CODE, C_REGION, C_STATE_PROVINCE,
					C_STREET_ADDRESS, C_SUB_CONTINENT));

	/** @see TaxonomyFamilyType */
	private static final Set<TaxonomyFamilyType> TIME = new HashSet<>(
		Arrays.asList(C_DATE, C_DAY, C_HOUR, C_MINUTE, C_MONTH, C_QUARTER, C_SEASON, C_SECOND, C_WEEK, C_YEAR));

	/**
	 * Base conversion method.
	 * 
	 * @param simple the simple module
	 * @return the moser module
	 */
	public Module convert(com.ibm.bi.platform.moser.common.generated.daas.Module simple)
	{
		com.ibm.bi.platform.moser.common.generated.metadata.Module ret =
			new com.ibm.bi.platform.moser.common.generated.metadata.Module();

		// moser version
		ret.setVersion("11.1");

		// identifier
		ret.setIdentifier(simple.getIdentifier());
		// label
		ret.setLabel(simple.getLabel());

		// Must run before processTable, which takes the data source at index 0. A source of
		// unknown type throws IllegalArgumentException here, so conversion stops before any table
		// is added.
		processSource(simple.getSource(), ret);

		// process tables
		processTable(simple.getTable(), ret);

		return ret;
	}

	/**
	 * Each source column is written twice: as a physical column on the table and as a query item
	 * on the subject. Both share datatype, description and nullability. The query item's
	 * expression is the raw column name, while its identifier comes from the shared identifier
	 * map.
	 */
	private static void processTable(Table table, com.ibm.bi.platform.moser.common.generated.metadata.Module ret)
	{
		// data source added by processSource
		DataSource ds = ret.getDataSource().get(0);

		com.ibm.bi.platform.moser.common.generated.metadata.Table tbl = new com.ibm.bi.platform.moser.common.generated.metadata.Table();
		QuerySubject qs = new QuerySubject();

		/* name */
		String value = table.getName();
		tbl.setName(value);
		// The table name is inserted at the front of the subject's ref list, linking the subject
		// to the table of the same name.
		qs.getRef().add(0, value);

		/* id */
		qs.setIdentifier(IdentifierUtil.makeUniqueAndValidIdentifier(value, new CaseInsensitiveMap()));
		qs.setLabel(value);

		/* desc */
		value = table.getDescription();
		tbl.setDescription(value);
		qs.setDescription(value);

		// Shared by all columns of this table, and each identifier returned is stored in it, so
		// later columns are checked against earlier ones. The map ignores letter case, so for
		// columns "Sales" then "SALES" the second call already sees the first identifier.
		CaseInsensitiveMap uniqueIds = new CaseInsensitiveMap();

		for (Column column : table.getColumn())
		{
			// column
			com.ibm.bi.platform.moser.common.generated.metadata.Column col =
				new com.ibm.bi.platform.moser.common.generated.metadata.Column();

			// query item
			QueryItem qi = new QueryItem();

			/* type */
			value = column.getDatatype();
			col.setDatatype(value);
			qi.setDatatype(value);

			/* desc */
			value = column.getDescription();
			col.setDescription(value);
			qi.setDescription(value);

			/* name */
			value = column.getName();
			col.setName(value);

			/* id */
			String identifier = IdentifierUtil.makeUniqueAndValidIdentifier(value, uniqueIds);
			// fill set of unique ids
			uniqueIds.put(identifier, Boolean.TRUE);
			qi.setIdentifier(identifier);

			/* expr */
			qi.setExpression(value);

			/* nullable */
			col.setNullable(column.isNullable());
			qi.setNullable(column.isNullable());

			/* label, usage, regularAggregate */
			qi.setLabel(column.getLabel());
			// Usage and regular aggregate are carried over by their string value. Both must be set
			// on every column, and their values must exist in the metadata enums.
			qi.setUsage(UsageType.fromValue(column.getUsage().value()));
			qi.setRegularAggregate(RegularAggregateType.fromValue(column.getRegularAggregate().value()));

			/* taxonomy */
			if ((null != column.getTaxonomyFamily()))
			{
				// Only columns that carry a family get a taxonomy entry; the others have none.
				qi.addTaxonomy(convertTaxonomy(column.getTaxonomyFamily()));
			}

			// col
			TableItemType tblIt = new TableItemType();
			tblIt.setColumn(col);
			tbl.addTableItem(tblIt);

			// query item
			ItemType it = new ItemType();
			it.setQueryItem(qi);
			qs.addItem(it);
		}

		ds.getTable().add(tbl);
		ret.getQuerySubject().add(qs);
	}

	/**
	 * Maps a family to a taxonomy in the "norbevia" domain whose class groups the family: geographic
	 * families give "cGeoLocation", time families give "cTime", anything else the none value.
	 */
	private static TaxonomyType convertTaxonomy(TaxonomyFamilyType src)
	{
		TaxonomyType taxonomy = new TaxonomyType();

		/* domain */
		taxonomy.setDomain("norbevia");

		/* class */
		if (C_NONE == src)
		{
			taxonomy.setClazz(src.value());
		}
		else if (GEOLOCATION.contains(src))
		{
			taxonomy.setClazz("cGeoLocation");
		}
		else if (TIME.contains(src))
		{
			taxonomy.setClazz("cTime");
		}
		else
		{
			taxonomy.setClazz(C_NONE.value());
		}

		/* family */
		taxonomy.setFamily(src.value());
		return taxonomy;
	}

	private static void processSource(Source source,
		com.ibm.bi.platform.moser.common.generated.metadata.Module ret)
	{
		// User and password are copied for every source type.
		DataSource ds = new DataSource();
		ds.setUser(source.getUser());
		ds.setPassword(source.getPassword());

		// The CSV URL takes precedence, so if both srcUrl and jdbc are set, only the URL is used.
		// Its properties go onto the module, not onto the data source.
		if (null != source.getSrcUrl())
		{
			ds.setCsvUrl(source.getSrcUrl().getSourceUrl());
			List<PropertyType> prop = source.getSrcUrl().getProperty();
			if (null != prop)
			{
				convertProperties(prop, ret);
			}
		}
		else if (null != source.getJdbc())
		{
			Jdbc jdbc = source.getJdbc();
			ds.setCatalog(jdbc.getCatalog());
			ds.setSchema(jdbc.getSchema());

			com.ibm.bi.platform.moser.common.generated.metadata.Jdbc jdbcMoser =
				new com.ibm.bi.platform.moser.common.generated.metadata.Jdbc();
			jdbcMoser.setJdbcUrl(jdbc.getJdbcUrl());
			jdbcMoser.setConnectionProperties(jdbc.getConnectionProperties());
			jdbcMoser.setDriverClassName(jdbc.getDriverClassName());
			ds.setJdbc(jdbcMoser);
		}
		else
		{
			throw new IllegalArgumentException("Module source is of unknown type.");
		}

		// Added only after a known source type, so on the exception path the module gets no data
		// source.
		ret.getDataSource().add(ds);
	}

	private static void convertProperties(List<PropertyType> prop,
		com.ibm.bi.platform.moser.common.generated.metadata.Module module)
	{
		// One module property per source property, in list order, with name and value copied as
		// they are.
		for (PropertyType current : prop)
		{
			com.ibm.bi.platform.moser.common.generated.metadata.PropertyType obj =
				new com.ibm.bi.platform.moser.common.generated.metadata.PropertyType();
			obj.setName(current.getName());
			obj.setValue(current.getValue());
			module.addProperty(obj);
		}
	}

}
