// Stand-in for RongCloud IMKit's MessageNotificationManager: for a received message that the app's receive
// listener left unhandled, hands a PushNotificationMessage to the app's PushMessageReceiver (declared in the
// manifest), unless the conversation is set to do-not-disturb.
package io.rong.imkit.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class MessageNotificationManager {
    public void notifyIfNeed(Context context, Message message, int left) {
        Conversation c = RongIMClient.getInstance().getConversation(message.getConversationType(), message.getTargetId(), false);
        ComponentName receiver = RongPushClient.findReceiver(context);
        if (receiver == null || c != null && c.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
            return;
        }
        UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
        PushNotificationMessage push = new PushNotificationMessage(message.getConversationType(), message.getTargetId(),
                sender == null ? message.getSenderUserId() : sender.getName(),
                String.valueOf(RongIM.getContentSummary(message.getContent())), message.getExtra());
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_ARRIVED).setComponent(receiver)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, push));
    }
}
