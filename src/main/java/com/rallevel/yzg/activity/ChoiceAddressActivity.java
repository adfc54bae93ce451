/*
 * Lets the user pick a service address, either by typing one or by tapping one of their saved
 * common addresses, and returns it to the caller as a RESULT_OK intent. initData prefills the
 * input from EXTRA_ADDRESS and loads the logged-in user's saved addresses. Each load clears and
 * rebuilds the wrap layout, tagging every item's container and delete button with its list index.
 * onClick reads those tags to return the tapped address or to delete it on the server. A
 * successful delete triggers a full reload, so the tags always match the current list.
 */
package com.rallevel.yzg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.assistproject.wiget.WarpLinearLayout;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.CommonAddressBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;

import java.util.List;

@NBSInstrumented
public class ChoiceAddressActivity extends BaseActivity implements View.OnClickListener {

    /**选择地址以后要携带上地址这个数据*/
    public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    /**顶部标题栏*/
    private TitleView mTitleView;
    /**编写输入地址区域*/
    private EditText mEditTextInputAddress;
    /**清楚地址按钮*/
    private ImageView mImageViewClearAddress;
    /**常用地址布局容器*/
    private WarpLinearLayout mWrapLinearLayoutAddress;
    /**常用地址集合*/
    private List<CommonAddressBean> mCommonAddressBeenList;


    @Override
    public void initView() {
        // initListener and initData both use the views found here, so this has to run before them.
        setContentView(R.layout.activity_choiceaddress);
        mTitleView = (TitleView)findViewById(R.id.titleBar);
        mEditTextInputAddress = (EditText)findViewById(R.id.editTextInputAddress);
        mImageViewClearAddress = (ImageView)findViewById(R.id.imageViewClearAddress);
        // The clear button starts hidden and is only shown once the input has text.
        mImageViewClearAddress.setVisibility(View.INVISIBLE);
        mWrapLinearLayoutAddress = (WarpLinearLayout)findViewById(R.id.wrapLinearLayoutAddress);
    }

    @Override
    public void initListener() {
        /**给清楚地址按钮设置一个点击事件*/
        mImageViewClearAddress.setOnClickListener(this);
        /**添加标题栏左边按钮的事件*/
        mTitleView.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
        /**标题栏右边按钮设置事件*/
        mTitleView.setOnRightViewListener(new TitleView.OnRightViewListener() {
            @Override
            public void OnRightViewonClick(View v) {
                /**获取地址，将地址添加数据，关闭界面*/
                String address = mEditTextInputAddress.getText().toString().trim();
                // The trimmed text is returned as it is, so an empty input returns an empty
                // string.
                setReturnDataAndFinish(address);
            }
        });
        /**编辑框文本改变监听*/
        mEditTextInputAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The watcher only ever shows the button; it is hidden again only by the clear
                // click. Because setText in initData also fires this watcher, a prefilled address
                // shows the button too.
                if(charSequence != null && charSequence.length() > 0){
                    /**输入框有内容的话显示删除按钮*/
                    mImageViewClearAddress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

    }

    @Override
    public void onClick(View view) {
        // The switch is bracketed by the trace engine's enter and exit calls, and both run on
        // every click, whichever branch is taken.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        int id = view.getId();
        switch (id) {
            case R.id.LLContainer:
                /**选择当前用户常用服务地址*/
                int index = (int)view.getTag();
                setReturnDataAndFinish(mCommonAddressBeenList.get(index).getAddress());
                break;
            case R.id.imageViewClearAddress:
                mEditTextInputAddress.setText("");
                mImageViewClearAddress.setVisibility(View.INVISIBLE);
                break;
            case R.id.relativeLayoutDelete:
                int position = (int) view.getTag();
                deleteCommonAddress(position);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void initData() {
        /**获取界面接受的地址数据，添加到编辑框内*/
        Intent intent = getIntent();
        if(intent.hasExtra(EXTRA_ADDRESS)){
            String address = intent.getStringExtra(EXTRA_ADDRESS);
            if(address != null && address.length() > 0){
                mEditTextInputAddress.setText(address);
            }
        }
        /**用户常用地址获取*/
        getCommonAddress();
    }

    /**
     * 设置返回数据并且关闭界面
     *
     * @param returnAddress
     */
    private void setReturnDataAndFinish(String returnAddress) {
        Bundle bundle = new Bundle();
        // The result is stored under the key "address", not EXTRA_ADDRESS, so the calling activity
        // must read it under that key.
        bundle.putString("address",returnAddress);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    /**
     * 获取用户常用的地址
     */
    private void getCommonAddress() {

        RequestParams params = new RequestParams();
        // The saved addresses are requested for the logged-in user's id held in
        // BaseApplication.mLoginInfo.
        params.put("userId", BaseApplication.mLoginInfo.getUserId());
        IRequest.post(this, URLConstants.GET_COMMONADDRESS, CommonAddressBean.class, params, new RequestJsonListener<CommonAddressBean>() {
            @Override
            public void requestSuccess(List<CommonAddressBean> bigList) {
                super.requestSuccess(bigList);

                if(mWrapLinearLayoutAddress != null){
                    // The container is cleared before repopulating, so a reload after a delete
                    // replaces the items instead of appending duplicates. An empty or null list
                    // leaves the container empty.
                    mWrapLinearLayoutAddress.removeAllViews();
                }

                if(bigList != null && bigList.size() > 0){

                    setAddressData(bigList);
                }
            }
        });
    }

    /**
     * 设置常用地址
     * @param bigList
     */
    private void setAddressData(List<CommonAddressBean> bigList) {
        // The list is kept so that click handlers can turn a view's tag back into its bean.
        this.mCommonAddressBeenList = bigList;
        for (int i = 0; i < mCommonAddressBeenList.size(); i++) {

            CommonAddressBean commonAddressBean = mCommonAddressBeenList.get(i);
            //给容器填充View单个用户常用地址View
            View view = View.inflate(this, R.layout.item_commomaddress, null);
            //常用地址文本所在的容器
            LinearLayout LLContainer = (LinearLayout) view.findViewById(R.id.LLContainer);
            //常用地址文本所在的容器设置tag
            LLContainer.setTag(i);
            //常用地址文本所在的容器设置点击事件
            LLContainer.setOnClickListener(this);
            //常用地址文本
            TextView textViewAddress = (TextView) view.findViewById(R.id.textViewAddress);
            //设置地址
            textViewAddress.setText(commonAddressBean.getAddress() );
            //常用地址删除按钮背景
            RelativeLayout relativeLayoutDelete = (RelativeLayout) view.findViewById(R.id.relativeLayoutDelete);
            //删除按钮设置tag，这样才可以精确删除
            relativeLayoutDelete.setTag(i);
            relativeLayoutDelete.setOnClickListener(this);

            mWrapLinearLayoutAddress.addView(view);
        }
    }

    /**删除常用地址*/
    public void deleteCommonAddress(int position){
        RequestParams params = new RequestParams();
        // The tapped position is turned into the server-side id of that saved address.
        params.put("addressId", mCommonAddressBeenList.get(position).getId());
        IRequest.post(this, URLConstants.DELETE_COMMONADDRESS, params, new RequestListener(){
            @Override
            public void requestSuccess(String result) {

                //将String类型解析成JSONObject
                JSONObject jsonObject = JSON.parseObject(result);
                // Only a "code" of "0001" counts as success; a missing key or any other code shows
                // an error dialog and leaves the list unchanged. After three items with tag 1
                // deleted, the reload re-tags the two that remain as 0 and 1.
                if(jsonObject.containsKey("code") && "0001".equals(jsonObject.getString("code") )){
                    //进行删除请求之后，原集合中的位置就发生了变化，需要pagetag
                    getCommonAddress();
                }else {
                    AlertDialogUtil.alertDialog(ChoiceAddressActivity.this, "删除常用地址失败！");
                }
            }
        });
    }
}
