/*
 * Fills a list row with a title and two lines on each side, from either a PopMoney activity record
 * or a to-do record, depending on which setData overload is called. Each overload works out the
 * top title, two left lines and two right lines. Each view becomes VISIBLE when its text is
 * non-empty and INVISIBLE otherwise, so empty slots still keep their space. Activity rows take
 * their title and amount colour from the payment type and change colour for an expired status.
 * To-do rows take their title from a numeric to-do type and show a delivery date only for some
 * types. init binds the five text views and must run first.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PopMoneyActivityData;
import com.rensatec.compass.model.data.PopMoneyToDoData;
import com.rensatec.compass.tools.Tools;

import java.util.Date;

public class PopMoneyListItem extends LinearLayout
{
	private TextView textViewTop;
	private TextView textView1Left;
	private TextView textView2Left;
	private TextView textView1Right;
	private TextView textView2Right;
	
	
	public PopMoneyListItem(Context context)
	{
		super(context);
		
		init();
	}
	
	
	public PopMoneyListItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		init();
	}
	

	public PopMoneyListItem(Context context, PopMoneyActivityData activity)
	{
		super(context);
		
		init();
		
		setData(activity);
	}
	
	
	public PopMoneyListItem(Context context, PopMoneyToDoData toDo)
	{
		super(context);
		
		init();
		
		setData(toDo);
	}
	
	
	/**
	 * activity must not be null, because its getters are called without a check.
	 */
	public void setData(PopMoneyActivityData activity)
	{
		String text1Left = null;
		String text2Left = null;
		String text1Right = null;
		String text2Right = null;
		
		text1Left = activity.getComments();
		
		if (!Tools.isEmpty(text1Left))
		{
			textView1Left.setText(text1Left);
			textView1Left.setVisibility(VISIBLE);
		}
		else
		{
			textView1Left.setVisibility(INVISIBLE);
		}
		
		// Tools formats the send date, and the line is hidden when the result is empty.
		text2Left = Tools.getShortStringFromDate(activity.getSendDate());
		
		if (!Tools.isEmpty(text2Left))
		{
			textView2Left.setText(text2Left);
			textView2Left.setVisibility(VISIBLE);
		}
		else
		{
			textView2Left.setVisibility(INVISIBLE);
		}
		
		String paymentType = activity.getPaymentType();
		String firstName = null;
		String lastName = null;

		// Without a contact, both names stay null and become empty strings below. A row with no
		// contact and an unknown payment type therefore shows a single space as its title.
		if(activity.getContact() != null)
		{
			firstName = activity.getContact().getFirstName();
			lastName = activity.getContact().getLastName();
		}
		
		// The lowercased payment type is compared with the inbound_type and outbound_type strings.
		// A match fills the matching format string with the first and last name, using empty
		// strings for missing names.
		if ((!Tools.isEmpty(paymentType)) && paymentType.toLowerCase(Tools.getStringCaseComparisonLocale()).equals(getResources().getString(R.string.inbound_type)))
		{
			textViewTop.setText(getResources().getString(R.string.activity_payment_type_inbound, Tools.isEmpty(firstName) ? "" : firstName, Tools.isEmpty(lastName) ? "" : lastName));
		}
		else if ((!Tools.isEmpty(paymentType)) && paymentType.toLowerCase(Tools.getStringCaseComparisonLocale()).equals(getResources().getString(R.string.outbound_type)))
		{
			textViewTop.setText(getResources().getString(R.string.activity_payment_type_outbound, Tools.isEmpty(firstName) ? "" : firstName, Tools.isEmpty(lastName) ? "" : lastName));
		}
		else
		{
			textViewTop.setText((Tools.isEmpty(firstName) ? "" : firstName) + " " + (Tools.isEmpty(lastName) ? "" : lastName));
		}
		
		textViewTop.setVisibility(VISIBLE);
		
		// Get the amount and set it
		
		String amount = activity.getAmount();
		
		// The amount line needs both an amount and a payment type. Here both sides are lowercased
		// before comparing. Inbound gets its own text and the k1 colour; anything else, including
		// an unknown type, gets the outbound text and the r colour.
		if ((!Tools.isEmpty(amount)) && (!Tools.isEmpty(paymentType)))
		{
			if (paymentType.toLowerCase(Tools.getStringCaseComparisonLocale()).equals(getResources().getString(R.string.inbound_type).toLowerCase(Tools.getStringCaseComparisonLocale())))
			{
				text1Right = getResources().getString(R.string.activity_amount_type_inbound, amount);
				textView1Right.setTextColor(getResources().getColor(R.color.k1));
			}
			else
			{
				text1Right = getResources().getString(R.string.activity_amount_type_outbound, amount);
				textView1Right.setTextColor(getResources().getColor(R.color.r));
			}
			
			textView1Right.setText(text1Right);
			textView1Right.setVisibility(VISIBLE);
		}
		else
		{
			textView1Right.setVisibility(INVISIBLE);
		}
		
		// If the status is expired, the colors of both the status and the amount are changed
		
		String transactionStatus = activity.getTransactionStatus();
		
		if (!Tools.isEmpty(transactionStatus))
		{
			text2Right = transactionStatus;
			textView2Right.setText(text2Right);
			textView2Right.setVisibility(VISIBLE);
			
			// An expired status replaces the amount colour set above with k3 and paints the status
			// r. The status block runs after the amount block so that this change is the one that
			// stays.
			if (transactionStatus.toLowerCase(Tools.getStringCaseComparisonLocale()).equals(getResources().getString(R.string.activity_expired_transaction)))
			{
				textView2Right.setTextColor(getResources().getColor(R.color.r));
				textView1Right.setTextColor(getResources().getColor(R.color.k3));
			}
			else
			{
				textView2Right.setTextColor(getResources().getColor(R.color.k1));
			}
		}
		else
		{
			textView2Right.setVisibility(INVISIBLE);
		}
	}
	
	
	public void setData(PopMoneyToDoData toDo)
	{
		String text1Left = null;
		String text2Left = null;
		String text1Right = null;
		String text2Right = null;
		
		String comments = toDo.getComments();
		
		if (!Tools.isEmpty(comments))
		{
			if (comments.length() >= 50)
			{
				comments = comments.substring(0, 50);
			}
			
			text1Left = comments;
			
			textView1Left.setText(text1Left);
			textView1Left.setVisibility(VISIBLE);
		}
		else
		{
			textView1Left.setVisibility(INVISIBLE);
		}
		
		Date sendDate = toDo.getSendDate();
		
		// A null send date leaves text2Left null, which hides the second left line.
		if(sendDate != null)
		{
			text2Left = Tools.getShortStringFromDate(sendDate);
		}
		
		if (!Tools.isEmpty(text2Left))
		{
			textView2Left.setText(text2Left);
			textView2Left.setVisibility(VISIBLE);
		}
		else
		{
			textView2Left.setVisibility(INVISIBLE);
		}
		
		String amount = toDo.getAmount();
		
		if (!Tools.isEmpty(amount))
		{
			// The amount string is parsed with Float.valueOf, so it must hold a number. It is then
			// formatted with the main currency symbol from Tools.
			text1Right = Tools.formatAmountWithCurrency(Float.valueOf(amount), Tools.getMainCurrencySymbol());
			
			textView1Right.setText(text1Right);
			textView1Right.setVisibility(VISIBLE);
		}
		else
		{
			textView1Right.setVisibility(INVISIBLE);
		}
		
		Date deliveryDate = toDo.getDeliveryDate();
		
		// Types 2, 3 and 4 set only a title. Types 0, 1 and 5 also put the delivery date on the
		// second right line when that date is present. Any other value leaves the title as it was
		// and text2Right null, which hides that line.
		switch(toDo.getToDoType())
		{
			case 2:
				textViewTop.setText(getResources().getString(R.string.incoming_payment_request_item_text));
				break;
				
			case 3:
				textViewTop.setText(getResources().getString(R.string.incoming_invoice_requests_item_text));
				break;
				
			case 4:
				textViewTop.setText(getResources().getString(R.string.incoming_gift_card_requests_item_text));
				break;
				
			case 0:
				textViewTop.setText(getResources().getString(R.string.incoming_payments_to_deposit_item_text));
				
				if(deliveryDate != null)
				{
					text2Right = Tools.getShortStringFromDate(deliveryDate);
				}
				
				break;
				
			case 1:
				textViewTop.setText(getResources().getString(R.string.manual_deposits_item_text));
				
				if(deliveryDate != null)
				{
					text2Right = Tools.getShortStringFromDate(deliveryDate);
				}
				
				break;
				
			case 5:
				textViewTop.setText(getResources().getString(R.string.payments_to_expire_item_text));
				
				if(deliveryDate != null)
				{
					text2Right = Tools.getShortStringFromDate(deliveryDate);
				}
				
				break;
		}
		
		if (!Tools.isEmpty(text2Right))
		{
			textView2Right.setText(text2Right);
			textView2Right.setVisibility(VISIBLE);
		}
		else
		{
			textView2Right.setVisibility(INVISIBLE);
		}
	}
	
	
	protected void init()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // The layout is attached to this view, and the left text views use the ids textView1 and
	    // textView2.
	    inflater.inflate(R.layout.list_item_pop_money, this, true);
	    
	    textViewTop = (TextView) findViewById(R.id.textViewTop);
	    textView1Left = (TextView) findViewById(R.id.textView1);
		textView2Left = (TextView) findViewById(R.id.textView2);
		textView1Right = (TextView) findViewById(R.id.textView1Right);
		textView2Right = (TextView) findViewById(R.id.textView2Right);
	}
}
