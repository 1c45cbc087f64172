package com.talratia.tas;

import java.util.Date;

/**
[|h2]TAS_DRA_ITEM_INFO[|/h2]

[|h1]Description[|/h1]
TAS_DRA_ITEM_INFO is a collection of related information regarding a DRA item, held in a native structure.
*/
public class TAS_DRA_ITEM_INFO
{
	public TAS_DRA_ITEM_INFO()
	{
		// Allocates a new native structure through e.a(). This object owns it until delete.
		this(e.a());
	}
	/**
	[|h2]item_name[|/h2]

	[|h1]Description[|/h1]
	The item's name.
	*/
	public void setItemName(String value)
	{
		e.a(handle, this, value);
	}
	public String getItemName()
	{
		return e.a(handle, this);
	}
	/**
	[|h2]item_value[|/h2]

	[|h1]Description[|/h1]
	The item value.
	*/
	public void setItemValue(int value)
	{
		e.a(this.handle, this, value);
	}
	public int getItemValue()
	{
		return e.b(this.handle, this);
	}
	/**
	[|h2]item_value_tag[|/h2]

	[|h1]Description[|/h1]
	The tag corresponding to the item value.
	*/
	public void setItemValueTag(int value)
	{
		e.b(this.handle, this, value);
	}
	public int getItemValueTag()
	{
		return e.c(this.handle, this);
	}
	/**
	[|h2]last_calculated[|/h2]

	[|h1]Description[|/h1]
	The time this DRA item was calculated, stored natively in whole seconds.
	*/
	public void setLastCalculated(Date value)
	{
		// Stored as whole seconds in an int. 1234 ms is stored as 1 and comes back as 1000 ms.
		// Only instants up to 2^31-1 seconds after the epoch fit the cast.
		e.c(this.handle, this, (int)(value.getTime()/1000L));
	}
	public Date getLastCalculated()
	{
		return new Date(e.d(this.handle, this)*1000L);
	}
	/**
	[|h2]additional_data[|/h2]

	[|h1]Description[|/h1]
	Any additional information stored within this item.
	*/
	public void setAdditionalData(String value)
	{
		e.b(this.handle, this, value);
	}
	public String getAdditionalData()
	{
		return e.e(this.handle, this);
	}
	/**
	[|h2]item_object[|/h2]

	[|h1]Description[|/h1]
	A handle to a TAS_OBJECT associated with this item.
	*/
	public void setItemObject(TAS_OBJECT value)
	{
		// A null object is stored as handle 0.
		e.a(this.handle, this, value == null ? 0L : value.getHandle());
	}
	public TAS_OBJECT getItemObject()
	{
		// Always returns a wrapper, even for handle 0. The wrapper does not own the native object.
		return new TAS_OBJECT(e.f(this.handle, this));
	}
    private TAS_DRA_ITEM_INFO(long ptr)
    {
        this.handle = ptr;
    }
    /**
     * Gives 0 for null, so native calls receive an empty handle instead of throwing.
     */
    protected static long handleOf(TAS_DRA_ITEM_INFO o)
    {
        return (o == null) ? 0 : o.handle;
    }
    @Override
	protected void finalize()
    {
        this.delete();
    }
    /**
     * Safe to call twice. Ownership is dropped before the native free, and the handle is zeroed,
     * so later calls do nothing and accessors pass 0.
     */
    synchronized public void delete()
    {
        if (this.handle != 0)
        {
	        if (this.owned)
	        {
	            this.owned = false;
	            e.a(this.handle);
	        }
	        this.handle = 0;
        }
    }
    protected boolean owned = true;
	private long handle;
}
