/*
 * Numeric single-line field for the picture code that turns raw text edits into three listener
 * events: start, complete and clear. The constructor fixes the keyboard and the length limit and
 * installs one TextWatcher, whose onTextChanged picks the event from the new length and the counts
 * of replaced and added characters.
 */
package com.melnodex.novel.read.user.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input of the picture code: up to CODE_LENGTH digits. The listener hears the first digit, the
 * complete code and the emptied field.
 */
public class PictureCodeInputView extends EditText {
    public static final int CODE_LENGTH = 4;
    private InputCompleteListener inputCompleteListener;

    public PictureCodeInputView(Context context) {
        this(context, null);
    }

    public PictureCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter truncates inserted text, so pasting 123456 keeps 1234 and the length never
        // passes CODE_LENGTH.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inputCompleteListener == null) {
                    return;
                }
                // s is the text after the edit, before the number of replaced characters and count
                // the number of added ones; any edit that leaves s empty reports clear.
                if (s.length() == 0) {
                    inputCompleteListener.onInputClear();
                } else if (s.length() == 1 && before == 0) {
                    // before == 0 is required: typing 5 into an empty field fires start, but
                    // deleting from 12 down to 1 does not, because before is 1.
                    inputCompleteListener.onInputStart();
                }
                // count > 0 means characters were added, so typing the fourth digit fires complete
                // and deleting never does; pasting 1234 into an empty field fires complete without
                // start.
                if (s.length() == CODE_LENGTH && count > 0) {
                    inputCompleteListener.onInputComplete();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public String getTextContent() {
        return getText().toString();
    }

    public void clearInput() {
        setText("");
    }

    public interface InputCompleteListener {
        void onInputError();

        void onInputStart();

        void onInputComplete();

        void onInputClear();
    }
}
