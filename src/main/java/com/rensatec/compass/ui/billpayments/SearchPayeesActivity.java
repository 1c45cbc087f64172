/*
 * Lets a logged-in user look up a bill payee either by company name or by phone number, and the
 * phone number can be picked from the device contacts. Each kind of search sits in its own section
 * that a MoreLessComponent expands or collapses, animated by SizeAnimation through the section's
 * bottom margin. A search records its type in the searchType field and in the session, asks the
 * updater to run it, then waits for the "kNotificationSearchPayeeResponseReceived" notification.
 * The response is read back from the session and leads to a no-results message, an edit screen for
 * one match, or a result list for several.
 */
package com.rensatec.compass.ui.billpayments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.SearchPayeeData;
import com.rensatec.compass.model.data.SearchPayeeListData;
import com.rensatec.compass.tools.ContactAccessor;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.MoreLessComponent;
import com.rensatec.compass.ui.components.NavigationComponent;

/**
 * Bill Payment Add Payees Activity.
 */
public class SearchPayeesActivity extends BaseLoggedActivity implements View.OnClickListener,
		TextView.OnEditorActionListener {
	/**
	 * Request code that ties the contact picker launched in onClick to its answer in
	 * onActivityResult.
	 */
	private final static int PHONENUMBER_FROM_CONTACT = 1001;
	private Animation growPersonAnimation;
	private Animation shrinkPersonAnimation;
	private Animation growCompanyAnimation;
	private Animation shrinkCompanyAnimation;

	private MoreLessComponent personMoreLessComponent;
	private LinearLayout personLayout;
	private MoreLessComponent companyMoreLessComponent;
	private LinearLayout companyLayout;

	private Button personButton;
	private Button companyButton;
	private EditText companyEditText;

	private EditText phoneEditText;
	private NavigationComponent contactsComponent;

	private SearchPayeeListData searchPayeeList;

	/**
	 * 0 after a company search and 1 after a phone search, and 0 before any search; forwarded as
	 * an extra so the next screen knows which search produced the results.
	 */
	private int searchType;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_search_payees, getString(R.string.bill_payment_title), null,
				160);

		initializeUI();
	}

	/**
	 * Initializes UI
	 */
	private void initializeUI() {
		companyMoreLessComponent = (MoreLessComponent) this.findViewById(R.id.companyMoreLessComponent);
		companyLayout = (LinearLayout) this.findViewById(R.id.companyLayout);
		companyEditText = (EditText) this.findViewById(R.id.companyEditText);
		companyButton = (Button) this.findViewById(R.id.companyButton);

		personMoreLessComponent = (MoreLessComponent) this.findViewById(R.id.personMoreLessComponent);
		personLayout = (LinearLayout) this.findViewById(R.id.personLayout);
		contactsComponent = (NavigationComponent) this.findViewById(R.id.contactsComponent);
		phoneEditText = (EditText) this.findViewById(R.id.phoneEditText);
		personButton = (Button) this.findViewById(R.id.personButton);

		personMoreLessComponent.setOnClickListener(this);
		companyMoreLessComponent.setOnClickListener(this);
		companyButton.setOnClickListener(this);
		personButton.setOnClickListener(this);
		contactsComponent.setOnClickListener(this);
		companyEditText.setOnEditorActionListener(this);
		phoneEditText.setOnEditorActionListener(this);

		// Animations are built only after the layouts are looked up, because SizeAnimation reads
		// each target's layout params in its constructor. refreshScreen then sets the starting
		// visibility from each section's checked state, with no animation.
		prepareAnimations();
		refreshScreen();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handleEvent = false;

		// Only the keyboard's search action is consumed; any other action returns false so the
		// default editor handling still applies.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (v.equals(companyEditText)) {
				doCompanySearch();
			} else if (v.equals(phoneEditText)) {
				doPhoneSearch();
			}

			handleEvent = true;
		}

		return handleEvent;
	}

	/**
	 * Prepare collapse/expand animations
	 */
	private void prepareAnimations() {
		growPersonAnimation = new SizeAnimation(personLayout, SizeAnimation.GROW);
		growPersonAnimation.setDuration(200L);
		shrinkPersonAnimation = new SizeAnimation(personLayout, SizeAnimation.SHRINK);
		shrinkPersonAnimation.setDuration(200L);

		growCompanyAnimation = new SizeAnimation(companyLayout, SizeAnimation.GROW);
		growCompanyAnimation.setDuration(200L);
		shrinkCompanyAnimation = new SizeAnimation(companyLayout, SizeAnimation.SHRINK);
		shrinkCompanyAnimation.setDuration(200L);
	}

	/**
	 * Refresh screen to set UI components values
	 */
	private void refreshScreen() {
		companyLayout.setVisibility(companyMoreLessComponent.isChecked() ? View.VISIBLE : View.GONE);
		personLayout.setVisibility(personMoreLessComponent.isChecked() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The listener is registered here and removed in onPause, so this screen reacts to search
		// responses only while it is in the foreground.
		this.toolbox.getNotificationCenter().registerListener("kNotificationSearchPayeeResponseReceived",
				this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		this.toolbox.getNotificationCenter().unregisterListener("kNotificationSearchPayeeResponseReceived",
				this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(companyMoreLessComponent)) {
			companyMoreLessComponent.toggle();

			// Stops any expand or collapse still running on the section before the opposite one
			// starts on a quick second tap.
			companyLayout.clearAnimation();
			companyLayout.startAnimation(companyMoreLessComponent.isChecked() ? growCompanyAnimation
					: shrinkCompanyAnimation);
		} else if (v.equals(companyButton)) {
			doCompanySearch();
		} else if (v.equals(personMoreLessComponent)) {
			personMoreLessComponent.toggle();

			personLayout.clearAnimation();
			personLayout.startAnimation(personMoreLessComponent.isChecked() ? growPersonAnimation
					: shrinkPersonAnimation);
		} else if (v.equals(personButton)) {
			doPhoneSearch();
		} else if (v.equals(contactsComponent)) {
			// The chosen contact comes back through onActivityResult under
			// PHONENUMBER_FROM_CONTACT.
			ContactAccessor contactAccessor = ContactAccessor.getInstance();
			Intent it = contactAccessor.getContactPickerIntent();
			startActivityForResult(it, PHONENUMBER_FROM_CONTACT);
		} else {
			super.onClick(v);
		}
	}

	/**
	 * do the search for a company or business
	 */
	private void doCompanySearch() {
		String text = companyEditText.getText().toString();
		// Whitespace-only input counts as empty and shows a message instead of searching, while a
		// non-empty value is sent untrimmed.
		if (text != null && text.trim().length() > 0) {
			this.showProgressDialog();

			// The type is stored in the field and in the session before the request is sent, so
			// the response handler and later screens see the type of this search.
			this.searchType = 0;
			this.toolbox.getSession().setTypeAddPayee(0);
			// The company name goes in the first argument with null for the phone; doPhoneSearch
			// passes them the other way round.
			this.toolbox.getUpdater().searchPayee(text, null);
		} else {
			showMessage(getString(R.string.add_payees_empty_company_message));
		}
	}

	/**
	 * do the search for a phone
	 */
	private void doPhoneSearch() {
		String text = phoneEditText.getText().toString();
		if (text != null && text.trim().length() > 0) {
			this.showProgressDialog();

			this.searchType = 1;
			this.toolbox.getSession().setTypeAddPayee(1);
			this.toolbox.getUpdater().searchPayee(null, text);
		} else {
			showMessage(getString(R.string.add_payees_empty_phone_message));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case PHONENUMBER_FROM_CONTACT:
				// A cancelled picker is ignored and the phone field keeps its current value.
				if (resultCode == Activity.RESULT_OK) {
					Uri contactData = data.getData();
					Cursor cursor = getContentResolver().query(contactData, null, null, null, null);

					if (cursor.moveToFirst()) {
						ContactAccessor contactAccessor = ContactAccessor.getInstance();

						String[] contactInfo = contactAccessor.getContactData(cursor, this);
						// index 2 holds the contact's phone number
						String phoneNumber = contactInfo[2];

						// A blank number shows a message and leaves the field unchanged; otherwise
						// the number is passed through Tools.onlyNumbers before it fills the
						// field.
						if (phoneNumber == null || phoneNumber.trim().equals("")) {
							showMessage(getString(R.string.add_payees_search_contacts_message));
						} else {
							phoneNumber = Tools.onlyNumbers(phoneNumber);
							phoneEditText.setText(phoneNumber);
						}
					}
				}
				break;
		}
	}

	@Override
	public void notificationPosted(final String notificationName, final Object notificationData) {
		if ("kNotificationSearchPayeeResponseReceived".equals(notificationName)) {

			// hide the progress dialog
			this.hideProgressDialog();

			// get data from session
			this.searchPayeeList = this.toolbox.getSession().getSearchPayeeListData();

			// With no list in the session, nothing is shown beyond hiding the progress dialog.
			if (this.searchPayeeList != null) {
				// check for error
				if (this.searchPayeeList.hasError()) {
					this.showResponseError(this.searchPayeeList);
				} else {
					int count = this.searchPayeeList.getSearchPayeeCount();

					// Zero matches show a message, exactly one opens the edit screen with that
					// payee directly, and more than one opens the result list, which receives only
					// the search type and operation.
					if (count == 0) {
						showMessage(getString(R.string.add_payees_search_no_found_message));
					} else if (count == 1) {
						SearchPayeeData searchPayee = searchPayeeList.getSearchPayeeAtPosition(0);
						Intent it = new Intent(SearchPayeesActivity.this, SearchPayeesEditActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("com.rensatec.compass.search_payee_extra", searchPayee);
						// searchType is autoboxed to Integer to go in as a Serializable.
						bundle.putSerializable("com.rensatec.compass.search_type_extra", searchType);
						it.putExtras(bundle);
						startActivity(it);
					} else {
						Intent it = new Intent(SearchPayeesActivity.this, SearchPayeesResultActivity.class);
						it.putExtra("com.rensatec.compass.search_type_extra", searchType);
						it.putExtra("com.rensatec.compass.search_operation_extra", SearchPayeesResultActivity.SEARCH_PAYEE);
						startActivity(it);
					}
				}
			}
		} else {
			// the notification may be for the base class
			super.notificationPosted(notificationName, notificationData);
		}
	}

	/**
	 * Animation class to add a collapse/expand effect to a layout
	 */
	private class SizeAnimation extends ScaleAnimation {
		// Constants to specify the grow or shrink effect
		private final static boolean GROW = true;
		/**
		 * Passed as the grow argument of the constructor to choose expand or collapse.
		 */
		private final static boolean SHRINK = false;

		// Reference to the view being modified
		private View view;
		// Type of effect
		private boolean grow;
		// Layout params of target view
		private LinearLayout.LayoutParams viewLayoutParams;

		/**
		 * Re-read on every frame, so the margin follows the view's current height.
		 */
		private int viewHeight;

		/**
		 * Builds a new animation with the given parameters
		 * 
		 * @param targetView
		 *            Target view
		 * @param grow
		 *            Effect type (GROW or SHRINK)
		 */
		public SizeAnimation(View targetView, boolean grow) {
			// Width stays at scale 1 while height scales from 0 to 1 for GROW or from 1 to 0 for
			// SHRINK, pivoting on the view's top-left corner.
			super(1f, 1f, grow ? 0f : 1f, grow ? 1f : 0f);

			this.view = targetView;
			this.grow = grow;
			// The cast requires the target's parent to be a LinearLayout; any other parent makes
			// construction throw ClassCastException.
			this.viewLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);

			if (view != null) {
				if (grow) {
					// Growing shows the view from the first frame, while shrinking hides it only
					// on the final frame, when interpolatedTime reaches 1.
					view.setVisibility(View.VISIBLE);
				} else if (interpolatedTime >= 1) {
					view.setVisibility(View.GONE);
				}

				viewHeight = view.getHeight();

				// The negative bottom margin pulls the following content up over the part not yet
				// revealed. With a height of 200 at interpolatedTime 0.25, growing gives 50 and a
				// margin of -150, and shrinking gives 150 and a margin of -50; growing ends at 0
				// and shrinking ends at -200.
				int newMarginBottom = (int) (viewHeight * (grow ? interpolatedTime : (1.0 - interpolatedTime)));
				viewLayoutParams.setMargins(viewLayoutParams.leftMargin, viewLayoutParams.topMargin,
						viewLayoutParams.rightMargin, newMarginBottom - viewHeight);

				// The parent must lay out again for the new margin to take effect on each frame.
				view.getParent().requestLayout();
			}
		}
	}
}
