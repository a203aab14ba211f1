package com.ibm.norbevia.autorestpxrest.scanner;

/**
 * A member name of a table spec: "column" or "column=native/path"; a name starting with '$' is
 * dynamic and "*" stands for any member. A map column's key is described as "column[keyColumn]".
 */
public class FieldDescriptor
{
  private final String name;
  private final String nativeName;
  private final String keyNativeName;
  private TypeSpec typeSpec;

  public FieldDescriptor(String fieldName)
  {
    String spec = fieldName;
    String key = null;
    int open = spec.indexOf('[');
    // "price[code]" gives the key "code" and leaves "price". This applies only when '[' is not the
    // first character and the name ends with ']'.
    if (open > 0 && spec.endsWith("]")) {
      key = spec.substring(open + 1, spec.length() - 1);
      spec = spec.substring(0, open);
    }
    int eq = spec.indexOf('=');
    // "total=amount/value" gives the name "total" and the native name "amount/value". Without '=',
    // or with '=' first, both are the whole text.
    this.name = eq > 0 ? spec.substring(0, eq) : spec;
    this.nativeName = eq > 0 ? spec.substring(eq + 1) : spec;
    this.keyNativeName = key;
  }

  public String getName() { return name; }
  public String getNativeName() { return nativeName; }
  public boolean isDynamic() { return name.startsWith("$"); }
  public boolean isWildcard() { return name.equals("*"); }
  public TypeSpec getTypeSpec() { return typeSpec; }
  public void setTypeSpec(TypeSpec typeSpec) { this.typeSpec = typeSpec; }

  /** A map's keys are text. */
  public TypeSpec getKeyTypeSpec() { return TypeSpec.UNKNOWN; }
  public String getKeyNativeName() { return keyNativeName; }
  public String getKeyFormatting() { return null; }
}
