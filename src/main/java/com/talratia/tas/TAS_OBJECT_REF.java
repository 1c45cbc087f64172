/*
 * Holds one long slot, exposed as an array to subclasses and this package; get_value wraps that
 * slot in a new TAS_OBJECT on every call.
 */
package com.talratia.tas;

/**
[|h2]TAS_OBJECT_REF[|/h2]

[|h1]Description[|/h1]
This is used within the Advanced API for TAS_OBJECT reference types.
*/
public class TAS_OBJECT_REF {
    protected final long[] getValue() { return values; }
    /**
     * One element, the native handle that the native entry points write at index 0.
     */
    private long[] values = new long[] {0};

    public TAS_OBJECT get_value() {
      return new TAS_OBJECT(values[0]);
    }

}
