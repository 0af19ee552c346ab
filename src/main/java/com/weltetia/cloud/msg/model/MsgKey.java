/*
 * Value key pairing an int id with a name, whose equals and hashCode both use the two fields so
 * equal keys match in hash-based collections.
 */
package com.weltetia.cloud.msg.model;

public final class MsgKey
{
  private int id;
  private String name;
  
  public MsgKey(int id, String name)
  {
    this.id = id;
    this.name = name;
  }
  
  public final int getId()
  {
    return this.id;
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  @Override
  public final boolean equals(Object obj)
  {
    if (!(obj instanceof MsgKey)) {
      return false;
    }
    MsgKey other = (MsgKey)obj;
    if ((this.id == other.id) && (this.name.equals(other.name))) {
      return true;
    }
    return false;
  }
  
  @Override
  public final int hashCode()
  {
    // A null name contributes 0, so id 2 with a null name hashes to 62.
    return 31 * this.id + (this.name == null ? 0 : this.name.hashCode());
  }
  
  @Override
  public final String toString()
  {
    return "[" + this.id + ", " + this.name + "]";
  }
}
