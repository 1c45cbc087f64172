package com.talratia.resolve;

import android.content.pm.ResolveInfo;

/**
 * Information about a receiver, which contains name, package name, etc..
 */
public final class ReceiverInfo
{
	/** Resolve information, from which the information stored here is filled. */
	private ResolveInfo resolveInfo = null;

	/** Receiver name. */
	protected String name;

	/** Package name of receiver. */
	protected String packageName;

	/** Name of process in which receiver runs. */
	protected String processName;

	/** Priority of receiver. */
	protected int priority;

	/**
	 * Default constructor.
	 */
	public ReceiverInfo()
	{
	}

	/**
	 * Constructor.
	 * @param resolveInfo Resolve information, which contains name, package name, process name and priority
	 * @throws NullPointerException If resolve information is null
	 */
	public ReceiverInfo(final ResolveInfo resolveInfo) throws NullPointerException
	{
		// Checked first so that a null argument fails before any field is set.
		if (resolveInfo == null)
		{
			throw new NullPointerException();
		}
		this.resolveInfo = resolveInfo;
		// Name, package name and process name stay null when activityInfo is null. Priority is
		// read from the ResolveInfo itself, so it is still filled.
		loadName(resolveInfo);
		loadPackageName(resolveInfo);
		loadProcessName(resolveInfo);
		loadPriority(resolveInfo);
	}

	/**
	 * @return Resolve information
	 */
	private ResolveInfo getResolveInfo()
	{
		return resolveInfo;
	}

	/**
	 * @return Receiver name
	 */
	private String getName()
	{
		return name;
	}

	/**
	 * @param name Receiver name
	 */
	private void setName(final String name)
	{
		this.name = name;
	}

	/**
	 * Loads receiver name from resolve information.
	 * @param info Resolve information
	 */
	private void loadName(final ResolveInfo info)
	{
		// A ResolveInfo without activityInfo passes through here, and name then stays null.
		if (null != info && null != info.activityInfo)
		{
			this.name = info.activityInfo.name;
		}
	}

	/**
	 * @return Package name of receiver
	 */
	private String getPackageName()
	{
		return packageName;
	}

	/**
	 * @param packageName Package name of receiver
	 */
	public final void setPackageName(final String packageName)
	{
		// Used with the default constructor, which leaves every field null and priority 0. Only
		// package name and priority have public setters.
		this.packageName = packageName;
	}

	/**
	 * Loads package name of receiver from resolve information.
	 * @param info Resolve information
	 */
	private void loadPackageName(final ResolveInfo info)
	{
		if (null != info && null != info.activityInfo)
		{
			this.packageName = info.activityInfo.packageName;
		}
	}

	/**
	 * @return Name of process, in which receiver runs
	 */
	private String getProcessName()
	{
		return processName;
	}

	/**
	 * @param processName Name of process, in which receiver runs
	 */
	private void setProcessName(final String processName)
	{
		this.processName = processName;
	}

	/**
	 * Loads name of process, in which the receiver runs.
	 * @param info Resolve information
	 */
	private void loadProcessName(final ResolveInfo info)
	{
		if (null != info && null != info.activityInfo)
		{
			this.processName = info.activityInfo.processName;
		}
	}

	/**
	 * @return Priority of receiver
	 */
	private int getPriority()
	{
		return priority;
	}

	/**
	 * @param priority Priority of receiver
	 */
	public final void setPriority(final int priority)
	{
		this.priority = priority;
	}

	/**
	 * Loads priority of receiver.
	 * @param info Resolve information
	 */
	private void loadPriority(final ResolveInfo info)
	{
		if (null != info)
		{
			this.priority = info.priority;
		}
	}
}
