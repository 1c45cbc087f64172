/*
 * An Android screen that lets the user pick how a credit card payment is dated: today, the
 * statement's payment due date, or a day chosen from a calendar. On creation it reads the starting
 * mode, date, origin account and destination card from intent extras. It then greys out or hides
 * the modes that the account or card cannot use, moving the starting mode forward. One index field
 * drives the radio buttons, the date label and the notice texts through setComponentsStatus and
 * setNotices. Select or back calls result, which works out the final date and returns it with the
 * mode index.
 */
package com.rensatec.compass.ui.billpayments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.SummaryInfoData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.components.DatePickerCustomDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Implements OnDateSetListener so the custom calendar dialog reports the chosen day to onDateSet;
 * onClick overrides BaseActivity's handler and receives the clicks registered in initializeUI.
 */
public class CreditCardPaymentDateActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    private ImageView quickPayTodayImageView = null;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView quickPayTodayTextView;
    private TextView paymentDueDateTextView;
    private TextView otherDateTextView;
    private RadioButton quickPayTodayButton;
    private RadioButton paymentDueDateButton;
    private RadioButton otherDateButton;
    private Button selectButton;

    /**
     * Null means no date has been chosen yet; it is only kept across clicks for the other-date
     * mode, and result overwrites it for the other two modes.
     */
    private Date selectedDate = null;
    /**
     * Current mode, always one of the three index constants once initializeUI has validated it.
     */
    private int index = 1;
    private CompassAccountData account;
    private CompassAccountData card;
    private SummaryInfoData infoSummary;
    private LinearLayout quickPayTodayLayout;

    /**
     * These values are both the radio mode and the type extra returned to the caller; the range
     * check in initializeUI relies on them running 1 to 3.
     */
    public final static int QUICK_PAY_TODAY_INDEX = 1;
    public final static int PAYMENT_DUE_INDEX = 2;
    public final static int OTHER_DATE_INDEX = 3;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_credit_card_payment_date, this.getString(R.string.credit_card_payment_date_title), null, 160);
        
        initializeUI();
    }

    /**
     * Initialize controls and recover the selected options from the intent extras.
     */
    private void initializeUI() {
    	
        // Set the presentation
        
        this.textView1 = (TextView)this.findViewById(R.id.textView1);
        this.textView2 = (TextView)this.findViewById(R.id.textView2);
        this.textView3 = (TextView)this.findViewById(R.id.textView3);
    	this.quickPayTodayTextView = (TextView)this.findViewById(R.id.quickPayTodayTextView);
    	this.paymentDueDateTextView = (TextView)this.findViewById(R.id.paymentDueDateTextView);
    	this.otherDateTextView = (TextView)this.findViewById(R.id.otherDateTextView);
    	this.quickPayTodayButton = (RadioButton)this.findViewById(R.id.quickPayTodayButton);
    	this.paymentDueDateButton = (RadioButton)this.findViewById(R.id.paymentDueDateButton);
    	this.otherDateButton = (RadioButton)this.findViewById(R.id.otherDateButton);
    	this.selectButton = (Button) this.findViewById(R.id.selectButton);
    	this.quickPayTodayImageView = (ImageView) this.findViewById(R.id.iconImageView);
    	this.quickPayTodayLayout = (LinearLayout) this.findViewById(R.id.quickPayTodayLayout);
    	
        // Set listeners
        
    	this.quickPayTodayButton.setOnClickListener(this);
    	this.otherDateButton.setOnClickListener(this);
    	this.otherDateTextView.setOnClickListener(this);
    	this.selectButton.setOnClickListener(this);
    	
    	String tempString = Tools.getShortStringFromDate(Tools.getToday());
    	this.quickPayTodayTextView.setText(tempString);
    	
    	// Recover parameters included in a bundle
        Bundle extras = this.getIntent().getExtras();
        // A missing key yields 0, which fails the range check below and becomes quick pay today.
        this.index = extras.getInt("com.rensatec.compass.transfer_destination_date_index_extra");
        if ((this.index < CreditCardPaymentDateActivity.QUICK_PAY_TODAY_INDEX) || (this.index > CreditCardPaymentDateActivity.OTHER_DATE_INDEX)) {
        	this.index = CreditCardPaymentDateActivity.QUICK_PAY_TODAY_INDEX;
        }
    	this.selectedDate = (Date) extras.getSerializable("com.rensatec.compass.transfer_destination_date_extra");
    	this.account = (CompassAccountData) extras.getSerializable("com.rensatec.compass.transfer_operation_accounts_origin_extra");
    	if (this.account != null) {
    		// When quick pay is not offered, its row is hidden and a requested quick pay mode
    		// drops to payment due.
    		if (Tools.showQuickPayTodayOption(this.account, this.toolbox)) {
    			this.quickPayTodayLayout.setVisibility(View.VISIBLE);
    		}
    		else {
    			this.quickPayTodayLayout.setVisibility(View.GONE);
    			if (this.index == CreditCardPaymentDateActivity.QUICK_PAY_TODAY_INDEX) {
    				this.index = CreditCardPaymentDateActivity.PAYMENT_DUE_INDEX;
    			}
    		}
    		
    		// Accounts without consumer cannot use quick pay today
    		CompassAccountData compassAccount = this.toolbox.getSession().getDashboard().getAccountFromAccountNumber(this.account.getNumber());
    		if ((compassAccount != null) && (compassAccount.getHasConsumer() == false)) {
    			this.quickPayTodayButton.setClickable(false);
    			this.quickPayTodayButton.setTextColor(getResources().getColor(R.color.k3));
    			this.quickPayTodayButton.setChecked(false);
    			if (this.index == CreditCardPaymentDateActivity.QUICK_PAY_TODAY_INDEX) {
    				this.index = CreditCardPaymentDateActivity.PAYMENT_DUE_INDEX;
    			}
    		}
    	}
    	// The card checks run after the account checks, so a mode already moved from quick pay to
    	// payment due can move again to other date.
    	this.card = (CompassAccountData) extras.getSerializable("com.rensatec.compass.transfer_operation_accounts_destination_extra");
    	if (this.card != null) {
            this.infoSummary = this.card.getSummaryCardPaymentData();
            if (this.infoSummary != null) {
                Date paymentDueDate = this.infoSummary.getStatementSummaryData().getPaymentDueDate();
                Date todayDate = Tools.getToday();
                if (paymentDueDate != null) {
                    // A result of -1 is treated as the due date lying before today, e.g. a due
                    // date of yesterday disables the button and turns index 2 into 3.
                    if (Tools.compareDate(paymentDueDate, todayDate) == -1) {
                        this.paymentDueDateButton.setClickable(false);
                        this.paymentDueDateButton.setChecked(false);
                        this.paymentDueDateButton.setTextColor(getResources().getColor(R.color.k3));
                        if (this.index == CreditCardPaymentDateActivity.PAYMENT_DUE_INDEX) {
            				this.index = CreditCardPaymentDateActivity.OTHER_DATE_INDEX;
            			}
                    }
                    else {
                        // Only a current due date makes the button selectable and shows its date.
                        this.paymentDueDateButton.setOnClickListener(this);
                        tempString = Tools.getShortStringFromDate(paymentDueDate);
                        this.paymentDueDateTextView.setText(tempString);
                    }
                         
                }
                else {
                    // With no due date on the statement the payment due mode is disabled just as
                    // for a past date.
                    this.paymentDueDateButton.setClickable(false);
                    this.paymentDueDateButton.setChecked(false);
                    this.paymentDueDateButton.setTextColor(getResources().getColor(R.color.k3));
                    if (this.index == CreditCardPaymentDateActivity.PAYMENT_DUE_INDEX) {
        				this.index = CreditCardPaymentDateActivity.OTHER_DATE_INDEX;
        			}
                }
            }
    	}
    	
    	// Change components status according to the index
    	this.setComponentsStatus(this.index);
    }
    
	@Override
    public void onClick(final View v) {

		// Each radio click sets the index and refreshes the radio buttons and texts in one step.
		if (v.equals(this.quickPayTodayButton)) {
			this.index = CreditCardPaymentDateActivity.QUICK_PAY_TODAY_INDEX;
			this.setComponentsStatus(this.index);
        }
		else if (v.equals(this.paymentDueDateButton)) {
			this.index = CreditCardPaymentDateActivity.PAYMENT_DUE_INDEX;
			this.setComponentsStatus(this.index);
    	}
		else if (v.equals(this.otherDateButton)) {
			this.index = CreditCardPaymentDateActivity.OTHER_DATE_INDEX;
			// Choosing other date again discards any earlier picked day and starts the calendar at
			// today.
			this.selectedDate = Tools.getToday();
			this.setComponentsStatus(this.index);
			
			this.doOpenCalendar();
		}
		else if (v.equals(this.otherDateTextView)) {
			// Tapping the date label reopens the calendar without changing the mode; onDateSet
			// switches the mode once a day is set.
			this.doOpenCalendar();
		} 
		else if (v.equals(this.selectButton)) {
			this.result();
    	}
        else {
            // Clicks on views not handled here go to BaseActivity.
            super.onClick(v);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the notice texts for the current index each time the screen resumes.
        this.setNotices(this.index);
    }
    
    /**
     * Checks exactly one radio button for a known index. For other date it also fills in today if
     * no date is set and shows that date in the label.
     */
    private void setComponentsStatus(final int index) {
    	String dateAsString = "";
    	switch (index) {
    	case QUICK_PAY_TODAY_INDEX: 
    		this.quickPayTodayButton.setChecked(true);
    		this.paymentDueDateButton.setChecked(false);
    		this.otherDateButton.setChecked(false);
    		break;
    	case PAYMENT_DUE_INDEX: 
    		this.quickPayTodayButton.setChecked(false);
    		this.paymentDueDateButton.setChecked(true);
    		this.otherDateButton.setChecked(false);
    		break;
    	case OTHER_DATE_INDEX: 
    		this.quickPayTodayButton.setChecked(false);
    		this.paymentDueDateButton.setChecked(false);
    		this.otherDateButton.setChecked(true);
    		if (this.selectedDate == null) {
    			this.selectedDate = Tools.getToday();
    		}
    		dateAsString = Tools.getShortStringFromDate(this.selectedDate);
    		this.otherDateTextView.setText(dateAsString);
    		break;
    	}
    	
    	// Set the notice according to the index
    	this.setNotices(index);
    }
    
    /**
     * Puts the mode title in textView1 and the two notice lines in textView2 and textView3; the
     * icon is visible only for quick pay today.
     */
    private void setNotices(final int index) {
    	StringBuilder text1 = new StringBuilder("");
    	StringBuilder text2 = new StringBuilder("");
    	StringBuilder title = new StringBuilder("");
    	switch (index) {
    	case QUICK_PAY_TODAY_INDEX:
    		text1.append(getString(R.string.credit_card_payment_date_notice_quick_pay_today_text_one));
    		text2.append(getString(R.string.credit_card_payment_date_notice_quick_pay_today_text_two));
    		title.append(getString(R.string.credit_card_payment_date_quick_pay));
    		this.quickPayTodayImageView.setVisibility(View.VISIBLE);
    		break;
    	case PAYMENT_DUE_INDEX:
    		text1.append(getString(R.string.credit_card_payment_date_notice_due_date_text_one));
    		text2.append(getString(R.string.credit_card_payment_date_notice_due_date_text_two));
    		title.append(getString(R.string.credit_card_payment_date_payment_due_date));
    		this.quickPayTodayImageView.setVisibility(View.GONE);
    		break;
    	case OTHER_DATE_INDEX:
    		text1.append(getString(R.string.credit_card_payment_date_notice_other_date_text_one));
    		text2.append(getString(R.string.credit_card_payment_date_notice_other_date_text_two));
    		title.append(getString(R.string.credit_card_payment_date_other_date));
    		this.quickPayTodayImageView.setVisibility(View.GONE);
    		break;  		
    	}
    	
    	this.textView1.setText(title);
    	this.textView2.setText(text1);
    	this.textView3.setText(text2);
    }
    
    /**
     * Works out the final date from which radio button is checked, not from the index. Quick pay
     * gives today; payment due takes the statement due date, moved up to today if it has passed;
     * other date keeps the picked day. With no button checked, or other date without a day, a
     * message is shown and the screen stays open. On success the date and index go back with
     * RESULT_OK.
     */
    private void result() {
		boolean isCorrect = true;
    	String tempString = "";
    	if (this.quickPayTodayButton.isChecked() == true) {
    		this.selectedDate = Tools.getToday();
    	}
    	else if (this.paymentDueDateButton.isChecked() == true) {
    		if ((this.card != null) && (this.infoSummary != null)) {
    			Date pruebaDate = this.infoSummary.getStatementSummaryData().getPaymentDueDate();
    			Date todayDate = Tools.getToday();
    			this.selectedDate = pruebaDate;
    			if (this.selectedDate != null) {
    				// E.g. a due date three days ago is returned as today rather than a past day.
    				if (Tools.compareDate(this.selectedDate, todayDate) == -1) {
    					this.selectedDate = todayDate;
    				}
    			}     			
    		}
    	}
    	else if (this.otherDateButton.isChecked() == true) {
    		if (this.selectedDate == null) {
    			isCorrect = false;
    	        tempString = getString(R.string.credit_card_payment_date_select_date);
    	        this.showMessage(tempString);
    		}
    	}
    	else {
    		isCorrect = false;
            tempString = getString(R.string.credit_card_payment_date_select_date);
            this.showMessage(tempString);
    	}
    	if (isCorrect == true) {
    		// Covers payment due without card or statement data, or with no due date, which then
    		// falls back to today.
    		if (this.selectedDate == null) {
    			this.selectedDate = Tools.getToday();
    		}
    		Intent i = new Intent();
            i.putExtra("com.rensatec.compass.returned_credit_payment_date_extra", this.selectedDate);
            // The index matches the checked button because every mode change goes through
            // setComponentsStatus.
            i.putExtra("com.rensatec.compass.returned_credit_payment_date_type_extra", this.index);
            this.setResult(BaseActivity.RESULT_OK, i);
            this.finish();
    	} 	
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {      
        boolean answer = false;
        // Back does not cancel: it returns the current choice like the select button, and returns
        // true so the default back handling does not run. If result shows a message, finish is not
        // called and the screen stays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.result();
            answer = true;
        }
        else {
            answer = super.onKeyDown(keyCode, event);
        }            
        return answer;
    }
    
    /**
     * Opens the custom date dialog at the selected day, or today, with today as the earliest
     * allowed day. The dialog object itself handles both buttons.
     */
    private void doOpenCalendar() {
        String tempString = "";
        Date minimumDate = Tools.getToday();
        // The calendar fields for the dialog are computed in GMT, not in the device's zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        DatePickerCustomDialog datePicker = null;
        
        if (this.selectedDate != null) {
            calendar.setTime(this.selectedDate);
            datePicker = new DatePickerCustomDialog(this, this, calendar, minimumDate);
        }
        else {  
            calendar.setTime(Tools.getToday());
            datePicker = new DatePickerCustomDialog(this, this, calendar, minimumDate);
        }
        tempString = getString(R.string.set_date_button);
        datePicker.setButton(DialogInterface.BUTTON_POSITIVE, tempString, datePicker);
        tempString = getString(R.string.cancel_label);
        datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, tempString, datePicker);
        
        datePicker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        datePicker.show(); 
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String tempString = "";
        // DatePicker months start at 0, so March arrives as 2 and is passed on as 3.
        this.selectedDate = Tools.getDateFromComponents(year, monthOfYear + 1, dayOfMonth);
        // If no date can be built from the parts, the label and mode stay unchanged.
        if (this.selectedDate != null) {
            tempString = Tools.getShortStringFromDate(this.selectedDate);
            this.otherDateTextView.setText(tempString);
            this.index = CreditCardPaymentDateActivity.OTHER_DATE_INDEX;
            this.setComponentsStatus(this.index);
        }       
    }

}
