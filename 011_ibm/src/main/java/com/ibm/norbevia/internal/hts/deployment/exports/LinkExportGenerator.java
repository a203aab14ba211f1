/*
 * Writes link-table entries for one parent class. For each parent object it writes a link element
 * that names the parent's table and holds the parent's primary key plus the primary key of every
 * child reached through the linking field. The parent's table and mapping setup comes from
 * PojoExportGenerator through the superclass constructor. exportAll writes these elements on their
 * own. A PojoExportGenerator that has this generator registered calls writeObject for each parent
 * it writes, so the link element is nested inside that parent's pojo element.
 */
package com.ibm.norbevia.internal.hts.deployment.exports;

import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.deployment.MetaDataUtils;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPAUtil;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.Writer;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.apache.openjpa.jdbc.meta.ClassMapping;
import org.apache.openjpa.jdbc.meta.FieldMapping;

/**
 * The class exports the link table information for a particular parent class.
 *
 */
public class LinkExportGenerator extends PojoExportGenerator {

	private ClassMapping parent;
	private FieldMapping linkField;
	private ClassMapping child;
	
	/**
	 * Constructor.
	 * @param parent the parent class mapping 
	 * @param linkField the field which links the two classes
	 * @param child the child class mapping
	 * @param resources the resources to use
	 */
	LinkExportGenerator(ClassMapping parent,FieldMapping linkField, ClassMapping child, DeploymentResources resources) throws HumanTaskServiceException {
		// The superclass gets the parent's table, so the inherited table field used for the link
		// name is the parent's table.
		super(parent.getTable(),resources);
		this.parent=parent;
		this.linkField=linkField;
		this.child=child;
	}

	@Override
	public void exportAll(Writer writer) throws HumanTaskServiceException {
		

		EntityManagerFactory emf = OpenJPAUtil.getNamedEntityManagerFactory(exportResources.getPersistenceUnit());
		EntityManager em = emf.createEntityManager();
		try {
		
			TableSelect select = new TableSelect(parent.getTable(), exportResources);
			// Each selected row is a parent object, and each one produces one link element.
			List<Object> linkParents = select.selectAll(em, this);
			
			for (Object object : linkParents) {
				writeObject(writer,object);
			}
			
		}catch(Exception e){
			Utils.throwHumanTaskServiceException(e,UsI18NCode.MSG_USV_DEPLOYMENT_FAILED,new Object[]{e.getLocalizedMessage()});
		}finally {
			if (em!=null){
				em.close();
			}
		}
	}


	/**
	 * Writes, for example, <link name="T"><ownerPojo name="A"
	 * accessorProperty="f">1</ownerPojo><childPojo name="C">5</childPojo></link>. A null primary
	 * key is written as the text "null" by String.valueOf.
	 */
	public void writeObject(Writer writer, Object object) throws Exception {
		writer.write("<link name=\""+table.getName()+"\">");
		
		writer.write("<ownerPojo name=\""+parent.getTypeAlias()+"\" accessorProperty=\""+linkField.getName()+"\">");
		writer.write(String.valueOf(MetaDataUtils.getPrimaryKey(object,parent)));
		writer.write("</ownerPojo>");

		// The link field's getter must return a List or null. A null list writes the owner with no
		// childPojo elements.
		List<Object> slaves = (List<Object>) MetaDataUtils.getPropertyValue(linkField, object);
		
		if (slaves!=null){
			for (Object slave : slaves) {
				writer.write("<childPojo name=\""+child.getTypeAlias()+"\">");
				writer.write(String.valueOf(MetaDataUtils.getPrimaryKey(slave,child)));
				writer.write("</childPojo>");
			}
		}
		
		writer.write("</link>");
	}
	
	
	public ClassMapping getParent() {
		return parent;
	}

	public FieldMapping getLinkField() {
		return linkField;
	}

	public ClassMapping getChild() {
		return child;
	}
	
	
	

}
