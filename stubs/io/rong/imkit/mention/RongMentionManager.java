// Stand-in for RongCloud IMKit's RongMentionManager: @-mentions in the conversation's input box. Typing "@" in
// a group asks the app's listener to pick members; mentionMember writes "@name " into the box, and the sent
// text message gets a MentionedInfo with the ids still named in the text.
package io.rong.imkit.mention;

import android.text.Editable;
import android.widget.EditText;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RongMentionManager {
    private static final RongMentionManager sInstance = new RongMentionManager();

    private IMentionedInputListener mListener;
    private EditText mEditText;
    private final List<UserInfo> mMentioned = new ArrayList<>();

    public static RongMentionManager getInstance() {
        return sInstance;
    }

    public void setMentionedInputListener(IMentionedInputListener listener) {
        mListener = listener;
    }

    /** 会话页面的输入框 */
    public void setInputEditText(EditText editText) {
        mEditText = editText;
        mMentioned.clear();
    }

    /** 输入框里刚输入了 "@" */
    public void onMentionedInput(Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.GROUP && mListener != null) {
            mListener.onMentionedInput(type, targetId);
        }
    }

    public void mentionMember(UserInfo userInfo) {
        if (mEditText == null || userInfo == null) {
            return;
        }
        Editable text = mEditText.getText();
        int cursor = Math.max(0, mEditText.getSelectionStart());
        boolean typedAt = cursor > 0 && text.charAt(cursor - 1) == '@';
        text.insert(cursor, (typedAt ? "" : "@") + userInfo.getName() + " ");
        mMentioned.add(userInfo);
    }

    /** 发送时: 文字里仍有 "@name" 的成员; 没有则为 null. 之后清空 */
    public MentionedInfo getMentionedInfo(String text) {
        List<String> ids = new ArrayList<>();
        for (UserInfo info : mMentioned) {
            if (text.contains("@" + info.getName()) && !ids.contains(info.getUserId())) {
                ids.add(info.getUserId());
            }
        }
        mMentioned.clear();
        return ids.isEmpty() ? null : new MentionedInfo(MentionedInfo.MentionedType.PART, ids, text);
    }
}
