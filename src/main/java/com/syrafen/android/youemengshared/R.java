package com.syrafen.android.youemengshared;

public final class R {
    public static final class anim {
        public static final int umeng_socialize_fade_in=0x7f010039;
        public static final int umeng_socialize_fade_out=0x7f01003a;
        public static final int umeng_socialize_shareboard_animation_in=0x7f01003b;
        public static final int umeng_socialize_shareboard_animation_out=0x7f01003c;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f01003d;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f01003e;
    }
    public static final class color {
        public static final int umeng_socialize_color_group=0x7f0601af;
        public static final int umeng_socialize_comments_bg=0x7f0601b0;
        public static final int umeng_socialize_divider=0x7f0601b1;
        public static final int umeng_socialize_edit_bg=0x7f0601b2;
        public static final int umeng_socialize_grid_divider_line=0x7f0601b3;
        public static final int umeng_socialize_list_item_bgcolor=0x7f0601b4;
        public static final int umeng_socialize_list_item_textcolor=0x7f0601b5;
        public static final int umeng_socialize_text_friends_list=0x7f0601b6;
        public static final int umeng_socialize_text_share_content=0x7f0601b7;
        public static final int umeng_socialize_text_time=0x7f0601b8;
        public static final int umeng_socialize_text_title=0x7f0601b9;
        public static final int umeng_socialize_text_ucenter=0x7f0601ba;
        public static final int umeng_socialize_ucenter_bg=0x7f0601bb;
    }
    public static final class dimen {
        public static final int alphabet_size=0x7f070070;
        public static final int umeng_socialize_pad_window_height=0x7f07064c;
        public static final int umeng_socialize_pad_window_width=0x7f07064d;
    }
    public static final class drawable {
        public static final int umeng_socialize_fav=0x7f080488;
        public static final int umeng_socialize_more=0x7f080489;
        public static final int umeng_socialize_qq=0x7f08048a;
        public static final int umeng_socialize_qzone=0x7f08048b;
        public static final int umeng_socialize_share_music=0x7f08048c;
        public static final int umeng_socialize_share_pic=0x7f08048d;
        public static final int umeng_socialize_share_video=0x7f08048e;
        public static final int umeng_socialize_shareboard_item_background=0x7f08048f;
        public static final int umeng_socialize_sina=0x7f080490;
        public static final int umeng_socialize_title_back_bt=0x7f080491;
        public static final int umeng_socialize_title_back_bt_normal=0x7f080492;
        public static final int umeng_socialize_title_back_bt_selected=0x7f080493;
        public static final int umeng_socialize_title_right_bt=0x7f080494;
        public static final int umeng_socialize_title_right_bt_normal=0x7f080495;
        public static final int umeng_socialize_title_right_bt_selected=0x7f080496;
        public static final int umeng_socialize_wechat=0x7f080497;
        public static final int umeng_socialize_window_shadow_pad=0x7f080498;
        public static final int umeng_socialize_wxcircle=0x7f080499;
        public static final int umeng_socialize_x_button=0x7f08049a;
    }
    public static final class id {
        public static final int progress_bar_parent=0x7f090532;
        public static final int umeng_socialize_follow=0x7f09082c;
        public static final int umeng_socialize_follow_check=0x7f09082d;
        public static final int umeng_socialize_follow_layout=0x7f09082e;
        public static final int umeng_socialize_location_ic=0x7f09082f;
        public static final int umeng_socialize_location_progressbar=0x7f090830;
        public static final int umeng_socialize_share_at=0x7f090831;
        public static final int umeng_socialize_share_bottom_area=0x7f090832;
        public static final int umeng_socialize_share_edittext=0x7f090833;
        public static final int umeng_socialize_share_image=0x7f090834;
        public static final int umeng_socialize_share_location=0x7f090835;
        public static final int umeng_socialize_share_previewImg=0x7f090836;
        public static final int umeng_socialize_share_previewImg_progressbar=0x7f090837;
        public static final int umeng_socialize_share_previewImg_remove=0x7f090838;
        public static final int umeng_socialize_share_root=0x7f090839;
        public static final int umeng_socialize_share_titlebar=0x7f09083a;
        public static final int umeng_socialize_share_word_num=0x7f09083b;
        public static final int umeng_socialize_shareboard_image=0x7f09083c;
        public static final int umeng_socialize_shareboard_pltform_name=0x7f09083d;
        public static final int umeng_socialize_title_bar_leftBt=0x7f09083e;
        public static final int umeng_socialize_title_bar_middleTv=0x7f09083f;
        public static final int umeng_socialize_title_bar_middle_tab=0x7f090840;
        public static final int umeng_socialize_title_bar_rightBt=0x7f090841;
        public static final int umeng_socialize_title_bar_rightBt_progress=0x7f090842;
        public static final int umeng_socialize_title_middle_left=0x7f090843;
        public static final int umeng_socialize_title_middle_right=0x7f090844;
        public static final int umeng_socialize_titlebar=0x7f090845;
        public static final int webView=0x7f090897;
    }
    public static final class layout {
        public static final int umeng_socialize_oauth_dialog=0x7f0b026f;
        public static final int umeng_socialize_post_share=0x7f0b0270;
        public static final int umeng_socialize_shareboard_item=0x7f0b0271;
        public static final int umeng_socialize_titile_bar=0x7f0b0272;
    }
    public static final class string {
        public static final int app_name=0x7f0f00cf;
        public static final int pull_to_refresh_pull_label=0x7f0f01f0;
        public static final int pull_to_refresh_refreshing_label=0x7f0f01f1;
        public static final int pull_to_refresh_release_label=0x7f0f01f2;
        public static final int pull_to_refresh_tap_label=0x7f0f01f3;
        public static final int umeng_example_home_btn_plus=0x7f0f0368;
        public static final int umeng_socialize_back=0x7f0f0369;
        public static final int umeng_socialize_cancel_btn_str=0x7f0f036a;
        public static final int umeng_socialize_comment=0x7f0f036b;
        public static final int umeng_socialize_comment_detail=0x7f0f036c;
        public static final int umeng_socialize_content_hint=0x7f0f036d;
        public static final int umeng_socialize_friends=0x7f0f036e;
        public static final int umeng_socialize_img_des=0x7f0f036f;
        public static final int umeng_socialize_login=0x7f0f0370;
        public static final int umeng_socialize_login_qq=0x7f0f0371;
        public static final int umeng_socialize_mail=0x7f0f0372;
        public static final int umeng_socialize_msg_hor=0x7f0f0373;
        public static final int umeng_socialize_msg_min=0x7f0f0374;
        public static final int umeng_socialize_msg_sec=0x7f0f0375;
        public static final int umeng_socialize_near_At=0x7f0f0376;
        public static final int umeng_socialize_network_break_alert=0x7f0f0377;
        public static final int umeng_socialize_send=0x7f0f0378;
        public static final int umeng_socialize_send_btn_str=0x7f0f0379;
        public static final int umeng_socialize_share=0x7f0f037a;
        public static final int umeng_socialize_share_content=0x7f0f037b;
        public static final int umeng_socialize_sina=0x7f0f037c;
        public static final int umeng_socialize_sms=0x7f0f037d;
        public static final int umeng_socialize_text_add_custom_platform=0x7f0f037e;
        public static final int umeng_socialize_text_alipay_key=0x7f0f037f;
        public static final int umeng_socialize_text_authorize=0x7f0f0380;
        public static final int umeng_socialize_text_choose_account=0x7f0f0381;
        public static final int umeng_socialize_text_comment_hint=0x7f0f0382;
        public static final int umeng_socialize_text_douban_key=0x7f0f0383;
        public static final int umeng_socialize_text_evernote_key=0x7f0f0384;
        public static final int umeng_socialize_text_facebook_key=0x7f0f0385;
        public static final int umeng_socialize_text_flickr_key=0x7f0f0386;
        public static final int umeng_socialize_text_foursquare_key=0x7f0f0387;
        public static final int umeng_socialize_text_friend_list=0x7f0f0388;
        public static final int umeng_socialize_text_googleplus_key=0x7f0f0389;
        public static final int umeng_socialize_text_instagram_key=0x7f0f038a;
        public static final int umeng_socialize_text_kakao_key=0x7f0f038b;
        public static final int umeng_socialize_text_laiwangdynamic_key=0x7f0f038c;
        public static final int umeng_socialize_text_line_key=0x7f0f038d;
        public static final int umeng_socialize_text_linkedin_key=0x7f0f038e;
        public static final int umeng_socialize_text_loading_message=0x7f0f038f;
        public static final int umeng_socialize_text_login_fail=0x7f0f0390;
        public static final int umeng_socialize_text_more_key=0x7f0f0391;
        public static final int umeng_socialize_text_pinterest_key=0x7f0f0392;
        public static final int umeng_socialize_text_pocket_key=0x7f0f0393;
        public static final int umeng_socialize_text_qq_key=0x7f0f0394;
        public static final int umeng_socialize_text_qq_zone_key=0x7f0f0395;
        public static final int umeng_socialize_text_renren_key=0x7f0f0396;
        public static final int umeng_socialize_text_sina_key=0x7f0f0397;
        public static final int umeng_socialize_text_tencent_key=0x7f0f0398;
        public static final int umeng_socialize_text_tencent_no_connection=0x7f0f0399;
        public static final int umeng_socialize_text_tencent_no_install=0x7f0f039a;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f0f039b;
        public static final int umeng_socialize_text_tencent_version_no_match=0x7f0f039c;
        public static final int umeng_socialize_text_tumblr_key=0x7f0f039d;
        public static final int umeng_socialize_text_twitter_key=0x7f0f039e;
        public static final int umeng_socialize_text_ucenter=0x7f0f039f;
        public static final int umeng_socialize_text_unauthorize=0x7f0f03a0;
        public static final int umeng_socialize_text_visitor=0x7f0f03a1;
        public static final int umeng_socialize_text_waitting=0x7f0f03a2;
        public static final int umeng_socialize_text_waitting_message=0x7f0f03a3;
        public static final int umeng_socialize_text_waitting_qq=0x7f0f03a4;
        public static final int umeng_socialize_text_waitting_qzone=0x7f0f03a5;
        public static final int umeng_socialize_text_waitting_redirect=0x7f0f03a6;
        public static final int umeng_socialize_text_waitting_share=0x7f0f03a7;
        public static final int umeng_socialize_text_waitting_weixin=0x7f0f03a8;
        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f0f03a9;
        public static final int umeng_socialize_text_waitting_yixin=0x7f0f03aa;
        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f0f03ab;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f0f03ac;
        public static final int umeng_socialize_text_weixin_fav_key=0x7f0f03ad;
        public static final int umeng_socialize_text_weixin_key=0x7f0f03ae;
        public static final int umeng_socialize_text_wenxin_fav=0x7f0f03af;
        public static final int umeng_socialize_text_whatsapp_key=0x7f0f03b0;
        public static final int umeng_socialize_text_ydnote_key=0x7f0f03b1;
        public static final int umeng_socialize_text_yixin_key=0x7f0f03b2;
        public static final int umeng_socialize_text_yixincircle_key=0x7f0f03b3;
        public static final int umeng_socialize_tip_blacklist=0x7f0f03b4;
        public static final int umeng_socialize_tip_loginfailed=0x7f0f03b5;
        public static final int umeng_socialize_ucenter_login_title_guide=0x7f0f03b6;
        public static final int umeng_socialize_ucenter_login_title_platform=0x7f0f03b7;
    }
    public static final class style {
        public static final int ACPLDialog=0x7f100000;
        public static final int Theme_UMDefault=0x7f100137;
        public static final int Theme_UMDialog=0x7f100138;
        public static final int umeng_socialize_action_bar_item_im=0x7f1001fd;
        public static final int umeng_socialize_action_bar_item_tv=0x7f1001fe;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f1001ff;
        public static final int umeng_socialize_dialog_anim_fade=0x7f100200;
        public static final int umeng_socialize_dialog_animations=0x7f100201;
        public static final int umeng_socialize_divider=0x7f100202;
        public static final int umeng_socialize_edit_padding=0x7f100203;
        public static final int umeng_socialize_list_item=0x7f100204;
        public static final int umeng_socialize_popup_dialog=0x7f100205;
        public static final int umeng_socialize_popup_dialog_anim=0x7f100206;
        public static final int umeng_socialize_shareboard_animation=0x7f100207;
    }
}
