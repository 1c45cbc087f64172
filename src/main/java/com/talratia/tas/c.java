/*
 * Wraps a native client information structure through a handle that the constructor obtains from
 * g.a(). Its setters write the vendor id, client id, comment and key through the matching native
 * methods of g. The handle is released at most once: release, called from finalize, frees it
 * through g.a(long) only while the object owns it, then zeroes the handle.
 */
package com.talratia.tas;

/**
[|h2]c[|/h2]

[|h1]Description[|/h1]
Native counterpart of the client information used during initialization.
*/
public final class c {
    public c()
    {
        this(g.a());
    }
    private void setFlags(int value)
    {
        g.a(this.handle, this, value);
    }
    private int getFlags()
    {
        return g.a(this.handle, this);
    }
    public void setVendorId(String value)
    {
        g.a(this.handle, this, value);
    }
    public void setClientId(String value)
    {
        g.b(this.handle, this, value);
    }
    public void setComment(String value)
    {
        g.c(this.handle, this, value);
    }
    public void setClientKey(String value)
    {
        g.d(this.handle, this, value);
    }
    private String getClientId()
    {
        return g.b(this.handle, this);
    }
    private String getComment()
    {
        return g.c(this.handle, this);
    }
    private String getClientKey()
    {
        return g.d(this.handle, this);
    }
    private String getVendorId()
    {
        return g.e(this.handle, this);
    }
    protected boolean owned = true;
    private long handle;
    private c(long ptr)
    {
        this.handle = ptr;
    }
    protected static long handleOf(c o)
    {
        // A null object maps to handle 0.
        return (o == null) ? 0 : o.handle;
    }
    @Override
	protected final void finalize()
    {
        release();
    }
    synchronized private void release()
    {
        if (this.handle != 0)
        {
	        if (this.owned)
	        {
	            this.owned = false;
	            g.a(this.handle);
	        }
	        this.handle = 0;
        }
    }
}
