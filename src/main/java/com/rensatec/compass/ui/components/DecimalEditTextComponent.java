package com.rensatec.compass.ui.components;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.ReplacementTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.tools.Tools;

import java.text.DecimalFormatSymbols;

/**
 * Custom component for entering a decimal amount
 * next to the main currency symbol.
 *
 */
public class DecimalEditTextComponent extends LinearLayout {

	private TextView currencyTextView;
	private EditText amountEditText;
	private LinearLayout containerLayout;

	/**
	 * Constructor
	 * @param context
	 */
	public DecimalEditTextComponent(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_decimal_edittext, this, true);
		init();
	}
	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public DecimalEditTextComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_decimal_edittext, this, true);
		init();
	}

	/**
	 * Gets the text with dot instead of the locale decimal separator
	 * @return
	 */
	public String getTextWithDotDecimalSeparator() {
		// Uses the default locale. Where the separator is a comma, "12,50" returns "12.50";
		// elsewhere a typed comma, shown as the locale separator, also returns as a dot.
		char decimalSeparator = new DecimalFormatSymbols().getDecimalSeparator();
		Editable txt = amountEditText.getText();
		String txtStr = txt.toString();

		// The locale separator is replaced, and so is a typed comma, which is displayed as the
		// locale separator.
		String convertedTxtStr = txtStr.replace(decimalSeparator, '.').replace(',', '.');
		return convertedTxtStr;
	}
	
	/**
	 * Initialize the component
	 */
	private void init() {

		containerLayout = (LinearLayout) findViewById(R.id.containerLayout);
		currencyTextView = (TextView) findViewById(R.id.currencyTextView);
		amountEditText = (EditText) findViewById(R.id.amountEditText);
		// This changes only what is drawn. getText and getTextWithDotDecimalSeparator read the
		// stored characters.
		amountEditText.setTransformationMethod(new DecimalSeparatorTransformation());
		amountEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					containerLayout.setBackgroundResource(R.drawable.textfield_selected);
				else
					containerLayout.setBackgroundResource(R.drawable.textfield_default);
			}
		});
		
        // Get current profile currency symbol
        currencyTextView.setText(Tools.getMainCurrencySymbol());
	}

	/**
	 * Set Number of digits To the maximum digits allowed for the field<br>
	 * Where:<br>
	 * &nbsp;&nbsp;<b>integer digits</b> = The maximum number of digits allowed before the decimalSeparator<br>
	 * &nbsp;&nbsp;<b>decimal digits</b> = The maximum number of digits allowed after the decimalSeparator<br>
	 * 
	 * @param integerDigits
	 * @param decimalDigits
	 */
	public void setMaxDigits (int integerDigits, int decimalDigits) {
		
        InputFilter[] filterArray = new InputFilter[2];
        // One extra character is allowed for the separator, so (7, 2) permits 10 characters.
        // Android runs filters in array order, so the length limit applies first.
        filterArray[0] = new InputFilter.LengthFilter(integerDigits + decimalDigits + 1);
        filterArray[1] = new ConstrainedDecimalFilter(integerDigits, decimalDigits);
        amountEditText.setFilters(filterArray);   		
	}
	
	/**
	 * Return the entire text on the view
	 * @return
	 */
	public String getText() {
		return amountEditText.getText().toString();
	}
	
	/**
	 * Return reference to the edit text
	 * @return
	 */
	public EditText getEditText() {
		return amountEditText;
	}
	
	/**
	 * Set text to the view
	 * @param amount
	 */
	public void setText(String amount) {

		amountEditText.setText(amount);
	}

	/**
	 * Validate the amount to enable or disable the EditText 
	 * @param enable 
	 */
	public void setEnableEditText(boolean enable) {
		amountEditText.setEnabled(enable);
	}

	/**
	 * Input filter limiting the digits before and after the decimal separator.
	 */
	public class ConstrainedDecimalFilter implements InputFilter {
        private int maxDecimal;
        private int maxInteger;        
        /**
         * Returning null accepts the edit. Returning "" drops the inserted text.
         */
        public ConstrainedDecimalFilter(int maxInteger, int maxDecimal) {
                this.maxDecimal = maxDecimal;
                this.maxInteger = maxInteger;
        }
   
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                        Spanned dest, int dstart, int dend) {
           
                CharSequence result = null;
                try {
                        CharSequence newVal =
                                source.subSequence(start, end);
           
                        String oldVal = dest.toString();
                        // Rebuilds the text as it would read after the edit, so limits are checked
                        // on the result.
                        oldVal = oldVal.substring(0, dstart)
                                        + newVal
                                        + oldVal.substring(dend);
                       
                        // First tries to find a comma as decimal separator, and if not, tries a period
                        int decimalIndex = oldVal.indexOf(",");
                        // A comma wins over a dot, and only the first one found splits the value.
                        // In "1.234,5" the integer part is "1.234", which counts as five
                        // characters.
                        if (decimalIndex == -1)
                        	decimalIndex = oldVal.indexOf(".");
                       
                        String wholeVal = "";
                        String decVal = "";
                        if (decimalIndex < 0) {
                                wholeVal = oldVal;
                        } else if (decimalIndex == 0) {
                                decVal = oldVal.substring(1);
                        } else {
                                wholeVal = oldVal.substring(0, decimalIndex);
                                decVal = oldVal.substring(decimalIndex + 1);
                        }
                        // With (5, 2), "123456" and "12.345" are both rejected.
                        if (wholeVal.length() > maxInteger) {
                                result = "";
                        } else if (decVal.length() > maxDecimal) {
                                result = "";
                        }
                       
                        // A deletion that would leave too many integer digits returns the replaced
                        // text, which undoes it. With (5, 2), deleting the dot from "12345.67"
                        // keeps the dot.
                        if (wholeVal.length() > maxInteger && dest.toString().length() > oldVal.length()) {
                                // the new input is invalid
                                result = dest.toString().substring(dstart, dend);
                        }
                       
                }
                catch (NumberFormatException nfe) { }
               
                return result;
        }
	}

	/**
	 * Shows commas as the locale decimal separator.
	 */
	public class DecimalSeparatorTransformation extends ReplacementTransformationMethod {
		 
	    @Override
	    protected char[] getOriginal() {
	    	// Only commas are swapped, so a dot in the text is shown as typed.
	    	return new char[] {','};
	    }
	 
	    @Override
	    protected char[] getReplacement() {
	    	DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	    	// Read on each call, so the replacement follows the current default locale.
	    	return new char[] {symbols.getDecimalSeparator()};
	    }
	}

}
