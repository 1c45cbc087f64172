/*
 * Shows a list of legal-terms rows and opens the matching terms screen when one is tapped.
 * onCreate hands the layout and title to BaseActivity, and then initializeUI binds eleven
 * NavigationComponent rows and registers this activity as each row's click listener. onClick
 * compares the clicked view with those fields and calls one show method. That method builds an
 * Intent carrying a false acceptance flag and, for every row except mobile banking, a TC_NAME
 * entry that tells BaseOperationLegalTermsActivity which terms to display. Views that match no row
 * fall through to BaseActivity.
 */
package com.rensatec.compass.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.BaseOperationLegalTermsActivity;
import com.rensatec.compass.ui.components.NavigationComponent;
import com.rensatec.compass.ui.login.LegalTermsActivity;

/**
 * Term of Use UI implementation as an activity
 *
 */

public class TermOfUseActivity extends BaseActivity {

	/**
	 * Each row field is set once in initializeUI and compared in onClick. A row added to the
	 * layout therefore needs a field, a lookup, a listener and an onClick branch, or taps on it
	 * reach BaseActivity instead.
	 */
	private NavigationComponent mobileBankingComponent;
	private NavigationComponent mobileDepositComponent;
	private NavigationComponent billPayComponent;
	private NavigationComponent creditCardPaymentsComponent;
	private NavigationComponent payPeopleComponent;
	private NavigationComponent btsComponent;
	private NavigationComponent transferToExternalAccountComponent;
	private NavigationComponent transferFromExternalAccountComponent;
	private NavigationComponent domesticWiresComponent;
	private NavigationComponent privacyPolicyComponent;
	private NavigationComponent simpleCashBackComponent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout passed here must contain every id looked up in initializeUI. A missing id
		// makes findViewById return null, and the setOnClickListener call that follows then
		// throws.
		super.onCreate(savedInstanceState,
				R.layout.activity_term_of_use,
				getString(R.string.term_of_use_title),
				null,
				160);

		// This runs after super.onCreate, because findViewById can only find the rows once the
		// layout given to the base class is in place.
		initializeUI();
	}

	private void initializeUI() {
		mobileBankingComponent = (NavigationComponent) findViewById(R.id.mobileBankingComponent);
		mobileDepositComponent = (NavigationComponent) findViewById(R.id.mobileDepositComponent);
		billPayComponent = (NavigationComponent) findViewById(R.id.billPayTermComponent);
		creditCardPaymentsComponent = (NavigationComponent) findViewById(R.id.creditCardPaymentsComponent);
		payPeopleComponent = (NavigationComponent) findViewById(R.id.payPeopleComponent);
		btsComponent = (NavigationComponent) findViewById(R.id.btsComponent);
		transferToExternalAccountComponent = (NavigationComponent) findViewById(R.id.transferToExternalAccountComponent);
		transferFromExternalAccountComponent = (NavigationComponent) findViewById(R.id.transferFromExternalAccountComponent);
		domesticWiresComponent = (NavigationComponent) findViewById(R.id.domesticWiresComponent);
		privacyPolicyComponent = (NavigationComponent) findViewById(R.id.privacyPolicyComponent);
		simpleCashBackComponent = (NavigationComponent) findViewById(R.id.simpleCashBackComponent);

		//Set listeners
		mobileBankingComponent.setOnClickListener(this);
		// Passing this compiles because BaseActivity is usable as a View.OnClickListener, so every
		// tap on a row arrives in the onClick override below.
		mobileDepositComponent.setOnClickListener(this);
		billPayComponent.setOnClickListener(this);
		creditCardPaymentsComponent.setOnClickListener(this);
		payPeopleComponent.setOnClickListener(this);
		btsComponent.setOnClickListener(this);
		transferToExternalAccountComponent.setOnClickListener(this);
		transferFromExternalAccountComponent.setOnClickListener(this);
		domesticWiresComponent.setOnClickListener(this);
		privacyPolicyComponent.setOnClickListener(this);
		simpleCashBackComponent.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// The chain is checked in order and stops at the first match; a view that is none of the
		// eleven rows is handed to BaseActivity.onClick.
		if (v.equals(mobileBankingComponent)) {
			this.showLegalTerms();
			
		} else if (v.equals(mobileDepositComponent)) {
			this.showMRDCLegalTerms();
			
		} else if (v.equals(billPayComponent)) {
			this.showBillPaymentLegalTerms();
			
		} else if (v.equals(creditCardPaymentsComponent)) {
			this.showCreditCardLegalTerms();
			
		} else if (v.equals(payPeopleComponent)) {
			this.showPayPeopleLegalTerms();
			
		} else if (v.equals(btsComponent)) {
			this.showBTSLegalTerms();
			
		} else if (v.equals(transferToExternalAccountComponent)) {
			this.showTransfertransferToExternalAccountLegalTerms();
			
		} else if (v.equals(transferFromExternalAccountComponent)) {
			this.showTransfertransferFromExternalAccountLegalTerms();
			
		} else if (v.equals(domesticWiresComponent)) {
			this.showDomesticWiresLegalTerms();
			
		} else if (v.equals(privacyPolicyComponent)) {
			this.showPrivacyPolicyLegalTerms();
			
		} else if (v.equals(simpleCashBackComponent)) {
			this.showSimpleCashBackLegalTerms();
			
		} else {
			super.onClick(v);
		}
	}
	
	/**
	 * Mobile banking is the only row routed to LegalTermsActivity, and it sends only the
	 * acceptance flag, with no terms type.
	 */
	private void showLegalTerms() {
		Intent toLegalTerms = new Intent(this, LegalTermsActivity.class);
		toLegalTerms.putExtra("legal_terms_acceptance_extra", false);
		startActivity(toLegalTerms);
	}
	
	/**
	 * TC_NAME index 1 selects the terms for this row. The other show methods differ only in the
	 * index: 2 bill pay, 3 credit card, 4 pay people, 8 showBTSLegalTerms, 5 transfer to external,
	 * 6 transfer from external, 7 domestic wires, 11 privacy policy and 12 simple cash back. That
	 * leaves 0, 9 and 10 unused by this activity.
	 */
	public void showMRDCLegalTerms() {
		Intent toMRDCLegalTerms = new Intent(this, BaseOperationLegalTermsActivity.class);
		// Every show method in this activity passes false for legal_terms_acceptance_extra, so the
		// terms screens are always opened with the acceptance flag off.
		toMRDCLegalTerms.putExtra("legal_terms_acceptance_extra", false);
		toMRDCLegalTerms.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[1]);
		startActivity(toMRDCLegalTerms);
	}
	
	public void showBillPaymentLegalTerms() {
		Intent toBillPaymentLegalTerms = new Intent(this, BaseOperationLegalTermsActivity.class);
		toBillPaymentLegalTerms.putExtra("legal_terms_acceptance_extra", false);
		toBillPaymentLegalTerms.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[2]);
		startActivity(toBillPaymentLegalTerms);
	}
	
	public void showCreditCardLegalTerms() {
		Intent toCreditCardLegalTerms = new Intent(this, BaseOperationLegalTermsActivity.class);
		toCreditCardLegalTerms.putExtra("legal_terms_acceptance_extra", false);
		toCreditCardLegalTerms.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[3]);
		startActivity(toCreditCardLegalTerms);
	}
	
	public void showPayPeopleLegalTerms() {
		Intent toPayPeopleLegalTerms = new Intent(this, BaseOperationLegalTermsActivity.class);
		toPayPeopleLegalTerms.putExtra("legal_terms_acceptance_extra", false);
		toPayPeopleLegalTerms.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[4]);
		startActivity(toPayPeopleLegalTerms);
	}
	
	public void showBTSLegalTerms() {
		Intent toBTSLegalTerms = new Intent(this, BaseOperationLegalTermsActivity.class);
		toBTSLegalTerms.putExtra("legal_terms_acceptance_extra", false);
		toBTSLegalTerms.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[8]);
		startActivity(toBTSLegalTerms);
	}
	
	public void showTransfertransferToExternalAccountLegalTerms() {
		Intent toTransfertransferToExternalAccountLegalTerms = new Intent(this, BaseOperationLegalTermsActivity.class);
		toTransfertransferToExternalAccountLegalTerms.putExtra("legal_terms_acceptance_extra", false);
		toTransfertransferToExternalAccountLegalTerms.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[5]);
		startActivity(toTransfertransferToExternalAccountLegalTerms);
	}
	
	public void showTransfertransferFromExternalAccountLegalTerms() {
		Intent toTransfertransferFromExternalAccountLegalTerms = new Intent(this, BaseOperationLegalTermsActivity.class);
		toTransfertransferFromExternalAccountLegalTerms.putExtra("legal_terms_acceptance_extra", false);
		toTransfertransferFromExternalAccountLegalTerms.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[6]);
		startActivity(toTransfertransferFromExternalAccountLegalTerms);
	}
	
	public void showDomesticWiresLegalTerms() {
		Intent toDomesticWiresLegalTerms = new Intent(this, BaseOperationLegalTermsActivity.class);
		toDomesticWiresLegalTerms.putExtra("legal_terms_acceptance_extra", false);
		toDomesticWiresLegalTerms.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[7]);
		startActivity(toDomesticWiresLegalTerms);
	}
	
	public void showPrivacyPolicyLegalTerms() {
		Intent toPrivacyPolicyLegalTerms = new Intent(this, BaseOperationLegalTermsActivity.class);
		toPrivacyPolicyLegalTerms.putExtra("legal_terms_acceptance_extra", false);
		// Index 11 is the same TC_NAME entry that VerificationCodePhoneActivity sends from its
		// info icon, so both screens request the same terms type.
		toPrivacyPolicyLegalTerms.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[11]);
		startActivity(toPrivacyPolicyLegalTerms);
	}
	
	public void showSimpleCashBackLegalTerms() {
		Intent toSimpleCashBackLegalTerms = new Intent(this, BaseOperationLegalTermsActivity.class);
		toSimpleCashBackLegalTerms.putExtra("legal_terms_acceptance_extra", false);
		toSimpleCashBackLegalTerms.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[12]);
		startActivity(toSimpleCashBackLegalTerms);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The standard menu is inflated only for a logged-in user. Returning true in both cases
		// still lets the menu be shown, and it is empty when nobody is logged in.
		if (toolbox.getApplication().isLogged()) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_standar, menu);
		}
		return true;
	}

}
