/*
 * Holds one int in a one-element array that get_value reads; getValue returns that same array, not
 * a copy, so a write to index 0 shows up in get_value.
 */
package com.talratia.tas;

/**
[|h2]TAS_INT_REF[|/h2]

[|h1]Description[|/h1]
This is used within the Advanced API for int reference types.
*/
public class TAS_INT_REF {
    protected final int[] getValue() { return values; }
    /**
     * One element, which the native entry points write at index 0.
     */
    private int[] values = new int[] {0};

    public int get_value() {
      return values[0];
    }

}
