package com.rensatec.compass.ui.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.tools.Tools;

/**
 * Class that contextualizes {@link BaseAccountsGroupComponent} for use in the Fullscreen accounts
 * details page.
 * <p>
 * This class implements the basic setup and initialization for the fullscreen resource used to mask
 * the pie chart, and its dimensions.
 *
 */
public class DashboardFullscreenAccountsGroupComponent extends BaseAccountsGroupComponent {
	
	private static int PIE_CHART_MASK_RESOURCE = R.drawable.dashboard_fullscreen_piechart_mask;
	
	// Relation between the radius of the arc that masks the pie chart
	// and half the side of the mask.
	private final static float MASK_ARC_SIZE_RELATION = 0.9212f;
    
    /**
     * Zero until setParentDimensions is called, so any geometry built earlier has zero size.
     */
    private float parentWidth;
	private TextView noAccountsTextView;
    
	/**
	 * Class constructor.
	 * @param context Activity context.
	 */
	public DashboardFullscreenAccountsGroupComponent(Context context) {
		super(context);
	}

	/**
	 * Class constructor.
	 * @param context Activity context.
	 * @param attrs Attributes
	 */
	public DashboardFullscreenAccountsGroupComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Class constructor.
	 * @param context Activity context
	 * @param accounts Accounts shown by this component instance.
	 * @param caption Title shown by this component instance.
	 */
	public DashboardFullscreenAccountsGroupComponent(Context context, CompassAccountData[] accounts, final String caption) {
		super(context, accounts);
		setCaption(caption);
	}
	
	@Override
	protected GeometryConstants setupGeometry() {
        DisplayMetrics metrics = new DisplayMetrics();
        
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The mask is a square whose side is 35% of the parent width, converted from px to dp. For
		// example, 720 px at density 2 gives a 126 dp side, a centre at 63 dp and a radius of
		// about 58.04 dp.
		final float pieChartMaskWidthInDP = ((parentWidth * 35) / 100) / metrics.density;
		final float pieChartMaskHeightInDP = ((parentWidth * 35) / 100) / metrics.density;
		final float pieChartMaskCenterXInDP = ((parentWidth * 35) / 100 / 2) / metrics.density;
		final float pieChartMaskCenterYInDP = ((parentWidth * 35) / 100 / 2) / metrics.density;
		final float pieChartMaskRadiusInDP = (((parentWidth * 35) / 100 / 2) * MASK_ARC_SIZE_RELATION) / metrics.density;
		
		return new GeometryConstants(PIE_CHART_MASK_RESOURCE,
									 pieChartMaskWidthInDP,
									 pieChartMaskHeightInDP,
									 pieChartMaskCenterXInDP,
									 pieChartMaskCenterYInDP,
									 pieChartMaskRadiusInDP);
	}	
	
    @Override
    @SuppressLint("NewApi")
    protected void init(final Context context) {
    	if(Build.VERSION.SDK_INT > 7){
    		setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
    	} else {
    		setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
    	}
    	setOrientation(LinearLayout.VERTICAL);
    	setBackgroundResource(R.color.w1);
    	
        // Inflation must come before the findViewById lookups below.
        LayoutInflater.from(context).inflate(R.layout.component_dashboard_fullscreen_accounts_group,
                                             this, true);
        
        noAccountsTextView = (TextView)findViewById(R.id.noAccountsTextView);
        
        listView = (ListView)findViewById(R.id.listView);
        pieChartComponent = (PieChartComponent)findViewById(R.id.pieChartComponent);
        accountGroupLayout = (ViewGroup)findViewById(R.id.accountGroupLayout);

        adapter = new AccountsGroupAdapter();
        listView.setAdapter(adapter);
    }

	/**
	 * This method set the dimensions of the parent to update the pie chart mask and set the pie
	 * chart and its mask, to refresh the view.
	 * @param parentWidth, parent width in pixel units.
	 * @param parentHeight, parent height in pixel units.
	 */
    public void setParentDimensions(final float parentWidth, final float parentHeight) {
    	this.parentWidth = parentWidth;
    	
    	// Recomputed only after parentWidth is stored, since setupGeometry reads it.
    	geometry = setupGeometry();
    	pieChartComponent.setMask(geometry.resource,
                geometry.widthInDp,
                geometry.heightInDp,
                geometry.centerXInDp,
                geometry.centerYInDp,
                geometry.radiusInDp);
    	// Marks the view so it is measured and laid out again on the next layout pass.
    	forceLayout();
    }
    

    @Override
	public void setData(final CompassAccountData[] accounts)  {
    	
    	super.setData(accounts);
    	
    	final double totalAmount = Tools.getCumulatedAmount(accounts);
    	final String totalAmountText = Tools.formatAmountWithCurrency(totalAmount,
    	        													  Tools.getMainCurrencyLiteral());
        final TextView amountTextView = (TextView)findViewById(R.id.amountTextView);
    	amountTextView.setText(totalAmountText);
    	// A zero or positive total uses b2, and a negative total uses r.
    	if (totalAmount >= 0.0){
    		amountTextView.setTextColor(getResources().getColor(R.color.b2));
    	} else {
    		amountTextView.setTextColor(getResources().getColor(R.color.r));
    	}
    	
    	// A null accounts array counts as no accounts.
    	int accountsCount = 
    		((accounts != null) ? accounts.length : 0);

    	if(accountsCount >= 1){
    		noAccountsTextView.setVisibility(View.GONE);
    		accountGroupLayout.setVisibility(View.VISIBLE);
            pieChartComponent.setVisibility(View.VISIBLE);
    	} else {
    		// With no accounts, the message is shown and the group layout is removed.
    		noAccountsTextView.setVisibility(View.VISIBLE);
    		accountGroupLayout.setVisibility(View.GONE);
    	}
    	
    }
    
    public void setCaption(final String caption) {
        final TextView titleTextView = (TextView)findViewById(R.id.titleTextView);
    	titleTextView.setText(caption);
    }
}
