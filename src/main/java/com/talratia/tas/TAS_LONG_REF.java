package com.talratia.tas;

/**
[|h2]TAS_LONG_REF[|/h2]

[|h1]Description[|/h1]
This is used within the Advanced API for long reference types.
*/
public class TAS_LONG_REF {
    protected final long[] getValue() { return values; }
    /**
     * One element only. The array form matches the long[] parameters of the native entry points,
     * and index 0 holds the value.
     */
    private long[] values = new long[] {0};
    
    public long get_value() {
      return values[0];
    }

    public void set_value(long value) {
      values[0] = value;
    }

}
