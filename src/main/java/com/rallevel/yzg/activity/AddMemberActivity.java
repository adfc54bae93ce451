/*
 * Shows the user's team contacts in an alphabetical list with a side index, lets the user tick
 * members, and on the title's right button sends them through AddMemberPresenter either to a
 * common-contact group or into a new group. The presenter loads contacts and calls back
 * showDepartmentContact, which sorts them and feeds the adapter. Contacts picked on the search
 * screen return through onActivityResult and either tick an existing row or are kept in mHideData.
 * getSelectedItem merges ticked, enabled rows with mHideData into the JSON payload, and its length
 * also drives the title colour.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.sidebar.SideBar;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.AddMenberAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;
import com.rallevel.yzg.presenter.AddMemberPresenter;
import com.rallevel.yzg.utils.ContactUtils;
import com.rallevel.yzg.view.IAddMemberView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 成员选择
 */
public class AddMemberActivity extends BaseActivity implements IAddMemberView {

    private SideBar sideBar;
    private TextView tv_search;
    private ListView listview;
    /**
     * Null until showDepartmentContact runs; search results arriving before that are ignored.
     */
    private List<ContactBean> data;
    private AddMenberAdapter adapter;
    private String contactGroupId;
    /**
     * "commonContact" selects the add-to-common-group mode; any other value creates a new group.
     */
    private String pageType;
    private TextView tv_name;
    private TextView tv_count;
    private AddMemberPresenter addMemberPresenter;
    private ContactGroupBean commonContact;
    public static final int REQUEST_SEARCH = 1;
    /**
     * Contacts picked through search that are absent from data; kept checked and appended to every
     * payload.
     */
    private List<ContactBean> mHideData = new ArrayList<ContactBean>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_menber);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        tv_search = (TextView) findViewById(R.id.tv_search);
        listview = (ListView) findViewById(R.id.country_lvcountry);
        View head = View.inflate(this, R.layout.layout_add_member_head, null);
        tv_name = (TextView) head.findViewById(R.id.tv_name);
        tv_count = (TextView) head.findViewById(R.id.tv_count);
        listview.addHeaderView(head);
    }
    
    /**
     * Rebuilds the whole payload on each call; red when the array has any entry, grey otherwise.
     */
    private void updateTitleView() {
        if (getSelectedItem().length() > 0) {
            myNewAppTitle.setRightTxtColor(getResources().getColor(R.color.red));
        } else {
            myNewAppTitle.setRightTxtColor(getResources().getColor(R.color.gray_text3));
        }
    }

    @Override
    public void initData() {
        // Starts grey since nothing is ticked yet.
        myNewAppTitle.setRightTxtColor(getResources().getColor(R.color.gray_text3));
        contactGroupId = getIntent().getStringExtra("contactGroupId");
        pageType = getIntent().getStringExtra("pageType");
        commonContact = (ContactGroupBean) getIntent().getSerializableExtra("commonContact");
        if ("commonContact".equals(pageType)) {
            myNewAppTitle.setmCenterDesc(getString(R.string.contact_add_common));
        } else {
            myNewAppTitle.setmCenterDesc(getString(R.string.contact_add_member));
        }
        // The adapter is built while data is still null and gets its rows later through updateUI.
        adapter = new AddMenberAdapter(this, data, pageType, commonContact);
        adapter.setTitleUIListener(new AddMenberAdapter.TitleUIListener() {
            @Override
            public void update(boolean isFirst) {
                // isFirst turns the title red at once without rebuilding the payload; otherwise
                // the colour is recomputed from the full selection.
                if (isFirst) {
                    myNewAppTitle.setRightTxtColor(getResources().getColor(R.color.red));
                } else {
                    updateTitleView();
                }
            }
        });
        
        listview.setAdapter(adapter);
        addMemberPresenter = new AddMemberPresenter(this, this);
        // Contacts arrive asynchronously through showDepartmentContact.
        addMemberPresenter.showDepartContact();
        
    }

    @Override
    public void initListener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no entry starts with that letter, so the list stays where it is.
                if (position != -1) {
                    listview.setSelection(position);
                }
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMemberPresenter.toSearch(pageType, contactGroupId);
            }
        });
    }
    
    @Override
    protected void onRightClick() {
        // Common-contact mode adds the selection to contactGroupId; otherwise a group is created
        // under the intent's "groupName" extra.
        if ("commonContact".equals(pageType)) {
            LogUtils.d("添加常用联系人:contactGroupId====》"+contactGroupId);
            addMemberPresenter.addMember(contactGroupId, getSelectedItem());
        } else {
            String groupName = getIntent().getStringExtra("groupName");
            addMemberPresenter.addGroup(groupName, getSelectedItem());
        }
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * 用于接收子Activity返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtils.d(AddMemberActivity.class, "empId");
        // Search results are handled only once the list is loaded.
        if (data != null && resultCode == RESULT_OK && requestCode == REQUEST_SEARCH) {
            boolean isExist = false;
            ContactBean contactBean = (ContactBean) intent.getSerializableExtra("contactBean");
            String code = contactBean.getCode();
            if (code != null) {
                // Every row with the same code is ticked; a contact found neither in data nor in
                // mHideData is appended there checked. For example, code A1 missing from both is
                // added, and picking A1 again finds it in mHideData and adds nothing.
                for (int i = 0; i < data.size(); i++) {
                    ContactBean model = data.get(i);
                    if (code.equals(model.getCode())) {
                        model.setChecked(true);
                        isExist = true;
                    }
                }
                for (ContactBean hidden : mHideData) {
                    if (code.equals(hidden.getCode())) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    contactBean.setChecked(true);
                    mHideData.add(contactBean);
                }
                adapter.notifyDataSetChanged();
            }

        }
    }


    @Override
    public void showDepartmentContact(List<ContactBean> list) {
        // data is replaced by the sorted list; the header shows a fixed team label and that list's
        // size.
        data = ContactUtils.sortDepartment(list);
        adapter.updateUI(data);
        int departCount = data.size();
        if (departCount > 0) {
            String unitName = data.get(0).getUnitName();
            tv_name.setText("本团队联系人");
            tv_count.setText(departCount + "");

        }
    }
    
    /**获取选中的成员*/
    private JSONArray getSelectedItem () {
        List<ContactBean> selectList = new ArrayList<ContactBean>();
        List<ContactBean> list = adapter.getList();
        LogUtils.d("addmember:addmember===>" + list);
        // Checked rows that are disabled are skipped, so they never reach the payload.
        for (ContactBean contactBean : list) {
            //忽略禁用的效果
            if (contactBean.isChecked() && contactBean.isEnabled()) {
                selectList.add(contactBean);
            }
        }
        //存起来隐藏的值
        selectList.addAll(mHideData);
        return ContactUtils.getAddMemberParams(contactGroupId, selectList);
    }
}
