/*
 * A question row with a tappable question label and an answer field that stays hidden until a
 * question is set. The component registers itself as click listener on the label and as text
 * watcher on the answer field, then forwards each event to at most one outside listener and one
 * outside watcher. Callers must therefore use this class's setters rather than attach to the inner
 * views. Clicks reach the outside listener with this component as the view, not the label.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rensatec.compass.R;

public class QuestionComponent extends LinearLayout implements View.OnClickListener,
		TextWatcher {
	private CheckedTextView questionView;

	private EditText answerEditText;

	private View.OnClickListener listener;

	private String questionId;

	private TextWatcher textWatcher;

	public QuestionComponent(Context context) {
		super(context);
		this.init(context, null);
	}

	public QuestionComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs);
	}

	/**
	 * attrs is null when built from code, so the label starts empty; the answer field stays hidden
	 * until setQuestion receives text.
	 */
	protected void init(Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_question, this, true);
		questionView = (CheckedTextView) findViewById(R.id.questionView);
		answerEditText = (EditText) findViewById(R.id.answerEditText);

		String questionText = null;

		if (context != null && attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.QuestionComponent, 0, 0);
			questionText = a.getString(0);
			a.recycle();
		}

		if (questionText == null) {
			questionText = "";
		}

		questionView.setText(questionText);
		answerEditText
				.setVisibility(View.GONE);
		questionView.setOnClickListener(this);
		answerEditText.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(questionView)) {
			if (listener != null) {
				listener.onClick(this);
			}
		}
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces every input filter on the answer field with this single length filter.
	 */
	public void setAnswerLengthLimit(int length) {
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(length);
		answerEditText.setFilters(filterArray);
	}

	public Editable getAnswerEditableText() {
		return answerEditText.getEditableText();
	}

	public String getQuestionId() {
		return questionId;
	}

	/**
	 * The id is stored even when the text is empty. Both branches clear the answer, which fires
	 * the text-watcher callbacks, and so reaches the outside watcher if one is set.
	 */
	public void setQuestion(String questionId, String questionText) {
		this.questionId = questionId;

		if (questionText != null && questionText.length() > 0) {
			questionView.setText(questionText);
			answerEditText.setText("");
			if (answerEditText.getVisibility() != View.VISIBLE)
				answerEditText.setVisibility(View.VISIBLE);
			// Focus moves to the answer field only when a question is shown.
			answerEditText.requestFocus();
		} else {
			questionView.setText("");
			if (answerEditText.getVisibility() != View.GONE)
				answerEditText
						.setVisibility(View.GONE);
			answerEditText.setText("");
		}
	}

	public void setTextWatcher(TextWatcher watcher) {
		textWatcher = watcher;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (textWatcher != null) {
			textWatcher.afterTextChanged(editable);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start,
			int count, int after) {
		if (textWatcher != null) {
			textWatcher.beforeTextChanged(charSequence, start, count, after);
		}
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
		if (textWatcher != null) {
			textWatcher.onTextChanged(charSequence, start, before, count);
		}
	}
}
