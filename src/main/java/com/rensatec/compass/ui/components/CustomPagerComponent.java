package com.rensatec.compass.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rensatec.compass.R;

/**
 * Custom pager implementation, it has an horizontal sequence of dots to represent each
 * page. The current page is drawn with a grey color, all others with raspberry color.
 * 
 * WARNING: This class depends on hardcoded dimensions for separation and size of circles.
 * To ensure consistency they should be changed using WINDOW WIDTH WISE proportion. That
 * is: dimensions should be calculated using the proportion of window. For instance, a
 * window of 320x480 ==> 2/320 (two/width) and 8/320 (eight/width).
 * 
 *
 */
public class CustomPagerComponent extends View {

	private Paint raspberryPaint;
	private Paint greyPaint;
	
	private int currentPage = 0;
	private int totalPages = 0;
	
	/**
	 * Both values are in units of a 320 px wide window and are scaled by the actual width in
	 * onDraw.
	 */
	private final static int RADIUS = 2;
	private final static int SEPARATION = 8;
	
	public CustomPagerComponent(Context context) {
		super(context);
		init(context);
	}
	
	public CustomPagerComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {
		raspberryPaint = new Paint();
		raspberryPaint.setColor(context.getResources().getColor(R.color.k5));
		raspberryPaint.setStyle(Paint.Style.FILL);
		raspberryPaint.setAntiAlias(true);
		
		greyPaint = new Paint();
		greyPaint.setColor(context.getResources().getColor(R.color.k2));
		greyPaint.setStyle(Paint.Style.FILL);
		greyPaint.setAntiAlias(true);
	}

	public void setPage(final int currentPage, final int totalPages) {
		this.currentPage = currentPage;
		this.totalPages = totalPages;
		
		// postInvalidate lets setPage be called from outside the UI thread.
		this.postInvalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// Zero or one page draws no dots.
		if(totalPages > 1){
			// Integer math, for example a width of 640 gives radius 4 and separation 16. With 5
			// pages, dimension is 100 and the first centre is at x 270. Widths under 160 give
			// radius 0.
			final int radius = (getWidth() * RADIUS) / 320;
			final int separation = (getWidth() * SEPARATION) / 320;

			final int dimension = totalPages * (radius + separation);
			int x_offset = (getWidth() / 2) - (dimension / 2);
			final int y_offset = getHeight() / 2;
			
			for(int i = 0; i < totalPages; i++){
				canvas.drawCircle(x_offset,
						  		  y_offset,
						  		  radius,
						  		  (i == currentPage) ? greyPaint : raspberryPaint);
				
				x_offset += (radius + separation);
			}
		}
	}
}
