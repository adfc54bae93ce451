/*
 * Prepares contact data and sends group content. Contacts get a sort letter from the first pinyin
 * letter of their name and are sorted with PinyinComparator, either within each group or across a
 * department list. Groups flagged by type are renamed and moved to the end. JSON arrays of
 * employee ids are built for add-member requests, and a local image is sent to a group through
 * RongIMClient. The list methods change the given list in place and return that same reference, or
 * null when given null.
 */
package com.rallevel.yzg.utils;

import android.net.Uri;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.sidebar.CharacterParser;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 联系人相关工具类
 */

public class ContactUtils {

    /**
     * 群组列表排序
     */
    public static List<ContactGroupBean> sortGroup(List<ContactGroupBean> dataList) {
        List<ContactGroupBean> myList=dataList;
        if(myList==null){
            return null;
        }
        CharacterParser characterParser = CharacterParser.getInstance();
        PinyinComparator pinyinComparator = new PinyinComparator();

        for(int i=0;i<myList.size();i++){
            ContactGroupBean info=myList.get(i);
           // Each group's member list must be non-null.
           List<ContactBean> childList=info.getUserContactGroup();
           for(int j=0;j<childList.size();j++)
           {
               ContactBean childModel=childList.get(j);
               // The first pinyin character becomes the sort letter: "zhang" gives "Z", and a name
               // whose pinyin starts with a digit gives "#"; an empty pinyin string makes
               // substring throw.
               String pinyin = characterParser.getSelling(childModel.getName());
               String sortString = pinyin.substring(0, 1).toUpperCase(Locale.ENGLISH);
               if (sortString.matches("[A-Z]")) {
                   childModel.setSortLetters(sortString.toUpperCase(Locale.ENGLISH));
               } else {
                   childModel.setSortLetters("#");
               }
           }
            // Sorting runs after the loop, so every child already has its sort letter when the
            // comparator compares them.
            Collections.sort(childList, pinyinComparator);


        }


        return myList;
    }

    /**
     * 把常用联系人分组放到最下面
     */
    public static List<ContactGroupBean> dealCommonContact(List<ContactGroupBean> dataList) {
        List<ContactGroupBean> myList=dataList;
        if(myList==null){
            return null;
        }

        ContactGroupBean model=null;
        List<ContactGroupBean> commonList=new ArrayList<>();

        for(int i=0;i<myList.size();i++){

           ContactGroupBean info=myList.get(i);

            String type=info.getType();
            // Any non-null type other than the exact string "false" marks a common-contacts group.
            if(type!=null&&!type.equals("false")){

                model=info;
                model.setName("常用联系人");

                // Each matching group overwrites this shared static, so when several match, the
                // last one's id is kept; a non-numeric id throws NumberFormatException.
                IConstants.COMMOM_CATACT_ID=Double.parseDouble(model.getContactGroupId());

                myList.remove(info);
                commonList.add(info);
                // Removing at index i shifts the next group into slot i; stepping back keeps it
                // from being skipped, so in [A, C, B] with C common, B is still checked.
                i--;
            }

        }

        // model is non-null only if at least one group was moved; moved groups go back at the end
        // in their original order, so [C1, A, C2] becomes [A, C1, C2].
        if(model!=null){
            myList.addAll(commonList);
        }

        return myList;
    }

    /**
     * 部门列表排序
     * @param sourceDateList
     * @return
     */
    public static List<ContactBean> sortDepartment(List<ContactBean> sourceDateList) {
        List<ContactBean> myList=sourceDateList;
        if(myList==null){
          return null;
        }
        CharacterParser characterParser = CharacterParser.getInstance();
        PinyinComparator pinyinComparator = new PinyinComparator();

        CharacterParser.getInstance();
        new PinyinComparator();

            for(int j=0;j<myList.size();j++)
            {
                ContactBean childModel=myList.get(j);
                String pinyin = characterParser.getSelling(childModel.getName());
                // Same letter rule as sortGroup, applied to a flat list; a name whose pinyin is
                // empty throws here.
                String sortString = pinyin.substring(0, 1).toUpperCase(Locale.ENGLISH);
                if (sortString.matches("[A-Z]")) {
                    childModel.setSortLetters(sortString.toUpperCase(Locale.ENGLISH));
                } else {
                    childModel.setSortLetters("#");
                }
            }
        // The whole list is sorted once, after every contact has its letter.
        Collections.sort(myList, pinyinComparator);

        return myList;
    }

    /**
     * 添加群成员进行联系人遍历，传入参数
     */
    public static JSONArray getAddMemberParams(String groupId, List<ContactBean> list){

        // Only checked contacts with a non-empty empId are included, each as {"empId": <long>,
        // "contactGroupId": groupId}; a null list gives an empty array.
        JSONArray jsonArray=new JSONArray();

        JSONObject jsonObject;

        if(list!=null){
            for(int i=0;i<list.size();i++){
                 ContactBean model=list.get(i);
                if(model.isChecked()&& CommonUtils.isNotEmpty(model.getEmpId())){

                    // A non-numeric empId throws NumberFormatException out of this method.
                    Long empId=Long.parseLong(model.getEmpId());

                    jsonObject=new JSONObject();
                    try {
                        jsonObject.put("empId",empId);
                        jsonObject.put("contactGroupId",groupId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The object is appended even if a put failed and only printed its stack
                    // trace.
                    jsonArray.put(jsonObject);
                }
            }
        }
        return jsonArray;
    }


        /**
    * 添加群成员进行联系人遍历，传入参数,用于在没有成员下创建聊天群
    */
   public static JSONArray getAddMemberParams( List<ContactBean> list){
       // Unlike the group overload, this one ignores the checked flag and writes no
       // contactGroupId, so every contact with an empId becomes {"empId": <long>}.
       LogUtils.d("getAddMemberParams","getAddMemberParams==>"+list);

       JSONArray jsonArray=new JSONArray();

       JSONObject jsonObject;

       if(list!=null){
           for(int i=0;i<list.size();i++){
               ContactBean model=list.get(i);
               if(CommonUtils.isNotEmpty(model.getEmpId())){

                   Long empId=Long.parseLong(model.getEmpId());

                   jsonObject=new JSONObject();
                   try {
                       jsonObject.put("empId",empId);
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }

                   jsonArray.put(jsonObject);
               }
           }
       }
       return jsonArray;
   }

    public static void sendContentMessage(Uri uri,String groupId){
        // Wraps the local image Uri in an ImageMessage and sends it to the GROUP conversation
        // identified by groupId.
        ImageMessage myMessage = ImageMessage.obtain();
        myMessage.setLocalUri(uri);
        // Push content and push data are null, and every callback body is empty, so the caller
        // learns nothing about progress, success or failure.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, groupId, myMessage , null, null, new IRongCallback.ISendMediaMessageCallback() {


            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }


}
