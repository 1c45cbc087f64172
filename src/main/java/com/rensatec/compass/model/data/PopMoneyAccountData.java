package com.rensatec.compass.model.data;

import com.rensatec.compass.tools.Tools;

import java.io.Serializable;

public class PopMoneyAccountData implements Serializable {
	protected String abaNumber;
    protected String bankID;
    protected String nickname;
    protected String number;
    protected String type;
    protected String description;
    protected double availableBalanceAmt;
    protected String accountCFIID;
    protected PopMoneyAccountLimitsData limits;
	/**
	 * Cached label from getFriendlyName, where null means not yet built; only clearData resets it,
	 * so setter changes made after the first call do not appear in the label.
	 */
	protected String friendlyName;

	/**
	 * The constructor leaves friendlyName null so the label is built on first use; limits is
	 * stored as the reference given.
	 */
	public PopMoneyAccountData(String abaNumber, String bankID, String type, String nickname, String description, String number, double availableBalanceAmt, String AccountCFIID, PopMoneyAccountLimitsData limits ) {
		this.abaNumber             = abaNumber;
		this.bankID                = bankID;
		this.nickname              = nickname;
		this.number                = number;
		this.type                  = type;
		this.description           = description;
	    this.availableBalanceAmt   = availableBalanceAmt;
	    this.accountCFIID          = AccountCFIID;
	    this.limits                = limits;
	}

	public String getNumber() 			                       { return number;              }
	public void setNumber(String number) 			             { this.number = number;       }

	public String getType() 				                       { return type;                }
	public void setType(String type) 				             { this.type = type;           }

	public String getDescription() 			                 { return description;         }
	public void setDescription(String description) 		     { this.description = description; }

	public String getNickname() 			                     { return nickname; 	         }
	public void setNickname(String nickname) 		           { this.nickname = nickname;   }

  public String getAbaNumber() 		                       { return abaNumber; 	         }
  public void setAbaNumber(String abaNumber) 		         { this.abaNumber = abaNumber; }

  public String getBankID() 		                         { return bankID; 	         }
  public void setBankID(String bankID) 		               { this.bankID = bankID; }

  public double getAvailableBalanceAmt()                   { return availableBalanceAmt;       }
  public void setAvailableBalanceAmt(double availableBal)  { this.availableBalanceAmt = availableBal; }

  public String getAccountCFIID()                          { return this.accountCFIID;       }
  public void setAccountCFIID(String accountCFIID)         { this.accountCFIID = accountCFIID; }

  public PopMoneyAccountLimitsData getLimits()             { return this.limits;       }
  public void setLimits(PopMoneyAccountLimitsData limits)  { this.limits = limits; }

	public String getFriendlyName() {
    		// The label is built only while the cache is null; an empty result is cached too,
    		// since "" is not null.
    		if ( friendlyName == null ) {
      			String obfuscatedNumber = Tools.obfuscateAccountNumber ( number );
      			StringBuffer sb = new StringBuffer();
      			boolean nicknameUsed = false;

			      // The trimmed nickname is used when it is non-empty; the description is tried
			      // only if no nickname was used.
			      if ( nickname != null ) {
			          String trimmedNickname = nickname.trim();
				        if ( trimmedNickname.length() > 0 ) {
					          nicknameUsed = true;
					          sb.append(trimmedNickname);
					          // The separator is added only when a masked number will follow, so a
					          // nickname of " Savings " with no number gives just "Savings".
					          if ( obfuscatedNumber != null ) { sb.append(" | "); }
				        }
			      }
			      if ( ! nicknameUsed && description != null ) {
				        String trimmedDescription = description.trim();
				        if ( trimmedDescription.length() > 0 ) {
					          sb.append(trimmedDescription);
					          if ( obfuscatedNumber != null )        { sb.append(" | "); }
				        }
			      }
			      // With neither nickname nor description, the label is the masked number alone;
			      // with none of the three, it is an empty string.
			      if ( obfuscatedNumber != null ) 			   { sb.append(obfuscatedNumber); }
			      this.friendlyName = sb.toString();
		}
		return friendlyName;
	}

	/**
	 * Resets every field to null or 0.0, including the cached label, so the next getFriendlyName
	 * call rebuilds it.
	 */
	public void clearData() {
		abaNumber           = null;
    bankID              = null;
    nickname            = null;
    number              = null;
    type                = null;
    description         = null;
    availableBalanceAmt = 0.0;
    accountCFIID        = null;
    limits              = null;
    friendlyName        = null;
	}
}
