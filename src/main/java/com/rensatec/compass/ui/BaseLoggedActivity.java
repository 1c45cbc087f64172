package com.rensatec.compass.ui;

/**
 * <p>
 * Base class for the activities that are shown while the user is logged in.
 *
 */
public abstract class BaseLoggedActivity extends BaseActivity
{
	/**
	 * Fixed to true, so every subclass is treated as a logged-in screen.
	 */
	@Override
    protected boolean isLoggedActivity()
	{
		return true;
	}
}
