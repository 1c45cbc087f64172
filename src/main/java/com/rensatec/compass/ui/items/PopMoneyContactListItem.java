/*
 * Renders one contact row whose two text lines come from either a PopMoney contact or a phone
 * contact, depending on which setData overload is called. Each overload stores its contact in its
 * own field and fills a name line and one contact-detail line. It shows the more-info icon only
 * when the contact has more than one detail; tapping the icon passes the stored contact to the
 * registered listener. Every constructor calls init before setData because setData writes to the
 * child views that init looks up. getContact returns the PopMoney contact first when both fields
 * are set.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AccountTokenData;
import com.rensatec.compass.model.data.EmailTokenData;
import com.rensatec.compass.model.data.PhoneContactData;
import com.rensatec.compass.model.data.PhoneTokenData;
import com.rensatec.compass.model.data.PopMoneyContactData;
import com.rensatec.compass.tools.Tools;

public class PopMoneyContactListItem extends LinearLayout
{
 	/**
 	 * Callback for taps on the more-info icon. The argument is whichever contact object the
 	 * matching setData stored, so receivers must check its type.
 	 */
 	public interface PopMoneyContactListItemListener
 	{
 		public void onMoreInfoIconClick(Object contact);
 	}
 	
 	private LinearLayout item;
	private TextView textView1;
	private TextView textView2;
	private ImageView moreInfoImageView;
	private PopMoneyContactListItemListener listener;
	private PopMoneyContactData popMoneyContact;
	private PhoneContactData phoneContact;
	/**
	 * Starts true and holds only the value last passed to setItemVisibility; it does not read the
	 * view's actual visibility.
	 */
	private boolean isVisible = true;
	
	
	public PopMoneyContactListItem(Context context)
	{
		super(context);
		
		init();
	}
	
	
	public PopMoneyContactListItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		init();
	}
	
	
	public PopMoneyContactListItem(Context context, PhoneContactData contact)
	{
		super(context);
		
		init();
		
		setData(contact);
	}
	

	public PopMoneyContactListItem(Context context, PopMoneyContactData contact)
	{
		super(context);
		
		init();
		
		setData(contact);
	}
	
	
	/**
	 * Set this before the more-info icon can be tapped, because both click handlers call the
	 * listener without a null check.
	 */
	public void setOnClickItemListener(PopMoneyContactListItemListener mlistener){
		listener = mlistener;
	}
	
	
	public void setData(PopMoneyContactData contact)
	{
		popMoneyContact = contact;
		
		if (contact != null)
		{
			String name = contact.getFriendlyName();
			String contactInfo = null;
			
			// Picks one detail for the second line, in the order account, email, phone. For
			// example, a contact with no accounts, two emails and one phone shows its first email.
			// An account number is passed through a Tools helper before display.
			if (contact.getAccounts().size() > 0)
			{
				contactInfo = Tools.obfuscateAccountNumber(((AccountTokenData) contact.getAccounts().get(0)).getNumber());
			}
			else if (contact.getEmails().size() > 0)
			{
				contactInfo = ((EmailTokenData) contact.getEmails().get(0)).getAddress();
			}
			else if (contact.getPhones().size() > 0)
			{
				contactInfo = ((PhoneTokenData) contact.getPhones().get(0)).getNumber();
			}
			
			if (!Tools.isEmpty(name))
			{
				textView1.setText(name);
			}
			else
			{
				textView1.setText("");
			}
			
			if (!Tools.isEmpty(contactInfo))
			{
				textView2.setText(contactInfo);
			}
			else {
				textView2.setText("");
			}
			

			// Set text color of first text view depending on contact status

			if (!contact.getStatus().toLowerCase(Tools.getStringCaseComparisonLocale()).equals("active"))
			{
				textView1.setTextColor(getResources().getColor(R.color.k3));
			}

				
			int accountsCount = contact.getAccounts().size();
			int mailsCount = contact.getEmails().size();
			int phonesCount = contact.getPhones().size();
			// Counts every detail across all three lists. One account plus one email gives 2, so
			// the icon appears; a single phone gives 1, so the icon is hidden.
			int count = accountsCount + mailsCount + phonesCount;
				
			if (count > 1)
			{
				moreInfoImageView.setVisibility(View.VISIBLE);
				moreInfoImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Reads the field when the tap happens, so it reports the contact from the
						// latest call of this overload.
						listener.onMoreInfoIconClick(popMoneyContact);
					}
				});
			}
			else
			{
				moreInfoImageView.setVisibility(View.GONE);
			}
		}
	}
	
	
	public void setData(PhoneContactData contact)
	{
		phoneContact = contact;
		
		if (contact != null)
		{
			String name = contact.getDisplayedName();
			String contactInfo = null;
			
			// Emails take priority over phones here. Phone contacts have no account list, so the
			// count below adds only the two lists.
			if (contact.getEmails().size() > 0)
			{
				contactInfo = (String) contact.getEmails().get(0);
			}
			else if (contact.getPhones().size() > 0)
			{
				contactInfo = (String) contact.getPhones().get(0);
			}
			
			if (!Tools.isEmpty(name))
			{
				textView1.setText(name);
			}
			else
			{
				textView1.setText("");
			}
			
			if (!Tools.isEmpty(contactInfo))
			{
				textView2.setText(contactInfo);
			}
			else
			{
				textView2.setText("");
			}
			
			int mailsCount = contact.getEmails().size();
			int phonesCount = contact.getPhones().size();
			int count = mailsCount + phonesCount;
				
			if (count > 1)
			{
				moreInfoImageView.setVisibility(View.VISIBLE);
				moreInfoImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.onMoreInfoIconClick(phoneContact);
					}
				});
			}
			else
			{
				moreInfoImageView.setVisibility(View.GONE);
			}
		}
	}
	
	
	public Object getContact()
	{
		// The fields are checked in order, so a PopMoney contact wins if both overloads have been
		// called; null means no contact was ever set.
		if(popMoneyContact != null) {
			return popMoneyContact;
		}
		else if(phoneContact != null) {
			return phoneContact;
		}
		else {
			return null;
		}
	}
	
	
	protected void init()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Passing true attaches the inflated layout to this view, so the findViewById lookups
	    // below search this item's own children.
	    inflater.inflate(R.layout.list_item_pop_money_contact, this, true);
	    
	    item = (LinearLayout) findViewById(R.id.pop_money_contact_item);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		moreInfoImageView = (ImageView) findViewById(R.id.more_info_image_view);
	}
	
	
	public void setItemVisibility(boolean visibility)
	{
		isVisible = visibility;
		// GONE rather than INVISIBLE takes the inner row out of layout, so a hidden item uses no
		// space.
		item.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}
	
	
	public boolean isItemVisible()
	{
		return isVisible;
	}
}
