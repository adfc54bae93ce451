/*
 * Walks from user 10003's contacts tab down the organisation to a contact's card, checking what
 * each screen lists. The organisation screen shows the user's department with its head count, the
 * superior, the companies and the other departments. In a sub-group with nobody in it, 暂无数据 shows
 * and the leader list is hidden. Tapping 销售部 in recycler_view reloads that department on the same
 * screen, and tapping its leader opens ContactDetailsActivity.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.fragment.ContactTabTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class OrganizationTest {

    @Before
    public void setUp() throws Exception {
        // The returned Backend is not kept, because these tests check only the screens.
        App.backend();
    }

    @Test
    public void fromTheTabDownTheOrganisationToAContactsCard() throws Exception {
        Activity main = ContactTabTest.tab("10003", "本团队联系人");
        App.click(main, R.id.contact_organization_relay);
        Activity org = App.follow(main);
        assertTrue(org instanceof OrganizationActivty);
        App.waitForText(org, "销售部");
        // my department and its head count, my superior, the companies, the other departments
        List<String> texts = App.texts(org);
        // The text right after 销售部 is its head count, 2.
        assertEquals("2", texts.get(texts.indexOf("销售部") + 1));
        assertTrue(texts.containsAll(Arrays.asList("李娜", "地区公司", "并购公司", "总经办", "财务部")));

        App.click(org, R.id.organization_mygroup_relay);
        Activity dept = App.follow(org);
        App.waitForText(dept, "王强");
        assertTrue(App.texts(dept).containsAll(Arrays.asList("上海公司", "李娜", "销售一组")));

        App.tapRow(dept, R.id.depthome_otherdepts_listview, "销售一组");
        Activity sub = App.follow(dept);
        App.waitForText(sub, "暂无数据");
        // A sub-group without a leader hides the leader list entirely.
        assertEquals(View.GONE, sub.findViewById(R.id.leaderlistview).getVisibility());
        // back up the way to 销售部 on the same screen: its leader shows again
        App.tapRow(sub, R.id.recycler_view, "销售部");
        App.waitForText(sub, "李娜");
        assertEquals(View.VISIBLE, sub.findViewById(R.id.leaderlistview).getVisibility());

        App.tapRow(sub, R.id.leaderlistview, "李娜");
        Activity card = App.follow(sub);
        assertTrue(card instanceof ContactDetailsActivity);
        App.waitForText(card, "销售经理");
        // The card shows the code in brackets, the company, the superior as name[code], the mobile
        // and office numbers and the email.
        assertTrue(App.texts(card).containsAll(Arrays.asList("[10002]", "上海公司", "张伟[10001]",
                "13800000002", "021-60000002", "lina@example.com")));
    }
}
