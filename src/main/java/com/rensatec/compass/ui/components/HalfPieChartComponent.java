package com.rensatec.compass.ui.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.rensatec.compass.R;

/**
 * Draws the data as the upper half of a pie, left to right, then draws the mask drawable over it.
 */
public class HalfPieChartComponent extends View {
	
	// Scale factors to get desired size for arc and mask
	private final static float MASK_ARC_SIZE_RELATION = (float) 0.9135;
	/**
	 * The mask radius is 75% of the radius passed to setMask. The arc radius is 91.35% of the mask
	 * radius. The vertical center sits at 85% of the height and the horizontal center at half the
	 * width.
	 */
	private final static float SCALE_DOWN_FACTOR = (float) 0.75;
	private final static float CENTER_Y_COMPONENT_PROPORTION = (float) 0.85;
	private final static float CENTER_X_COMPONENT_PROPORTION = (float) 0.50;
	
	// Mask to use to crop the chart
	private Drawable maskDrawable;
	
	// Element to paint into the screen
	private Paint paint;
	
	// Element to indicate the bounding area for the mask
	private Rect maskRect;
	
	// Element to indicate the bounding area for the pie chart
	private RectF maskPieChart;
	
	// Array with the portions to paint as double
	private double[] dataValues;
	
	// Array with the corresponding colors for each
	// data portion.
	private int[] dataColors;
	
	// Total of all the portions (to be able
	// to calculate ratios)
	private double dataTotal = 0;
	
	/** Constructor no-view
     * @param context Calling context 
     **/
    public HalfPieChartComponent(Context context) {
    	super(context);
    	initializeComponent();
    }
    
    
    /** Constructor
     * @param context Calling context 
     * @param attrs Attributes received from inflation
     **/
    public HalfPieChartComponent(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	initializeComponent();
    }
    
    
    /** Constructor
     * @param context Calling context 
     * @param ats Attributes received from inflation
     * @param defaultStyle Default style 
     **/
    public HalfPieChartComponent(Context context, AttributeSet ats, int defaultStyle)  {
        super(context, ats, defaultStyle);
        initializeComponent();
    }


    /**
     * Initialize the elements of the half pie chart.
     */
    private void initializeComponent() {
    	// Paint element to use in the scene
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.FILL);
	}
    
    /**
     * Set the bounds for the mask to use
     * for cropping the chart.
     * @param centerX Center for the mask and chart (X)
     * @param centerY Center for the mask and chart (Y)
     * @param radius Radius of the pie chart
     */
    public void setMask(int centerX, int centerY, int radius) {
    	// Get the mask from the project
    	maskDrawable = getContext().getResources().getDrawable(R.drawable.chart_half_mask);
    	
    	// Get the display metrics
    	DisplayMetrics metrics = new DisplayMetrics();
    	((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	
    	// Radius scaled down by the factor
    	int scaledRadius = (int) (radius * SCALE_DOWN_FACTOR);
    	
        // Create the rectangle for the half of the mask
        maskRect = new Rect(
        		(centerX - scaledRadius),
        		(centerY - scaledRadius),
        		(centerX + scaledRadius),
        		(centerY));
        
        // Set the rectangle for the arc of the pie chart,
        // relative to the size of the mask
        maskPieChart = new RectF(
        		(float)(centerX - (scaledRadius * MASK_ARC_SIZE_RELATION)), 
                (float)(centerY - (scaledRadius * MASK_ARC_SIZE_RELATION)),
                (float)(centerX + (scaledRadius * MASK_ARC_SIZE_RELATION)), 
                (float)(centerY + (scaledRadius * MASK_ARC_SIZE_RELATION)));
    }
    
    /**
     * Set the data for the chart. This method replaces
     * any previous set data.
     * @param portionValues Array with values to chart
     * @param portionColors Array with the colors for each value
     */
    public void setData(double[] portionValues, int[] portionColors) {
    	// Set the values for the chart
    	dataValues = portionValues;
    	// Both arrays are kept by reference. dataColors needs an entry at every index where
    	// dataValues is positive, or onDraw throws.
    	dataColors = portionColors;
    	
    	// Get the length of the array
    	int counter = dataValues != null ? dataValues.length : 0;
    	
    	// Make sure that the total is zero
    	dataTotal = 0;
    	
    	// Parse each value to calculate the total
    	for (int i = 0; i < counter; i++) {
    		// Zero and negative values are left out of the total and skipped in onDraw, so the
    		// drawn sweeps add up to 180 degrees.
    		if (dataValues[i] > 0) {
    			dataTotal += dataValues[i];
    		}
    	}
    }

    /**
     * Resize the pie chart to avoid cropping
     * and to maintain aspect ratio.
     */
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        // setMask casts the context to Activity, so this view must live in an Activity.
        // idealdiameter is passed as the radius. At 400 x 300, 300 x 0.85 gives 255. Since 510 >
        // 400 this becomes 200. The center is then (200, 255), the mask radius 150, the mask rect
        // 50..350 by 105..255, and the arc radius 137.025.
        int width; int idealdiameter;
        
        // The total available width in pixels
        int availablewidth = MeasureSpec.getSize(widthMeasureSpec);
        
        // The total available height in pixels
        int availableheight = MeasureSpec.getSize(heightMeasureSpec);

        // Determine the size for the pie chart
        // to avoid making it taller than the screen
        if (availablewidth < availableheight) {
        	// When the view is taller than wide, the value is simply half the width.
        	idealdiameter = availablewidth / 2;
        } else {
        	// Set the ideal size
        	idealdiameter = (int) (availableheight * CENTER_Y_COMPONENT_PROPORTION);
        	
        	// The view will be centered at a component center,
        	// therefore twice this size
        	// cannot be greater than the screen width
        	if (idealdiameter * 2 > availablewidth) {
        		// Fix like this: x * 2 = width
        		// Diameter = diameter - (diameter - width / 2)
        		idealdiameter = idealdiameter - (idealdiameter - (availablewidth / 2));
        	}
        }
        
        // Center for the component
        int centerX = (int)(availablewidth * CENTER_X_COMPONENT_PROPORTION);
        // Uses the same 85% proportion as idealdiameter, so in landscape the half circle's height
        // fits above the center.
        int centerY = (int)(availableheight * CENTER_Y_COMPONENT_PROPORTION);
        
        // Determine the masking 
        setMask(centerX, centerY, idealdiameter);

        // Set the total for the view
        width = availablewidth;
        
        // The total height is the available height
        int height = availableheight;

        // Set this view's Dimension now that they've been determined
        setMeasuredDimension(width, height);
    }

    /**
     * On draw, paint the chart on the view and 
     * crop the image to use only the upper half of it.
     */
    protected void onDraw(Canvas canvas) {
    	// Variable to hold the operation counter
    	// and the percentage relation for each
    	// element
    	int counter = 0;
    	
    	// Uses maskPieChart, maskRect and maskDrawable from onMeasure, so a measure pass must come
    	// first. Angles start at 180 degrees, the left edge, and sweep clockwise over the top. For
    	// values {1, 3}, the sweeps are 45 and 135 degrees, ending at 360.
    	double relationPercentage;
    	
    	// The initial angle for the painting
    	float startAngle = (float) 180.0;
    	float sweepAngle;
    	
    	// The color for each build up
    	int color;
    	
    	// Only build arcs if there is
    	// data to work with
    	// This is a nice thing to have
    	// just in case somebody uses this
    	// component erroneously
    	if ((dataValues != null) && (dataTotal > 0)) {
    		
    		// Get the length of the array
    		counter = dataValues.length;
    		
	    	// Parse each value for the graph
	    	for (int i = 0; i < counter; i++) {
	    		// Proceed only if the value
	    		// is greater than zero
	    		if (dataValues[i] > 0) {
	    			// Make sure to calculate
	    			// the corresponding percentage,
	    			// this value is a relation of total
	    			// against the current one
	    			relationPercentage = dataValues[i] / dataTotal;
	    			
	    			// Accumulate the percentage as
	    			// degrees to work with in the chart
	    			sweepAngle = (float) (180 * relationPercentage);
	    			
	    			// Set the color for the painting
	    			// object to use the next color
	    			color = dataColors[i];
	    			// Colors are matched by index, so skipped values do not shift later colors.
	    			paint.setColor(color);
	    			
	    			// Draw the arc for this portion
	    			canvas.drawArc(maskPieChart, startAngle, sweepAngle, true, paint);

	    			// Move to the corresponding angle
	    			startAngle = (float) (startAngle + sweepAngle);
	    		}
	    	}
	    	// Set the dithering mode for the drawable
			maskDrawable.setDither(false);
			
			// Define the dimension of the mask to use
			maskDrawable.setBounds(maskRect);
		    	
		 	// Paint the mask to crop the chart
		 	maskDrawable.draw(canvas);
    	}
    	
    }
}
