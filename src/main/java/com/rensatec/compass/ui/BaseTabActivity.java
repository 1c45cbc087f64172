package com.rensatec.compass.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.rensatec.compass.R;

/**
 * <p>
 * Abstract class which isolates the behavior of all the activities included in
 * the tab in the following scenarios:
 * <p>
 * <ul>
 * <li> {@link #onKeyDown(int, KeyEvent)} displays the logout dialog when back is pressed</li>
 * </ul>
 *
 */
public abstract class BaseTabActivity extends BaseLoggedActivity
{
	/**
	 * Both onCreate overloads only pass their arguments through to the base class.
	 */
	@Override
	public void onCreate(final Bundle SavedInstanceState, final int contentId, final String logoTitle, final String logoSubTitle,
		final int bitPatternFeatures)
	{
		super.onCreate(SavedInstanceState, contentId, logoTitle, logoSubTitle, bitPatternFeatures);
	}

	@Override
	public void onCreate(final Bundle SavedInstanceState, final int contentId, final String logoTitle, final String logoSubTitle,
		final int bitPatternFeatures, final boolean displayButtons)
	{
		super.onCreate(SavedInstanceState, contentId, logoTitle, logoSubTitle, bitPatternFeatures, displayButtons);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		boolean result = true;

		// Back never leaves a tab; it asks whether to log out and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			showLogOutDialog();
		} else {

			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu)
	{
		// Returns true without calling super, so the menu is shown every time.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		boolean result;

		switch (item.getItemId()) {

			case R.id.menu_signout:
				showLogOutDialog();
				result = true;
			break;

			// Returning false lets the framework handle any other item.
			default:
				result = false;
		}

		return result;
	}
}
