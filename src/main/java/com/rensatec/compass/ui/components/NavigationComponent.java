/*
 * Base list-row view with a leading icon, two lines of text and a trailing arrow, which several
 * subclasses reuse. Each constructor fills the text, colour and drawable fields, then calls
 * doInflateNavigationComponent() to inflate the layout and init() to bind the views and apply the
 * fields. A subclass swaps the layout by overriding the first hook and adds views by overriding
 * the second. Both overrides run inside this constructor, before the subclass's own field
 * initializers. The setters store new values and rerun init(), which looks the views up again each
 * time, and the state hooks recolour both text lines.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;

public class NavigationComponent extends BaseComponent {

    protected TextView textView1;
    protected TextView textView2;
    protected String textAttribute1 = null;
    protected String textAttribute2 = null;
    protected Drawable drawableIcon = null;
    protected ImageView rightImageView;
    protected Drawable drawableArrow = null;
    protected ImageView iconImageView;
    protected LinearLayout componentLayout;
    /**
     * Normal-state colours for the two lines, read from attribute indices 4 and 5 and defaulting
     * to R.color.b1 and R.color.k2.
     */
    protected int textColor1;
    protected int textColor2;
    protected LinearLayout textLayout;

    public NavigationComponent(Context context) {
        super(context);
        this.textColor1 = getResources().getColor(R.color.b1);
        this.textColor2 = getResources().getColor(R.color.k2);
        doInflateNavigationComponent();
        init();
        enable(true);
    }

    public NavigationComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attribute indices: 0 and 1 are the two texts, 2 is the leading icon and 3 is the
        // trailing arrow; the colours are read below.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.NavigationComponent);
        CharSequence s = a.getString(0);
        this.textAttribute1 = s != null ? s.toString() : null;
        s = a.getString(1);
        this.textAttribute2 = s != null ? s.toString() : null;
        this.textColor1 = a.getColor(4,
                getResources().getColor(R.color.b1));
        this.textColor2 = a.getColor(5,
                getResources().getColor(R.color.k2));
        this.drawableIcon = a
                .getDrawable(2);
        this.drawableArrow = a
                .getDrawable(3);
        a.recycle();
        doInflateNavigationComponent();
        init();
        enable(true);
    }

    protected void doInflateNavigationComponent() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.component_navigation, this, true);
    }

    protected void init() {

        // Views are looked up on every call, so init() works with any subclass layout that uses
        // the same ids.
        iconImageView = (ImageView) findViewById(R.id.iconImageView);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        rightImageView = (ImageView) findViewById(R.id.rightImageView);
        componentLayout = (LinearLayout) findViewById(R.id.component_layout);

        // A null drawable removes the image view from layout with GONE instead of leaving an empty
        // slot.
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

        // A blank first text keeps the previous text, while a blank second text hides its line.
        // For example, setTexts("A", " ") shows "A" and hides line two.
        if (textAttribute1 != null && !textAttribute1.trim().equals("")) {
            textView1.setText(textAttribute1);
        }

        if (textAttribute2 != null && !textAttribute2.trim().equals("")) {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(textAttribute2);
        } else {
            textView2.setVisibility(View.GONE);
        }
    }

    public void setTexts(String text1, String text2) {
        this.textAttribute1 = text1;
        this.textAttribute2 = text2;
        init();
    }

    public String getText() {
        // Reads the text view, not textAttribute1, so after a blank text1 it returns the earlier
        // text still on screen.
        return (String) textView1.getText();
    }

    /**
     * A null drawable hides the icon when init() reruns.
     */
    public void setIconResource(Drawable image) {
        this.drawableIcon = image;
        init();
    }

    /**
     * Changes visibility only. The next init() call, for example from setTexts, resets it
     * according to whether drawableArrow is null.
     */
    public void showArrow() {
        this.rightImageView.setVisibility(View.VISIBLE);
    }

    public void hideArrow() {
        this.rightImageView.setVisibility(View.GONE);
    }

    @Override
    public void stateNormal() {
        textView1.setTextColor(textColor1);
        textView2.setTextColor(textColor2);
    }


    @Override
    public void stateDisabled() {
        textView1.setTextColor(getResources()
                .getColor(R.color.k3));
        textView2.setTextColor(getResources()
                .getColor(R.color.k3));
    }


    @Override
    public void statePressed() {
        textView1.setTextColor(getResources()
                .getColor(R.color.b2));
        textView2.setTextColor(getResources()
                .getColor(R.color.b2));

    }


    @Override
    public void stateFocused() {
        textView1.setTextColor(getResources()
                .getColor(R.color.w));
        textView2.setTextColor(getResources()
                .getColor(R.color.w));

    }


    @Override
    public void statePressedFocused() {
        textView1.setTextColor(getResources()
                .getColor(R.color.b2));
        textView2.setTextColor(getResources()
                .getColor(R.color.b2));

    }

    public void enable(boolean enable) {
        this.setClickable(enable);
        this.setEnabled(enable);
        this.setFocusable(enable);
    }
}
