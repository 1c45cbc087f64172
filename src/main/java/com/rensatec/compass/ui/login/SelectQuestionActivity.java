package com.rensatec.compass.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AuthMessageData;
import com.rensatec.compass.model.data.ChallengeQuestionData;
import com.rensatec.compass.model.data.ChallengeQuestionListData;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.items.NavigationItem;

/**
 * Displays the challenge questions list to allow the user to register one of
 * them.
 */
public class SelectQuestionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** The custom adapter that displays a challenge question list. */
	private CustomAdapter adapter;

	/** The list view. */
	private ListView listView;

	/** The identifier of the i'th selected challenge question. */
	private String firstIdQuestion;

	/** The identifier of the i'th selected challenge question. */
	private String secondIdQuestion;

	/** The identifier of the i'th selected challenge question. */
	private String thirdIdQuestion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_select_question, getString(R.string.question_label), null, 160);

		// Initialize UI
		initializeUI();
	}


	/**
	 * Initialize UI.
	 */
	private void initializeUI() {
		Bundle bundle = getIntent().getExtras();
		// Requires extras from the caller. The values were put with putString and are read back
		// through getSerializable; a String is Serializable, so the casts hold.
		titleTextView.setText((CharSequence) bundle.getSerializable("com.rensatec.compass.question_title"));

		firstIdQuestion = (String) bundle.getSerializable("com.rensatec.compass.question_one");
		secondIdQuestion = (String) bundle.getSerializable("com.rensatec.compass.question_two");
		thirdIdQuestion = (String) bundle.getSerializable("com.rensatec.compass.question_three");

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);

		// Fill info
		fillScreen();
	}

	/**
	 * Fill screen.
	 */
	private void fillScreen() {
		adapter = new CustomAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	// ----------------------------------------------------------------------------------------
	// OnItemClickListener
	// ----------------------------------------------------------------------------------------

	@Override
	public void onItemClick(AdapterView<?> adapter, View selectedView, int selectedPosition, long selectedId) {
		String questionId = null;
		String questionText = null;

		// A null item still returns RESULT_OK, with both extras null.
		ChallengeQuestionData question = (ChallengeQuestionData) this.adapter.getItem(selectedPosition);
		if (question != null) {
			questionId = question.getId();
		}

		if (question != null) {
			questionText = question.getText();
		}

		// Send the result to the calling activity
		Intent intent = new Intent();
		intent.putExtra("com.rensatec.compass.question_id", questionId);
		intent.putExtra("com.rensatec.compass.question_text", questionText);

		// Send OK
		setResult(Activity.RESULT_OK, intent);

		// Go back to previous activity
		finish();
	}

	// ----------------------------------------------------------------------------------------
	// SOURCE
	// ----------------------------------------------------------------------------------------

	/**
	 * Custom adapter that displays a challenge question list.
	 */
	private class CustomAdapter extends BaseAdapter {

		/** The context. */
		private Activity context;

		/** The question list. */
		private ChallengeQuestionListData questions;

		/**
		 * Instantiates a new custom adapter.
		 * 
		 * @param context
		 *            the context
		 */
		public CustomAdapter(Activity context) {
			this.context = context;
			// Requires the session to hold an auth message; getAuthMessage() returning null would
			// throw here.
			AuthMessageData authMessage = toolbox.getSession().getAuthMessage();
			this.questions = authMessage.getChallengeQuestionList();

			// Filter the existent i'th questions
			if (firstIdQuestion != null) {
				filterQuestions(firstIdQuestion);
			}
			if (secondIdQuestion != null) {
				filterQuestions(secondIdQuestion);
			}
			if (thirdIdQuestion != null) {
				filterQuestions(thirdIdQuestion);
			}
		}

		/**
		 * Filter questions.
		 * 
		 * @param questionId
		 *            the question id
		 */
		public void filterQuestions(String questionId) {
			// Builds a new list instead of removing in place. getCount() reads this.questions,
			// which is only swapped after the loop, so the bound stays fixed. Null entries are
			// dropped as well.
			ChallengeQuestionListData auxQuestions = new ChallengeQuestionListData();

			for (int i = 0; i < getCount(); i++) {
				ChallengeQuestionData question = questions.getChallengeQuestionAtPosition(i);
				if (question != null && !questionId.equals(question.getId())) {
					auxQuestions.addChallengeQuestion(question);
				}
			}
			this.questions = auxQuestions;
		}

		/**
		 * ( non-Javadoc).
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return questions != null ? questions.getChallengeQuestionCount() : 0;
		}

		/**
		 * ( non-Javadoc).
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return questions != null ? questions.getChallengeQuestionAtPosition(position) : null;
		}

		/**
		 * ( non-Javadoc).
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the click listener's id argument carries no information.
			return 0;
		}

		/**
		 * ( non-Javadoc).
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Calculate actual size
			int size = questions != null ? questions.getChallengeQuestionCount() : 0;

			// Generate items
			NavigationItem view = null;
			// Positions outside 0..size-1 return null rather than a view.
			if (position >= 0 && position < size) {
				// Retrieve title
				ChallengeQuestionData question = questions.getChallengeQuestionAtPosition(position);

				// Recycle
				if (convertView != null && convertView instanceof NavigationItem) {
					view = (NavigationItem) convertView;
				} else {
					// No recycle object available
					view = new NavigationItem(context);
				}

				// Update data
				view.setTexts(question.getText(), null);
			}
			return view;
		}

		/**
		 * (non-Javadoc).
		 * 
		 * @see android.widget.BaseAdapter#isEnabled(int)
		 */
		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		/**
		 * (non-Javadoc).
		 * 
		 * @see android.widget.BaseAdapter#areAllItemsEnabled()
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}
	}
}
