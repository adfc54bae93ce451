// Stand-in for RongCloud IMKit's IMentionedInputListener: "@" was typed in a group conversation.
package io.rong.imkit.mention;

import io.rong.imlib.model.Conversation;

public interface IMentionedInputListener {
    /** @return true 表示应用自己选择要 @ 的成员 (之后调 RongMentionManager.mentionMember) */
    boolean onMentionedInput(Conversation.ConversationType type, String targetId);
}
