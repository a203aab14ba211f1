/*
 * Exports every row of one table as XML pojo elements, one per persisted object, with a property
 * element for each mapped field that has a column in the table. The constructor resolves the class
 * mapping from the table name and fills the foreign key column set. exportAll reads all objects
 * and works through them in batches. For each batch it gathers fixup ids from every object's fixup
 * strategy, fetches them from the content manager in one query, then writes the objects. Each
 * registered link exporter adds its link element inside each pojo, after the properties and the
 * fixup output.
 */
package com.ibm.norbevia.internal.hts.deployment.exports;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryReply;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.jsmcommon.soap.client.Client;
import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.util.AxisUtils;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.util.ObjectModelUtil;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.deployment.MetaDataUtils;
import com.ibm.norbevia.internal.hts.deployment.exports.fixup.FixupStrategy;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPAUtil;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.StringUtil;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.apache.openjpa.jdbc.meta.ClassMapping;
import org.apache.openjpa.jdbc.meta.ValueMapping;
import org.apache.openjpa.jdbc.schema.Column;
import org.apache.openjpa.jdbc.schema.ForeignKey;
import org.apache.openjpa.jdbc.schema.Schemas;
import org.apache.openjpa.jdbc.schema.Table;
import org.apache.openjpa.meta.FieldMetaData;
import org.apache.openjpa.meta.ValueMetaData;

class PojoExportGenerator implements ExportGenerator {

	
	protected Table table;
	protected DeploymentResources exportResources;
	private ClassMapping mapping;
	/**
	 * colNames is filled lazily on its first use. fKeySet is filled in the constructor. Both sets
	 * are reused for every object written.
	 */
	private Set<String> colNames=null;
	private Set<String> fKeySet=null;
	private List<LinkExportGenerator> linkExporters=new ArrayList<LinkExportGenerator>();
	
	/**
	 * Constructor.
	 * @param table the table to export. Cannot be null.
	 * @param resources the resources to use
	 */
	PojoExportGenerator(Table table, DeploymentResources resources){
		this.exportResources = resources;
		this.table = table;
		// writeObject and writeProperty depend on this mapping, which is looked up by the table's
		// name.
		this.mapping = exportResources.getMetaDataSchemaTranslator().getClassMappingByTableName(table.getName());
		fKeySet = getForeignKeySet();
	}

	@Override
	public void exportAll(Writer writer) throws HumanTaskServiceException {
		EntityManagerFactory emf = OpenJPAUtil.getNamedEntityManagerFactory(exportResources.getPersistenceUnit());
		EntityManager em = emf.createEntityManager();
		
		int objectCount=0;
		Utils.debug("exporting from " + this.table.getName() + ":" + new Date());
		
		try {
		
			TableSelect tableSelect = new TableSelect(this.table, exportResources);
			List<Object> objects = tableSelect.selectAll(em, this);
			int batchSize = tableSelect.getBatchSize();
			ArrayList<Object> buffer = new ArrayList<Object>();
			Iterator<Object> it = objects.iterator();
			FixupStrategy strategy;
							
			// With a batch size of 3 and 7 objects, the outer loop runs three times with buffers
			// of 3, 3 and 1 objects. The buffer is cleared at the start of each pass.
			while (it.hasNext()) {

				buffer.clear();
				// get the next batchSize amount
				while (it.hasNext() && buffer.size() < batchSize) {
					Object object =  it.next();
					buffer.add(object);
				}
				HashSet<String> fixupIdSet = new HashSet<String>();
				
				// The first pass over the batch only collects fixup ids, so the whole batch needs
				// one content manager query rather than one per object.
				Iterator<Object> it2 = buffer.iterator();
				while (it2.hasNext()) {
					//fixup id.. register any fixup ids... 
					strategy = exportResources.getFixupStrategyFactory().getFixupStrategy(it2.next());
					strategy.collectFixupData(fixupIdSet);
				}
				
				// now once all fixups are identified.. get them from the cm in one shot...
				Map<String, BaseClass> fixupCache = buildFixupCache(fixupIdSet);
				
				
				it2 = buffer.iterator();
		
				while (it2.hasNext()) {
					Object object =  it2.next();
					// In the second pass, the strategy obtained for each object is given the
					// batch's cache before writeObject calls writeFixup on it.
					strategy = exportResources.getFixupStrategyFactory().getFixupStrategy(object);
					strategy.setFixupCache(fixupCache);
					
					// The message is logged before the count is incremented, so it appears at
					// counts 0, 1000, 2000 and so on.
					if ((objectCount %1000)==0) {
						Utils.debug("writing " + objectCount +" " + this.table.getName() + ":" + new Date());
					}
					
					objectCount++;
					writeObject(writer, object, strategy);
				}

			}

		}catch(Exception e){
			// Any failure, including a HumanTaskServiceException from writeProperty, is logged and
			// rewrapped as a deployment-failed exception. The entity manager is closed either way.
			Utils.logException(e);
			throw new HumanTaskServiceException(UsI18NCode.MSG_USV_DEPLOYMENT_FAILED,new Object[]{e.getLocalizedMessage()}, e);
		}finally {
			if (em!=null){
				em.close();
			}
		}
	}

	



	/**
	 * Writes <pojo name="alias">, then one property per defined field, then the fixup output, then
	 * each link exporter's link element, then </pojo>.
	 */
	private void writeObject(Writer writer, Object object, FixupStrategy strategy) throws Exception {
		
		writer.write("<pojo name=\""+mapping.getTypeAlias()+"\">");
		FieldMetaData[] metaDatas = mapping.getDefinedFields();
		for (int i = 0; i < metaDatas.length; i++) {
			writeProperty(writer, object, metaDatas[i]);
		}
		
		strategy.writeFixup(exportResources, writer);
		
		if (linkExporters!=null){
			for (LinkExportGenerator exportgen : linkExporters) {
				exportgen.writeObject(writer, object);
			}
		}
		
		writer.write("</pojo>");
		
	}


	protected void writeProperty(Writer writer, Object object,
			FieldMetaData metaData) throws Exception {
		
		ValueMapping valueMapping = (ValueMapping) metaData.getValue();
		
		Column[] cols = valueMapping.getColumns();
		
		String name = metaData.getName();
		String colName="";
		String type="";
		int javaType = -1;
		
		// When a field maps to several columns, the name, type and Java type of the last column
		// are kept. With no columns, colName stays empty.
		for (int i = 0; i < cols.length; i++) {
			colName = cols[i].getName();
			type = Schemas.getJDBCName(cols[i].getType());
			javaType = cols[i].getJavaType();
		}
		
		//make sure we are writing only properties for which there is a column
		if (!getColumnNamesSet().contains(colName)){
			return;
		}
		
		// Nulls are rejected only when the field's null-value setting is 2.
		boolean allowNulls = metaData.getNullValue()!=2;
		
		writer.write("<property name=\""+name+"\" ");
		writer.write("type=\""+type+"\" ");
		writer.write("columnName=\""+colName+"\"");
		Object value = MetaDataUtils.getPropertyValue(metaData, object);
		
		// For a foreign key column, the referenced object is replaced by its primary key. A
		// persistence-capable field that is not on a foreign key column is treated as a metadata
		// mismatch.
		if (getForeignKeySet().contains(colName)){
			value = getForeignKeyIdValue(metaData.getValue(),value);
			writer.write(" fk=\"true\"");
		}else if (metaData.isDeclaredTypePC()){
			throw new HumanTaskServiceException(UsI18NCode.MSG_USV_DEPLOYMENT_METADATA_MISMATCH,new Object[]{name});
		}
		
		// A permitted null adds xsi:nil="true" to the start tag, as in <property name="n"
		// type="VARCHAR" columnName="N" xsi:nil="true"></property>. A null that is not permitted
		// fails the export.
		if (allowNulls && value==null){
			writer.write(" xsi:nil=\"true\"");
		}
		
		if (!allowNulls && value==null){
			throw new HumanTaskServiceException(UsI18NCode.MSG_USV_DEPLOYMENT_METADATA_MISMATCH,new Object[]{name});
		}
		
		writer.write(">");
		
		
		// Null and empty-string values leave the element empty. Any other value is converted using
		// the column's Java type, so a Date becomes its milliseconds as text, and the result is
		// then normalized.
		if (value!=null && !"".equals(value)){
			Object valueToWrite = MetaDataUtils.convertToDeployment(value, javaType);
			writer.write(StringUtil.normalize(String.valueOf(valueToWrite),false));
		}
		
		writer.write("</property>");
	}

	
	/**
	 * Obtain the set of all column names which are foreign keys.
	 * @return the set of foreign key column names.
	 */
	protected Set<String> getForeignKeySet(){
		// The set is built once and then reused. It holds the column names of every foreign key on
		// the table.
		if (fKeySet!=null){
			return fKeySet;
		}
		
		ForeignKey[] fKeys = table.getForeignKeys();
		fKeySet = new HashSet<String>();
		for (int i = 0; i < fKeys.length; i++) {
			Column[] cols = fKeys[i].getColumns();
			for (int j = 0; j < cols.length; j++) {
				fKeySet.add(cols[j].getName());
			}
		}
		return fKeySet;
	}
	
	/**
	 * Obtain the set of all column names of the table.
	 * @return the set of column names.
	 */
	protected Set<String> getColumnNamesSet(){
		if (colNames!=null){
			return colNames;
		}
		
		Column[] columns = table.getColumns();
		colNames = new HashSet<String>();
		for (int i = 0; i < columns.length; i++) {
			colNames.add(columns[i].getName());
		}
		return colNames;
	}
	
	
	
	/**
	 * Obtains the id value to use with the foreign key column.
	 * @param valueMetaData the value metadata of the referencing property.
	 * @param propValue the referenced object. Might be null.
	 * @return the primary key of the referenced object, or null if it has no single-column
	 * primary key or the referenced object is null.
	 * @throws Exception if anything goes wrong.
	 */
	protected Object getForeignKeyIdValue(ValueMetaData valueMetaData, Object propValue) throws Exception {
		// Only a single-column primary key is resolved. A composite key and a null referenced
		// object both give null.
		ClassMapping valMetaData = (ClassMapping) valueMetaData.getDeclaredTypeMetaData();
		Object id = null;
		FieldMetaData[] pkMetas = valMetaData.getPrimaryKeyFields();
		if (pkMetas.length ==1){
			if(propValue != null)
			    id = MetaDataUtils.getPropertyValue(pkMetas[0], propValue);
		}
		return id;
	}

	@Override
	public List<LinkExportGenerator> getLinkExporter() {
		// Returns the field itself, so adding to this list changes what writeObject emits.
		return linkExporters;
	}

	@Override
	public void addLinkExporter(LinkExportGenerator linkExporter) {
		linkExporters.add(linkExporter);
	}
	
	protected Map<String, BaseClass> buildFixupCache(Set<String> fixupIds) throws HumanTaskServiceException{

		ContentManagerServiceClientPort cmPort = null;
		String searchpath = null;
		QueryReply reply = null;
		BaseClass[] baseClasses = null;
		BaseClass baseClass = null;
		Map<String, BaseClass> ret_value =  new HashMap<String, BaseClass>();
		
		
		// An empty id set skips the service call and returns an empty map.
		if (fixupIds.size() > 0) {
			try {   
				JobBiBusHeaders headers = exportResources.getLoggedInHeader();
				
				cmPort = Client.instance().getContentManagerServiceClient(headers);
				
				AxisUtils.setHeader(cmPort.getBinding(), headers.getBiBusHeader());
				QueryRequest[] requests = new QueryRequest[fixupIds.size()];
				QueryRequest request = null;
				
				int index = 0;
				
				// One query request is built per id. Each asks for the searchPath and storeID of
				// the object at the search path built from that id.
				for (Iterator<String> it = fixupIds.iterator(); it.hasNext();){
					String fixupId = it.next();
					request = new QueryRequest();
					request.setSearch(ObjectModelUtil.getSearchPathFromGuid(fixupId).get_value());
                    request.setProperties(new PropEnum[] { PropEnum.searchPath, PropEnum.storeID});
					requests[index++] = request;
				}
				
				// make the query
				QueryReply[] replies = cmPort.queryMultiple(requests);
				
				if (replies != null) {
					for (int i = 0; i < replies.length; i++) {
						reply = replies[i];
						if (reply != null) {
							baseClasses = reply.getQueryResult();
							if (baseClasses != null && baseClasses.length > 0) {
								for (int j = 0; j < baseClasses.length; j++) {
									baseClass = baseClasses[j];
									if (baseClass != null) {
										// Results are keyed by the store ID each returned object
										// reports, not by the requested id. A later duplicate
										// replaces an earlier one.
										String key = baseClass.getStoreID().getValue().get_value();
										ret_value.put(key, baseClass);
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				Utils.throwHumanTaskServiceException(e, UsI18NCode.MSG_USV_DEPLOYMENT_FAILED, new Object[]{e.getMessage()});
			} finally {
				// The client port is closed whether or not the query succeeded.
				if (cmPort!=null){
					cmPort.close();
				}
			}
		}
		
		return ret_value;
	}

}
