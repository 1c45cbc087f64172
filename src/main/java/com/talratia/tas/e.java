/*
 * Declares native methods, overloaded by name and argument types, behind the handle-based
 * TAS_DRA_ITEM_INFO and TAS_VERSION_INFO wrappers. A wrapper gets its structure from a no-argument
 * long method. It reads and writes fields through overloads that take the handle and the wrapper
 * itself, and frees the structure through a void overload that takes only the handle.
 */
package com.talratia.tas;

// Native entry points; the class and method names are bound by the native library.
public final class e
{
    public final static native int a(int value);
    public final static native int a(long handle, int value, long itemHandle, com.talratia.tas.TAS_DRA_ITEM_INFO item);
    public final static native int a(long handle, com.talratia.tas.TAS_VERSION_INFO version);
    public final static native int a(long handle, java.lang.String text);
    public final static native int a(long handle, java.lang.String text, int value, byte[] bytes, long[] longs);
    public final static native int a(long handle, java.lang.String text, int value, long[] longs);
    public final static native int a(long handle, java.lang.String text, long itemHandle, com.talratia.tas.TAS_DRA_ITEM_INFO item);
    public final static native int a(long handle, java.lang.String text, java.lang.String otherText);
    public final static native int a(long handle, java.lang.String text, byte[] bytes, long[] longs);
    public final static native int a(long handle, java.lang.String text, int[] ints);
    public final static native int a(long handle, byte[] bytes, long[] longs);
    public final static native int a(long handle, int[] ints);
    public final static native int a(java.lang.String text);
    public final static native int a(java.lang.String text, byte[] bytes, long[] longs);
    public final static native int a(byte[] bytes, long handle, java.lang.String text, int[] ints);
    public final static native int a(byte[] bytes, long[] longs);
    public final static native int a(int[] ints);
    public final static native int a(long[] longs);
    public final static native int a(long[] longs, java.lang.String text);
    /**
     * Allocates a DRA item structure; the public TAS_DRA_ITEM_INFO constructor stores the returned
     * handle.
     */
    public final static native long a();
    /**
     * Reads the item name that the String overload of a taking the item writes.
     */
    public final static native java.lang.String a(long handle, com.talratia.tas.TAS_DRA_ITEM_INFO item);
    /**
     * Frees a DRA item structure. TAS_DRA_ITEM_INFO.delete calls it only while the object still
     * owns the handle.
     */
    public final static native void a(long handle);
    /**
     * Writes the item value, which b with the handle and item reads back.
     */
    public final static native void a(long handle, com.talratia.tas.TAS_DRA_ITEM_INFO item, int value);
    /**
     * Stores the handle of an associated TAS_OBJECT, or 0 when it is null. f with the handle and
     * item reads it back.
     */
    public final static native void a(long handle, com.talratia.tas.TAS_DRA_ITEM_INFO item, long objectHandle);
    public final static native void a(long handle, com.talratia.tas.TAS_DRA_ITEM_INFO item, java.lang.String value);
    /**
     * Writes the major version, which a with the handle and version reads back. The overloads b,
     * c, d and e do the same for minor, build, api level and configuration version.
     */
    public final static native void a(long handle, com.talratia.tas.TAS_VERSION_INFO version, int value);
    public final static native int b(int value);
    public final static native int b(long handle, com.talratia.tas.TAS_DRA_ITEM_INFO item);
    public final static native int b(long handle, com.talratia.tas.TAS_VERSION_INFO version);
    public final static native int b(long handle, java.lang.String text);
    public final static native int b(long handle, byte[] bytes, long[] longs);
    /**
     * Allocates a version structure; the public TAS_VERSION_INFO constructor stores the returned
     * handle.
     */
    public final static native long b();
    /**
     * Frees a version structure when TAS_VERSION_INFO.delete runs while the object still owns the
     * handle.
     */
    public final static native void b(long handle);
    /**
     * Writes the item value tag, which c with the handle and item reads back.
     */
    public final static native void b(long handle, com.talratia.tas.TAS_DRA_ITEM_INFO item, int value);
    /**
     * Writes the additional data, which e with the handle and item reads back.
     */
    public final static native void b(long handle, com.talratia.tas.TAS_DRA_ITEM_INFO item, java.lang.String value);
    public final static native void b(long handle, com.talratia.tas.TAS_VERSION_INFO version, int value);
    public final static native int c();
    public final static native int c(long handle);
    public final static native int c(long handle, com.talratia.tas.TAS_DRA_ITEM_INFO item);
    public final static native int c(long handle, com.talratia.tas.TAS_VERSION_INFO version);
    /**
     * Takes the last calculated time in whole seconds, truncated to int. A date of 1700000000123
     * ms is stored as 1700000000, and d multiplied by 1000 restores 1700000000000 ms.
     */
    public final static native void c(long handle, com.talratia.tas.TAS_DRA_ITEM_INFO item, int value);
    public final static native void c(long handle, com.talratia.tas.TAS_VERSION_INFO version, int value);
    public final static native int d();
    public final static native int d(long handle);
    public final static native int d(long handle, com.talratia.tas.TAS_DRA_ITEM_INFO item);
    public final static native int d(long handle, com.talratia.tas.TAS_VERSION_INFO version);
    public final static native void d(long handle, com.talratia.tas.TAS_VERSION_INFO version, int value);
    public final static native int e();
    public final static native int e(long handle, com.talratia.tas.TAS_VERSION_INFO version);
    public final static native java.lang.String e(long handle, com.talratia.tas.TAS_DRA_ITEM_INFO item);
    public final static native void e(long handle, com.talratia.tas.TAS_VERSION_INFO version, int value);
    public final static native int f();
    public final static native int f(long handle, com.talratia.tas.TAS_VERSION_INFO version);
    /**
     * Returns the associated object handle, which getItemObject always wraps in a new TAS_OBJECT,
     * even when it is 0.
     */
    public final static native long f(long handle, com.talratia.tas.TAS_DRA_ITEM_INFO item);
    /**
     * Writes the configuration update time in whole seconds. f with the handle and version returns
     * it, and the getter multiplies it by 1000 to get milliseconds.
     */
    public final static native void f(long handle, com.talratia.tas.TAS_VERSION_INFO version, int value);
    public final static native int g();
    public final static native int g(long handle, com.talratia.tas.TAS_VERSION_INFO version);
}
