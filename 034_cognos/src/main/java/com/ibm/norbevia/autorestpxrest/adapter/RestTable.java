/*
 * Builds and holds the metadata of one REST-backed table. The JSON constructor turns a table spec
 * into a tree of scalar, struct, list and map fields, gives key fields the first ordinals, and
 * records the request paths, headers, patch and chunked flags and paging settings. Path specs stay
 * unresolved until a path getter first needs them; their column placeholders are then bound to
 * fields of the table. writeTo writes the same state back as a JSON spec. persistNativeAttributes
 * and parse write and read it as namespaced XML attributes. Type strings such as "decimal(9,2),
 * #key" are turned into TypeSpec values by parseColumnSpec.
 */
package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.ExceptionFactory;
import com.ibm.norbevia.autorestphoenix.api.MetaSchema;
import com.ibm.norbevia.autorestphoenix.api.MetaTable;
import com.ibm.norbevia.autorestphoenix.api.ValidationContext;
import com.ibm.norbevia.autorestphoenix.api.core.HttpVerb;
import com.ibm.norbevia.autorestphoenix.api.core.JsonUtil;
import com.ibm.norbevia.autorestphoenix.api.core.PagingInfo;
import com.ibm.norbevia.autorestphoenix.api.metadata.ComplexKind;
import com.ibm.norbevia.autorestphoenix.api.metadata.ListMode;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaComplexField;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaContainer;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaElement;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaField;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaPath;
import com.ibm.norbevia.autorestphoenix.api.type.DataType;
import com.ibm.norbevia.autorestphoenix.api.zephyr.RestPath;
import com.ibm.norbevia.autorestphoenix.api.zephyr.RestPathSpec;
import com.ibm.norbevia.autorestutil.BooleanUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.ibm.norbevia.autorestpxrest.scanner.FieldDescriptor;
import com.ibm.norbevia.autorestpxrest.scanner.ScanOptions;
import com.ibm.norbevia.autorestpxrest.scanner.TypeSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/*
 * Table metadata, read from a REST schema definition (JSON) and persisted as XML attributes.
 */

@SuppressWarnings("unchecked")
public class RestTable extends MetaTable
{
	// path specs not yet resolved against the fields of this table
	private ArrayList<RestPathSpec> pendingPaths = null;
	/**
	 * Null until the first path getter resolves pendingPaths; it is built from those specs in the
	 * same order.
	 */
	private RestPath[] resolvedPaths; 
	/**
	 * Specs for the write operations, parsed from "#insert", "#update", "#delete" or the XML
	 * attributes; they are resolved together with the main paths.
	 */
	private RestPathSpec insertSpec = null, updateSpec = null, deleteSpec = null;
	private RestPath insertPath, updatePath, deletePath;
    /**
     * Paging settings; getMaximumPageSize reports 0 when this is null.
     */
    private RestSchemaWrapper pagingConfig;
    /**
     * Null when the spec has no non-empty "#headers" object; otherwise each entry is sent as a
     * name/value pair.
     */
    private NameValuePair[] headers;
    /**
     * Cache for getOrdinalFields; once built it is returned as is.
     */
    private ItemMetadata[] fieldsByOrdinal = null;
    /**
     * Bit set of formatting options, written to XML in hex. Only the CHUNKED bit is set or read by
     * name here.
     */
    private int formatting = 0;
    private static final int CHUNKED = 1;

	/**
	 * Sets no paths, headers or paging; parse or the setters fill them in.
	 */
	public RestTable(MetaSchema owner)
	{
		super(owner);
		setReadable(true);
	}

	/**
	 * The order matters: fields must exist before assignOrdinals can mark keys. The path specs
	 * parsed here are bound to those fields later, on first access. An option counts as set only
	 * when its text is exactly "true".
	 */
	public RestTable(MetaSchema owner, String tableName, JsonNode node, RestSchemaWrapper rsd) 
	{
		super(owner);

		parseNameSpec (tableName);
		LinkedList<MetaField> lstKeysExplicit = new LinkedList<MetaField>();
		LinkedList<MetaField> lstKeysImplicit = new LinkedList<MetaField>();
		
		parseFields (this, node, lstKeysExplicit, lstKeysImplicit);
		assignOrdinals(lstKeysExplicit, lstKeysImplicit);
		
		parsePaths (owner.getValidationContext(), node);
		setReadable(true);
		if (getBooleanOption (node, "#patch", false))
			setPatch(true);
		this.headers = readHeaders (node);
		formatting = getBooleanOption (node, "#chunked", false) ? CHUNKED : 0;
		pagingConfig = new RestSchemaWrapper (rsd, node);
	}
	
	// "name<join>": '\' escapes the next character, text between '<' and '>' is the join spec
	private void parseNameSpec(String tableName)
	{
		StringBuilder sbTableName = new StringBuilder (tableName.length()), sbJoin = new StringBuilder (tableName.length());
		boolean bTableName = true;
		
		for(int i = 0; i < tableName.length(); i++)
		{
			char c = tableName.charAt(i);
			if (c == '\\' && i < tableName.length()-1)
			{
				if (bTableName)     sbTableName.append(tableName.charAt(++i));
				else                sbJoin.append(tableName.charAt(++i));
			}
			else if (c == '<'  &&  bTableName)
				bTableName = false;
			else if (c == '>' && !bTableName)
				bTableName = true;
			else
				(bTableName ? sbTableName : sbJoin).append(c);
		}

		if (sbJoin.length() > 0)
		{
			this.tableName = sbTableName.toString();
			joinSpec = sbJoin.toString();
		}
		else
			this.tableName = tableName;
	}

	
	/**
	 * Keeps the object's field order. The array is sized from size(), and every name is filled, so
	 * no slot is left null.
	 */
	static NameValuePair[] readHeaders (JsonNode node)
	{
		JsonNode nodeHeaders = node.get("#headers");
		if (nodeHeaders == null  ||  !nodeHeaders.isObject()  ||  nodeHeaders.size() == 0)
			return null;
		NameValuePair[] arr = new NameValuePair [nodeHeaders.size()];
		int i = 0;
		for (Iterator<String> iti = nodeHeaders.fieldNames(); iti.hasNext(); )
		{
			String headerName = iti.next();
			arr[i++] = new BasicNameValuePair (headerName, JsonUtil.getText(nodeHeaders, headerName));
		}
		return arr;
	}


	@Override public ItemMetadata createNativeMetaField(MetaContainer owner, String fieldName) 
	{
		return new ItemMetadata(owner, fieldName);
	}

	public ComplexColumn createMetaField(MetaContainer owner, ComplexKind fieldType, int depth) 
	{
		return new ComplexColumn(owner, fieldType, depth);
	}
	

	// Rest Schema Read/Write	
	@SuppressWarnings("deprecation") 
	public void writeTo(ObjectNode jsonSpecNode, ScanOptions scanOpts)
	{
		// The schema prefix is left off for the default schema. The join spec has each '>' escaped
		// so that parseNameSpec can read the name back.
		LoaderContext ctx = (LoaderContext)schema.getContext();
		ObjectNode nodeTable = JsonUtil.NODE_FACTORY.createObjectNode();
		StringBuilder sbTableName = new StringBuilder();
		if (! schema.getName().equals(ctx.getDefaultSchemaName())) 
			sbTableName.append(schema.getName()).append('.');
		sbTableName.append(getName());
		if (getJoinSpec() != null)
			sbTableName.append('<').append (getJoinSpec().replace(">", "\\>")).append('>');
		jsonSpecNode.set(sbTableName.toString(), nodeTable);
		
		// paths are always written as an array, even a single one
		ArrayNode pn = JsonUtil.NODE_FACTORY.createArrayNode();
		nodeTable.set("#path", pn);
		// getPaths() also resolves any pending insert, update and delete specs, so the three
		// fields read just below hold their resolved values.
		if (getPaths() != null)
			for( RestPath p : getPaths() )
				pn.add( p.toString());

		if (insertPath != null)
			nodeTable.put ("#insert", insertPath.toString());
		if (updatePath != null)
			nodeTable.put ("#update", updatePath.toString());
		if (deletePath != null)
			nodeTable.put ("#delete", deletePath.toString());
		
		if (isPatch())
			nodeTable.put ("#patch", true);
		if (isChunked())
			nodeTable.put ("#chunked", true);
		if (getPagingInfo() != null)
			((RestSchemaWrapper)getPagingInfo()).writeTo(nodeTable, ctx.getOptions());

		if (headers != null  &&  headers.length > 0)
		{
			ObjectNode headersNode = JsonUtil.NODE_FACTORY.createObjectNode();
			nodeTable.set("#headers", headersNode);
			for (NameValuePair pair: headers)
				headersNode.put (pair.getName(), pair.getValue());
		}
		// Each field writes its own entry into nodeTable; every element is cast to
		// RestSpecElement.
		for (MetaElement field : getAllFields())
			((RestSpecElement)field).writeTo(nodeTable, scanOpts);
	}
	

	/**
	 * Because & binds tighter than |, this is (formatting & ~CHUNKED) | bit. Example: formatting 1
	 * and b false gives 1 & ~1 | 0 = 0; other bits are kept.
	 */
	public void setChunked (boolean b) 	{ formatting = formatting & ~CHUNKED | (b ? CHUNKED : 0); }
	public boolean isChunked()			{ return (formatting & CHUNKED) != 0; }
	/**
	 * Returns the default only when the option is missing. Any present value other than "true",
	 * such as "yes" or "TRUE", gives false.
	 */
	private boolean getBooleanOption (JsonNode node, String optionName, boolean defaultValue) 
	{
		String   optionValue   = JsonHelper.getOption (node, optionName);
		return optionValue == null  ?  defaultValue : "true".equals(optionValue);
	}
	public void setHeaders (NameValuePair[] arr) { headers = arr; }
	public NameValuePair[] getHeaders()          { return headers; }
	
	// explicit keys get the first ordinals; without any, the inferred key is used
	private void assignOrdinals (List<MetaField> lstExplicit, List<MetaField> lstInferred)
	{
		if (lstExplicit == null)
			lstExplicit = lstInferred;
		else if (lstExplicit.isEmpty()) 
			lstExplicit.addAll (lstInferred);
		int nOrdinal = -1;
		for (MetaField mdi : lstExplicit)
		{
			mdi.setOrdinal(++nOrdinal);
			mdi.setNullable(false);
			mdi.setSingleKey(lstExplicit.size() == 1);
			mdi.setUnique(lstExplicit.size() == 1);
			mdi.setFlags (mdi.getFlags()|1|0x40);
		}
	}
	
	/**
	 * Explicit keys keep ordinals 0..n-1, so numbering resumes at n. Example: with two explicit
	 * keys, the first bound visible field without an ordinal gets 2. When there are no explicit
	 * keys but an inferred one exists, that field takes ordinal 0 and numbering resumes at 1. Only
	 * direct children are numbered here, not fields nested in structs.
	 */
	public void assignMissingOrdinals()
	{
		List<MetaField> lstKeysExplicit = new LinkedList<MetaField>();
		List<MetaField> lstKeysImplicit = new LinkedList<MetaField>();
		collectKeyFields (this, lstKeysExplicit, lstKeysImplicit);
		int nOrdinal = lstKeysExplicit.size();
		if (nOrdinal == 0  &&  !lstKeysImplicit.isEmpty())
		{
			assignOrdinals (lstKeysExplicit, lstKeysImplicit);
			nOrdinal = lstKeysExplicit.size();
		}
		for (MetaElement element : getChildren())
			if (element.isField() &&  element.isVisible())
			{
				ItemMetadata mdi = (ItemMetadata)element;
				if (mdi.getOrdinal() == -1 &&  mdi.isBound() &&  mdi.getBinding() != null)
				{
					mdi.setOrdinal(nOrdinal++);
					mdi.setNullable(false);
				}
			}
	}

	
    // fields indexed by their ordinal, built on first use
	public ItemMetadata[] getOrdinalFields()
	{
		// Grows the array to the highest ordinal plus one. Slots with no field stay null, and with
		// no ordered fields the result is a single null slot. Example: ordinals 0 and 3 give
		// length 4, with slots 1 and 2 null.
		if (fieldsByOrdinal == null)
		{
			int x;
			ItemMetadata [] md = new ItemMetadata[1];
			for (MetaElement element : getAllFields())
			{
				x = element.getOrdinal();
				if (x > -1)
				{
					if (x >= md.length)
						md = Arrays.copyOf (md, x+1);
					md[x] = (ItemMetadata)element;
				}
			}
			fieldsByOrdinal = md;
		}
		return fieldsByOrdinal;
	}
	
	/**
	 * A "#path" that is an empty array, or neither text nor array, leaves pendingPaths null, so
	 * getPaths then returns null.
	 */
	private void parsePaths (ValidationContext ctx, JsonNode tableNode)
	{
		// One or more paths (optional array)
		JsonNode    pathNode = JsonHelper.getOptionNode(tableNode, "#path");
		if (pathNode != null)
		{
			if (pathNode.isTextual()) 
			{
				pendingPaths = new ArrayList<RestPathSpec>(1);
				pendingPaths.add (RestPath.parse (ctx, pathNode.asText(), true));
			}
			else if (pathNode.isArray()  &&  pathNode.size() > 0) 
			{
				pendingPaths = new ArrayList<RestPathSpec>(pathNode.size());
				for (int i = 0; i < pathNode.size(); i++) 
				{
					// the specs are resolved later, on first access
					pendingPaths.add (RestPath.parse (ctx, pathNode.get(i).asText(), true));
				}
			}
		}
		
		// (optional) specific paths for insert/update/delete
		JsonNode nodePathInsert = JsonHelper.getOptionNode(tableNode, "#insert");
		// The write specs are marked as not identity paths. A spec parsed with verb GET is
		// switched to the verb for its operation.
		if (nodePathInsert != null  &&  nodePathInsert.isTextual()) 
		{
			insertSpec = RestPath.parse (ctx, nodePathInsert.asText(), true);
			insertSpec.identity = false;
			if (insertSpec.verb == HttpVerb.GET) 
				insertSpec.verb = HttpVerb.POST; // default verb for insert
		}
		
		JsonNode nodePathUpdate = JsonHelper.getOptionNode(tableNode, "#update");
		if (nodePathUpdate != null  &&  nodePathUpdate.isTextual()) 
		{
			updateSpec = RestPath.parse (ctx, nodePathUpdate.asText(), true);
			updateSpec.identity = false;
			if (updateSpec.verb == HttpVerb.GET) 
				updateSpec.verb = HttpVerb.PUT; // default verb for update
		}
		
		JsonNode nodePathDelete = JsonHelper.getOptionNode(tableNode, "#delete");
		if (nodePathDelete != null  &&  nodePathDelete.isTextual()) 
		{
			deleteSpec = RestPath.parse (ctx, nodePathDelete.asText(), true);
			deleteSpec.identity = false;
			if (deleteSpec.verb == HttpVerb.GET) 
				deleteSpec.verb = HttpVerb.DELETE; // default verb for delete
		}
	}
	
	/**
	 * Called only while pendingPaths is non-null. Each spec is resolved in place and then wrapped.
	 */
	private void resolvePaths ()
	{
		resolvedPaths = new RestPath[pendingPaths.size()];
		for (int i = 0; i < resolvedPaths.length; i++)
			resolvedPaths[i] = new RestPath (resolvePathSpec (this, pendingPaths.get(i)));
		if (insertSpec != null)
			insertPath = new RestPath (resolvePathSpec (this, insertSpec));
		if (updateSpec != null)
			updatePath = new RestPath (resolvePathSpec (this, updateSpec));
		if (deleteSpec != null)
			deletePath = new RestPath (resolvePathSpec (this, deleteSpec));
	}

	/* Associates each column named in the path spec with its field in the table, flags that field
	 * and rewrites the placeholder in the path to the field's qualified name. */
	private static RestPathSpec resolvePathSpec(RestTable table, RestPathSpec path)
	{
		if (path.columnNames.isEmpty())
			return path;

		for (String columnName : path.columnNames)
		{
			MetaField mdi = findField (table, columnName);
			if (mdi != null)
			{
				mdi.setFlags (mdi.getFlags() | 1);
				if (! mdi.getQualifiedName().toPathString().equals(path.template))
					path.template = path.template.replace(('{' + columnName + '}'), ('{' + mdi.getQualifiedName().toPathString() + '}'));
			}
		}
		return path;
	}

	/**
	 * Resolved paths are dropped and the strings are parsed again, so the next getter binds them
	 * anew. A null or empty array leaves pendingPaths as it was.
	 */
	public void setPaths (RestPath[] paths)
	{
		resolvedPaths   = null;
		if (paths != null  &&  paths.length > 0) 
		{
			pendingPaths = new ArrayList<RestPathSpec>(paths.length);
			for (RestPath myPath : paths) 
				pendingPaths.add (RestPath.parse (validationContext, myPath.toString(), true));
		}
	}
	
	/**
	 * On the first call the pending specs are resolved, which also fills the insert, update and
	 * delete paths, and the specs are then dropped.
	 */
	@Override public RestPath[] getPaths()
	{
		if (resolvedPaths == null  &&  pendingPaths != null)
			{ resolvePaths();   pendingPaths = null; }
		return resolvedPaths;
	}
	
	/**
	 * Resolves pending specs first, so the returned path carries bound field names. When no main
	 * path is pending, the insert, update and delete specs are not resolved here.
	 */
	public RestPath getInsertPath()
	{
		if (resolvedPaths == null  &&  pendingPaths != null)
			{ resolvePaths();   pendingPaths = null; }
		return insertPath;
	}
	public RestPath getUpdatePath()
	{
		if (resolvedPaths == null  &&  pendingPaths != null)
			{ resolvePaths();   pendingPaths = null; }
		return updatePath;
	}
	public RestPath getDeletePath() 
	{
		if (resolvedPaths == null  &&  pendingPaths != null)
			{ resolvePaths();   pendingPaths = null; }
		return deletePath;
	}

	
@Override  public PagingInfo  getPagingInfo() { return pagingConfig; }
@Override  public int getMaximumPageSize()
	{
		return pagingConfig == null  ?  0  :  pagingConfig.getMaxPageSize();
	}

	/**
	 * A simple name may carry suffixes, as in "created:yyyy-MM-dd,utc". The format ("yyyy-MM-dd")
	 * and option ("utc") are stored on the matching direct child field as a side effect. A direct
	 * child that is a container gives null. When there is no direct child, nested containers are
	 * searched depth first and the first match wins. A name with '/' is a path resolved from the
	 * root; a bad path or a container target gives null.
	 */
	protected static MetaField findField (MetaContainer container, String fieldName)
	{
		MetaElement mdi;
		if (fieldName.indexOf('/') == -1) // a non-qualified simple field name (1st search level)
		{
			// "name:format,option"
			String json3Part = null, json2Part = null;
			String[] elements = fieldName.split(",");
			if (elements.length > 1)
				json2Part = elements[1];
			elements = elements[0].split(":");
			fieldName = elements[0];
			if (elements.length > 1)
				json3Part = elements[1];
			
			mdi = container.getChild(fieldName);
			if (mdi != null)
			{
				if (mdi.isField())
				{
					ItemMetadata mdiBound = (ItemMetadata)mdi;
					if (json3Part != null) mdiBound.setBindingFormat (json3Part);
					if (json2Part != null) mdiBound.setBindingOption (json2Part);
				}
				return mdi.isField() ? (MetaField)mdi : null;
			}
			// recursive search in nested types (List of Map etc...)
			for (MetaElement branch : container.getChildren())
				if (branch.isContainer()  &&  (mdi = findField ((MetaContainer)branch, fieldName)) != null)
					return (MetaField)mdi;
			return null;
		}
		else /* a path to the field */
		{
			try {
				mdi = MetaPath.parse(fieldName).resolve (container.getRoot(), false);
			} catch (IllegalArgumentException arge) {
				return null;
			}
			return   mdi == null  ||  mdi.isContainer()  ?  null  :  (MetaField)mdi;
		}
	}
	
	/**
	 * Explicit keys are fields that already have an ordinal and are not bound. The implicit list
	 * keeps only the first field that is neither bound nor generated. Struct columns are searched
	 * recursively; list and map columns are skipped.
	 */
	private void collectKeyFields (MetaContainer structColumn, List<MetaField> lstKeysExplicit, List<MetaField> lstKeysImplicit)
	{
		for (MetaElement element : structColumn.getChildren())
			if (element.isField())
			{
				ItemMetadata mdi = (ItemMetadata)element;
				if (lstKeysExplicit != null &&  mdi.getOrdinal() >= 0  &&  ! mdi.isBound())
					lstKeysExplicit.add(mdi);
				if (lstKeysImplicit != null  &&  lstKeysImplicit.isEmpty()  &&  ! (mdi.isBound()  ||  mdi.isGenerated()))
					lstKeysImplicit.add (mdi);
			}
			else
			{
				ComplexColumn column = (ComplexColumn)element;
				if (column.kind == ComplexKind.UDT)
					collectKeyFields (column, lstKeysExplicit, lstKeysImplicit);
			}
	}
	
	
	/* Creates the fields described by the members of a JSON object (keys starting with '#' are options).
	 * When the key lists are non-null, fields marked as keys are collected into 'lstExplicitKeys'
	 * and the first scalar field into 'lstImplicitKeys'. */
	protected void parseFields (MetaContainer mdCont, JsonNode nodeSelector, List<MetaField> lstExplicitKeys, List<MetaField> lstImplicitKeys) 
	{
		Map.Entry<String, JsonNode> nodeField;
		Iterator<Map.Entry<String, JsonNode>> it = nodeSelector.fields();
		while (it.hasNext()) 
		{
			nodeField = it.next();

			// Skip options ("#paging" "#path" "#patch"...)
			if (nodeField.getKey().startsWith("#"))
				continue;
			
			// Parse the field name and its mapping to a data type (field can be map, array or object)
			FieldDescriptor subField = parseField (nodeField.getKey(), nodeField.getValue());
			
			TypeSpec fieldSpecs = subField.getTypeSpec();
			String eUseAsKey = JsonHelper.getOption(nodeField.getValue(), "#OmitWhenEmpty");
			
			switch (fieldSpecs.type)
			{
			case UDT:
				ComplexColumn udt = new ComplexColumn (mdCont, ComplexKind.UDT, 0);
				udt.setName(subField.getName());			
				udt.setNativeName(subField.getNativeName());			
				if (BooleanUtil.isEnabled(eUseAsKey))
					udt.setOmitWhenEmpty(true);
				mdCont.addChild(udt);		
				parseFields (udt, nodeField.getValue(), lstExplicitKeys, lstImplicitKeys);
				break;
				
			// The type spec's scale is passed as the list column's depth and as the FLATTEN depth.
			case List:
				ComplexColumn list = new ComplexColumn (mdCont, ComplexKind.LIST, fieldSpecs.scale);
				list.setName(subField.getName());
				list.setNativeName(subField.getNativeName());
				mdCont.addChild(list);

				if (BooleanUtil.isEnabled(eUseAsKey))
					list.setOmitWhenEmpty(true);
					
				if (BooleanUtil.isTrue(JsonHelper.getOption(nodeField.getValue(), "#insertable")))
					list.setInsertable(true);
				if (BooleanUtil.isTrue(JsonHelper.getOption(nodeField.getValue(), "#updateable")))
					list.setUpdatable(true);
				
				// The list items are
				//		- scalars (no fields)
				//		- the fields of a single non-struct field
				//		- otherwise a struct

				int nFields = countFields (nodeField.getValue());
				// No non-option members means a scalar item list, or a JSON list when the value is
				// the text "JSON" or has "#type": "JSON". With exactly one member that is not a
				// struct, that member is the item. In every other case the members are wrapped in
				// an unnamed struct.
				if (nFields == 0)
				{
					if (nodeField.getValue().asText().equalsIgnoreCase("JSON")
							||
						"JSON".equalsIgnoreCase(JsonHelper.getOption(nodeField.getValue(), "#type")))
					{
						list.setListMode (ListMode.JSONIFY, fieldSpecs.scale);
					}
					else
					{
						// a scalar item, described by the field "" of this value
						if (fieldSpecs.scale > 0)
							list.setListMode (ListMode.FLATTEN, fieldSpecs.scale);
						FieldDescriptor scalar = parseField("", nodeField.getValue());
						// The item column gets the empty name; the list column carries the
						// user-facing name.
						ItemMetadata leaf = new ItemMetadata (list, "", scalar.getTypeSpec().type.name(), scalar.getTypeSpec().precision, scalar.getTypeSpec().scale, nodeField.getValue());
						if (scalar.getNativeName() != null)
							leaf.setNativeName (scalar.getNativeName());
						list.addChild(leaf);
					}
				}
				else if (nFields == 1  &&  getFieldType (nodeField.getValue()) != DataType.UDT)
				{
					parseFields (list, nodeField.getValue(), null, null);
				}
				else
				{
					ComplexColumn udtFromList = new ComplexColumn (list, ComplexKind.UDT, 0);
					udtFromList.setName("");
					list.addChild(udtFromList);
					parseFields (udtFromList, nodeField.getValue(), null, null);
				}
				break;
				
			case Map:    // a map key column and a value column (scalar or struct)
					
				ComplexColumn map = new ComplexColumn (mdCont, ComplexKind.MAP, 0);
				map.setName(subField.getName());			
				map.setNativeName(subField.getNativeName());
				
				if (BooleanUtil.isEnabled(eUseAsKey))
					map.setOmitWhenEmpty(true);

				mdCont.addChild(map);
				
				// The key column is always non-nullable and takes its type, native name and
				// formatting from the key part of the field descriptor.
				TypeSpec fieldTypeData = subField.getKeyTypeSpec();
				ItemMetadata mapKey = new ItemMetadata (map, "", fieldTypeData.type.name(), fieldTypeData.precision, fieldTypeData.scale, null);
				mapKey.setNativeName (subField.getKeyNativeName());
				mapKey.setNullable(false);
				mapKey.setFormatting (subField.getKeyFormatting());
				map.addChild(mapKey);
				
				// a single (or no) field that is not a struct gives a VarChar value column, else the value is a struct
				int fieldCount = countFields(nodeField.getValue());
				TypeSpec jdbcType = parseTypeOf (nodeField.getValue());
				// jdbcType is null when the value is not an object or has no non-option member.
				// Example: a value with one "#type": "JSON" member gives a VarChar value column,
				// while two members give a struct.
				if (fieldCount <= 1 && (jdbcType == null  ||  jdbcType == TypeSpec.JSON /* JSON as the single map value */))
				{
					ItemMetadata mapValValue = new ItemMetadata (map, "", DataType.VarChar.name(), 0, 0, null);
					map.addChild(mapValValue);
				}
				else
				{
					ComplexColumn mapValStruct = new ComplexColumn (map, ComplexKind.UDT, 0);
					mapValStruct.setName("");
					map.addChild(mapValStruct);
					parseFields (mapValStruct, nodeField.getValue(), null, null);
				}
				
				break;

				
			// scalar field
			default:
				ItemMetadata fld = new ItemMetadata (mdCont, subField.getName(), fieldSpecs.type.name(), fieldSpecs.precision, fieldSpecs.scale, nodeField.getValue());
				fld.setNativeName(subField.getNativeName());
				fld.setFormatting (fieldSpecs.formatting);
				fld.setNullable(fieldSpecs.nullable);
				mdCont.addChild(fld);				
				// Only the first scalar met, including one inside a nested struct, becomes the
				// implicit key candidate.
				if (lstExplicitKeys != null  &&  fieldSpecs.key)
					lstExplicitKeys.add(fld);
				if (lstImplicitKeys != null  &&  lstImplicitKeys.isEmpty())
					lstImplicitKeys.add(fld);
			}									
		}
	}

 	// type spec of the first non-option field of an object
	protected TypeSpec parseTypeOf (JsonNode uNode)
	{
		Map.Entry<String, JsonNode> first = uNode.isObject()  ?  firstField(uNode)  :  null;
		return first == null  ?  null  :  parseField("", first.getValue()).getTypeSpec();
	}
	
	/**
	 * Counts only members whose names do not start with '#'. A non-object node has no field names,
	 * so it gives 0.
	 */
	private int countFields(JsonNode uNode)  
	{
		int nCount = 0;
		Iterator<String> iti = uNode.fieldNames();
		while (iti.hasNext())
		{
			String fieldName = iti.next();
			if (fieldName.startsWith("#"))
				continue;

			nCount ++;
		}
		return nCount;
	}
	
	private Map.Entry<String, JsonNode> firstField(JsonNode uNode)
	{
		Iterator<Map.Entry<String, JsonNode>> it = uNode.fields();
		while (it.hasNext()) 
		{
			Map.Entry<String, JsonNode> nodeField = it.next();
			if (! nodeField.getKey().startsWith("#"))
				return nodeField;
		}
		return null;
	}
	
	private DataType getFieldType (JsonNode uNode)
	{
		Map.Entry<String, JsonNode> singleField = firstField(uNode);
		if (singleField == null)
			return null;
		return parseField(singleField.getKey(), singleField.getValue()).getTypeSpec().type;
	}
	
	@SuppressWarnings("fallthrough")
	private FieldDescriptor parseField (String fieldName, JsonNode uField) 
	{
		FieldDescriptor descriptor = new FieldDescriptor (fieldName);
				
		if (descriptor.isDynamic()  ||  descriptor.isWildcard())
			return descriptor;
		
		if (uField.isNull())
		{
			descriptor.setTypeSpec(TypeSpec.UNKNOWN);
			return descriptor;
		}

		if (uField.isTextual())		//  Simple type spec, e.g. "varchar(500, #key)"
		{
			descriptor.setTypeSpec(parseColumnSpec (fieldName, uField.asText()));
			return descriptor;
		}
			
		if (uField.isObject()) 
		{	// If it contains a child other than #options, it is a nested struct
			boolean bNonOptionsFound = false;
			JsonNode nodTypeFound = null;
			// The loop stops at the first member that is not an option; a "#type" seen after it no
			// longer matters because the result is STRUCT.
			for (Iterator<String> iti = uField.fieldNames(); iti.hasNext() &&  ! bNonOptionsFound; )
			{
				String key = iti.next();
				if (key.equalsIgnoreCase("#type"))
				{
					nodTypeFound = uField.get(key);
					if (! nodTypeFound.isTextual())
						nodTypeFound = null;
				}
				else if (! key.startsWith("#"))
					bNonOptionsFound = true;
			}

			if (bNonOptionsFound)
				descriptor.setTypeSpec(TypeSpec.STRUCT);
			else
			if (nodTypeFound != null)  // only options, with a '#type' column spec
			{
				descriptor.setTypeSpec(parseColumnSpec (fieldName, nodTypeFound.asText()));
			}	
			else
				descriptor.setTypeSpec(TypeSpec.UNKNOWN);

			return descriptor;
		}
		else
		{
			descriptor.setTypeSpec(TypeSpec.UNKNOWN);
			return descriptor;
		}
	}

	//------------------------------------------------------------------------------------
	//
	//    PARSE SQL TYPE FROM STRING SPEC "VARCHAR(255)"	
	//
	//------------------------------------------------------------------------------------

	private static boolean isSpace(String s, int x) {		return (s.charAt(x) == ' ') || (s.charAt(x) == '\t');	}

	private static boolean isLetter(String s, int x) {		return ((s.charAt(x) >= 'A') && (s.charAt(x) <= 'Z')) || ((s.charAt(x) >= 'a') && (s.charAt(x) <= 'z'));	}

	private static boolean isDigit(String s, int x) {		return (s.charAt(x) >= '0') && (s.charAt(x) <= '9');	}

	// "TYPE [(length[,scale])] [, #key | , #notnull] [, formatting]"
	private TypeSpec parseColumnSpec (String fieldName, String paramDefinition)  
	{
		
		boolean isKey = false, isNotNull = true;
		String defaultValue = null;

		int ix = 0, startIx;
		  int   scale = -1,  length = -1;
		String typeStr;

		StringBuilder sb = new StringBuilder();

		while ( (ix < paramDefinition.length()) && isSpace(paramDefinition, ix) )  ix +=1;
		while ( (ix < paramDefinition.length()) && isLetter(paramDefinition, ix) )		//  type name
		{
			sb.append(paramDefinition.charAt(ix));	ix +=1;	
		}
		typeStr = sb.toString();
		sb.setLength(0);

		while ( (ix < paramDefinition.length()) && isSpace(paramDefinition, ix))  ix +=1;
		// If the parenthesis is not closed, parsing returns here with length and scale unset. The
		// next character is then '(', not ',', so no option or default is read after it.
		startIx = ix;		// remember starting position to reset if no "(length[,scale])" found	

		if ( (ix < paramDefinition.length()) && (paramDefinition.charAt(ix) == '(') )
		{
			while ( (ix < paramDefinition.length()) && isSpace(paramDefinition, ix) )  ix += 1;

			ix += 1;    													// skip '('
			while ( (ix < paramDefinition.length()) && isDigit(paramDefinition, ix) )	// get first numeric spec. if "(9,3)", [length = 9]
			{
				sb.append(paramDefinition.charAt(ix));	
				ix += 1;
			}

			length = JsonUtil.parseInt(sb);
			sb.setLength(0);		// reset string builder for next def
			if ((ix < paramDefinition.length()) && (paramDefinition.charAt(ix) == '.'  ||  paramDefinition.charAt(ix) == ','))
			{
				ix += 1;
				while ( (ix < paramDefinition.length()) && isDigit(paramDefinition, ix) ) 	// get 2nd numeric spec. "(9,3)", "(9.2)" [scale = 3],[scale = 2]
				{
					sb.append(paramDefinition.charAt(ix));
					ix += 1;
				}
				scale = JsonUtil.parseInt(sb);
				sb.setLength(0);
			}

			while ((ix < paramDefinition.length()) && isSpace(paramDefinition, ix) )   // allow spaces before ')'
				ix += 1;

			if ( (ix < paramDefinition.length()) && (paramDefinition.charAt(ix) == ')') )
			{
				ix += 1;   												// skip ')'
			}
			else
			{	// no closing ')': not a numeric definition, reset
				ix = startIx;		length = -1;		scale = -1; 
			}
		}
	
		while ( (ix < paramDefinition.length()) &&  isSpace(paramDefinition, ix))   ix += 1;

		// #region	    Option(s) "#key" and "#NotNull"
		if ( (ix < paramDefinition.length()) && (paramDefinition.charAt(ix) == ',') )	// look for comma-separated: #options or default value
		{	
			int foundOptionIx = ix;
			
			ix += 1;
			while ( (ix < paramDefinition.length()) && isSpace(paramDefinition, ix) )		// stop on next non-space char
				ix += 1;

			if ( (ix < paramDefinition.length()) && paramDefinition.substring(ix).toLowerCase().startsWith("#key"))
			{
				isKey = true;
				ix += "#key".length();   
				
				while ( (ix < paramDefinition.length()) && isSpace(paramDefinition, ix) ) // move to next option
					ix +=1;		
			}
			else if ( (ix < paramDefinition.length()) && paramDefinition.substring(ix).toLowerCase().startsWith("#notnull"))
			{
				isNotNull = false;
				
				ix += "#notnull".length();  // skip #NOTNULL 
				
				while ( (ix < paramDefinition.length()) && isSpace(paramDefinition, ix) ) // move to next option
					ix += 1; 
			}
			else
			{
				// Going back to the comma lets the default-value step below treat this text as the
				// default value.
				ix = foundOptionIx;			// not an option, go back to the comma
			}
		}
		
		// #endregion

		
		while ( (ix < paramDefinition.length()) && isSpace(paramDefinition, ix) )
			ix += 1;

		if ( (ix < paramDefinition.length()) && (paramDefinition.charAt(ix) == ',') )	// look for comma-separated: #options or default value
		{	
			ix += 1;  						// skip 1st ','

			while ( (ix < paramDefinition.length()) && isSpace(paramDefinition, ix) )		// stop on next non-space char
				ix += 1;

			if ( (ix < paramDefinition.length()) )
				defaultValue = paramDefinition.substring(ix);   							// the rest, trailing spaces included
		}
	
		// Names the registry doesn't know are accepted only as "JSON". Any other unknown name
		// raises error 9800, which carries the type, schema, table and field names.
		DataType fieldType = RestTypes.fromName(typeStr);
		if (fieldType == null)
		{
			if (typeStr.equalsIgnoreCase("JSON"))
				return TypeSpec.JSON;
			throw ExceptionFactory.create(9800, 
					new Object[]{typeStr, schema.getName(), getName(), fieldName});
		}

		RestTypeInfo typeSpecs = RestTypes.REGISTRY.lookup(fieldType.name());
		switch (typeSpecs.getType())
		{
		// for time types the first number is the fractional seconds precision
		case Time:
			scale = length < 0 ? typeSpecs.getDefaultScale() : length;
			length = scale == 0 ? 8 : scale + 9;
			break;
		case TimeWithTimeZone:
			scale = length < 0 ? typeSpecs.getDefaultScale() : length;
			length = scale == 0 ? 14 : scale + 15;
			break;
		case Timestamp:
			scale = length < 0 ? typeSpecs.getDefaultScale() : length;
			length = scale == 0 ? 19 : scale + 20;
			break;
		case TimestampWithTimeZone:
			scale = length < 0 ? typeSpecs.getDefaultScale() : length;
			length = scale == 0 ? 25 : scale + 26;
			break;
		// An omitted or zero length becomes 16 for decimal types. Other types take the registry's
		// JDBC precision. A missing scale takes the registry default.
		case Decimal:
		case Numeric:
			scale = scale < 0 ? typeSpecs.getDefaultScale() : scale;
			length  = length > 0 ? length : 16;
			break;
		default:
			scale = scale < 0 ? typeSpecs.getDefaultScale() : scale;
			length  = length > 0 ? length : typeSpecs.getJDBCPrecision();
			break;
		}
		
		return new TypeSpec (fieldType, length, scale, isKey, isNotNull, defaultValue);   
	}
	
	
	
	
	/**
	 * Paths are read as paths1, paths2, ... until the first missing number; the identityPath flag
	 * uses the same number. Each header attribute is split at its first '='. The formatting
	 * attribute is read as hex, as written by persistNativeAttributes. All native attributes are
	 * read before super.parse handles the rest.
	 */
	@Override protected void parse (XMLStreamReader xr)
		throws XMLStreamException
	{
		int iPath = 1;
		String path;
		RestPathSpec pathSpec;
		for (;;iPath++)
		{
			path = xr.getAttributeValue("http://schema.example/cloud/native/zephyr", "paths" + iPath);
			if (path == null)
				break;
			pathSpec = RestPath.parse (validationContext, path, true);
			pathSpec.identity = BooleanUtil.isTrue(xr.getAttributeValue("http://schema.example/cloud/native/zephyr", "identityPath" + iPath));
			if (iPath == 1)
				pendingPaths = new ArrayList<RestPathSpec>();
			pendingPaths.add(pathSpec);
		}
		
		// Path specs for insert, update and delete
		path = xr.getAttributeValue("http://schema.example/cloud/native/zephyr", "pathsi");
		if (path != null )
			insertSpec = RestPath.parse (validationContext, path, true);
		path = xr.getAttributeValue("http://schema.example/cloud/native/zephyr", "pathsu");
		if (path != null )
			updateSpec = RestPath.parse (validationContext, path, true);
		path = xr.getAttributeValue("http://schema.example/cloud/native/zephyr", "pathsd");
		if (path != null )
			deleteSpec = RestPath.parse (validationContext, path, true);
			
		String header;
		iPath = 0;
		ArrayList<NameValuePair> arrList = new ArrayList<NameValuePair>();
		while ( (header = xr.getAttributeValue("http://schema.example/cloud/native/zephyr", "header" + (++iPath))) != null)
		{
			int pos = header.indexOf('=');
			arrList.add (new BasicNameValuePair (header.substring(0, pos), header.substring(pos+1)));
		}
		headers = arrList.isEmpty()  ?  null  :  arrList.toArray(new NameValuePair[arrList.size()]);
		formatting = JsonUtil.isEmpty(path = xr.getAttributeValue("http://schema.example/cloud/native/zephyr", "formatting")) ? 0 : Integer.parseInt(path, 16);
		
		PagingInfo.Builder pagingInfoBuilder = PagingInfo.read(xr);
		pagingConfig = pagingInfoBuilder == null  ?  null  :  new RestSchemaWrapper(pagingInfoBuilder);

		super.parse (xr);
	}
	
	@Override protected void persistNativeAttributes (XMLStreamWriter xs)
		throws XMLStreamException
	{
		// The getPaths() calls resolve pending specs before any path is written. That also fills
		// the insert, update and delete fields read further down.
		super.persistNativeAttributes (xs);
		if (getPaths() != null)
			for (int iPath = 1; iPath <= getPaths().length; iPath++)
			{
				writeAttribute (xs, "paths" + iPath, getPaths()[iPath-1].toString());
				if (getPaths()[iPath-1].isIdentity())
					writeAttribute (xs, "identityPath" + iPath, "true");
			}
		
		// update/insert/delete paths
		if (insertPath != null)
			writeAttribute (xs, "pathsi", insertPath.toString());
		if (updatePath != null)
			writeAttribute (xs, "pathsu", updatePath.toString());
		if (deletePath != null)
			writeAttribute (xs, "pathsd", deletePath.toString());
		
		if (headers != null)
		{
			int nIndex = 0;
			for (NameValuePair pair: headers)
				writeAttribute (xs, "header"+(++nIndex), pair.getName() + '=' + pair.getValue());
		}
		if (formatting != 0)
			writeAttribute (xs, "formatting", Integer.toHexString(formatting));
		
		if (pagingConfig != null)
			pagingConfig.persist(xs);
	}
	
	/**
	 * Null or empty values are not written, so parse finds no attribute for them.
	 */
	private void writeAttribute (XMLStreamWriter xs, String attrName, String value)
		throws XMLStreamException
	{
		if (! JsonUtil.isEmpty(value))
			xs.writeAttribute ("z", "http://schema.example/cloud/native/zephyr", attrName, value);
	}

	@Override public List<List<MetaElement>> collectRequiredFilterFields(ValidationContext vc)
	{
		RestPath[] xpaths = getPaths();
		if (xpaths == null)
			return Collections.emptyList();

		List<List<MetaElement>> listOfLines = new ArrayList<List<MetaElement>>();
		for (RestPath xpath: xpaths)
		{
			RestPathSpec path = RestPath.parse (vc, xpath.getTemplate(), true);
			if (path.columnNames.isEmpty())
				return Collections.emptyList();
			List<MetaElement> chunk = new ArrayList<MetaElement>();
			for (String fieldName: path.columnNames)
			{
				if (! fieldName.endsWith("/*"))
					fieldName += "/*";
				MetaElement msd = MetaPath.parse(fieldName).resolve(this, true);
				if (msd != null)
					chunk.add(msd);
			}
			if (path.columnNames.size() == chunk.size())
				listOfLines.add(chunk);
		}
		return listOfLines;
	}


	/**
	 * The int argument is passed on as the column depth.
	 */
	@Override 
	public MetaComplexField createNativeMetaComplexField(MetaContainer owner, ComplexKind columnType, int jdbcType)
	{
		return createMetaField (owner, columnType, jdbcType);
	}
}
