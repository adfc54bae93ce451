// Stand-in for RongCloud IMLib's MentionedInfo: who a message @-mentions (everybody or a list of user ids).
package io.rong.imlib.model;

import java.util.List;

public class MentionedInfo {
    public enum MentionedType {
        ALL, PART
    }

    private MentionedType mType;
    private List<String> mUserIdList;
    private String mMentionedContent;

    public MentionedInfo(MentionedType type, List<String> userIdList, String mentionedContent) {
        mType = type;
        mUserIdList = userIdList;
        mMentionedContent = mentionedContent;
    }

    public MentionedType getType() {
        return mType;
    }

    public List<String> getMentionedUserIdList() {
        return mUserIdList;
    }

    public String getMentionedContent() {
        return mMentionedContent;
    }
}
