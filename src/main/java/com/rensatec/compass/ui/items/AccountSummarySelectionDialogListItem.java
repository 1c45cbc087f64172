/*
 * Extends ContactSelectionDialogListItem with two constructors, each calling the parent
 * constructor and then init().
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;

public class AccountSummarySelectionDialogListItem extends ContactSelectionDialogListItem {

	public AccountSummarySelectionDialogListItem(Context context) {
		super(context);
		this.init();
	}

	
	public AccountSummarySelectionDialogListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}
	
}
