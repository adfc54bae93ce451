/*
 * Tests cover the invoice assistant: the home list of favourite invoice titles, each title's card
 * with its QR code, paging and searching all titles, and sharing a card or the personal title.
 * setUp logs in as 10003, opens the assistant directly through CommonUtils.changeActivity and
 * clears ShareAction.sLastShare. shareAndWait relies on that reset, treating a non-null sLastShare
 * as proof that a share went out. Shared links are built on PAGE, and App.fetch loads them so the
 * page content can be checked.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.App;
import com.rallevel.yzg.BuildConfig;
import com.rallevel.yzg.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    /**
     * This is the base of the shared page: a card appends invoiceId=<id> and the personal title
     * appends code=<user code>.
     */
    private static final String PAGE = BuildConfig.BASE_URL + "/api/pub/submessage/getInvoiceHelper?";
    private Backend backend;
    private InvoiceAssistantActivity home;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        // sLastShare is static, so without this reset a share left over from an earlier test would
        // end shareAndWait's wait at once.
        ShareAction.sLastShare = null;
        Activity main = App.login("10003", "abc12345");
        App.click(main, R.id.radioApplication);
        // the Applications tab opens the "fpzs" module this way (AppModuleAdapter)
        CommonUtils.changeActivity(main, InvoiceAssistantActivity.class, new Bundle());
        home = (InvoiceAssistantActivity) App.follow(main);
    }

    private static void shareAndWait(Activity screen, int button, int platform) throws Exception {
        App.click(screen, button);
        // The share button opens a dialog, and platform is the view id of a platform's entry in
        // it.
        App.dialogRoot().findViewById(platform).performClick();
        App.waitUntil(() -> ShareAction.sLastShare != null);
    }

    private static int rows(ListView list) {
        // getCount also counts the header and footer views the pull-to-refresh list adds, so only
        // data rows remain after subtracting them.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void waitForQRCode(final Activity screen) throws Exception {
        // The test waits until the image view holds a BitmapDrawable, which is the drawn code.
        App.waitUntil(() -> ((ImageView) screen.findViewById(R.id.imageViewQRCode)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aFavouriteIsTakenOffTheHomeAndItsCardShared() throws Exception {
        assertTrue(App.texts(home).containsAll(Arrays.asList("上海融利置业有限公司", "王强", "上海浦江建设工程有限公司", "上海申城广告传媒有限公司")));

        ((ListView) home.findViewById(R.id.invoiceassitant_listview)).performItemClick(null, 0, 0);
        Activity card = App.follow(home);
        assertTrue(App.texts(card).containsAll(Arrays.asList("上海浦江建设工程有限公司", "91310115000000033", "从首页删除")));
        waitForQRCode(card);

        // The same button toggles: after the removal its label becomes "添加到首页" and one favourite
        // remains in the backend.
        App.click(card, R.id.invoicecompany_addtofirstpage);
        assertTrue(App.texts(card).contains("添加到首页"));
        assertEquals(1, backend.db.getJSONArray("invoiceFavors").size());

        shareAndWait(card, R.id.invoicecompany_share, R.id.LLSharedWeiBo);
        assertEquals(SHARE_MEDIA.SINA, ShareAction.sLastShare.getPlatform());
        assertNotNull(ShareAction.sLastShare.getMedia());
        // The link carries the card's invoice id, inv03, and the page it serves shows that title's
        // tax number.
        assertEquals(PAGE + "invoiceId=inv03", ShareAction.sLastShare.getTargetUrl());
        assertTrue(App.fetch(ShareAction.sLastShare.getTargetUrl()).contains("91310115000000033"));

        // back on the assistant, the home list is read again
        card.finish();
        // onResume is called by hand so the assistant reloads its home list, which now has a
        // single row.
        home.onResume();
        App.settle();
        assertEquals(1, ((ListView) home.findViewById(R.id.invoiceassitant_listview)).getAdapter().getCount());
    }

    @Test
    public void titlesComeTenAPageAndASearchFiltersThem() throws Exception {
        App.click(home, R.id.view_right);
        Activity list = App.follow(home);
        PullToRefreshListView titles = (PullToRefreshListView) list.findViewById(R.id.invoicesearch_listview);
        // The first page holds 10 titles and the pull loads the other 2, for 12. After that the
        // list only allows pulling from the start.
        assertEquals(10, rows(titles.getRefreshableView()));
        titles.pull(true);
        App.settle();
        assertEquals(12, rows(titles.getRefreshableView()));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, titles.getMode());

        // the last title goes onto the home list
        titles.getRefreshableView().performItemClick(null, 12, 0);
        Activity card = App.follow(list);
        assertTrue(App.texts(card).containsAll(Arrays.asList("上海黄浦律师事务所", "添加到首页")));
        App.click(card, R.id.invoicecompany_addtofirstpage);
        // Adding appends to invoiceFavors, and index 2 is the third entry, after the two
        // favourites already stored.
        assertEquals("inv12", backend.db.getJSONArray("invoiceFavors").getJSONObject(2).getString("invoiceId"));

        App.click(list, R.id.tv_search);
        Activity search = App.follow(list);
        TextView input = (TextView) search.findViewById(R.id.search_et_input);
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.listview)).getRefreshableView();
        input.setText("上海");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.settle();
        // "上海" matches five titles.
        assertEquals(5, rows(found));
        assertTrue(App.texts(search).containsAll(Arrays.asList("上海融利置业有限公司", "上海浦江建设工程有限公司")));
        // a blank search empties the list
        input.setText(" ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.settle();
        assertEquals(0, rows(found));
    }

    @Test
    public void thePersonalTitleHasItsCodeAndIsShared() throws Exception {
        App.click(home, R.id.invoicepersonal_linealay);
        Activity person = App.follow(home);
        assertTrue(App.texts(person).contains("王强"));
        waitForQRCode(person);

        shareAndWait(person, R.id.tv_shared, R.id.LLSharedWXCircle);
        assertEquals("个人发票信息王强", ShareAction.sLastShare.getTitle());
        assertEquals(PAGE + "code=10003", ShareAction.sLastShare.getTargetUrl());
        assertTrue(App.fetch(ShareAction.sLastShare.getTargetUrl()).contains("王强"));
    }
}
