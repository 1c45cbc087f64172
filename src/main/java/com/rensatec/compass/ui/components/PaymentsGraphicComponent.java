/*
 * Draws a horizontally scrollable bar chart of daily payment totals inside an inflated
 * LinearLayout. setData puts payments into one Day per calendar day, ending at the date
 * Tools.getToday returns, and clears the layout flag. onDraw then measures sizes, computes each
 * Day's bar geometry and has every Day paint itself relative to the shared xOrigin. Dragging moves
 * xOrigin directly; on release, the finger speed starts a background fling that slows it every
 * LOOP_PERIOD and posts redraws until the speed reaches zero. scrollLimit keeps the first and last
 * day from passing the plot's centre, where the day underneath is highlighted with a tooltip.
 */
package com.rensatec.compass.ui.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PaymentData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Runnable is implemented for the fling animation, which run executes on paintThread, not on the
 * UI thread.
 */
public class PaymentsGraphicComponent extends LinearLayout implements Runnable{

	/**
	 * The plot width is split into this many bar widths, so roughly four days fit across the
	 * visible area.
	 */
	private final static int BARS_NUMBER = 4;
	/**
	 * Five intervals give six ruler lines, labelled 0 to 5 times stepAmount.
	 */
	private final static int VERTICAL_DIVISIONS = 5;
	/**
	 * Milliseconds between fling ticks; it also scales the per-tick movement and the per-tick
	 * speed loss in run.
	 */
	private final static long LOOP_PERIOD = 40;
	private final static float FLING_RESISTANCE = 0.001F; //pixels / ms / ms
	private final static float FLING_MAX_SPEED_LIMIT = 1.0F; //pixels / ms
	private final static float FLING_MIN_SPEED_LIMIT = 0.0F; //pixels / ms

	//Variables
	private double availableGraphWidth;
	/**
	 * Vertical pixels for a full-scale bar, after the margins and room for the axis texts.
	 */
	private double availableBarHeight;
	private int maxWidthOfAxisAmount;
	private int height;
	private int width;
	/**
	 * Horizontal distance between neighbouring day centres: bar width plus 1.5 dp of gap on each
	 * side.
	 */
	private int xSeparation;
	private int ySeparation;
	private int stepAmount;
	/**
	 * Screen x of the plot's middle; the day whose bar window contains it is drawn highlighted
	 * with the tooltip.
	 */
	private double graphCenter;
	private double totalGraphWidth;
	/**
	 * Largest single-day total seen by setData; it is only ever raised, never lowered, in this
	 * class.
	 */
	private double maxTotalAmount = 0;
	
	//Configuration
	private int MARGIN_LEFT = 21;
	/**
	 * These margins start in dp and are converted to pixels once, in initializeComponent.
	 */
	private int MARGIN_RIGHT = 25;
	private int MARGIN_TOP = 38;
	private int MARGIN_BOTTOM = 35;
	private int FADE_WIDTH = 40;
	private float SEPARATION_BETWEEN_DAYS = 1.5F;	
	/**
	 * Width of one bar in pixels, a quarter of availableGraphWidth.
	 */
	private int barBaseWidth = 0; 
	/**
	 * Number of Day entries to lay out; set by setData to daysBetweenDates + 1.
	 */
	private int daysGraphWidth = 0;
	/**
	 * False forces onDraw to recompute sizes and bar geometry on the next frame; setData and width
	 * changes clear it.
	 */
	private boolean valuesInitialized = false;
	
	//Conversion between value and actual pixels
	private float displayDensity;
	
	//Colors and configurations
	private Paint backgroundPaint;
	private Paint linePaint;
	private Paint barPaint;
	private Paint highlightedBarPaint;
	private Paint xAxisTextPaint;
	private Paint highlightedxAxisTextPaint;
	private Paint highlightedxAxisSmallTextPaint;
	private Paint xAxisSmallTextPaint;
	private Paint yAxisTextPaint;
	private Paint barBasePaint;
	private Paint highlightedBarBasePaint;
	private Paint tooltipTextPaint1;
	private Paint tooltipTextPaint2;
	private Drawable leftFadeDrawable;
	private Drawable rightFadeDrawable;
	private Drawable tooltipDrawable;
	private Drawable leftArrowDrawable;
	private Drawable rightArrowDrawable;
	private SimpleDateFormat monthYearFormatter;
	
	/**
	 * Screen x of the first day's bar centre; each day sits at xOrigin plus its own x offset, so
	 * changing this one value scrolls the whole chart.
	 */
	private int xOrigin = 0;
	/**
	 * Last x seen while dragging, or -1 after the finger lifts, which tells ACTION_MOVE there is
	 * no drag to continue.
	 */
	private float pressedX;

	//Variables for the scroll animation
	private long previousTime;
	/**
	 * The two most recent touch samples; on release their difference gives the fling speed in
	 * pixels per millisecond.
	 */
	private long currentTime;
	private float previousX;
	private float currentX;
	/**
	 * Fling speed in pixels per millisecond, written by the touch handler and read and decayed by
	 * run on the other thread.
	 */
	private float scrollSpeed;
	
	/**
	 * One Day per calendar day in order, oldest first; rebuilt by each setData call.
	 */
	private ArrayList<Day> dayArrayList = null;
	/**
	 * Receives every payment counted into a day bar; it is appended to and not cleared by setData.
	 */
	private ArrayList<PaymentData> intervalLimitedPaymentsList = null;

	/**
	 * run polls this flag; endLoop sets it and drops paintThread so startLoop can create a fresh
	 * thread later.
	 */
	private boolean endLoop = false;
	private Thread paintThread;
	/**
	 * Time of the last fling tick, used to space ticks LOOP_PERIOD apart.
	 */
	private long lastTime = 0;
	private BaseActivity activity;
	
	/**
	 * The context must be a BaseActivity, or the cast throws ClassCastException; the layout must
	 * be inflated before the paints and drawables are set up.
	 */
	public PaymentsGraphicComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (BaseActivity) context;
		init(); //Inflate the XML
		initializeComponent();
		
	}

	public PaymentsGraphicComponent(Context context) {
		super(context);
		activity = (BaseActivity) context;
		init(); //Inflate the XML
		initializeComponent();
		
	}
	
	/**
	 * Inflates the component layout and attaches it to this view.
	 */
	protected void init(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_payments_graphic, this, true);
	}
	
	/**
	 * Scales the margins in place, so it must run only once per instance, which both constructors
	 * ensure.
	 */
	@SuppressLint("SimpleDateFormat")
	private void initializeComponent(){

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Multiplier from dp to pixels, applied to margins, stroke widths, text sizes and fling
		// limits.
		displayDensity = metrics.density;
	
		//Convert the pixels to the appropriate density of the device
		MARGIN_LEFT = (int) (MARGIN_LEFT * displayDensity);
		MARGIN_RIGHT = (int)  (MARGIN_RIGHT * displayDensity);
		MARGIN_TOP = (int)  (MARGIN_TOP * displayDensity);
		MARGIN_BOTTOM = (int) (MARGIN_BOTTOM * displayDensity);

		initColors();
		dayArrayList = new ArrayList<Day>();
		intervalLimitedPaymentsList = new ArrayList<PaymentData>();
		
		//Enable the draw method
		setWillNotDraw(false);

		//Obtain the different drawables to show
		leftFadeDrawable = activity.getResources().getDrawable(R.drawable.graph_left_fade);
		rightFadeDrawable = activity.getResources().getDrawable(R.drawable.graph_right_fade);
		tooltipDrawable = activity.getResources().getDrawable(R.drawable.tooltip);
		leftArrowDrawable = activity.getResources().getDrawable(R.drawable.graphic_arrow_left);
		rightArrowDrawable = activity.getResources().getDrawable(R.drawable.graphic_arrow_right);

		//Initialize the date format for the X axis labels
		monthYearFormatter = new SimpleDateFormat("MMM yy");
		// Month labels are formatted in the default zone, like the day numbers in drawBar, which
		// come from a default-zone Calendar.
		monthYearFormatter.setTimeZone(TimeZone.getDefault());

	}

	/**
	 * Builds every Paint once; the normal and highlighted variants differ only in colour.
	 */
	private void initColors(){

		//Set all the different colors needed to paint the graphic
		
		//Background between the rulers
		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(getResources().getColor(R.color.w1));

		//Lines of the background of the graph
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(0.5F);
		// Dashes one dp long separated by one dp gaps for the horizontal ruler lines.
		linePaint.setPathEffect(new DashPathEffect(new float[] {1 * displayDensity, 1 * displayDensity}, 0));

		//Bars of the graph
		barPaint = new Paint();
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setColor(getResources().getColor(R.color.graph_bar));
		
		highlightedBarPaint = new Paint();
		highlightedBarPaint.setAntiAlias(true);
		highlightedBarPaint.setStyle(Paint.Style.FILL);
		highlightedBarPaint.setColor(getResources().getColor(R.color.graph_bar_highlighted));

		//Base of the bars to show them between dates
		barBasePaint = new Paint();
		barBasePaint.setAntiAlias(true);
		barBasePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		barBasePaint.setColor(getResources().getColor(R.color.graph_bar_base));
		barBasePaint.setStrokeWidth(1.5F * displayDensity);
		
		//Base of the bars to show them between dates
		highlightedBarBasePaint = new Paint();
		highlightedBarBasePaint.setAntiAlias(true);
		highlightedBarBasePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		highlightedBarBasePaint.setColor(getResources().getColor(R.color.graph_bar_base_highlighted));
		highlightedBarBasePaint.setStrokeWidth(1.5F * displayDensity);

		//Text for the X axis
		xAxisTextPaint = new Paint();
		xAxisTextPaint.setAntiAlias(true);
		xAxisTextPaint.setTextSize(13F * displayDensity);
		xAxisTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		xAxisTextPaint.setColor(getResources().getColor(R.color.graph_axis_texts));
		xAxisTextPaint.setTextAlign(Align.CENTER);
		
		highlightedxAxisTextPaint = new Paint();
		highlightedxAxisTextPaint.setAntiAlias(true);
		highlightedxAxisTextPaint.setTextSize(13F * displayDensity);
		highlightedxAxisTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		highlightedxAxisTextPaint.setColor(getResources().getColor(R.color.graph_axis_texts_highlighted));
		highlightedxAxisTextPaint.setTextAlign(Align.CENTER);

		//Second text for the X axis (month)
		xAxisSmallTextPaint = new Paint();
		xAxisSmallTextPaint.setAntiAlias(true);
		xAxisSmallTextPaint.setTextSize(10F * displayDensity);
		xAxisSmallTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		xAxisSmallTextPaint.setColor(getResources().getColor(R.color.graph_axis_texts));
		xAxisSmallTextPaint.setTextAlign(Align.CENTER);
		
		highlightedxAxisSmallTextPaint = new Paint();
		highlightedxAxisSmallTextPaint.setAntiAlias(true);
		highlightedxAxisSmallTextPaint.setTextSize(10F * displayDensity);
		highlightedxAxisSmallTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		highlightedxAxisSmallTextPaint.setColor(getResources().getColor(R.color.graph_axis_texts_highlighted));
		highlightedxAxisSmallTextPaint.setTextAlign(Align.CENTER);

		//Text for the Y axis
		yAxisTextPaint = new Paint();
		yAxisTextPaint.setAntiAlias(true);
		yAxisTextPaint.setTextSize(8F * displayDensity);
		yAxisTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		yAxisTextPaint.setColor(getResources().getColor(R.color.graph_axis_texts));
		yAxisTextPaint.setTextAlign(Align.RIGHT);

		//Texts for the Tooltip
		tooltipTextPaint1 = new Paint();
		tooltipTextPaint1.setAntiAlias(true);
		tooltipTextPaint1.setTextSize(10F * displayDensity);
		tooltipTextPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
		tooltipTextPaint1.setColor(getResources().getColor(R.color.graph_tooltip_text1));
		tooltipTextPaint1.setTextAlign(Align.CENTER);
		
		tooltipTextPaint2 = new Paint();
		tooltipTextPaint2.setAntiAlias(true);
		tooltipTextPaint2.setTextSize(12F * displayDensity);
		tooltipTextPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
		tooltipTextPaint2.setColor(getResources().getColor(R.color.graph_tooltip_text2));
		tooltipTextPaint2.setTextAlign(Align.CENTER);
		
	}

	/**
	 * Only starts a thread when none is running; during a running fling, the new scrollSpeed set
	 * by the caller is picked up by the existing loop.
	 */
	private void startLoop(){
		if (paintThread == null){
			endLoop = false;
			paintThread = new Thread(this);
			paintThread.start();
		}
	}

	/**
	 * Also called by run itself when the speed reaches zero.
	 */
	public void endLoop() {
		endLoop = true;
		paintThread = null;
	}

	/**
	 * Builds the day list and per-day totals but does not request a redraw; the next onDraw
	 * recomputes layout because valuesInitialized is cleared.
	 */
	public void setData(ArrayList<PaymentData> paymentsList){
		//Find the range of days covered by the payments
		
		Date lastDate = Tools.getToday();
		
		long lastDateMillis = lastDate.getTime();
		long firstDateMillis = lastDateMillis;
		
		// At least 75 days are always shown, even with few or no payments.
		int daysBetweenDates = 75;
		
		// The first pass widens the range from today to the earliest and latest payment dates,
		// skipping payments with no date.
		for(int i = 0; i < paymentsList.size(); i++){
			PaymentData payment = paymentsList.get(i);
			Date paymentDate = payment.getPaymentDate();
			if (paymentDate != null){
				long paymentDateMillis = Tools.getDateWithTimeToZero(paymentDate).getTime();
				if (paymentDateMillis > lastDateMillis){
					lastDateMillis = paymentDateMillis;
				}
				if (paymentDateMillis < firstDateMillis){
					firstDateMillis = paymentDateMillis;
				}
			}
		}
		
		// Rounding to whole days between the earliest and latest dates; today is the starting value
		// for both.
		int calculatedDaysBetweenDates = (int) Math.round((lastDateMillis - firstDateMillis) / (1000.0 * 60 * 60 * 24));
		if (calculatedDaysBetweenDates > daysBetweenDates){
			daysBetweenDates = calculatedDaysBetweenDates;
		}
		
		//Create a date that is the first one
		Calendar dayCalendar = Calendar.getInstance();
		// The list still ends at the Tools.getToday date; with an earliest payment 100 days back,
		// it starts 100 days earlier and holds 101 days.
		dayCalendar.setTime(lastDate);
		dayCalendar.add(Calendar.DAY_OF_MONTH, -daysBetweenDates);
		Date aDayLater = dayCalendar.getTime();
		dayArrayList.clear();
		
		//Fill the arrayList with elements
		for(int i = 0; i < daysBetweenDates + 1; i++){
			// A fresh Date per day keeps each Day independent of aDayLater, which is mutated on
			// every step.
			Date xAxisDate = new Date(aDayLater.getTime());
			dayArrayList.add(new Day(xAxisDate));
			// Steps by one calendar day, so each day stays at its local midnight.
			dayCalendar.add(Calendar.DAY_OF_MONTH, 1);
			aDayLater.setTime(dayCalendar.getTimeInMillis());
		}

		Calendar calendar = Calendar.getInstance();
		
		// The second pass adds each payment to the day with the same day, month and year in the
		// default calendar; payments outside the range match nothing.
		for(int i = 0; i < paymentsList.size(); i++){
		
			PaymentData payment = (PaymentData) paymentsList.get(i);
			//Store the payment data and amounts
			Date paymentDate = payment.getPaymentDate();
			if (paymentDate == null){
				continue;
			}
			Calendar paymentCal = Calendar.getInstance();
			paymentCal.setTime(paymentDate);
			
			double paymentAmount = payment.getAmount();

			for (int j = 0; j < dayArrayList.size(); j++){
				
				Day day = (Day) dayArrayList.get(j);
				Date date = day.getDate();
				calendar.setTime(date);
				
				if (calendar.get(Calendar.DAY_OF_MONTH) == paymentCal.get(Calendar.DAY_OF_MONTH) &&
						calendar.get(Calendar.MONTH) == paymentCal.get(Calendar.MONTH) &&
						calendar.get(Calendar.YEAR) == paymentCal.get(Calendar.YEAR)){
					// Zero and negative amounts are ignored, so they never affect totals, the
					// payments list or the scale.
					if (paymentAmount > 0){
						day.setTotalAmount(day.getTotalAmount() + paymentAmount);
						//Add the payment to this list and fill it
						intervalLimitedPaymentsList.add(payment);

						//Modify the maxAmount used for better scaling
						if (day.getTotalAmount() > maxTotalAmount){
							maxTotalAmount = day.getTotalAmount();
						}
					}
				}
				
			}

		}

		// Matches the number of Day entries created above.
		this.daysGraphWidth = (int) (daysBetweenDates + 1);
		valuesInitialized = false;

	}

	/**
	 * The first frame after setData or a width change recomputes sizes. Every frame draws the
	 * ruler, all bars through Day.drawBar, the edge fades and the arrows.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		int k;
		
		// A rotation or resize changes the measured width, so all derived sizes must be rebuilt.
		if (width != this.getMeasuredWidth()){
			valuesInitialized = false;
		}
		
		if (!valuesInitialized){
			//Define all the basic values here
			width = getMeasuredWidth();
			height = getMeasuredHeight();

			//Calculate the maximum length of the Y axis values
			maxWidthOfAxisAmount = (int) yAxisTextPaint.measureText(String.valueOf((int) maxTotalAmount));
			// The width left for bars after the margins and the widest Y label, which is measured
			// from the integer part of maxTotalAmount.
			availableGraphWidth = width - MARGIN_LEFT - MARGIN_RIGHT - maxWidthOfAxisAmount;
			availableBarHeight = height - MARGIN_TOP - MARGIN_BOTTOM - xAxisTextPaint.getTextSize() - yAxisTextPaint.getTextSize() - yAxisTextPaint.getTextSize();
			// For example, with availableGraphWidth 902, barBaseWidth is 225, and at density 3,
			// xSeparation is 225 + 9 = 234.
			barBaseWidth = (int) (availableGraphWidth / BARS_NUMBER);
			xSeparation = barBaseWidth + (int) (SEPARATION_BETWEEN_DAYS * 2 * displayDensity);
			ySeparation = (int) (availableBarHeight / VERTICAL_DIVISIONS);
			
			totalGraphWidth = (daysGraphWidth) * (xSeparation);
			
			// This starting offset puts the last day's centre two xSeparation steps left of the
			// plot's right edge; the clamp in scrollLimit applies only once scrolling starts.
			xOrigin = (int) (MARGIN_LEFT + availableGraphWidth - totalGraphWidth - (xSeparation));
			
			//Calculations for the graph to be displayed well
			stepAmount = (int) Tools.roundToOneNonZeroDigit(maxTotalAmount / 3F);

			// If stepAmount turns to be zero
			if (stepAmount == 0) {
				// With no positive amounts, the scale falls back to steps of 20 (top 100), and the
				// label width is re-measured for "100".
				stepAmount = 20;
				maxWidthOfAxisAmount = (int) yAxisTextPaint.measureText(String.valueOf((int) stepAmount * 5));
			}
			// graphCenter uses the possibly re-measured label width, so it is set after the
			// fallback.
			graphCenter = MARGIN_LEFT + maxWidthOfAxisAmount + (availableGraphWidth / 2F);
			
			leftFadeDrawable.setBounds(MARGIN_LEFT + maxWidthOfAxisAmount, 0, MARGIN_LEFT + maxWidthOfAxisAmount + FADE_WIDTH, height);
			rightFadeDrawable.setBounds(width - MARGIN_RIGHT - FADE_WIDTH, 0, width - MARGIN_RIGHT, height);
			
			// Both arrows sit 10 dp below the bar baseline, at the left and right edges of the
			// plot.
			leftArrowDrawable.setBounds(MARGIN_LEFT + maxWidthOfAxisAmount, (int) (MARGIN_TOP + availableBarHeight + 10 * displayDensity), MARGIN_LEFT + maxWidthOfAxisAmount + leftArrowDrawable.getIntrinsicWidth(), (int) (MARGIN_TOP + availableBarHeight + 10 * displayDensity + leftArrowDrawable.getIntrinsicHeight()));
			rightArrowDrawable.setBounds(width - MARGIN_RIGHT - rightArrowDrawable.getIntrinsicWidth(), (int) (MARGIN_TOP + availableBarHeight + 10 * displayDensity), width - MARGIN_RIGHT, (int) (MARGIN_TOP + availableBarHeight + 10 * displayDensity + rightArrowDrawable.getIntrinsicHeight()));
			
		}
		
		// After the loop this holds the top ruler value, 5 * stepAmount, which is the full-scale
		// value for bar heights.
		double higherValueInRuler = 0;

		int y;

		//For each of the divisions create a line and other things
		for (k = 0; k < VERTICAL_DIVISIONS + 1; k++) {
			
			// Line k sits k * ySeparation above the baseline; the label is shifted down by a third
			// of the text size to centre it on the line.
			y = (int) (MARGIN_TOP + availableBarHeight - (double) (k * ySeparation));
			canvas.drawText(String.valueOf(k * stepAmount), MARGIN_LEFT + maxWidthOfAxisAmount - 5, y + (yAxisTextPaint.getTextSize() * 1F/3F), yAxisTextPaint);
			
			if (k != 0){
				canvas.drawLine(MARGIN_LEFT + maxWidthOfAxisAmount, y, width - MARGIN_RIGHT, y, linePaint);
			}
			
			higherValueInRuler = (k * stepAmount);
			
		}

		// Bar geometry depends on the ruler top computed just above, so it is filled in here once
		// per layout, not every frame.
		if (!valuesInitialized){
			for (k = 0; k < daysGraphWidth; k++) {

				int x = (k) * xSeparation;

				//Calculate the bar size of each day
				Day day = dayArrayList.get(k);
				if (day.getTotalAmount() >= 0){
					// For example, with stepAmount 400 the top is 2000, so a day totalling 1000
					// gets half of availableBarHeight.
					double bar_height = (double) day.totalAmount * availableBarHeight / higherValueInRuler;
					day.setBarSize(x, (float) (MARGIN_TOP + availableBarHeight), (float) bar_height);
				}
			}

			valuesInitialized = true;
		}
		
		for (k = 0; k < daysGraphWidth; k++) {
			Day day = dayArrayList.get(k);
			day.drawBar(canvas);
		}
		
		//Draw the fades and arrows over the bars
		leftFadeDrawable.draw(canvas);
		rightFadeDrawable.draw(canvas);
		
		// When xOrigin equals graphCenter (the first day centred), the left arrow is transparent
		// and the right arrow opaque. Scrolling toward the last day moves the ratio toward
		// (n-1)/n.
		double leftAlpha = Math.abs((double) (graphCenter - xOrigin) / totalGraphWidth);
		double rightAlpha = 1 - Math.abs((double) (graphCenter - xOrigin) / totalGraphWidth);

		leftArrowDrawable.setAlpha((int) (leftAlpha * 255F));
		rightArrowDrawable.setAlpha((int) (rightAlpha * 255F));

		leftArrowDrawable.draw(canvas);
		rightArrowDrawable.draw(canvas);

	}

	/**
	 * Dragging shifts xOrigin by each move's delta. Releasing converts the last two samples into a
	 * fling speed and starts the animation loop.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		boolean handled = false;

		switch (action) {
	
		// Setting scrollSpeed to zero also halts a running fling at its next tick, because run
		// ends when the speed is zero.
		case MotionEvent.ACTION_DOWN:
			pressedX = event.getX();
			previousX = currentX = pressedX;
			previousTime = currentTime = System.currentTimeMillis();
			scrollSpeed = 0;
			invalidate();
			handled = true;
			break;
		// The previous sample is kept before overwriting, so a release can measure the speed of
		// the final move.
		case MotionEvent.ACTION_MOVE:
			previousX = currentX;
			previousTime = currentTime;
			currentX = event.getX();
			currentTime = System.currentTimeMillis();
			// The speed is cleared while the finger moves, so the fling thread does not add motion
			// during a drag.
			if (pressedX != -1){
				int incX = (int) (currentX - pressedX);
				xOrigin += incX;
				scrollSpeed = 0;
				scrollLimit();
			}
			pressedX = currentX;
			this.invalidate();
			handled = true;
			break;
		// Outside and cancel events end the gesture like a normal release and can still start a
		// fling.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_CANCEL:
			long currentDeltaTime = (currentTime - previousTime);
			// Two samples taken in the same millisecond would otherwise divide by zero and give an
			// infinite or NaN speed.
			if (currentDeltaTime == 0){
				currentDeltaTime = 1;	
			}
			float currentDeltaX = (currentX - previousX);
			float currentSpeed = (currentDeltaX) / currentDeltaTime;
			
			// Clamps to ±1 dp per ms; at density 3, a 30 px move over 5 ms (6 px/ms) is cut to 3.
			float maxSpeed = FLING_MAX_SPEED_LIMIT * displayDensity;
			float minSpeed = FLING_MIN_SPEED_LIMIT * displayDensity;
			
			if (currentSpeed > maxSpeed) {
				currentSpeed = maxSpeed;
			}else if (currentSpeed < -maxSpeed) {
				currentSpeed = -maxSpeed;
			}
			
			// The minimum is zero, so any non-zero release speed starts a fling.
			if (Math.abs(currentSpeed) > minSpeed) {
				scrollSpeed = currentSpeed;
				startLoop();
			}else {
				scrollSpeed = 0;
			}
			
			// Marks that no drag is in progress, so the next ACTION_MOVE will not jump by a stale
			// delta.
			pressedX = -1;
			this.invalidate();
			handled = true;

		}
		if (!handled) {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	/**
	 * Keeps xOrigin between graphCenter - (n-1) * xSeparation and graphCenter, so neither the
	 * first nor the last day passes the centre. It does nothing until onDraw has set the geometry.
	 */
	private void scrollLimit() {
		//Keep the graph from scrolling beyond its first and last day
		
		if (valuesInitialized){
			
			if (xOrigin > graphCenter){
				xOrigin = (int) graphCenter;
			}else if (xOrigin + ((dayArrayList.size() - 1) * xSeparation) < graphCenter){
				xOrigin = (int) graphCenter - (dayArrayList.size() - 1) * xSeparation;
			}
	
		}
	
	}

	/**
	 * Each tick moves xOrigin by speed × 40 ms and lowers the speed by 0.04 dp/ms. At density 3, a
	 * 3 px/ms fling lasts about 25 ticks, about one second.
	 */
	@Override
	public void run() {
	
		Tools.logLine(this, "run started");

		//Gravity = Resistance * density
		float g = FLING_RESISTANCE * displayDensity;

		//Velocity loss per loop period
		float deltaSpeedDueToResistance = g * LOOP_PERIOD;
		
		// While the loop waits for the next tick, it keeps polling without sleeping; it sleeps
		// only for the rest of a tick after doing work.
		while (!endLoop){

			if ((System.currentTimeMillis() - lastTime) > LOOP_PERIOD ) {

				lastTime = System.currentTimeMillis();

				// Movement is truncated to whole pixels when added to xOrigin.
				float deltaX = scrollSpeed * LOOP_PERIOD;

				//Finally apply the offsets
				xOrigin = (int) (xOrigin + deltaX);
				scrollLimit();

				// A speed smaller than one tick's loss is set to zero instead of changing sign.
				if (Math.abs(scrollSpeed) > deltaSpeedDueToResistance) {
					if (scrollSpeed > 0) {
						scrollSpeed -= deltaSpeedDueToResistance;
					} else {
						scrollSpeed += deltaSpeedDueToResistance;
					}
				}else {
					scrollSpeed = 0;
				}
				
				postInvalidate();

				// Uses postInvalidate because this runs off the UI thread; endLoop lets the next
				// release start a new thread.
				if (scrollSpeed == 0){
					endLoop();
				}else {

					long duration = System.currentTimeMillis() - lastTime;
					long sleepTime = LOOP_PERIOD - duration;
					if (sleepTime > 0) {
						try {
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) {}
					}
					
				}
			}
		}

		Tools.logLine(this, "run finished");
		
	}


	/**
	 * One calendar day: its total and its bar geometry, drawn using the enclosing view's shared
	 * scroll and size fields.
	 */
	private class Day{

		private Date date;
		private double totalAmount;
		
		//The day itself will show the bar
		private float x = 0;
		/**
		 * x is the offset from xOrigin to the bar centre; y is the baseline's screen y.
		 */
		private float y = 0;
		private float bar_height = 0;

		public Day(Date date){
			this.date = date;
		}

		public void setTotalAmount(double totalAmount){
			this.totalAmount = totalAmount;
		}

		public double getTotalAmount(){
			return this.totalAmount;
		}

		public Date getDate(){
			return this.date;
		}

		/**
		 * Called from onDraw with x = index × xSeparation.
		 */
		public void setBarSize(float x, float y, float bar_height){
			this.x = x;
			this.y = y;
			this.bar_height = bar_height;
		}

		/**
		 * Clips the bar to the plot area and draws the bar, the tooltip when centred, the base
		 * line and the date labels. It returns whether pressedX falls inside the bar.
		 */
		private boolean drawBar(Canvas canvas){
			
			boolean touched = false;
			boolean centered = false;
			
			// The window spans half a bar plus the 1.5 dp gap on each side, so neighbouring
			// windows meet and at most one day is highlighted, except exactly on a boundary.
			if ((graphCenter > xOrigin + (x) - barBaseWidth / 2 - SEPARATION_BETWEEN_DAYS * displayDensity) && 
			    (graphCenter < xOrigin + x + barBaseWidth / 2 + SEPARATION_BETWEEN_DAYS * displayDensity) ){
				 centered = true;
			}

			// barBaseWidth / 2 is integer division, so an odd width loses half a pixel on each
			// side.
			float left = xOrigin + (x) - barBaseWidth / 2;
			float right = xOrigin + (x) + barBaseWidth / 2;

			if (left < MARGIN_LEFT + maxWidthOfAxisAmount){
				left = MARGIN_LEFT + maxWidthOfAxisAmount;
			}

			//limits the right side of the bar to fit inside the bounds of the graph
			if (right > width - MARGIN_RIGHT){
				right = width - MARGIN_RIGHT;
			}
			
			// Days fully outside the plot draw nothing; partly visible ones are drawn clipped.
			if (right > MARGIN_LEFT + maxWidthOfAxisAmount &&
					left < width - MARGIN_RIGHT ){
				
				if (totalAmount > 0){
				
					//Draw the actual bar, and the rest of the elements
					canvas.drawRect(left, y - bar_height, right, y, (centered ? highlightedBarPaint : barPaint));
					
					// The tooltip sits directly on top of the bar, centred on graphCenter. It
					// shows the label string and the formatted total.
					if (centered){
						int tooltipTop = (int) (y - bar_height - tooltipDrawable.getIntrinsicHeight());
						int tooltipBottom = (int) (y - bar_height);
						int tooltipLeft = (int) graphCenter - tooltipDrawable.getIntrinsicWidth() / 2;
						int tooltipRight = (int) graphCenter + tooltipDrawable.getIntrinsicWidth() / 2;
						
						tooltipDrawable.setBounds(tooltipLeft, tooltipTop, tooltipRight, tooltipBottom);
						tooltipDrawable.draw(canvas);
						
						canvas.drawText(activity.getString(R.string.today_payments_label), (tooltipLeft + tooltipRight) / 2 , (tooltipTop + tooltipBottom) / 2 - 3 * displayDensity, tooltipTextPaint1);
						canvas.drawText(Tools.formatAmountWithCurrency(totalAmount, 2, Tools.getMainCurrencyLiteral()), (tooltipLeft + tooltipRight) / 2 , (tooltipTop + tooltipBottom) / 2 + tooltipTextPaint2.getTextSize() + 3 * displayDensity, tooltipTextPaint2);
					}

					if (pressedX > xOrigin + (x) - barBaseWidth / 2 && 
							pressedX < xOrigin + (x) + barBaseWidth / 2) {
						touched = true;
					}

				}
				
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				
				//Draw the base of the bar
				canvas.drawLine(left, y, right, y, (centered ? highlightedBarBasePaint : barBasePaint) );
				
				//Draw the Text
				float textWidth = xAxisTextPaint.measureText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
				// The day number is drawn only when its whole text lies outside both fade zones.
				if (xOrigin + x - textWidth / 2 > MARGIN_LEFT + maxWidthOfAxisAmount + FADE_WIDTH && 
					xOrigin + x + textWidth / 2 < width - MARGIN_RIGHT - FADE_WIDTH) {
					
					String dayText = "" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
					// Single-digit days are zero-padded, so 5 becomes "05".
					if (dayText.length() == 1){
						dayText = "0" + dayText;
					}
					
					canvas.drawText(dayText, xOrigin + x, y + xAxisTextPaint.getTextSize() + (10F * displayDensity), (centered ? highlightedxAxisTextPaint : xAxisTextPaint));
					// On the 1st and 15th, an upper-cased month-year label is added below the day
					// number.
					if (calendar.get(Calendar.DAY_OF_MONTH) == 1 || calendar.get(Calendar.DAY_OF_MONTH) == 15){
						String dateText = monthYearFormatter.format(date);
						String upperDateText = dateText.toUpperCase(Tools.getStringCaseComparisonLocale());
						
						canvas.drawText(upperDateText, xOrigin + x, y + xAxisTextPaint.getTextSize() +  (10F * displayDensity) + xAxisSmallTextPaint.getTextSize(), (centered ? highlightedxAxisSmallTextPaint : xAxisSmallTextPaint));
					}
				}
				
			}

			return touched;
		}
	
	}
	
}
