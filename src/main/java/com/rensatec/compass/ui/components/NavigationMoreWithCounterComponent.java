/*
 * NavigationMoreComponent variant with a third text line, built from code only. It swaps in its
 * own layout and replaces init() with a copy of the base binding plus textView3, so all three
 * lines follow the same rules for blank text. init() runs inside the superclass constructor,
 * before this class's field initializers. Because of that, textView3 bound there survives, while
 * textAttribute3 is set to null afterwards. textLayout is found only once the layout has been
 * inflated. In every state hook the third line is coloured like the first.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;

public class NavigationMoreWithCounterComponent extends NavigationMoreComponent {

    protected TextView textView3;
    protected String textAttribute3 = null;
    /**
     * Runs after the superclass constructor has inflated the layout, so the lookup finds the view.
     * It hides the field of the same name in NavigationMoreComponent, which the inherited
     * two-argument setTexts still uses.
     */
    protected LinearLayout textLayout = (LinearLayout) findViewById(R.id.navigationTextsLayout);

    /**
     * LayoutInflater needs a (Context, AttributeSet) constructor, so without one this view can
     * only be created from code.
     */
    public NavigationMoreWithCounterComponent(Context context) {
        super(context);
    }

    @Override
    protected void doInflateNavigationComponent() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.component_navigation_more_with_counter, this, true);
    }

    @Override
    protected void init() {

        // Rebinds every view itself instead of calling super.init(), so changes to
        // NavigationComponent.init() are not picked up here.
        iconImageView = (ImageView) findViewById(R.id.iconImageView);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        rightImageView = (ImageView) findViewById(R.id.rightImageView);
        componentLayout = (LinearLayout) findViewById(R.id.component_layout);

        if (drawableIcon != null) {
            iconImageView.setVisibility(View.VISIBLE);
            iconImageView.setImageDrawable(drawableIcon);
        } else {
            iconImageView.setVisibility(View.GONE);
        }

        if (drawableArrow != null) {
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setImageDrawable(drawableArrow);
        } else {
            rightImageView.setVisibility(View.GONE);
        }

        // Same rules as the base: a blank text1 keeps the old text, and a blank text2 or text3
        // hides its line.
        if (textAttribute1 != null && !textAttribute1.trim().equals("")) {
            textView1.setText(textAttribute1);
        }

        if (textAttribute2 != null && !textAttribute2.trim().equals("")) {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(textAttribute2);
        } else {
            textView2.setVisibility(View.GONE);
        }

        if (textAttribute3 != null && !textAttribute3.trim().equals("")) {
            textView3.setVisibility(View.VISIBLE);
            textView3.setText(textAttribute3);
        } else {
            textView3.setVisibility(View.GONE);
        }
    }


    public void setTexts(String text1, String text2, String text3) {
        this.textAttribute1 = text1;
        this.textAttribute2 = text2;
        this.textAttribute3 = text3;
        ViewGroup.LayoutParams params = iconImageView.getLayoutParams();
        // Only text1 and text2 decide the collapse. For example, setTexts(null, null, "5") hides
        // the text container and widens the icon even though text3 is set.
        if (TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2)) {
            textLayout.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT > 7) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.width = ViewGroup.LayoutParams.FILL_PARENT;
            }
        } else {
            textLayout.setVisibility(View.VISIBLE);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Schedules the layout pass that applies the new icon width; init() then refreshes the
        // texts.
        iconImageView.requestLayout();
        init();
    }

    @Override
    public String getText1() {
        return textAttribute1;
    }

    @Override
    public void setComponentResources(Drawable image1, Drawable image2) {

        // image1 goes to the trailing arrow and image2 to the leading icon, as in the superclass.
        this.drawableIcon = image2;
        this.drawableArrow = image1;
        init();
    }

    @Override
    public void stateNormal() {
        textView1.setTextColor(getResources()
                .getColor(R.color.b1));
        textView2.setTextColor(getResources()
                .getColor(R.color.k2));
        // The third line takes the first line's colour in every state.
        textView3.setTextColor(getResources()
                .getColor(R.color.b1));
        componentLayout.setBackgroundColor(getResources().getColor(R.color.w1));
    }


    @Override
    public void stateDisabled() {
        textView1.setTextColor(getResources()
                .getColor(R.color.k3));
        textView2.setTextColor(getResources()
                .getColor(R.color.k3));
        textView3.setTextColor(getResources()
                .getColor(R.color.k3));
        componentLayout.setBackgroundColor(getResources().getColor(R.color.w1));
    }


    @Override
    public void statePressed() {
        textView1.setTextColor(getResources()
                .getColor(R.color.b2));
        textView2.setTextColor(getResources()
                .getColor(R.color.b2));
        textView3.setTextColor(getResources()
                .getColor(R.color.b2));
        componentLayout.setBackgroundColor(getResources().getColor(R.color.darkPlainReplacement));

    }


    @Override
    public void stateFocused() {
        textView1.setTextColor(getResources()
                .getColor(R.color.w));
        textView2.setTextColor(getResources()
                .getColor(R.color.w));
        textView3.setTextColor(getResources()
                .getColor(R.color.w));
        componentLayout.setBackgroundColor(getResources().getColor(R.color.darkPlainReplacement));
    }


    @Override
    public void statePressedFocused() {
        textView1.setTextColor(getResources()
                .getColor(R.color.b2));
        textView2.setTextColor(getResources()
                .getColor(R.color.b2));
        textView3.setTextColor(getResources()
                .getColor(R.color.b2));
        componentLayout.setBackgroundColor(getResources().getColor(R.color.darkPlainReplacement));
    }

    @Override
    public void enable(boolean enable) {
        this.setClickable(enable);
        this.setEnabled(enable);
        this.setFocusable(enable);
    }


}
