package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensatec.compass.R;

/**
 * Base Component for Label Value Views
 *
 */
public class LabelValueComponent extends BaseComponent {
	
	private TextView labelTextView;
	private TextView valueTextView;
	private ImageView quickImageView;

	/**
	 * Constructor
	 * @param context
	 */
	public LabelValueComponent(Context context) {
		super(context);
		// Inflates the default label/value layout.
		init();
	}
	
	/**
	 * Constructor with resource
	 * @param context
	 * @param resource
	 */
	public LabelValueComponent(Context context, int resource) {
		super(context);
		// The given layout must contain labelTextView, valueTextView and quickImageView. A missing
		// id leaves its field null, and the setters then throw.
		initResorurse(resource);
	}
	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public LabelValueComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Initialize the component
	 */
	protected void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_label_value, this, true);
		
		labelTextView = (TextView) findViewById(R.id.labelTextView);
		valueTextView = (TextView) findViewById(R.id.valueTextView);
		quickImageView = (ImageView) findViewById(R.id.quickImageView);
	}
	
	/**
	 * Initialize the component with a given resource
	 */
	protected void initResorurse(int resource) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(resource, this, true);
		
		labelTextView = (TextView) findViewById(R.id.labelTextView);
		valueTextView = (TextView) findViewById(R.id.valueTextView);
		quickImageView = (ImageView) findViewById(R.id.quickImageView);
	}
	
	/**
	 * Set the contents for the label
	 * @param label
	 * @param value
	 */
	public void setContents(String label, String value) {
		// A null label or value is shown as empty text.
		labelTextView.setText(label == null ? "" : label);
		valueTextView.setText(value == null ? "" : value);
		// Shows the value again if the single-argument setContents had hidden it.
		valueTextView.setVisibility(View.VISIBLE);
	}
	/**
	 * Show quick image view
	 */
	public void setQuick(){
		// No method in this class hides the image again.
		quickImageView.setVisibility(View.VISIBLE);
	}
	/**
	 * Set the contents for the label
	 * @param label
	 */
	public void setContents(String label) {
		labelTextView.setText(label == null ? "" : label);
		// GONE also removes the value's space from the layout.
		valueTextView.setVisibility(View.GONE);
	}
}
