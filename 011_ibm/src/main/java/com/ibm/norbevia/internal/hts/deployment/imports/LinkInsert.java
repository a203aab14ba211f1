package com.ibm.norbevia.internal.hts.deployment.imports;

import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.deployment.MetaDataUtils;
import com.ibm.norbevia.internal.hts.deployment.imports.conflicts.ImportConflictResolver;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.openjpa.jdbc.meta.ClassMapping;
import org.apache.openjpa.jdbc.meta.FieldMapping;

/**
 * 
 *
 * A class used to support insertion of a link in the database
 * 
 */
public final class LinkInsert 
{
	private boolean importOverwrite;
	private String ownerId = "";
	private ClassMapping  ownerMapping;
	private ClassMapping  childMapping;
	private FieldMapping accessorfield;
	/**
	 * Child ids already translated through the id strategy at the time they are added.
	 */
	private Stack<String> childIds = new Stack<String>();
	private DeploymentResources resources;
	private static boolean verbose = true;
	
	public LinkInsert(DeploymentResources resources,boolean importOverwrite )
	{
		this.importOverwrite = importOverwrite;
		this.resources = resources;
	}
	
	public String getOwnerId() 
	{
		return ownerId;
	}
	
	public void setOwnerId(String ownerId)
	{
		this.ownerId = ownerId;
	}
	
	public ClassMapping  getOwnerClass() 
	{
		return ownerMapping;
	}
	
	public void setOwnerMapping(ClassMapping ownerClass)
	{
		this.ownerMapping = ownerClass;
	}
	
	public ClassMapping  getChildMapping() 
	{
		return childMapping;
	}
	
	public void setChildMapping(ClassMapping childclass)
	{
		this.childMapping= childclass;
	}
	
	public Stack<String> getSlaveIds() 
	{
		return childIds;
	}

	
	public void setImportOverwrite ( boolean importOverwrite )
	{
		this.importOverwrite = importOverwrite;
	}
	
	public void addSlaveId( String childId)
	{
		// Translate at once, so the stack holds ids valid in this database; the child mapping must
		// be set before any child id arrives.
		childId = String.valueOf(resources.getIdStrategy().getNewId(childId, childMapping));
		
		childIds.push ( childId );			
	}
	
	public void removeObject( Object owner ) throws HumanTaskServiceException
	{
		// Nothing to do when no childPojo element set the child mapping.
		if ( childMapping == null )
			return;
		
		Class childClass = childMapping.getDescribedType();
		
		try
		{						
			for ( Object childId: childIds )
			{
				if ( verbose )
					Utils.debug ( "removing child " + ownerMapping.getDescribedType() + " : " + ownerId + " -> " + childClass + " : " + childId );
				
				// Children matched to pre-existing objects are kept; only objects created by this
				// import are removed.
				if ( !resources.getIdStrategy().isPersistedEquivalentValue(childId, this.getChildMapping() ) )
				{
					//only delete the child if it was not mapped to an object that already existed
					Object child = resources.getPersistenceUtil().loadById( childClass, childId.toString() );
					resources.getPersistenceUtil().deleteById(childClass, childId.toString());
					
					resources.getIdStrategy().addSkippedId(childId, childMapping);
					
					ImportConflictResolver resolver = null;
					if ( ( resolver = resources.getConflictResolverFactory().getImportConflictResolver(childMapping, resources) ) != null )
						resolver.skippedObject(childMapping, child);
				}
			}	
		}
		catch (Exception e)
		{
			Utils.throwHumanTaskServiceException(e);
		}
	}
	
	/**
	 * 
	 * given an object and a stack of child ids this method
	 * gets the child objects form the database and adds them to the list of children in the owner
	 * 
	 * @param owner
	 * @throws HumanTaskServiceException
	 */
	public void updateObject( Object owner ) throws HumanTaskServiceException 
	{
		if ( childMapping == null )
			return;
			
		Class ownerClass = ownerMapping.getDescribedType();
		Class childClass = childMapping.getDescribedType();
		
		try
		{			
			// Guards against a link whose owner element names a different class than the object
			// passed in (a merged owner may be OpenJPA's subclass of it).
			if ( !ownerClass.isInstance(owner) )
				Utils.throwHumanTaskServiceException ( UsI18NCode.MSG_USV_DEPLOYMENT_FAILED, new Object[]{ this.ownerId } );
			
			List<Object> childs = (List<Object>) MetaDataUtils.getPropertyValue ( accessorfield, owner );
			
			// A null collection is replaced, and setPropertyValue below stores the new list on the
			// owner; an overwrite replaces the stored owner's children with the imported ones.
			if ( childs == null || isImportOverwrite() )
				childs = new ArrayList<Object>();
			
			for ( String childId: childIds )
			{
				Object child = resources.getPersistenceUtil().loadById(childClass, childId);
				
				// Every child must already be persisted; a missing one aborts the import.
				if (child == null )
					throw new HumanTaskServiceException ( UsI18NCode.MSG_USV_DEPLOYMENT_FAILED );

				childs.add ( child );
				
				if ( verbose)
				{
					Object ownerId = MetaDataUtils.getPrimaryKey ( owner, getOwnerClass() );
					Utils.debug ( "adding child " + ownerClass + " : " + ownerId + " -> " + childClass + " : " + childId );					
				}
			}

			MetaDataUtils.setPropertyValue ( accessorfield, owner, childs );
		
		}
		catch (Exception e)
		{
			Utils.throwHumanTaskServiceException(e, UsI18NCode.MSG_USV_DEPLOYMENT_FAILED, new Object[]{ e.getMessage() } );
		}
	}

	private boolean isImportOverwrite() {
		return importOverwrite;
	}

	public FieldMapping getAccessorfield() {
		return accessorfield;
	}

	public void setAccessorfield(FieldMapping accessorfield) {
		this.accessorfield = accessorfield;
	}
	
}
