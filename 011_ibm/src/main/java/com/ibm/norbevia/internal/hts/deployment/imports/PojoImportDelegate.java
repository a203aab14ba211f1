package com.ibm.norbevia.internal.hts.deployment.imports;

import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.deployment.MetaDataUtils;
import com.ibm.norbevia.internal.hts.deployment.id.IdStrategy;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.PersistedEquivalentLocator;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.openjpa.jdbc.meta.ClassMapping;
import org.apache.openjpa.jdbc.meta.FieldMapping;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * A delegate that reads one pojo element of an archive (its properties, content store references
 * and collection links) into a new object of the mapped class and stores it.
 * 
 */
public class PojoImportDelegate extends ImportDelegate
{
	private static final String PROPERTY = "property";
	private static final String NAME = "name";
	private static final String FK = "fk";
	private static final String NIL = "nil";
	private static final String CMREFERENCE = "cmReference";

	private ClassMapping mapping;
	private Object object;
	private FieldMapping currentField;
	private boolean currentFk;
	private boolean currentNil;
	/**
	 * SAX may deliver one text node in several characters calls, so text is collected until the
	 * property ends.
	 */
	private final StringBuffer currentText = new StringBuffer();
	private final List<LinkInsert> linkInserts = new ArrayList<LinkInsert>();

	public PojoImportDelegate(ImportDelegate parent, boolean importOverwrite, DeploymentResources resources)
	{
		super(parent, importOverwrite, resources);
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes)
			throws SAXException
	{
		// While a nested delegate is active, every start element goes to it and none is handled
		// here.
		if (hasDelegate())
		{
			getDelegate().startElement(uri, localName, name, attributes);
			return;
		}
		try
		{
			if (POJO.equals(name))
			{
				// The class comes from the pojo name; newInstance needs an accessible no-argument
				// constructor.
				mapping = getResources().getMetaDataSchemaTranslator().getClassMappingByPojoName(attributes.getValue(NAME));
				object = mapping.getDescribedType().newInstance();
			}
			else if (PROPERTY.equals(name))
			{
				currentField = mapping.getFieldMapping(attributes.getValue(NAME));
				// A missing fk attribute parses as false, since Boolean.parseBoolean(null) is
				// false.
				currentFk = Boolean.parseBoolean(attributes.getValue(FK));
				// nil is matched whatever its prefix; when absent it is false.
				currentNil = Boolean.parseBoolean(value(attributes, NIL));
				// Cleared so text from an earlier property is not carried into this one.
				currentText.setLength(0);
			}
			else if (LINK.equals(name))
			{
				setDelegate(new LinkImportDelegate(this, isImportOverwrite(), getResources()));
			}
			else if (CMREFERENCE.equals(name))
			{
				// Unlike the link delegate, this delegate also gets the cmReference start element
				// itself.
				setDelegate(getResources().getFixupImportDelegateFactory().getFixupImportDelegate(this,
						isImportOverwrite(), getResources()));
				getDelegate().startElement(uri, localName, name, attributes);
			}
		}
		catch (Exception e)
		{
			// Any failure, e.g. an unknown pojo name, becomes a SAXException and stops the parse.
			throw new SAXException(e);
		}
	}

	/**
	 * The value of the attribute with that local name, whatever its prefix (xsi:nil).
	 */
	private static String value(Attributes attributes, String localName)
	{
		// The qName suffix test also matches when the parser reports no local name, e.g. qName
		// "xsi:nil" matches "nil".
		for (int i = 0; i < attributes.getLength(); i++)
		{
			String qName = attributes.getQName(i);
			if (localName.equals(attributes.getLocalName(i)) || qName.endsWith(":" + localName))
				return attributes.getValue(i);
		}
		return null;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// Text outside a property, such as whitespace between elements, is dropped.
		if (hasDelegate())
			getDelegate().characters(ch, start, length);
		else if (currentField != null)
			currentText.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException
	{
		try
		{
			// A link ends before its pojo does, so its insert is collected here and applied in
			// store.
			if (LINK.equals(name) && getDelegate() instanceof LinkImportDelegate)
			{
				linkInserts.add(((LinkImportDelegate) getDelegate()).getLinkInsert());
				setDelegate(null);
			}
			else if (CMREFERENCE.equals(name) && hasDelegate())
			{
				// The end of cmReference is passed on so the delegate records its translation
				// before delegation ends.
				getDelegate().endElement(uri, localName, name);
				setDelegate(null);
			}
			else if (hasDelegate())
			{
				// Ends of elements nested in a delegated element stay with that delegate.
				getDelegate().endElement(uri, localName, name);
			}
			else if (PROPERTY.equals(name))
			{
				setProperty();
				currentField = null;
			}
			else if (POJO.equals(name))
			{
				store();
			}
		}
		catch (SAXException e)
		{
			// Rethrown as it is, so it is not wrapped a second time.
			throw e;
		}
		catch (Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * A foreign key is the id of an object imported or found before; it is looked up under the id
	 * that the id strategy gives it here. Other values are converted from the archive's text.
	 */
	private void setProperty() throws Exception
	{
		// A property element with no field to set changes nothing.
		if (currentField == null)
			return;
		Object value = null;
		// A nil property sets null explicitly, replacing any value the new object had.
		if (!currentNil)
		{
			// An empty element without nil gives "", not null.
			value = currentText.toString();
			if (currentFk)
			{
				ClassMapping target = currentField.getDeclaredTypeMapping();
				// The archive's key is mapped to the key the object got in this import before it
				// is loaded.
				Object id = getResources().getIdStrategy().getNewId(value, target);
				value = getResources().getPersistenceUtil().loadById(target.getDescribedType(), String.valueOf(id));
			}
		}
		MetaDataUtils.setPropertyValue(currentField, object, value);
	}

	/**
	 * Stores the object, unless an equivalent object is already there: then the import uses that
	 * one (overwritten with the imported values when importing with overwrite) and records the
	 * mapping of the ids. The links of the pojo are added to the stored object.
	 */
	private void store() throws Exception
	{
		IdStrategy ids = getResources().getIdStrategy();
		Object importId = MetaDataUtils.getPrimaryKey(object, mapping);
		Object stored = object;
		List<?> equivalents = null;
		// Equivalents are only looked for when the id strategy asks for the check and the class
		// can locate them.
		if (ids.doExistingCheck() && object instanceof PersistedEquivalentLocator)
			equivalents = ((PersistedEquivalentLocator) object).findPersistedEquivalents(getResources());
		if (equivalents != null && !equivalents.isEmpty())
		{
			// Of several equivalents, the first one is used.
			Object existing = equivalents.get(0);
			Object persistedId = MetaDataUtils.getPrimaryKey(existing, mapping);
			// Recorded so later foreign keys that name the archive id resolve to the persisted
			// object.
			ids.addPersistedEquivalentId(persistedId, importId, mapping);
			if (isImportOverwrite())
			{
				// The object takes the persisted key, so the update overwrites the existing row
				// instead of adding one.
				MetaDataUtils.setPrimaryKey(object, mapping, persistedId);
				stored = getResources().getPersistenceUtil().update(object);
			}
			else
			{
				// Without overwrite the parsed object is taken out of its links, and the return
				// skips the link update below.
				for (LinkInsert link : linkInserts)
					link.removeObject(object);
				Utils.debug("import kept existing " + mapping.getDescribedType().getName() + " : " + persistedId);
				return;
			}
		}
		else if (isImportOverwrite() && ids.doExistingCheck())
		{
			// the ids of the archive are kept, so a stored row with the same key is this object:
			// merge overwrites it (or inserts the object where there is none)
			stored = getResources().getPersistenceUtil().update(object);
		}
		else
		{
			// Only plain saves run the id strategy's persist steps; both update paths keep the key
			// the object already has.
			ids.prePersist(object, mapping);
			getResources().getPersistenceUtil().save(object);
			ids.postPersist(object, mapping);
		}
		// Links get the stored instance, the one update returns, rather than the parsed object.
		for (LinkInsert link : linkInserts)
			link.updateObject(stored);
	}
}
