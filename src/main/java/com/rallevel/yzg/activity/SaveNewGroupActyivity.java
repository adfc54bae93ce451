package com.rallevel.yzg.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.SaveGroupAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ContactGroupBean;
import com.rallevel.yzg.bean.RefreshContactEvent;
import com.rallevel.yzg.bean.RefreshMyGroupEvent;
import com.rallevel.yzg.fragment.ContactFragment;
import com.rallevel.yzg.model.ContactListener;
import com.rallevel.yzg.model.ContactModel;
import com.rallevel.yzg.sqlite.ChoiceContactBeanDAO;
import com.rallevel.yzg.utils.ContactUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 保存新分组: names a new contact group made of the members picked on the picker screens (the
 * selection table), creates it and adds them, then closes the pickers.
 */
public class SaveNewGroupActyivity extends BaseActivity {
    private EditText et_group_name; // 组名, at most 20 characters (maxLength in the layout)
    private List<ContactBean> selectList;
    private ChoiceContactBeanDAO dataHelperDao;

    @Override
    public void initView() {
        setContentView(R.layout.activity_savenewgroup_layout);
        et_group_name = (EditText) findViewById(R.id.et_group_name);
        dataHelperDao = new ChoiceContactBeanDAO(this);
        dataHelperDao.CreateDateBase();
        selectList = dataHelperDao.selectSysMeData();
        // the row's delete button drops the member from this list and the table
        ((ListView) findViewById(R.id.savegroup_listview)).setAdapter(new SaveGroupAdapter(this, selectList, true));
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * 保存: CANTACT_ADD_GROUP, then CANTACT_ADD_MENBER with the picked members
     */
    @Override
    protected void onRightClick() {
        String groupName = et_group_name.getText().toString().trim();
        final JSONArray members = ContactUtils.getAddMemberParams(selectList);
        if (TextUtils.isEmpty(groupName)) {
            Toast.makeText(this, "添加的组名为空！", Toast.LENGTH_LONG).show();
            return;
        }
        if (members.length() == 0) {
            Toast.makeText(this, "请选择成员", Toast.LENGTH_LONG).show();
            return;
        }
        final ContactModel model = new ContactModel(this);
        model.addGroup(groupName, new ContactListener() {
            @Override
            public void onAddGroupSuccess(ContactGroupBean group) {
                model.addMember(group.getContactGroupId(), members, new ContactListener() {
                    @Override
                    public void onAddMemberSuccess() {
                        saved();
                    }
                });
            }
        });
    }

    private void saved() {
        Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
        dataHelperDao.cleanTable();
        setResult(RESULT_OK);
        // 关闭选择成员的页面 (they register in ContactFragment.myActivtyList)
        for (Activity act : ContactFragment.myActivtyList) {
            act.finish();
        }
        if (ChoiceMyGroupActivity.instance != null) {
            ChoiceMyGroupActivity.instance.finish();
        }
        finish();
        // 我的分组 and the contacts tab reload
        EventBus.getDefault().post(new RefreshMyGroupEvent());
        EventBus.getDefault().post(new RefreshContactEvent());
    }
}
