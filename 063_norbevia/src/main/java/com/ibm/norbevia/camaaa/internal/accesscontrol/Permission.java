/*
 * Holds one named permission with the sets of identities denied and granted it, filled while
 * PolicyDescription parses policy XML. writeTo serializes it as the name, the denied count and
 * ids, then the granted count and ids, the record order CAMPolicy reads back; dump writes a
 * readable text form. The sets ignore null and drop duplicates, so each id appears at most once
 * per list.
 */
package com.ibm.norbevia.camaaa.internal.accesscontrol;

import com.ibm.norbevia.camaaa.internal.common.util.Blob;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Iterator;

class Permission
{
  private final String permissionName;
  private final HashSet deniedIds;
  private final HashSet grantedIds;

  Permission(String name)
  {
    this.permissionName = new String(name);
    this.deniedIds = new HashSet();
    this.grantedIds = new HashSet();
  }

  void addDeniedId(String id)
  {
    if (id != null) {
      this.deniedIds.add(id);
    }
  }

  void addGrantedId(String id)
  {
    if (id != null) {
      this.grantedIds.add(id);
    }
  }

  void dump(StringWriter out) {
    String newline = "\n";

    out.write(this.permissionName);

    out.write(new StringBuilder().append("\n# of denied ID = ").append(this.deniedIds.size())
      .append("\n").toString());
    Iterator it = this.deniedIds.iterator();
    while (it.hasNext()) {
      out.write((String)it.next());
      out.write("\n");
    }

    out.write(new StringBuilder().append("# of granted ID = ").append(this.grantedIds.size()).append("\n")
      .toString());
    Iterator it1 = this.grantedIds.iterator();
    while (it1.hasNext()) {
      out.write((String)it1.next());
      out.write("\n");
    }
  }

  /**
   * Array order follows HashSet iteration, not insertion order, which matters to the ordered
   * Arrays.equals comparison in CAMPolicy.equalsTo.
   */
  String[] getDeniedIds() {
    return (String[])this.deniedIds.toArray(new String[this.deniedIds.size()]);
  }

  String[] getGrantedIds() {
    return (String[])this.grantedIds.toArray(new String[this.grantedIds.size()]);
  }

  String getName()
  {
    return this.permissionName;
  }

  /**
   * Strings go through Blob.writeUTF and counts are ints, so each list is prefixed by its size and
   * its ids come out in set iteration order.
   */
  void writeTo(OutputStream out) throws IOException {
    Blob.writeUTF(out, getName());
    if (this.deniedIds != null) {
      Blob.writeInt(out, this.deniedIds.size());
      Iterator it = this.deniedIds.iterator();
      while (it.hasNext()) {
        Blob.writeUTF(out, (String)it.next());
      }
    }

    if (this.grantedIds != null) {
      Blob.writeInt(out, this.grantedIds.size());
      Iterator it = this.grantedIds.iterator();
      while (it.hasNext())
        Blob.writeUTF(out, (String)it.next());
    }
  }
}
