/*
 * Declares the native methods behind class c. a() allocates the client information structure and
 * a(long) frees it. The setters a, b, c and d store the vendor id, client id, comment and key. The
 * overload of a that takes a callback handle and flags runs initialization and returns its result.
 */
package com.talratia.tas;

// Native entry points for the client information; the class and method names are bound by the native library.
public final class g
{
    public final static native int a(long handle, com.talratia.tas.c info);
    public final static native int a(long handle, com.talratia.tas.c info, long callbackHandle, int initFlags);
    public final static native long a();
    public final static native void a(long handle);
    public final static native void a(long handle, com.talratia.tas.c info, int flags);
    public final static native void a(long handle, com.talratia.tas.c info, java.lang.String vendorId);
    public final static native java.lang.String b(long handle, com.talratia.tas.c info);
    public final static native void b(long handle, com.talratia.tas.c info, java.lang.String clientId);
    public final static native java.lang.String c(long handle, com.talratia.tas.c info);
    public final static native void c(long handle, com.talratia.tas.c info, java.lang.String comment);
    public final static native java.lang.String d(long handle, com.talratia.tas.c info);
    public final static native void d(long handle, com.talratia.tas.c info, java.lang.String clientKey);
    /**
     * Reads the vendor id back; the String overload of a is the one that writes it.
     */
    public final static native java.lang.String e(long handle, com.talratia.tas.c info);
}
