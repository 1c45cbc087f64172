package com.rensatec.compass.model;

import com.rensatec.compass.R;

/**
* Defines the navigation elements of the tab bar and the more page.
*/
public class Element {

	/** Defines the types of the elements.*/
	public static final int DASHBOARD_ELEMENT = 0x00,
							TRANSFERS_ELEMENT = 0x01,
							PAY_BILLS_ELEMENT = 0x02,
							DEPOSITS_ELEMENT = 0x03,
							MORE_ELEMENT = 0x04,
							MORE_WITH_ADVICE_ELEMENT = 0x05;

	/** Defines the drawables of the elements for the tabbar.*/
	private final int[] TABBAR_DRAWABLES = { 	R.drawable.tab_bar_item_dashboard_bg, 
												R.drawable.tab_bar_item_transfers_bg,
												R.drawable.tab_bar_item_pay_bills_bg,
												R.drawable.tab_bar_item_deposit_bg, 
												R.drawable.tab_bar_item_more_bg,
												R.drawable.tab_bar_item_more_with_advice_bg };
	
	/** Defines if the elements are editable in the more page (none are).*/
	private final boolean[] TABBAR_EDITABLES = new boolean[6];
	
	/** Defines the drawables of the elements for the more page.*/
	private final int[] MORE_DRAWABLES = { 	R.drawable.dashboard_active, 
											R.drawable.transfer_active, 
											R.drawable.pay_bills_active,
											R.drawable.deposit_active,
											R.drawable.more_active,
											R.drawable.advice_more	};
	
	/** Defines the texts of the elements.*/
	private final int[] TEXTS = { 	R.string.tab_dashboard, 
									R.string.tab_transfer, 
									R.string.tab_pay_bills,
									R.string.tab_deposits,
									R.string.tab_more,
									R.string.tab_more};
	
	/** Defines the type of the element.*/
	private int type = DASHBOARD_ELEMENT;

	
	/**
	 * Creates a new instance of Element
	 * @param aType Is element type.
	 */
	public Element(int aType) {
		// The type is not checked. It must be a value from 0 to 5, because the getters use it
		// directly as an array index. Any other value throws ArrayIndexOutOfBoundsException on the
		// first getter call.
		type = aType;
	}
	
	/**
	 * Returns {@link Element#type}.
	 * @return The type.
	 * */
	public int getType() {
		return type;
	}
	
	/**
	 * Returns the element drawable for the tabbar.
	 * @return the element drawable for the tabbar.
	 */
	public int getTabBarDrawableID() {
		// The arrays are ordered by the type constants. For example, TRANSFERS_ELEMENT (1) selects
		// the second entry, tab_bar_item_transfers_bg.
		return TABBAR_DRAWABLES[type];
	}
	
	/**
	 * Returns the element drawable for the more page.
	 * @return the element drawable for the more page.
	 */
	public int getMoreDrawableID() {
		return MORE_DRAWABLES[type];
	}
	
	/**
	 * Returns the element text.
	 * @return the element text.
	 */
	public int getTextID() {
		// MORE_ELEMENT and MORE_WITH_ADVICE_ELEMENT share the same text.
		return TEXTS[type];
	}
	
	/**
	 * Returns if the element can be editable in the more page.
	 * @return if the element can be editable in the more page.
	 */
	public boolean isEditableTab() {
		// A new boolean[6] holds only false values, so every valid type returns false.
		return TABBAR_EDITABLES[type];
	}
	
	/**
	 * Returns if the element is the same type.
	 * @param otherElement The element to compare with.
	 * @return if the element is the same type.
	 */
	public boolean sameType(Element otherElement) {
		// Only the type is compared. The argument must not be null.
		return this.type == otherElement.getType();
	}
}
