package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;

/**
 * Title list item.
 *
 */
public class TitleListItem extends LinearLayout {

	/**
	 * The mode decides which text the positive flag colors. Amount mode colors textView2, the
	 * value; label mode colors textView1.
	 */
	public static final int COLORED_AMOUNT_MODE = 0;
	public static final int COLORED_LABEL_MODE = 1;
	
	private static final int DEFAULT_MODE = COLORED_AMOUNT_MODE;
	
	
	/**
	 * Constructor
	 * @param context
	 */
	public TitleListItem(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public TitleListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Constructor
	 * @param context
	 * @param text1
	 * @param text2
	 * @param positive
	 */
	public TitleListItem(Context context, String text1, String text2, boolean positive) {
		// Uses COLORED_AMOUNT_MODE when no mode is given.
		this(context, text1, text2, positive, DEFAULT_MODE);
	}

	/**
	 * Constructor
	 * @param context
	 * @param text1
	 * @param text2
	 * @param positive
	 * @param mode
	 */
	public TitleListItem(Context context, String text1, String text2, boolean positive, int mode) {
		super(context);
		init(context);
		setData(text1, text2, positive, mode);
	}
	
	/**
	 * Constructor.
	 * @param context
	 * @param text
	 */
	public TitleListItem(Context context, String text) {
		super(context);
		init(context);
		setData(text);
	}
	
	/**
	 * Sets the data for the item.
	 * @param text
	 */
	public void setData(String text) {
		// Single-text form: the value is cleared and positive is true, so in the default mode both
		// texts are b2.
		setData(text, null, true, DEFAULT_MODE);
	}
	
	/**
	 * Sets the data for the item.
	 * @param text1
	 * @param text2
	 */
	public void setData(String text1, String text2, boolean positive) {
		setData(text1, text2, positive, DEFAULT_MODE);
	}

	/**
	 * Sets the data for the item.
	 * @param text1
	 * @param text2
	 */
	public void setData(String text1, String text2, boolean positive, int mode) {
		TextView textView = null;
		
		textView = (TextView) findViewById(R.id.textView1);
		// Null or blank text shows as empty, so a reused row keeps no old text.
		if (text1 != null && !text1.trim().equals("")) {
			textView.setText(text1);
		}
		else {
			textView.setText("");
		}

		textView = (TextView) findViewById(R.id.textView2);
		if (text2 != null && !text2.trim().equals("")) {
			textView.setText(text2);
		}
		else {
			textView.setText("");
		}
		
		// textView now refers to textView2. A mode other than the two constants leaves both colors
		// unchanged.
		if (mode == COLORED_AMOUNT_MODE) {
			((TextView) findViewById(R.id.textView1)).setTextColor(getResources().getColor(R.color.b2));
			if (positive) {
				textView.setTextColor(getResources().getColor(R.color.b2));
			}
			else {
				textView.setTextColor(getResources().getColor(R.color.r));
			}
		}
		else if (mode == COLORED_LABEL_MODE) {
			if (positive) {
				((TextView) findViewById(R.id.textView1)).setTextColor(getResources().getColor(R.color.b2));
			}
			else {
				((TextView) findViewById(R.id.textView1)).setTextColor(getResources().getColor(R.color.r));
			}
			// In label mode the value always uses k1, whatever positive is.
			textView.setTextColor(getResources().getColor(R.color.k1));
		}
	}
	
	/**
	 * Initializes the list item. Inflates the list tem.
	 */
	protected void init(Context context) {
		LayoutInflater inflater;
		
		inflater = LayoutInflater.from(context);
		// attachToRoot is true, so the layout's views become children of this item and
		// findViewById can reach them.
		inflater.inflate (R.layout.list_item_title, this, true);
	}	
	
}
