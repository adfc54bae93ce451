/*
 * Orders the message list in three blocks. First come the fixed entries (to-do, then system, then
 * private message), then pinned conversations newest first, then the rest newest first. Each block
 * is a separate pass over the same input. getOtherMessage skips every kind the first two passes
 * can pick, so entries from those blocks are not repeated in the last one.
 */
package com.rallevel.yzg.utils;

import com.rallevel.yzg.bean.MessageSubBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {

    public static List<MessageSubBean> sortMessageSubBean(List<MessageSubBean> messageSubBeens){
        List<MessageSubBean> messageSubBeenReturn = new ArrayList<>();

        // The order of these three addAll calls sets the block order on screen. Sorting works on
        // the new filtered lists, so the input's order is left unchanged.
        messageSubBeenReturn.addAll(getMessageTopSubBean(messageSubBeens));
        messageSubBeenReturn.addAll(sortMessageListByTime(getSetTopMessage(messageSubBeens)));
        messageSubBeenReturn.addAll(sortMessageListByTime(getOtherMessage(messageSubBeens)));
        return messageSubBeenReturn;
    }

    /**
     * When several entries share a kind, the last one wins. The earlier ones vanish from the
     * result, because getOtherMessage skips them too. Checks run in order, so serviceId -5 or -2
     * takes precedence over the "sixin" type.
     */
    private static List<MessageSubBean> getMessageTopSubBean(List<MessageSubBean> messageSubBeens){
        MessageSubBean messageSubBeanAgentWork = null;
        MessageSubBean messageSubBeanSystem = null;
        MessageSubBean messageSubBeanSiXin = null;
        for (MessageSubBean messageSubBean : messageSubBeens){
            if(messageSubBean.getServiceId() == -5){
                //系统消息
                messageSubBeanSystem = messageSubBean;
                continue;
            }
            if(messageSubBean.getServiceId() == -2){
                //代办事项
                messageSubBeanAgentWork = messageSubBean;
                continue;
            }
            if("sixin".equals(messageSubBean.getRongyuntype())){
                messageSubBeanSiXin = messageSubBean;
                continue;
            }
        }
        List<MessageSubBean> messageSubBeenReturn = new ArrayList<>();
        if(messageSubBeanAgentWork != null){
            messageSubBeenReturn.add(messageSubBeanAgentWork);
        }
        if(messageSubBeanSystem != null){
            messageSubBeenReturn.add(messageSubBeanSystem);
        }
        if(messageSubBeanSiXin != null){
            messageSubBeenReturn.add(messageSubBeanSiXin);
        }
        return messageSubBeenReturn;
    }

    private static List<MessageSubBean> getSetTopMessage(List<MessageSubBean> messageSubBeen){
        List<MessageSubBean> messageSubBeenReturn = new ArrayList<>();
        for (MessageSubBean messageSubBean : messageSubBeen ){
            // Pinned means a server entry (serviceId >= 0) whose isTop is "1", or a "rongyun"
            // entry whose conversation is pinned. Such entries need a non-null conversation.
            boolean isTop = (messageSubBean.getServiceId() >= 0 && "1".equals(messageSubBean.getIsTop())) || ("rongyun".equals(messageSubBean.getRongyuntype()) && messageSubBean.getConversation().isTop());
            if(isTop){
                messageSubBeenReturn.add(messageSubBean);
                continue;
            }
        }
        return messageSubBeenReturn;
    }
    private static List<MessageSubBean> getOtherMessage(List<MessageSubBean> messageSubBeen){
        List<MessageSubBean> messageSubBeenSortReturn = new ArrayList<>();
        for (MessageSubBean messageSubBean : messageSubBeen ){
            // Repeats the pin test from getSetTopMessage, so the pinned block and this remainder
            // agree on what counts as pinned.
            boolean isTop = (messageSubBean.getServiceId() >= 0 && "1".equals(messageSubBean.getIsTop())) || ("rongyun".equals(messageSubBean.getRongyuntype()) && messageSubBean.getConversation().isTop());
            if(messageSubBean.getServiceId() == -5){
                //系统消息
                continue;
            }
            if(messageSubBean.getServiceId() == -2){
                //代办事项
                continue;
            }
            if(isTop){
                continue;
            }
            if("sixin".equals(messageSubBean.getRongyuntype())){
                continue;
            }
            messageSubBeenSortReturn.add(messageSubBean);
        }
        return messageSubBeenSortReturn;
    }
    /*
     * 对List表按照对list表里的MessageSubBean实例的LastMsgTime属性倒叙（由大到小）排序，Return依然是List<MessageSubBean>
     */
    private static List<MessageSubBean> sortMessageListByTime(List<MessageSubBean> list) {
        // 依据LastTime属性，对List里的MessageSubBean实例进行排序
        Collections.sort(list, new Comparator<MessageSubBean>() {

            // Entries that are null or have no time sort to the front, and the rest go newest
            // first. For example, times 5, null and 9 sort to null, 9, 5.
            public int compare(MessageSubBean bean0, MessageSubBean bean1) {
                if ((bean0 == null || bean0.getLastMsgTime() == null) && (bean1 == null || bean1.getLastMsgTime() == null)) {
                    return 0;
                }
                if (bean0 == null || bean0.getLastMsgTime() == null) {
                    return -1;
                }
                if (bean1 == null || bean1.getLastMsgTime() == null) {
                    return 1;
                }
                return bean0.getLastMsgTime() > bean1.getLastMsgTime() ? -1 : (bean0.getLastMsgTime() < bean1.getLastMsgTime() ? 1 : 0);
            }
        });
        return list;
    }
}
