// Stand-in for the framework's FoxMessage: named string, int and blob values.
package com.tridium.fox.message;

import java.util.LinkedHashMap;

public class FoxMessage
{
  public void add(String name, String value) { values.put(name, value); }
  public void add(String name, int value) { values.put(name, Integer.valueOf(value)); }
  public void add(String name, byte[] value) { values.put(name, value); }

  public String getString(String name)
  {
    String s = getString(name, null);
    if (s == null) throw new IllegalArgumentException("Missing " + name);
    return s;
  }
  public String getString(String name, String def)
  {
    Object v = values.get(name);
    return v == null ? def : v.toString();
  }
  public int getInt(String name, int def)
  {
    Object v = values.get(name);
    return v == null ? def : ((Integer)v).intValue();
  }
  public byte[] getBlob(String name) { return (byte[])values.get(name); }
  public void dump() { System.out.println(values); }

  private final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
}
