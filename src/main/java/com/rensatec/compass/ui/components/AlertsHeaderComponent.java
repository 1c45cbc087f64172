/*
 * A header view that inflates its own layout into itself and shows a title with an info icon.
 * Tapping the icon opens an alert that uses the header's title and the stored explanation. The XML
 * constructor reads the title from styled attributes, recycles the array, then inflates the layout
 * and sets the title. The code-only constructor leaves the title empty.
 */
package com.rensatec.compass.ui.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensatec.compass.R;

/**
 * Section header of the alerts screens. The title comes from the alerts_header_text attribute;
 * the info icon shows the text given with setDialogText.
 */
public class AlertsHeaderComponent extends BaseComponent {

	private TextView titleText;
	private ImageView infoImageView;
	/**
	 * The title from XML; null when the attribute is absent or when the view is built from code.
	 */
	protected String textAttribute = null;
	private String dialogText = null;

	public AlertsHeaderComponent(Context context) {
		super(context);
		init();
	}

	public AlertsHeaderComponent(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AlertsHeaderComponent);
		CharSequence tempText = a.getString(R.styleable.AlertsHeaderComponent_alerts_header_text);
		// getString gives null for an absent attribute, and that null is kept.
		textAttribute = (tempText != null ? tempText.toString() : null);
		// The value is already copied, so the array can be recycled before init.
		a.recycle();
		init();
		// Must come after init, which is what assigns titleText.
		titleText.setText(textAttribute);
	}

	protected void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true adds the inflated views as children of this component, so the
		// findViewById calls below find them.
		inflater.inflate(R.layout.component_alerts_header, this, true);
		titleText = (TextView) this.findViewById(R.id.header_title_text);
		infoImageView = (ImageView) this.findViewById(R.id.infoImageView);
		infoImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}

	/**
	 * Sets the explanation shown when the info icon is tapped.
	 */
	public void setDialogText(String text) {
		this.dialogText = text;
	}

	private void showDialog() {
		// Until a text is given the icon does nothing.
		if (dialogText != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			// The alert's title is whatever the header shows at the time of the tap.
			builder.setTitle(titleText.getText());
			builder.setMessage(dialogText);
			builder.setPositiveButton(R.string.ok_button, null);
			builder.show();
		}
	}
}
