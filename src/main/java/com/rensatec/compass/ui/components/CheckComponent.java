package com.rensatec.compass.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensatec.compass.R;

/**
 * Component check
 * 
 */
public class CheckComponent extends BaseComponent implements Checkable, View.OnClickListener {

	
	/**
	 * This field contains the text of the textView1
	 */
	private String textAttribute1 = null;
	
	/**
	 * This field contains the text of the textView2
	 */
	private String textAttribute2 = null;

	
	/**
	 * This field contains reference to view icon
	 */
	private ImageView iconImageView;
	
	
	/**
	 * This field contains reference to view object
	 */
	private TextView textView1;
	
	/**
	 * This field contains reference to view object
	 */
	private TextView textView2;


	/**
	 * This field contains reference to view checkbox
	 */
	private CheckBox checkbox;
	
	/**
	 * This field contains reference to Checked mode
	 */
	private boolean checked;

	/**
	 * This field contains reference to view Separator
	 */
	private ImageView separatorImageView;


	/**
	 * Kept so that clicks on the inner checkbox can be forwarded with this component as the
	 * source.
	 */
	private View.OnClickListener listener;
		

	/**
	 * Creates a new instance of the check component.
	 * @param context of the component.
	 */
	public CheckComponent(Context context) {
		
		super(context);
		
		checked = false;
		
		init();
		
		// Runs after init() because setEnabled passes the state on to the checkbox, which exists
		// only once the layout is inflated.
		enable(true);
	}

	/**
	 * Creates a new instance of the check component. Sets the context and the Attribute Set.
	 * @param context of the component.
	 * @param attrs the attribute set of the component.
	 */
	public CheckComponent(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		checked = false;
		
        // Indexes 0 and 1 of this styleable hold the first and second text, read in that order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckComponent);
        
        textAttribute1 = a.getString(0);
        textAttribute2 = a.getString(1);
        
        // The array must not be read after recycling, so both texts are copied first.
        a.recycle();
        
        // Must follow the attribute read, since init() displays textAttribute1 and textAttribute2.
        init();
        
        enable(true);
	}
	
	/**
	 * Inflates the layout, binds the views and shows the texts.
	 */
    protected void init(){
    	
    	final String inflater = Context.LAYOUT_INFLATER_SERVICE;
        final LayoutInflater li = (LayoutInflater)getContext().getSystemService(inflater);
        // Attaching to this makes the inflated children findable through findViewById below.
        li.inflate(R.layout.component_check, this, true);
        
       
        this.iconImageView = (ImageView)findViewById(R.id.iconImageView);
        this.textView1 = (TextView)findViewById(R.id.textView1); 
        this.textView2 = (TextView)findViewById(R.id.textView2);        
        this.checkbox = (CheckBox) findViewById(R.id.checkbox);
        this.separatorImageView = (ImageView) findViewById(R.id.separatorImageView);

    	if (checkbox != null){
    		checkbox.setButtonDrawable(R.drawable.checkmark);
    	}

    	// Checkbox clicks are routed to onClick, which forwards them to the listener.
    	checkbox.setOnClickListener(this);
    	

        // A null, empty or whitespace-only first text leaves whatever text the layout already
        // gives textView1.
        if (textAttribute1!= null && !textAttribute1.trim().equals("")){
        	
        	textView1.setText(textAttribute1);
        	
        }

        // A blank second text hides textView2 with GONE, so it takes no space in the layout.
        if (textAttribute2!= null && !textAttribute2.trim().equals("")){
        	
        	textView2.setVisibility(View.VISIBLE);
        	textView2.setText(textAttribute2);
        	
        } else {
        	
        	textView2.setVisibility(View.GONE);
        	
        }
    }


    /**
     * Same rules as init(): a blank first text keeps the previous one, and a blank second text
     * hides the second line.
     */
    public void setTexts(String textAttr1, String textAttr2){
    	
    	textAttribute1 = textAttr1;
    	
    	textAttribute2 = textAttr2;
    	
    	if (textAttribute1!= null && !textAttribute1.trim().equals("")){
        	
        	textView1.setText(textAttribute1);
        	
        }

        if (textAttribute2!= null && !textAttribute2.trim().equals("")){
        	
        	textView2.setVisibility(View.VISIBLE);
        	textView2.setText(textAttribute2);
        	
        } else {
        	
        	textView2.setVisibility(View.GONE);
        	
        }
    	
    }
    
    /* (non-Javadoc)
     * @see com.rensatec.compass.ui.components.BaseComponent#setOnClickListener(android.view.View.OnClickListener)
     */
    @Override
	public void setOnClickListener(View.OnClickListener l){
    	super.setOnClickListener(l);
    	// Stored after passing it to super, so both the whole component and the checkbox report to
    	// the same listener.
    	listener = l;
	}
	
    
    /**
     * This method is called when a item click is received
     */
	@Override
	public void onClick(View v) {
		// Only checkbox clicks are forwarded, and the listener receives this component rather than
		// the checkbox.
		if (v.equals(checkbox) && listener != null){
			listener.onClick(this);
		}
	}

	public boolean isChecked(){
		// Reports the stored flag, which only setChecked and toggle change.
		return checked;
	}
	
	/**
	 * Keeps the stored flag and the checkbox state in step.
	 */
	public void setChecked(boolean checked){
		this.checked = checked;;
		if (checkbox != null){
			checkbox.setChecked(checked);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see android.view.View#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// The enabled state is mirrored onto the checkbox so it stops taking taps as well.
		super.setEnabled(enabled);
		if (checkbox != null){
			checkbox.setEnabled(enabled);
		}
	}
	

	public void toggle() {

		this.checked = !this.checked;
		checkbox.setChecked(checked);
		
	}


	public void showIconView(int resource) {
		if(iconImageView != null){
			iconImageView.setImageResource(resource);
			iconImageView.setVisibility(View.VISIBLE);
		}
	}

	public void hideSeparatorView() {
		if(separatorImageView != null){
			// GONE removes the separator from the layout instead of leaving a blank gap.
			separatorImageView.setVisibility(GONE);
		}
		
	}
	
	
	/* (non-Javadoc)
	 * @see com.rensatec.compass.ui.components.BaseComponent#stateNormal()
	 */
	@Override
	public void stateNormal() {
  					
		textView1.setTextColor(getResources().getColor(R.color.k1));
		textView2.setTextColor(getResources().getColor(R.color.k2));
		
	
	}

	/* (non-Javadoc)
	 * @see com.rensatec.compass.ui.components.BaseComponent#statePressed()
	 */
	@Override
	public void statePressed() {
		
		textView1.setTextColor(getResources().getColor(R.color.b2));
		textView2.setTextColor(getResources().getColor(R.color.b2));

	}

	/* (non-Javadoc)
	 * @see com.rensatec.compass.ui.components.BaseComponent#stateFocused()
	 */
	@Override
	public void stateFocused() {
		
		textView1.setTextColor(getResources().getColor(R.color.w));
		textView2.setTextColor(getResources().getColor(R.color.w));

	}

	/* (non-Javadoc)
	 * @see com.rensatec.compass.ui.components.BaseComponent#statePressedFocused()
	 */
	@Override
	public void statePressedFocused() {
		
		textView1.setTextColor(getResources().getColor(R.color.b2));
		textView2.setTextColor(getResources().getColor(R.color.b2));

	}

	/**
	 * Clickable, enabled and focusable are always switched together.
	 */
	public void enable(boolean value){
		this.setClickable(value);
		this.setEnabled(value);
		this.setFocusable(value);
	}

}
