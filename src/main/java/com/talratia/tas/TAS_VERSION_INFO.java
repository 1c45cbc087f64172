package com.talratia.tas;

import java.util.Date;

/**
[|h2]TAS_VERSION_INFO[|/h2]

[|h1]Description[|/h1]
TAS_VERSION_INFO is a collection of related information regarding the TAS versions.
*/
public class TAS_VERSION_INFO
{ 
	public TAS_VERSION_INFO()
	{
		// Allocates a new native structure through e.b(). This object owns it until delete.
		this(e.b());
	}
	/**
	[|h2]major[|/h2]

	[|h1]Description[|/h1]
	The major version number.
	*/
	public void setMajor(int value)
	{
		e.a(handle, this, value);
	}
	public int getMajor()
	{
		return e.a(handle, this);
	}
	/**
	[|h2]minor[|/h2]

	[|h1]Description[|/h1]
	The minor version number.
	*/
	public void setMinor(int value)
	{
		e.b(handle, this, value);
	}
	public int getMinor()
	{
		return e.b(handle, this);
	}
	/**
	[|h2]build[|/h2]

	[|h1]Description[|/h1]
	The build number.
	*/
	public void setBuild(int value)
	{
		e.c(handle, this, value);
	}
	public int getBuild()
	{
		return e.c(handle, this);
	}
	/**
	[|h2]api_level[|/h2]

	[|h1]Description[|/h1]
	A revision number for the API itself.
	*/
	public void setApiLevel(int value)
	{
		e.d(handle, this, value);
	}
	public int getApiLevel()
	{
		return e.d(handle, this);
	}
	/**
	[|h2]conf_ver[|/h2]

	[|h1]Description[|/h1]
	The version number of the current configuration.
	*/
	public void setConfVer(int value)
	{
		e.e(handle, this, value);
	}
	public int getConfVer()
	{
		return e.e(handle, this);
	}
	/**
	[|h2]conf_last_updated[|/h2]

	[|h1]Description[|/h1]
	Time-stamp of the last configuration update, stored natively in whole seconds.
	*/
	public void setConfLastUpdated(Date date)
	{
		// Stored as whole seconds in an int. Sub-second parts are lost, and only instants up to
		// 2^31-1 seconds after the epoch fit the cast.
		e.f(this.handle, this, (int)(date.getTime()/1000L));
	}
	public Date getConfLastUpdated()
	{
		return new Date(e.f(this.handle, this)*1000L);
	}
    protected boolean owned = true;
    private long handle;
    /**
     * Wraps an existing handle. The object still counts as owning it, so delete will free it.
     */
    private TAS_VERSION_INFO(long ptr)
    {
        this.handle = ptr;
    }
    protected static long handleOf(TAS_VERSION_INFO o)
    {
        return (o == null) ? 0 : o.handle;
    }
    @Override
	protected void finalize()
    {
        this.delete();
    }
    /**
     * Safe to call twice. Ownership is dropped before e.b frees the handle, and the handle is then
     * zeroed.
     */
    synchronized public void delete()
    {
        if (this.handle != 0)
        {
        if (this.owned)
        {
            this.owned = false;
            e.b(this.handle);
        }
        this.handle = 0;
        }
    }
}
