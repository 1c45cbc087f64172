/*
 * Draws a full pie chart of positive values, one coloured wedge each, then paints a mask drawable
 * over it. setMask must be called before the view is measured, since onMeasure sizes the view from
 * the mask rectangle. setData supplies parallel value and colour arrays, and their positive total
 * fixes each wedge's share.
 */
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

public class PieChartComponent extends View 
{
	private double[] dataValues;
	private double dataTotal;
	private int[] dataColors;
	
	private Paint paint;	
    private Drawable maskDrawable;
	private Rect maskRect;
    private RectF maskPieChart;

    
	public PieChartComponent(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initializeComponent();
	}
	
	public PieChartComponent(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initializeComponent();
	}

	public PieChartComponent(Context context) 
	{
		super(context);
		initializeComponent();
	}
	
	private void initializeComponent() 
	{
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.FILL);
	}

	public void setMask(int maskResourceId, float width, float height, float x, float y, float pieRadiusDP)
	{
		this.maskDrawable = getContext().getResources().getDrawable(maskResourceId);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
    	
		// All inputs are density-independent units converted to pixels: width 100 at density 2.0
		// becomes 200. The pie box is the square with side twice the radius, centred on (x, y).
		int pieX = (int) (width*dm.density);
		int pieY = (int) (height*dm.density);
		int pieXCenter = (int) (x*dm.density);
		int pieYCenter = (int) (y*dm.density);
		int pieRadius = (int) (pieRadiusDP*dm.density);

		this.maskRect = new Rect(0, 0, pieX, pieY);
		this.maskPieChart = new RectF(pieXCenter-pieRadius, pieYCenter-pieRadius, pieXCenter+pieRadius, pieYCenter+pieRadius);
	}
		
	public void setData(double[] dataValues, int[] dataColors) 
	{
   		 this.dataValues = dataValues;
   		 this.dataColors = dataColors;
   		 int dataLength = dataValues != null ? dataValues.length : 0;
		
   		dataTotal=0.0;
   		for (int i = 0; i < dataLength; i++)
		{
   			// Negative and zero values are left out of the total so that the drawn wedges still
   			// add up to exactly 360 degrees.
   			if (dataValues[i]>0.0){
   				dataTotal += dataValues[i];
   			}
		}
	 }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		setMeasuredDimension(this.maskRect.width(), this.maskRect.height());
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{			
		if (dataValues != null && dataTotal>0.0)
		{
			int dataLength = dataValues.length;
			// 270 degrees is straight up in canvas angles, so the first wedge starts at twelve
			// o'clock and the rest follow clockwise; values 30 and 10 give 270 and 90 degrees.
			float startAngle = 270f;
			
			for (int i = 0; i < dataLength; i++)
			{
				double dataSlice = dataValues[i];
				
				if (dataSlice>0.0){
					float parcialAngle = (float)(dataSlice * 360 / dataTotal);		
					int color = dataColors[i];
					paint.setColor(color);
					// useCenter true closes each arc to the centre, producing a wedge rather than
					// a ring segment.
					canvas.drawArc(maskPieChart, startAngle, parcialAngle, true, paint);
					startAngle += parcialAngle;
				}
			}
			
			this.maskDrawable.setDither(false);	/* disable dithering for this drawable */
			this.maskDrawable.setBounds(this.maskRect); /* the mask is drawn over the whole measured area */
			this.maskDrawable.draw(canvas);
		}
	}
}
