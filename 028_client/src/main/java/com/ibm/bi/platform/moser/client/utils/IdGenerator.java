package com.ibm.bi.platform.moser.client.utils;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.utils.IdentifierUtil;
import com.ibm.bi.platform.moser.common.utils.ItemScanner;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;

import java.util.List;

import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * A helper class to generate @identifier attributes. It collects all the @identifier attributes in
 * a query subject or a module. When a new @identifier is requested for a module object, it
 * guarantees that it is unique (case insensitive) relative to that query subject or module.
 */
public class IdGenerator {

	/**
	 * Keys are compared ignoring case, so "Sales" and "sales" count as the same identifier.
	 */
	private CaseInsensitiveMap _ids = new CaseInsensitiveMap();
	private String _scopeId;

	/**
	 * Creates new instance of {@link IdGenerator}. It collects all IDs from child module objects of
	 * the scope object.
	 *
	 * @param scope
	 *            a query subject, module or an object from the module
	 */
	public IdGenerator(ObjectType scope) {
		if (scope != null) {
			ObjectType actualScope = adjustScope(scope);
			// Only a query subject scope qualifies @idForExpression; a module scope leaves
			// _scopeId null.
			if ("QuerySubject".equals(actualScope.getObjectType())) {
				_scopeId = actualScope.getIdentifier();
			}
			collectScopeIds(actualScope);
		}
	}

	/*
	 * Query items and folders are scoped by their query subject, folder types by their module
	 */
	private static ObjectType adjustScope(ObjectType scope) {
		String objectType = scope.getObjectType();
		if ("QueryItem".equals(objectType) || "Folder".equals(objectType)) {
			// Query items and folders resolve to their parent query subject, folder types to their
			// parent module, so uniqueness is checked at that level.
			return QuerySubjectUtils.getParentQuerySubject(scope);
		} else if ("FolderType".equals(objectType)) {
			return QuerySubjectUtils.getParentModule(scope);
		}
		return scope;
	}

	/**
	 * Generates an @identifier ensuring that the generated @identifier is unique in the scope.
	 *
	 * @param obj
	 *            the module object whose @identifier is generated
	 */
	public void generateId(ObjectType obj) {
		String prefix = obj.getIdentifier();
		// Falls back from identifier to label to "_id"; a module label is prefixed with its
		// container, e.g. container "C" and label "Sales" give "C.Sales".
		if (prefix == null || prefix.isEmpty()) {
			prefix = obj.getLabel();
			if (prefix == null || prefix.isEmpty()) {
				prefix = "_id";
			} else if ("Module".equals(obj.getObjectType())
					&& ((Module) obj).getContainer() != null) {
				prefix = ((Module) obj).getContainer() + "." + prefix;
			}
		}
		// Done before setting @idForExpression, which must use the final unique id.
		String id = IdentifierUtil.makeUniqueAndValidIdentifier(prefix, _ids);
		obj.setIdentifier(id);
		// Items also get @idForExpression, qualified by the query subject scope if there is one
		if (!"Module".equals(obj.getObjectType())
			&& !"QuerySubject".equals(obj.getObjectType())
			&& !"Folder".equals(obj.getObjectType())
			&& !"FolderType".equals(obj.getObjectType())) {
			// With scope "QS1" and id "Amount" this gives "QS1.Amount"; without a query subject
			// scope it is just "Amount".
			if (_scopeId != null && !_scopeId.isEmpty()) {
				obj.setIdForExpression(_scopeId + "." + id);
			}
			else {
				obj.setIdForExpression(id);
			}
		}
		// Recording the id makes later calls on the same generator avoid it, e.g. "Amount" then
		// "Amount1" or similar.
		_ids.put(id, Boolean.TRUE);
	}

	/**
	 * Generates a new id for use spec. It returns "Mn" where n is one more than the largest
	 * number of any "Mxxxx" ID in the module, or "M1" if there is none.
	 *
	 * @param module
	 *            the data module
	 * @return new ID
	 */
	public static String generateNewUseSpecId (Module module) {
		return generateNewUseSpecIdWithPrefix(module, "M");

	}

	/**
	 * Generates a new id for use spec. It looks for any prefix"nnn" and return prefix"(nnn+1)"
	 * where nnn is the largest of all prefix"nnn" IDs in the module. Nnn is 0 if none is found.
	 *
	 * @param module
	 *            the data module
	 * @param prefixStr
	 *            the prefix of the ID which we are looking for
	 * @return new ID
	 */
	public static String generateNewUseSpecIdWithPrefix(Module module, String prefixStr) {
		List<Module.UseSpec> useSpecList = module.basicGetUseSpec();
		int nextId = 0;
		if (useSpecList != null) {
			for (Module.UseSpec spec : useSpecList) {
				// Any identifier starting with the prefix must have a pure integer tail, or
				// parseInt throws NumberFormatException; "Mx" would fail.
				if (spec.getIdentifier().indexOf(prefixStr) == 0) { // identifier starts with the prefix
					int id = Integer.parseInt(spec.getIdentifier().substring(prefixStr.length()));
					if (id > nextId) { // Found a greater id
						nextId = id;
					}
				}
			}
		}
		// Given "M2" and "M7" the result is "M8"; with none it is "M1". Gaps are not reused.
		nextId++;
		return prefixStr + nextId;
	}

	/*
	 * Collects all IDs from child module objects of the parent object
	 */
	private void collectScopeIds(ObjectType scope) {
		// Each scope type collects only its direct kinds of children, which are the objects whose
		// ids could collide in that scope.
		if ("Module".equals(scope.getObjectType())) {
			collectIds(((Module) scope).basicGetQuerySubject());
			collectIds(((Module) scope).basicGetCalculation());
			collectIds(((Module) scope).basicGetDrillGroup());
			collectIds(((Module) scope).basicGetFilter());
			collectIds(((Module) scope).basicGetParameterMap());
			collectIds(((Module) scope).basicGetRelationship());
			collectIds(((Module) scope).basicGetNamedSet());
			collectIds(MoserObjectUtils.getFolderTypes((Module) scope));
		} else if ("QuerySubject".equals(scope.getObjectType())) {
			collectIds(MoserObjectUtils.getItems(scope));
			collectIds(((QuerySubject) scope).basicGetFilter());
			collectIds(((QuerySubject) scope).basicGetSecurityFilter());
			collectIds(MoserObjectUtils.getItemNormalizationGroups((QuerySubject) scope));
		} else if ("QueryItem".equals(scope.getObjectType())) {
			collectIds(MoserObjectUtils.getItems(scope));
		}
	}

	/*
	 * Collects the non-empty IDs of the given objects
	 */
	private void collectIds (List<? extends ObjectType> itemList) {
		if (itemList != null) {
			for (ObjectType obj : itemList) {
				String id = obj.getIdentifier();
				if (id != null && !id.isEmpty()) {
					_ids.put(id, Boolean.TRUE);
				}
			}
		}
	}

	/**
	 * Determines if client is allowed to change the @identifier attribute of the module object.
	 * Changing is not allowed for a query item whose expression refers to its own @identifier as a
	 * single-part identifier.
	 *
	 * @param obj
	 *            the module object whose @identifier is to be verified on whether it "is allowed to
	 *            be changed"
	 * @return true if @identifier can be changed; false otherwise
	 */
	public static boolean idIsAllowedToBeChanged(ObjectType obj) {
		// TODO: need to improve this to work for any objectType
		if (obj == null)
			return true;
		if ("QueryItem".equals(obj.getObjectType())) {
			String expr = ((QueryItem) obj).getExpression();
			String id = obj.getIdentifier();
			if (id != null && !id.isEmpty() && expr != null && !expr.isEmpty()) {
				// Only single-part references matter; a qualified reference such as "QS.Id" does
				// not block a change.
				List<String[]> ids = ItemScanner.collectIdentifiers(expr);
				for (String[] parts : ids) {
					// expression is only one part
					if (parts.length == 1 && id.equals(parts[0]))
						// Self-referencing instance are not yet supported.
						return false;
				}
			}
		}
		return true;
	}

	/**
	 * Checks if the object under consideration can assume the specified new @identifier. The
	 * parameter passed in should be the new @identifier attribute for the object obj.<br>
	 * This method does this by finding the (shallowest) query subject or module that obj is
	 * decendant of, and checking if idToCheck collides with any other IDs in the subtree rooted at
	 * that query subject or module.
	 *
	 * @param obj
	 *            the module object
	 * @param idToCheck
	 *            the new last part of an IDForExpression
	 * @return boolean
	 */
	public static boolean isIdUnique(ObjectType obj, String idToCheck) {
		if (obj == null)
			return true;
		MoserObject scopeObj = null;

		// find the nearest module or query subject ancestor
		for (MoserObject parent = obj.getParent(); parent != null; parent = parent.getParent()) {
			String objType = parent.getObjectType();
			if ("Module".equals(objType) || "QuerySubject".equals(objType)) {
				scopeObj = parent;
				break;
			}
		}

		if (scopeObj == null)
			return true;

		// A null scope gives an empty generator; ids come only from the scope found above. The
		// object's current id is included, so passing its unchanged id returns false.
		IdGenerator gen = new IdGenerator(null);
		gen.collectScopeIds((ObjectType) scopeObj);
		return !gen._ids.containsKey(idToCheck);
	}

	/**
	 * Checks if identifier is valid to be set as @identifier
	 *
	 * @param idToCheck
	 *            the identifier to check
	 * @return boolean
	 */
	public static boolean isIdValid(String idToCheck) {
		return IdentifierUtil.isIdValid(idToCheck);
	}

	/**
	 * Makes a unique and valid identifier from the given one within the lowest query subject or
	 * module scope of the given parent. If no such scope is found, null is returned.
	 *
	 * @param parentObj
	 *            the parent
	 * @param id
	 *            the label of the object
	 * @return identifier
	 */
	public static String makeIdentifier(MoserObject parentObj, String id) {
		if (parentObj == null) { return null; }

		MoserObject scopeObj = null;

		// find the nearest module or query subject, starting at the parent itself
		for (MoserObject parent = parentObj; parent != null; parent = parent.getParent()) {
			String objType = parent.getObjectType();
			if ("Module".equals(objType) || "QuerySubject".equals(objType)) {
				scopeObj = parent;
				break;
			}
		}

		if (scopeObj == null) { return null; }

		IdGenerator gen = new IdGenerator(null);
		gen.collectScopeIds((ObjectType) scopeObj);
		return IdentifierUtil.makeUniqueAndValidIdentifier(id, gen._ids);
	}
}
