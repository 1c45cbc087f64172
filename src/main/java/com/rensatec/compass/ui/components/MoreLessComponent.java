/*
 * Expandable-row header view that inflates a layout holding a leading icon, a text and a trailing
 * image, and acts as a Checkable. The checked flag picks what the trailing image shows: the
 * contract drawable when checked, the expand drawable when not. Both constructors fill the text,
 * icon and colour fields before calling init(), which reads those fields, so that order matters.
 * setChecked and toggle go through checkedStateChanged to refresh the trailing image. The state
 * hooks inherited from BaseComponent recolour only the text.
 */
package com.rensatec.compass.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensatec.compass.R;

public class MoreLessComponent extends BaseComponent implements Checkable {

    private TextView textView;
    private ImageView rightImageView;
    private ImageView iconImageView;
    private String textAttribute = null;
    private Drawable drawableIcon = null;
    private Drawable drawableMore = null;
    private Drawable drawableLess = null;
    private boolean checked = false;

    /**
     * Normal-state text colour. It comes from styled attribute index 2 when inflated from XML, and
     * is R.color.k1 otherwise.
     */
    private int textColor;

    public MoreLessComponent(Context context) {
        super(context);
        this.textColor = getResources().getColor(R.color.k1);
        // Unlike the attribute constructor, this one does not call enable(true), so clickable,
        // enabled and focusable keep the view's defaults.
        init();
    }

    public MoreLessComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MoreLessComponent);
        CharSequence s = a.getString(0);
        this.textAttribute = s != null ? s.toString() : null;
        this.drawableIcon = a.getDrawable(1);
        this.textColor = a.getColor(2, getResources().getColor(R.color.k1));
        // The values are copied into fields before recycle(), because a TypedArray must not be
        // read after it is recycled.
        a.recycle();
        init();
        enable(true);
    }

    @SuppressLint("NewApi")
    protected void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.component_more_less, this, true);

        iconImageView = (ImageView) findViewById(R.id.iconImageView);
        textView = (TextView) findViewById(R.id.textView);
        rightImageView = (ImageView) findViewById(R.id.rightImageView);
        if (drawableIcon != null) {
            // setBackground is only available from API 16
            if (Build.VERSION.SDK_INT > 15) {
                // The icon is applied as the view's background, not as its image source, so it is
                // drawn to the view's full bounds.
                iconImageView.setBackground(drawableIcon);
            } else {
                iconImageView.setBackgroundDrawable(drawableIcon);
            }
        }
        // Null or whitespace-only text leaves whatever text the inflated layout already holds.
        if (textAttribute != null && !textAttribute.trim().equals("")) {
            textView.setText(textAttribute);
        }
        drawableMore = getResources().getDrawable(R.drawable.navigation_expand);
        drawableLess = getResources().getDrawable(R.drawable.navigation_contract);

        // Sets the trailing image for the initial state, which is unchecked until setChecked or
        // toggle is called.
        checkedStateChanged();
    }

    /**
     * Applies the new text to the text view. Calling setText("  ") keeps the old text.
     */
    public void setText(String text) {
        // The field is overwritten even when the text is blank, so it can then differ from what
        // the view shows.
        this.textAttribute = text;
        if (textAttribute != null && !textAttribute.trim().equals("")) {
            textView.setText(textAttribute);
        }
    }


    @Override
    public void stateNormal() {
        textView.setTextColor(textColor);
    }


    @Override
    public void statePressed() {
        textView.setTextColor(getResources()
                .getColor(R.color.b2));

    }


    @Override
    public void stateFocused() {
        textView.setTextColor(getResources()
                .getColor(R.color.w));

    }


    @Override
    public void statePressedFocused() {
        textView.setTextColor(getResources()
                .getColor(R.color.b2));

    }

    /**
     * Switches clickable, enabled and focusable together, so a disabled view also drops out of
     * focus navigation.
     */
    public void enable(boolean enable) {
        this.setClickable(enable);
        this.setEnabled(enable);
        this.setFocusable(enable);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        checkedStateChanged();
    }

    @Override
    public void toggle() {
        checked = !checked;
        checkedStateChanged();
    }

    @SuppressLint("NewApi")
    public void checkedStateChanged() {
        // Does nothing until init() has loaded both drawables; after that the checked flag alone
        // selects the image.
        if (drawableMore != null && drawableLess != null) {
            if (Build.VERSION.SDK_INT > 15) {
                rightImageView.setBackground(isChecked() ? drawableLess : drawableMore);
            } else {
                rightImageView.setBackgroundDrawable(isChecked() ? drawableLess : drawableMore);
            }
        }
    }
}
