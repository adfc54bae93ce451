// Stand-in for RongCloud IMKit's RongExtension: the input bar under a conversation (text box and send button).
package io.rong.imkit;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class RongExtension extends LinearLayout {
    private EditText mEditText;
    private Button mSendButton;

    public RongExtension(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mEditText = new EditText(context);
        // This bar holds only a text box and a send button. IMKit's input bar also has voice,
        // emoji and plugin panels.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSendButton = new Button(context);
        mSendButton.setText("发送");
        addView(mSendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getInputEditText() {
        return mEditText;
    }

    public Button getSendButton() {
        return mSendButton;
    }
}
