/*
 * Plain holder for one contact: identity, names, status, last update time, and lists of email,
 * phone and account tokens. getFriendlyName builds a display string from the nickname and names on
 * its first call and caches it in friendlyName.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.tools.Tools;

import java.util.ArrayList;
import java.util.Date;

public class PopMoneyContactData
{
	protected String id;
	protected String firstName;
	protected String lastName;
	protected String nickname;
	protected Date lastUpdate;
	protected String status;
	/**
	 * The three token lists are stored as given by the constructor and setters, so changes the
	 * caller later makes to a passed list show here too.
	 */
	protected ArrayList<EmailTokenData> emails;
	protected ArrayList<PhoneTokenData> phones;
	protected ArrayList<AccountTokenData> accounts;
	
	/** Display Name */
	protected String friendlyName;
	
	public PopMoneyContactData(String id, String firstName, String lastName, String nickname,
			Date lastUpdate, String status, ArrayList<EmailTokenData> emails,
			ArrayList<PhoneTokenData> phones, ArrayList<AccountTokenData> accounts)
	{
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.nickname = nickname;
		this.lastUpdate = lastUpdate;
		this.status = status;
		this.emails = emails;
		this.phones = phones;
		this.accounts = accounts;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public Date getLastUpdate()
	{
		return lastUpdate;
	}

	public void setLastUpdate(Date lastUpdate)
	{
		this.lastUpdate = lastUpdate;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public ArrayList<EmailTokenData> getEmails()
	{
		return emails;
	}

	public void setEmails(ArrayList<EmailTokenData> emails)
	{
		this.emails = emails;
	}

	public ArrayList<PhoneTokenData> getPhones()
	{
		return phones;
	}

	public void setPhones(ArrayList<PhoneTokenData> phones)
	{
		this.phones = phones;
	}

	public ArrayList<AccountTokenData> getAccounts()
	{
		return accounts;
	}

	public void setAccounts(ArrayList<AccountTokenData> accounts)
	{
		this.accounts = accounts;
	}
	
	/**
	 * Each part that Tools.isEmpty does not flag is added with its separator. Nickname "N",
	 * firstName "F" and lastName "L" give "N - F L"; only firstName gives "F " with a trailing
	 * space; all empty gives "". The result is built once, and neither the setters nor clearData
	 * reset friendlyName, so it keeps the value built first.
	 */
	public String getFriendlyName()
	{
		if(friendlyName == null)
		{
			StringBuffer sb = new StringBuffer();
			if(!Tools.isEmpty(nickname))
			{
				sb.append(nickname).append(" - ");
			}
			if(!Tools.isEmpty(firstName))
			{
				sb.append(firstName).append(" ");
			}
			if(!Tools.isEmpty(lastName))
			{
				sb.append(lastName);
			}
			friendlyName = sb.toString();
		}
		return friendlyName;
	}
	
	/**
	 * Nulls all nine fields set by the constructor; friendlyName is not among them.
	 */
	public void clearData()
	{
		this.id = null;
		this.firstName = null;
		this.lastName = null;
		this.nickname = null;
		this.lastUpdate = null;
		this.status = null;
		this.emails = null;
		this.phones = null;
		this.accounts = null;
	}
}
