/*
 * An EditText that limits its content to hexadecimal digits. Every constructor attaches a watcher
 * that, after each edit, removes the trailing character while the whole text fails the pattern.
 */
package com.norratec.infoslips.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class PUKEditText extends EditText {
	/**
	 * One or more hex digits in either case, for example "1aF"; an empty string does not match.
	 */
	private final String PUK_REGEX_PATTERN = "^[0-9A-Fa-f]+$";

	public PUKEditText(Context context) {
		super(context);
		setTextWatcher();
	}

	public PUKEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextWatcher();
	}

	public PUKEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTextWatcher();
	}
	
	/**
	 * Called from every constructor, so each instance filters its input however it is inflated.
	 */
	private void setTextWatcher() {
		addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				 // For example, "12G" has length 3 and fails the pattern, so index 2 is deleted,
				 // leaving "12". That delete fires afterTextChanged again, and removal repeats
				 // until the text matches or is empty.
				 String str = s.toString();
				 int length = str.length();
				 // Drop the last character when the text is no longer hexadecimal
				 if(length > 0 && !getText().toString().matches(PUK_REGEX_PATTERN))
					 s.delete(length - 1, length);
			}
		});
	}

}
