/*
 * Keeps an access-control policy as a compact byte blob and answers permission checks by walking
 * it directly. init parses a policy XML element through PolicyDescription into permissions sorted
 * by name, and formPolicyBlob encodes them. readFrom and writeTo move the raw bytes. The layout is
 * a major and a minor version short, a permission count int, an index table with one int offset
 * per permission, then each permission as a name, a denied-id list and a granted-id list.
 * policyBlob is read and replaced under synchronized (this).
 */
package com.ibm.norbevia.camaaa.internal.accesscontrol;

import com.ibm.norbevia.camaaa.internal.common.util.Blob;
import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlException;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Policy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.Vector;

import org.dom4j.Element;

class CAMPolicy implements Policy {

	/**
	 * Object.clone copies only the reference to policyBlob, so the array is copied under the lock
	 * to keep the clone from sharing bytes with this policy.
	 */
	public Object clone() throws CloneNotSupportedException {
		CAMPolicy ret = (CAMPolicy) super.clone();

		synchronized (this) {
			if (this.policyBlob != null) {
				ret.policyBlob = this.policyBlob.clone();
			}
		}

		return ret;
	}

	/**
	 * Only the major version is compared when a blob is validated or read; the minor version is
	 * written but not checked here.
	 */
	public static final short MAJOR_VERSION = 1;

	public static final short MINOR_VERSION = 1;

	public static final int MAJOR_VERSION_OFFSET = 0;

	public static final int MINOR_VERSION_OFFSET = 2;

	/**
	 * Byte offset of the int holding the permission count; the index table follows at offset 8.
	 */
	public static final int NB_PERMISSION_OFFSET = 4;

	/**
	 * Start of the index table, whose entries give each permission's start relative to the end of
	 * the table, not to the blob start.
	 */
	public static final int PERMISSION_INDEX_TABLE_OFFSET = 8;

	private static final int SIZE_OF_INT = 4;

	/**
	 * Null until init or readFrom runs, and again after destroy; a null blob makes isAccessGranted
	 * deny every non-administrator.
	 */
	private byte[] policyBlob = null;

	private static final String UTF8_ENCODING = "UTF-8";

	/**
	 * A blob is usable only if it is present and its first short equals MAJOR_VERSION; callers
	 * hold the lock.
	 */
	private boolean validateBlob() {
		boolean retval = true;

		if (this.policyBlob == null)
			retval = false;
		else if (Blob.getShort(this.policyBlob, MAJOR_VERSION_OFFSET) != MAJOR_VERSION)
			retval = false;
		return retval;
	}

	/**
	 * isAccessGranted compares against this same text as a literal, and any identity containing it
	 * skips the blob entirely.
	 */
	public static final String ADMINISTRATOR_IDENTITY = "::System Administrators";

	public CAMPolicy() {
	}

	/**
	 * Finds the permission whose name equals permission exactly and decides from its lists. An
	 * identity in the denied list yields false even if it is also granted, one in the granted list
	 * yields true, and an absent name or an identity in neither list yields false. The caller must
	 * hold the lock and pass the count read from offset 4.
	 */
	private boolean checkAccess(Identity identity, String permission,
			int nbPermissions) {
		boolean retval = false;
		try {
			int indexTableOffset = PERMISSION_INDEX_TABLE_OFFSET;
			// Permission records begin after the index table; with 2 permissions that is 2*4 + 8 =
			// 16, so an index entry of 0 points to byte 16.
			int firstPermissionOffset = nbPermissions * SIZE_OF_INT
					+ indexTableOffset;

			boolean matchFound = false;
			for (int i = 0; i < nbPermissions; ++i) {
				// Set after a denied or granted hit; the next pass returns at once, and if the hit
				// was in the last permission the loop simply ends with the same result.
				if (matchFound)
					return retval;
				int offset = Blob.getInt(this.policyBlob, 
						indexTableOffset);
				offset += firstPermissionOffset;
				indexTableOffset += SIZE_OF_INT;

				String permissionName = Blob.getString(this.policyBlob, offset);

				if (permissionName.compareTo(permission) != 0) {
					continue;
				}

				// Each string is skipped as its UTF-8 byte length plus one byte, which must match
				// what Blob.writeUTF produces in Permission.writeTo, or every later offset drifts.
				offset += permissionName.getBytes("UTF-8").length 
						+ 1;

				// Denied ids are read before granted ids, the order Permission.writeTo writes
				// them, which is why a deny wins over a grant.
				int nbEntries = Blob.getInt(this.policyBlob, offset);

				offset += SIZE_OF_INT;
				for (int j = 0; j < nbEntries; ++j) {
					String id = Blob.getString(
							this.policyBlob, offset);
					if (identity.contains(id)) {
						retval = false;
						matchFound = true;
						break;
					}

					offset += id.getBytes("UTF-8").length + 1;
				}

				// After a denied hit the granted list is not read; the top of the next pass
				// returns false.
				if (matchFound)
					continue;
				nbEntries = Blob.getInt(this.policyBlob, offset);

				offset += SIZE_OF_INT;
				for (int j = 0; j < nbEntries; ++j) {
					String id = Blob.getString(
							this.policyBlob, offset);
					if (identity.contains(id)) {
						retval = true;
						matchFound = true;
						break;
					}

					offset += id.getBytes("UTF-8").length + 1;
				}
			}
		} catch (IOException localIOException) {
		}
		// An IOException can only arise before a grant is found, so a decoding failure ends in
		// false.
		return retval;
	}

	/**
	 * After this, isAccessGranted grants only administrators and writeTo writes nothing.
	 */
	public void destroy() {
		synchronized (this) {
			this.policyBlob = null;
		}
	}

	/**
	 * Byte-for-byte comparison with a raw blob; a length mismatch fails before any byte is
	 * compared, and the loop stops at the first difference.
	 */
	boolean equalsTo(byte[] blob) {
		synchronized (this) {
			boolean retval = true;
			if (this.policyBlob.length != blob.length) {
				retval = false;
			}

			for (int i = 0; retval && i < blob.length; ++i)
				if (this.policyBlob[i] != blob[i]) {
					retval = false;
				}
			return retval;
		}
	}

	/**
	 * Compares content rather than bytes: both blobs are decoded into Permission lists, and each
	 * permission here must match one in other by name and by denied and granted arrays, compared
	 * element by element in order.
	 */
	boolean equalsTo(CAMPolicy other) {
		boolean retval = true;

		Vector thisPerms = getPermissions();
		Vector otherPerms = other.getPermissions();

		// getPermissions returns null when decoding fails, and that is turned into an unchecked
		// exception.
		if (thisPerms == null | otherPerms == null) {
			throw new RuntimeException(
					"PermissionVector is null for CAMPolicy in CAMPolicy.equals");
		}

		if (thisPerms.size() != otherPerms.size()) {
			retval = false;
		} else {
			for (int i = 0; i < thisPerms.size(); ++i) {
				Permission thisPerm = (Permission) thisPerms.get(i);
				boolean found = false;
				for (int j = 0; j < otherPerms.size(); ++j) {
					Permission otherPerm = (Permission) otherPerms.get(j);
					if ((!(otherPerm.getName().equals(thisPerm.getName())))
							|| (!(Arrays.equals(otherPerm.getGrantedIds(),
									thisPerm.getGrantedIds())))
							|| (!(Arrays.equals(otherPerm.getDeniedIds(),
									thisPerm.getDeniedIds()))))
						continue;
					found = true;
					break;
				}

				if (found) {
					continue;
				}
				return false;
			}
		}

		return retval;
	}

	/**
	 * Encodes the permissions, iterated in key order, into the blob layout and swaps policyBlob
	 * under the lock. With no permissions the blob is just the 8-byte header with a count of 0.
	 */
	private void formPolicyBlob(SortedMap permissions)
			throws AccessControlException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Blob.writeShort(out, MAJOR_VERSION);

			Blob.writeShort(out, MINOR_VERSION);

			Blob.writeInt(out, permissions.size());

			if ((permissions == null) || (permissions.size() == 0)) {
				synchronized (this) {
					this.policyBlob = out.toByteArray();
				}
				out.close();
				return;
			}

			ByteArrayOutputStream permissionOffSetsOut = new ByteArrayOutputStream();

			ByteArrayOutputStream permissionsOut = new ByteArrayOutputStream();

			Iterator it = permissions.values().iterator();
			// cursor is the length of record data written so far, so index entries are relative to
			// the first record: 0 for the first, the first record's byte size for the second, and
			// so on.
			int cursor = 0;
			while (it.hasNext()) {
				Permission p = (Permission) it.next();
				Blob.writeInt(permissionOffSetsOut, cursor);
				p.writeTo(permissionsOut);
				permissionsOut.flush();
				cursor = permissionsOut.size();
			}

			permissionOffSetsOut.flush();
			permissionsOut.flush();

			// The index table is written before the records so that the first record starts at 8 +
			// 4*n, as checkAccess and formPolicyElement expect.
			byte[] tmp = permissionOffSetsOut.toByteArray();
			if (tmp != null) {
				out.write(tmp);
			}

			tmp = permissionsOut.toByteArray();
			if (tmp != null) {
				out.write(tmp);
			}

			permissionOffSetsOut.close();
			permissionsOut.close();

			synchronized (this) {
				this.policyBlob = out.toByteArray();
			}

			out.close();
		} catch (IOException e) {
			// Any IOException from the in-memory streams surfaces as an AccessControlException
			// with the invalid-format code.
			throw new AccessControlException(
					"AAA_ACM_E_INVALID_FORMAT_FOR_BLOB", e);
		}
	}

	/**
	 * Decodes the blob back into a PolicyDescription, wrapping each stored id as CAMID("id") and
	 * adding one permission entry per denied or granted id. A null blob gives an empty
	 * description, and a decoding error discards partial results and returns a fresh empty one.
	 */
	private PolicyDescription formPolicyElement() {
		PolicyDescription policyElement = new PolicyDescription();

		String camIDStart = "CAMID(\"";
		String camIDEnd = "\")";
		try {
			synchronized (this) {
				if (this.policyBlob != null) {
					int numOfPermissions = Blob.getInt(
							this.policyBlob, NB_PERMISSION_OFFSET);

					int indexTableOffset = PERMISSION_INDEX_TABLE_OFFSET;
					int firstPermissionOffset = numOfPermissions * SIZE_OF_INT
							+ indexTableOffset;

					for (int i = 0; i < numOfPermissions; ++i) {
						int offset = Blob.getInt(this.policyBlob, 
								indexTableOffset);
						offset += firstPermissionOffset;
						indexTableOffset += SIZE_OF_INT;

						String permissionName = Blob.getString(this.policyBlob, offset);

						offset += permissionName.getBytes("UTF-8").length + 1;

						int nbEntries = Blob.getInt(this.policyBlob, 
								offset);

						offset += SIZE_OF_INT;
						// Each list is a count followed by that many strings, denied first and
						// then granted, mirroring Permission.writeTo.
						if (nbEntries > 0) {
							for (int j = 0; j < nbEntries; ++j) {
								String deniedId = Blob.getString(this.policyBlob, offset);

								String camId = "CAMID(" + '"' + deniedId + '"' + ")";
								
								policyElement.addDeniedPermission(camId, permissionName);

								offset += deniedId.getBytes("UTF-8").length + 1;
							}

						}

						nbEntries = Blob.getInt(this.policyBlob, 
								offset);

						offset += SIZE_OF_INT;
						if (nbEntries > 0) {
							for (int j = 0; j < nbEntries; ++j) {
								String grantedId = Blob.getString(this.policyBlob, offset);

								String camId = "CAMID(" + '"' + grantedId + '"' + ")";
								
								policyElement.addGrantedPermission(camId, permissionName);

								offset += grantedId.getBytes("UTF-8").length + 1;
							}
						}
					}
				}
			}
		} catch (IOException e) {
			return new PolicyDescription();
		}
		return policyElement;
	}

	/**
	 * The tree is rebuilt from the blob on every call, so edits to the returned element do not
	 * change the policy.
	 */
	public Element getDescription() {
		PolicyDescription policyElement = formPolicyElement();

		return policyElement.getRootElement();
	}

	/**
	 * Round-trips the blob through XML to get Permission objects for equalsTo; returns null if
	 * parsing the generated tree throws.
	 */
	private Vector getPermissions() {
		try {
			PolicyDescription policyElement = formPolicyElement();

			SortedMap permissions = policyElement.getPermissions();
			return new Vector(permissions.values());
		} catch (AccessControlException e) {
		}
		return null;
	}

	/**
	 * If parsing throws, on a wrong root name or an item without an identity, policyBlob is left
	 * as it was.
	 */
	public void init(Element element) throws AccessControlException {
		SortedMap permissions = PolicyDescription.getPermissions(element);

		formPolicyBlob(permissions);
	}

	public boolean isAccessGranted(Identity identity, String permission) {
		// Administrator membership is checked before the lock and before the blob, so it works
		// even after destroy.
		if (identity.contains("::System Administrators")) {
			return true;
		}

		boolean retval = true;
		synchronized (this) {
			if (validateBlob()) {
				int nbPermissions = Blob.getInt(this.policyBlob, 
						NB_PERMISSION_OFFSET);
				// An empty policy grants nothing to non-administrators.
				if (nbPermissions == 0) {
					retval = false;
				} else {
					retval = checkAccess(identity, permission, 
							nbPermissions);
				}
			}
			else {
				retval = false;
			}
		}

		return retval;
	}

	boolean isBlobNull() {
		synchronized (this) {
			return (this.policyBlob == null);
		}
	}

	/**
	 * An empty stream keeps the current blob. Otherwise all available bytes replace it, and they
	 * stay in place even when the version check then throws, leaving a blob that validateBlob
	 * rejects.
	 */
	public void readFrom(ByteArrayInputStream in) throws IOException {
		if (in.available() <= 0) {
			return;
		}
		short majorVersion = -1;

		synchronized (this) {
			this.policyBlob = new byte[in.available()];
			in.read(this.policyBlob);

			majorVersion = Blob.getShort(this.policyBlob, 
					MAJOR_VERSION_OFFSET);
		}
		if (majorVersion != MAJOR_VERSION)
			throw new IOException(
					"Invalid policy blob version in CAMPolicy.readExternal");
	}

	/**
	 * Writes the raw blob unchanged, in the form readFrom accepts.
	 */
	public void writeTo(ByteArrayOutputStream out) throws IOException {
		synchronized (this) {
			if (this.policyBlob == null) {
				return;
			}

			out.write(this.policyBlob);
		}
		out.flush();
	}
}
