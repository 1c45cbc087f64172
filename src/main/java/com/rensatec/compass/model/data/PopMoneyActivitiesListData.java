/*
 * Loads the activity list from a get-activities response and keeps it ordered by send date, newest
 * first. updateFromResponse clears state and hands the "error" and "errors" nodes to the base
 * class. It then reads each element of the "activities" array straight from the result doc into
 * one activity entry, with optional contact, source account and target account parts. The amount
 * is reformatted to a two-decimal US string on the way in, while the other fields are stored as
 * read. addActivity and each load re-sort the list, so positions can shift.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.popmoney.ActivityAccount;
import com.rensatec.compass.model.parsing.popmoney.ActivityContact;
import com.rensatec.compass.model.parsing.popmoney.PopMoneyActivities;
import com.rensatec.compass.model.parsing.popmoney.PopMoneyActivitiesResultDoc;
import com.rensatec.compass.model.parsing.responses.PopMoneyActivitiesResponse;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class PopMoneyActivitiesListData extends MonarchErrorData
{
	private ArrayList<PopMoneyActivityData> activitiesList = new ArrayList<PopMoneyActivityData>();
	private Comparator<PopMoneyActivityData> activitiesSorter = new SortAlphabetic();
	
	public PopMoneyActivitiesListData()
	{
	}

	public int getActivitiesCount()
	{
		return activitiesList.size();
	}
	
	/**
	 * Returns null at or past the end; a negative position is not checked and goes straight to
	 * get.
	 */
	public PopMoneyActivityData getActivityAtPosition(int position)
	{
		PopMoneyActivityData activity = null;
		
		if(position < activitiesList.size())
		{
			activity = activitiesList.get(position);
		}
		return activity;
	}
	
	public int getActivityPosition(PopMoneyActivityData activity)
	{
		return activitiesList.indexOf(activity);
	}
	
	public void addActivity(PopMoneyActivityData activity)
	{
		if(activity != null)
		{
			activitiesList.add(activity);
			reSort();
		}
	}
		
	public void updateFromResponse(PopMoneyActivitiesResponse response)
	{
		clearData();
		if(response != null)
		{
			PopMoneyActivitiesResultDoc resultDoc = (PopMoneyActivitiesResultDoc)response.getValue("GetActivitiesResultDoc");
			if(resultDoc != null)
			{
				MonarchOldError monarchOldError = (MonarchOldError)resultDoc.getValue("error");	
				if(monarchOldError != null)
				{			
					super.updateFromResponse(monarchOldError);
				}
				MonarchError monarchError = (MonarchError)resultDoc.getValue("errors");	
				if(monarchError != null)
				{			
					super.updateFromResponse(monarchError);
				}
				activitiesList.clear();
				int count = resultDoc.getSizeOfArray("activities");
				for(int i = 0; i < count ; i++)
				{
					PopMoneyActivities activity = (PopMoneyActivities)resultDoc.getValueFromArray("activities", i);
					if (activity != null)
					{
						String transactionStatus = activity.getValueAsString("transactionStatus", null);
						String activityType = activity.getValueAsString("activityType", null);
						String paymentType = activity.getValueAsString("paymentType", null);
						String transactionID = activity.getValueAsString("transactionID", null);
						// Both dates fall back to null; sendDt is the value the sorter orders by.
						Date sendDt = activity.getValueAsCompleteDate("sendDt", null);
						Date deliveryDt = activity.getValueAsCompleteDate("deliveryDt", null);
						ActivityContact contact = (ActivityContact)activity.getValue("contact");
						// Each nested part is built only when its node is present, and is
						// otherwise passed on as null.
						PopMoneyActivityContactData contactData = null;
						if(contact != null)
						{
							String id = contact.getValueAsString("id", null);
							String firstNm = contact.getValueAsString("firstNm", null);
							String lastNm = contact.getValueAsString("lastNm", null);
							String nickname = contact.getValueAsString("nickname", null);
							contactData = new PopMoneyActivityContactData(id, firstNm, lastNm, nickname);
						}
						ActivityAccount fromAccount = (ActivityAccount)activity.getValue("fromAccount");
						PopMoneyActivityAccountData fromAccountData = null;
						if(fromAccount != null)
						{
							String nickname = fromAccount.getValueAsString("nickname", null);
							String accountNr = fromAccount.getValueAsString("accountNr", null);
							fromAccountData = new PopMoneyActivityAccountData(nickname, accountNr);
						}
						ActivityAccount toAccount = (ActivityAccount)activity.getValue("toAccount");
						PopMoneyActivityAccountData toAccountData = null;
						if(toAccount != null)
						{
							String nickname = toAccount.getValueAsString("nickname", null);
							String accountNr = toAccount.getValueAsString("accountNr", null);
							toAccountData = new PopMoneyActivityAccountData(nickname, accountNr);
						}
						
						String transferSpeed = activity.getValueAsString("transferSpeed", null);
						String amount = activity.getValueAsString("amount", null);
						// Padding the fraction never changes the value, and the formatter then
						// fixes the output at exactly two decimals with US grouping. For example,
						// "12.5" becomes "12.500", parses as 12.5 and prints "12.50"; "1234"
						// becomes "1234.00" and prints "1,234.00". A value that is not a number
						// makes Double.valueOf throw NumberFormatException, which this method does
						// not catch.
						if (amount != null)
						{
							if (amount.contains("."))
							{
								amount = amount + "00";
							}
							else
							{
								amount = amount + ".00";
							}
							NumberFormat nf = NumberFormat.getInstance(Locale.US);
							nf.setMinimumFractionDigits(2);
							nf.setMaximumFractionDigits(2);
							amount = nf.format(Double.valueOf(amount));
						}
						// Fee is stored as read, without the formatting applied to amount.
						String fee = activity.getValueAsString("fee", null);
						String comments = activity.getValueAsString("comments", null);
						PopMoneyActivityData activityData = new PopMoneyActivityData(transactionStatus, activityType, 
								paymentType, transactionID, sendDt, deliveryDt, contactData, fromAccountData, toAccountData,
								transferSpeed, amount, fee, comments);
						activitiesList.add(activityData);
					}
				}	
						
				// Sorting happens once after the whole array is read, rather than after each added
				// entry.
				reSort();
			}
		}
	}
	
	private void reSort()
	{
		Collections.sort(activitiesList, activitiesSorter);
	}
	
	public void clearData()
	{
		super.clearData();
		// Each activity is cleared before the list drops its references.
		for(int i = 0; i < activitiesList.size(); i++)
		{
			activitiesList.get(i).clearData();
		}
		activitiesList.clear();
	}
	
	/**
	 * Orders by send date, latest first, despite the class name. Undated activities come after all
	 * dated ones and compare equal among themselves.
	 */
	private class SortAlphabetic implements Comparator<PopMoneyActivityData>
	{
		public int compare(PopMoneyActivityData activity1, PopMoneyActivityData activity2)
		{
			Date d1 = activity1.getSendDate();
			Date d2 = activity2.getSendDate();
			
			if(d1 != null && d2 != null)
			{
				// Negating Date.compareTo puts a later send date ahead of an earlier one.
				return -1 * d1.compareTo(d2);
			}
			// When exactly one date is present, the dated activity goes first.
			if(d1 != null)
			{
				return -1;
			}
			if(d2 != null)
			{
				return 1;
			}
			return 0;
		}
	}
}
