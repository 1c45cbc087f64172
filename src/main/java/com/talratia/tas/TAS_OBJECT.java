package com.talratia.tas;

/**
[|h2]TAS_OBJECT[|/h2]

[|h1]Description[|/h1]
TAS_OBJECT is used within the Advanced API as an opaque handle to a native object.
*/
public class TAS_OBJECT {
  /**
   * A raw native handle with no ownership and no release.
   */
  private long handle;
  protected TAS_OBJECT(long value) {
    this.handle = value;
  }
  protected final long getHandle()
  {
	  return this.handle;
  }
}
