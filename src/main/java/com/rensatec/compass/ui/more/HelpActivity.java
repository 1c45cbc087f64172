package com.rensatec.compass.ui.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.FAQEntryData;
import com.rensatec.compass.model.data.FAQEntryListData;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.items.HelpListItem;

/**
 * This screen displays the help screen with the questions and answers that the
 * server provides
 */
public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	static final private int SHOWING_QUESTIONS_FORM = 1;
	static final private int SHOWING_ANSWER_FORM = 2;

	private ListView listView;
	private CustomAdapter adapter;

	private ViewGroup questionsForm;
	private ViewGroup answerForm;
	private WebView webView;

	/**
	 * Records which of the two forms is showing. The back key reads it to decide whether to return
	 * to the list or leave the screen.
	 */
	private int procedureStep;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_help,
				getString(R.string.help_title), null, 160);
		notifyMAT("Help");
		initializeUI();
		fillScreen();
	}

	/**
	 * Opens all the widgets of the screen
	 */
	private void initializeUI() {
		questionsForm = (ViewGroup) findViewById(R.id.questionsLayout);
		listView = (ListView) findViewById(R.id.listView);
		answerForm = (ViewGroup) findViewById(R.id.answerLayout);
		webView = (WebView) findViewById(R.id.webView);
		listView.setOnItemClickListener(this);
		// Starting on the question list sets procedureStep before any back press can read it.
		showQuestionsForm();
	}

	/**
	 * Fills the list with the data received from the server
	 */
	private void fillScreen() {
		adapter = new CustomAdapter(this);
		listView.setAdapter(adapter);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// HELPERS
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * Handles the hardware backbutton, in order to return to the proper form
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// From an answer, back returns to the list and consumes the key. From the list,
			// default handling leaves the screen.
			if (procedureStep == SHOWING_ANSWER_FORM) {
				showQuestionsForm();
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * Displays the form that shows the question and its asnwer
	 */
	private void showAnswerForm() {
		if (questionsForm.getVisibility() != View.GONE) {
			questionsForm.setVisibility(View.GONE);
		}

		if (answerForm.getVisibility() != View.VISIBLE) {
			answerForm.setVisibility(View.VISIBLE);
		}

		procedureStep = SHOWING_ANSWER_FORM;
	}

	/**
	 * Displays the FAQ list
	 */
	private void showQuestionsForm() {
		// Loads a blank page so the previous answer is not left in the WebView when the list is
		// shown again.
		webView.loadUrl("about:blank");
		if (answerForm.getVisibility() != View.GONE) {
			answerForm.setVisibility(View.GONE);
		}

		if (questionsForm.getVisibility() != View.VISIBLE) {
			questionsForm.setVisibility(View.VISIBLE);
		}

		procedureStep = SHOWING_QUESTIONS_FORM;
	}

	// OPTION MENU
	// This activity has to show my options menu.
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only logged-in users get the standard menu. Otherwise the menu stays empty but is still
		// reported as created.
		if (toolbox.getApplication().isLogged()) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_standar, menu);
		}
		return true;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// HANDLERS
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * Handles what to do when one of the list itemes has been clicked
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// Entries are read from the session at click time, while the adapter keeps the list it
		// captured when built. Both are indexed by the same position.
		FAQEntryListData faqEntries = toolbox.getSession().getFAQEntries();
		if (faqEntries != null) {
			FAQEntryData entry = faqEntries.getFAQEntriesAtPosition(position);
			if (entry != null) {
				// The answer page starts loading before the answer form becomes visible.
				webView.loadUrl(entry.getAnswerURL());
				webView.requestFocus();
				showAnswerForm();
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// CUSTOM ADAPTER FOR THE LIST
	// ////////////////////////////////////////////////////////////////////////////
	private class CustomAdapter extends BaseAdapter {

		private Activity context;

		private FAQEntryListData faqEntries;

		/**
		 * Constructor, builds the adapter for the list with a few configuration
		 * options
		 */
		public CustomAdapter(Activity context) {
			super();
			this.context = context;
			// The entry list is captured once, so a later change in the session is not reflected
			// in the row count.
			this.faqEntries = toolbox.getSession()
					.getFAQEntries();
		}

		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public int getCount() {
			int count = 0;
			// A null entry list gives an empty list.
			count = faqEntries != null ? faqEntries.getFAQEntryCount() : 0;
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView,
				final ViewGroup parent) {
			HelpListItem listItem = null;

			if (this.faqEntries != null) {
				FAQEntryData entry = faqEntries
						.getFAQEntriesAtPosition(position);

				if (entry != null) {
					// Time to obtain or create a list item to represent this
					// data
					if (convertView != null
							&& convertView instanceof HelpListItem) {
						listItem = (HelpListItem) convertView;
					} else {
						listItem = new HelpListItem(this.context);
					}
					listItem.setData(entry.getQuestion());
				}
			}

			return listItem;
		}
	}
}
