/*
 * Tests cover the group QR code: it is drawn and saved from the group settings, another user scans
 * it to join, an expired code is refused, and the saved image is shared into a group or a private
 * chat. code() walks chat → settings → code screen and waits until both the bitmap and the file at
 * Constant.StartWithContent.CODE_PATH exist. scan() opens the message tab's menu, starts the
 * capture screen and returns its result to the main screen. The scanner decodes whatever bitmap is
 * placed in CaptureActivity.sFrame, so the join test hands it the code drawn for the first user,
 * logs out, and scans as a second user.
 */
package com.rallevel.yzg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.rallevel.assistproject.utils.Base64Utils;
import com.rallevel.yzg.App;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ConversationGroupCodeBean;
import com.rallevel.yzg.fragment.MessageFragment;
import com.rallevel.yzg.utils.Constant;
import com.rallevel.yzg.utils.QRCodeUtil;
import com.rallevel.yzg.view.CodeView;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

@RunWith(RobolectricTestRunner.class)
public class GroupCodeTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    @After
    public void tearDown() throws Exception {
        App.release();
    }

    /** The group chat's settings → 群二维码: the code shown, once it is drawn and saved. */
    static Activity code(Activity main) throws Exception {
        Activity chat = ChatTest.openGroup(main, "销售部项目群");
        App.click(chat, R.id.rl_right);
        Activity settings = App.follow(chat);
        App.click(settings, R.id.ll_conversation_code);
        final Activity code = App.follow(settings);
        // Both conditions are needed because the share tests send the saved file, not only the
        // bitmap shown on screen.
        App.waitUntil(() -> ((CodeView) code.findViewById(R.id.code_img)).getQcodeBitmap() != null
                && new File(Constant.StartWithContent.CODE_PATH).exists());
        return code;
    }

    /** Message tab "+" → 扫一扫 with the camera on the given picture: the screen that follows. */
    static Activity scan(Activity main) throws Exception {
        // The "+" button belongs to MessageFragment's view, so the code finds that fragment among
        // the activity's fragments instead of looking the id up on the activity.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                f.getView().findViewById(R.id.view_right).performClick();
            }
        }
        // The menu opens in its own window, which is why the text is looked up in the last window
        // and not in main.
        App.clickText(App.lastWindow(), "扫一扫");
        Activity capture = App.follow(main);
        // The capture screen's result goes back to main by hand with code 0, and the screen main
        // starts in response is returned. The expired-code test expects main itself here.
        App.returnResult(capture, main, 0);
        return App.follow(main);
    }

    @Test
    public void aGroupCodeIsShownSavedAndJoinedByScanning() throws Exception {
        Activity main = App.login("10002", "abc12345");
        Activity code = code(main);
        assertTrue(App.texts(code).contains("销售部项目群(3)"));
        // Handing the drawn bitmap to the scanner means the second user decodes exactly the code
        // the first user was shown.
        CaptureActivity.sFrame = ((CodeView) code.findViewById(R.id.code_img)).getQcodeBitmap();
        // Logging out through the My tab lets a second user log in within the same test.
        App.click(main, R.id.radioMy);
        App.click(main, R.id.fra_my_backlogin);

        main = App.login("10006", "abc12345");
        // A user who is not in the group scans it. The join screen names the inviter and the group
        // along with its member count.
        Activity tip = scan(main);
        assertTrue(App.texts(tip).containsAll(Arrays.asList("李娜邀请您加入群组", "销售部项目群(3)")));
        App.click(tip, R.id.add_tv);
        Activity chat = App.follow(tip);
        assertTrue(chat instanceof ConversationActivity);
        assertTrue(App.texts(chat).contains("销售部项目群"));
        // Joining adds 10006 to g1's members in the backend and posts a notice naming both the
        // scanner and the sharer.
        assertTrue(backend.find("groupChats", "id", "g1").getJSONArray("members").contains("10006"));
        assertEquals("\"赵磊\"通过扫描\"李娜\"分享的二维码加入群聊", GroupSettingsTest.lastNotice("g1"));
    }

    @Test
    public void aCodeOlderThanSevenDaysIsRefused() throws Exception {
        ConversationGroupCodeBean old = new ConversationGroupCodeBean();
        old.setId("g1");
        old.setName("销售部项目群");
        old.setUserCode("10002");
        // Times are in seconds: now − 8 × 24 × 3600 = now − 691200, eight days back, which is past
        // the seven-day limit.
        old.setTime(System.currentTimeMillis() / 1000 - 8 * 24 * 3600);
        // The payload is the bean as JSON, Base64-encoded and prefixed with SHAREGROUP_, so the
        // code's age is the only reason it can fail.
        CaptureActivity.sFrame = QRCodeUtil.createQRImage("SHAREGROUP_" + Base64Utils.getBase64(new Gson().toJson(old)), 300, 300, null, false);

        Activity main = App.login("10006", "abc12345");
        assertTrue(scan(main) instanceof MainActivity);
        assertEquals("二维码已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupCodeSharedToAnotherGroupIsSentThereAfterConfirming() throws Exception {
        Activity code = code(App.login("10002", "abc12345"));
        App.clickText(code, "分享");
        // LLSharedTXL in the share dialog leads to the in-app contact chooser.
        App.dialogRoot().findViewById(R.id.LLSharedTXL).performClick();
        Activity choose = App.follow(code);
        App.click(choose, R.id.ll_my_group_conversation);
        Activity groups = App.follow(choose);
        App.clickItem(groups, "财务对接群");
        // Picking a group opens a confirmation that names it; confirming sends the code and opens
        // that group's chat.
        assertTrue(App.dialogTexts().contains("财务对接群"));
        App.clickText(App.dialogRoot(), "确定");

        Activity chat = App.follow(groups);
        assertTrue(App.texts(chat).contains("财务对接群"));
        List<Message> sent = ChatTest.history(Conversation.ConversationType.GROUP, "g2");
        ImageMessage image = (ImageMessage) sent.get(sent.size() - 1).getContent();
        // The newest message in g2 is an image whose local file is the saved code.
        assertEquals(new File(Constant.StartWithContent.CODE_PATH), new File(image.getLocalUri().getPath()));
    }

    @Test
    public void aGroupCodeSharedToAColleagueNamesThemInTheConfirmDialog() throws Exception {
        Activity code = code(App.login("10002", "abc12345"));
        App.clickText(code, "分享");
        App.dialogRoot().findViewById(R.id.LLSharedTXL).performClick();
        Activity choose = App.follow(code);
        App.clickItem(choose, "本团队联系人");
        App.tapText(choose.getWindow().getDecorView(), "王强");
        // The confirmation names the colleague with their staff code in brackets, and the chat
        // title joins the two the same way.
        assertTrue(App.dialogTexts().containsAll(Arrays.asList("王强", "[10003]")));
        App.clickText(App.dialogRoot(), "确定");

        Activity chat = App.follow(choose);
        assertTrue(App.texts(chat).contains("王强[10003]"));
        List<Message> sent = ChatTest.history(Conversation.ConversationType.PRIVATE, "10003");
        assertTrue(sent.get(sent.size() - 1).getContent() instanceof ImageMessage);
    }
}
