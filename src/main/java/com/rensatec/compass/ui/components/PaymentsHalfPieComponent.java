/*
 * Turns a list of payments into a half-pie chart with a coloured legend. setData sums each payee's
 * amounts in a Hashtable kept as a field and sorts the totals from largest to smallest. For each
 * total it adds a legend TextView with a colour square and a rounded percentage, and it collects
 * parallel value and colour arrays for the chart view. The legend row at position i and the chart
 * slice at index i share the same colour, which is what ties the two together.
 */
package com.rensatec.compass.ui.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PaymentData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

public class PaymentsHalfPieComponent extends LinearLayout

{

	private HalfPieChartComponent halfPieChartComponent;
	private LinearLayout linearLayout;
	private Context context;
	/**
	 * Keyed by the payee's nickname-or-name; payments with the same key merge into one portion.
	 */
	private Hashtable<String, PiePortion> piePortionHashTable;



	public PaymentsHalfPieComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public PaymentsHalfPieComponent(Context context) {
		super(context);
		this.context = context;
		init();
	}

	protected void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
			      Context.LAYOUT_INFLATER_SERVICE);
			    inflater.inflate(R.layout.component_payments_half_pie, this, true);
			    linearLayout=(LinearLayout)findViewById(R.id.linearLayout);
			    halfPieChartComponent=(HalfPieChartComponent)findViewById(R.id.halfPieChartComponent);
			    piePortionHashTable=new Hashtable<String, PiePortion>();
	}

	public void setData(ArrayList<PaymentData> paymentsList)
	{
		// reads the payments agrupating them by payee
		double totalAmount=0.0;
		for (int i=0;i<paymentsList.size();i++){
			PaymentData paymentData=paymentsList.get(i);
			
			String name=paymentData.getPayeeNickNameOrName();
			double amount=paymentData.getAmount();
			
			PiePortion piePortion=piePortionHashTable.get(name);
			if (piePortion==null){
				piePortionHashTable.put(name, new PiePortion(name, amount));
			}
			else {
				piePortion.addAmount(amount);
			}
			// The grand total sums every payment, so percentages are shares of all payees
			// combined.
			totalAmount+=paymentData.getAmount();
		}
		
		ArrayList<PiePortion> orderedPiePortionList=new ArrayList<PiePortion>(this.piePortionHashTable.values());
		Collections.sort(orderedPiePortionList,new PiePortionComparator());
		
		// Needs an Activity context for the display metrics; 15dp becomes 30 pixels at density
		// 2.0, sizing both the legend square and the right padding.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int colorSquareSize = (int) (15.0f * dm.density);

		
		double[] values=new double[orderedPiePortionList.size()];
		int[] colors=new int[orderedPiePortionList.size()];

		StringBuffer stringBuffer=new StringBuffer();
	
		
		for (int i=0;i<orderedPiePortionList.size();i++){
			stringBuffer.setLength(0);
			PiePortion piePortion=orderedPiePortionList.get(i);
			
			TextView textView=new TextView(context);
			// Rounded to the nearest whole percent: 30 of 120 gives 25. Three equal payees each
			// show 33, so the legend can total 99 or 101.
			long percentage=Math.round((100.0*piePortion.getAmount())/totalAmount);			
			String text=stringBuffer.append(" ").append(piePortion.getPayeeName()).append(" (").append(percentage).append("%)").toString();
			textView.setText(text);
			
			// Colours cycle when there are more payees than palette entries: with a 5-colour
			// palette the sixth payee reuses the first colour.
			int colorIndex=i % (Constants.PAYMENTS_HALFPIE_CHART_COLORS.length);
			int color=Constants.PAYMENTS_HALFPIE_CHART_COLORS[colorIndex];
			
			final ShapeDrawable colorShape = new ShapeDrawable(new RectShape());
	        colorShape.setIntrinsicWidth(colorSquareSize);
	        colorShape.setIntrinsicHeight(colorSquareSize);
	        colorShape.getPaint().setColor(color);
			textView.setCompoundDrawablesWithIntrinsicBounds( colorShape, null, null, null);
	        textView.setPadding(0, 0, colorSquareSize, 0);
			linearLayout.addView(textView);
			values[i]=piePortion.getAmount();
			colors[i]=color;
		}
		halfPieChartComponent.setData(values, colors);
	}
	
	
		private class PiePortion 
		{
			private String payeeName;
			private double amount=0.0;
			public PiePortion(String payeeName, double amount) 
			{
				this.payeeName=payeeName;
				this.amount=amount;
			}

			public void addAmount(double amount) 
			{
				this.amount+=amount;
			}
			
			public double getAmount()
			{
				return this.amount;
			}
			
			public String getPayeeName()
			{
				return this.payeeName;
			}			
		}

		// sorts portions by descending amount
		class PiePortionComparator implements Comparator<PiePortion>		{
			   public int compare(PiePortion o1, PiePortion o2) {
				   double a1=o1.getAmount();
				   double a2=o2.getAmount();
			        // Negating the ascending result gives descending order: amounts 5 and 9
			        // compare as 1, so 9 sorts before 5.
			        return -(a1 < a2 ? -1 : (a1 > a2 ? 1 : 0));
			   }
			  
			}
}
