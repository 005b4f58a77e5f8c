package cn.pelrito.youtui;

public final class R {

    public static final class string {
    	public static final int youtui_appId=0x7f0e0391;
       
        public static final int yt_chooseemail=0x7f0e039a;
        public static final int yt_noyixinclient=0x7f0e03b1;
        public static final int yt_qqnosupplytext=0x7f0e03b4;
        public static final int yt_noqqclient=0x7f0e03ad;
        public static final int yt_getsharecontent_fail=0x7f0e03a3;
        public static final int yt_wechat=0x7f0e03c9;
        public static final int yt_cancel=0x7f0e0398;
        public static final int yt_save=0x7f0e03ba;
        public static final int yt_loading=0x7f0e03a5;
        public static final int yt_unknownfilesize=0x7f0e03c8;
        public static final int yt_more=0x7f0e03a9;
        public static final int yt_sinaweibo=0x7f0e03c3;
        public static final int yt_shortmessage=0x7f0e03c2;
        public static final int yt_nopic=0x7f0e03ac;
        public static final int yt_nokaixin=0x7f0e03aa;
        public static final int yt_shareing=0x7f0e03c0;
        public static final int yt_loginsuccess=0x7f0e03a7;
        public static final int yt_qzone=0x7f0e03b5;
        public static final int yt_email=0x7f0e03a2;
        public static final int yt_renren=0x7f0e03b9;
        public static final int yt_wechatfavorite=0x7f0e03ca;
        public static final int yt_share_suc=0x7f0e03bf;
        public static final int yt_share_fail=0x7f0e03be;
        public static final int yt_savecap=0x7f0e03bb;
        public static final int yt_reconnect=0x7f0e03b7;
        public static final int yt_reauth=0x7f0e03b6;
        public static final int yt_authcancel=0x7f0e0392;
        public static final int yt_authing=0x7f0e0394;
        public static final int yt_authsuccess=0x7f0e0396;
        public static final int yt_authfailed=0x7f0e0393;
        public static final int yt_authlogincancel=0x7f0e0395;
        public static final int yt_description=0x7f0e03a1;
        public static final int yt_tencentweibo=0x7f0e03c6;//腾讯微博
        public static final int yt_logincancel=0x7f0e03a6;
        public static final int yt_nonetwork=0x7f0e03ab;
        public static final int yt_yixinfriends=0x7f0e03ce;
        public static final int yt_yixin=0x7f0e03cd;
        public static final int yt_teccentweibo=0x7f0e03c4;
        public static final int yt_wechatmoments=0x7f0e03cb;
        public static final int yt_norennclient=0x7f0e03ae;
        public static final int yt_nowechatclient=0x7f0e03b0;
        public static final int yt_connecterror=0x7f0e039d;
        public static final int yt_capture_edit=0x7f0e0399;
        public static final int yt_pointcharge=0x7f0e03b2;
        public static final int yt_copylink=0x7f0e039f;
        public static final int yt_copyfail=0x7f0e039e;
        public static final int yt_copysuccess=0x7f0e03a0;
        public static final int yt_notargeturl=0x7f0e03af;
        public static final int yt_tencentwbnosupplyaudioandvideo=0x7f0e03c5;
        public static final int yt_kaixin=0x7f0e03a4;
        public static final int yt_sharepic=0x7f0e03c1;
        public static final int yt_screencap=0x7f0e03bc;
        public static final int yt_share=0x7f0e03bd;
        public static final int yt_brush=0x7f0e0397;
        public static final int yt_clear=0x7f0e039b;
        public static final int yt_thickness=0x7f0e03c7;
        public static final int yt_color=0x7f0e039c;
        public static final int yt_rectangle=0x7f0e03b8;
        public static final int yt_qq=0x7f0e03b3;
        public static final int yt_man=0x7f0e03a8;
        public static final int yt_woman=0x7f0e03cc;
    }

    public static final class layout {
    	
       public static final int yt_activity_dialog=0x7f0b020c;
       public static final int yt_dialog_shareedit=0x7f0b0212;
       public static final int yt_popup_viewpager=0x7f0b0215;
       public static final int yt_popup_whiteviewpager=0x7f0b0216;
       public static final int yt_point_webview=0x7f0b0213;
       public static final int yt_share_pager=0x7f0b0217;
       public static final int yt_activity_share=0x7f0b020e;
       public static final int yt_activity_screencapedit=0x7f0b020d;
       public static final int yt_black_grid_item=0x7f0b0211;
       public static final int yt_white_grid_item=0x7f0b0218;
       public static final int yt_popup_list=0x7f0b0214;
       public static final int yt_activity_shareedit=0x7f0b020f;
       public static final int yt_authdialog=0x7f0b0210;
       public static final int yt_white_list_item=0x7f0b0219;
    }

    public static final class drawable {
    	public static final int yt_reddot=0x7f08048a;
        public static final int yt_more=0x7f080487;
        public static final int yt_sendbutton=0x7f080497;
        public static final int yt_email=0x7f08047f;
        public static final int yt_kaixin=0x7f080482;
        public static final int yt_qq=0x7f080488;
        public static final int yt_loadfail=0x7f080486;
        public static final int yt_renren=0x7f08048b;
        public static final int yt_sinaweibo=0x7f08049a;
        public static final int yt_shortmessage=0x7f080498;
        public static final int yt_wechat=0x7f08049c;
        public static final int yt_wechatfavorite=0x7f08049d;
        public static final int yt_qzone=0x7f080489;
        public static final int yt_tencentweibo=0x7f08049b;
        public static final int yt_yixin=0x7f08049f;
        public static final int yt_yixinfriends=0x7f0804a0;
        public static final int yt_wechatmoments=0x7f08049e;
        public static final int yt_button=0x7f08047c;
        public static final int yt_screencap_circle_small_on=0x7f080491;
        public static final int yt_screencap_circle_small_off=0x7f080490;
        public static final int yt_guide_dot_white=0x7f080481;
        public static final int yt_guide_dot_black=0x7f080480;
        public static final int yt_screencap_cancel=0x7f08048d;
        public static final int yt_screencap_save=0x7f080496;
        public static final int yt_screencap_pencil_on=0x7f080493;
        public static final int yt_screencap_pencil_off=0x7f080492;
        public static final int yt_screencap_rectangle_off=0x7f080494;
        public static final int yt_screencap_rectangle_on=0x7f080495;
        public static final int yt_colorchoose_gray=0x7f08047d;
        public static final int yt_renren_sdk_android_title_bg=0x7f08048c;
        public static final int yt_list_newmessage=0x7f080485;
        public static final int yt_btn_style_alert_dialog_cancel_normal=0x7f08047b;
        public static final int yt_screencap_circle_middle_on=0x7f08048f;
        public static final int yt_screencap_circle_middle_off=0x7f08048e;
        public static final int yt_copylink=0x7f08047e;
        public static final int yt_left_arrow=0x7f080483;
        public static final int yt_side=0x7f080499;
        public static final int yt_list_item_unselected_color_border=0x7f080484;
    }

    public static final class id {
    	public static final int sharepopup_zero_iv=0x7f0904da;
        public static final int sharepopup_one_iv=0x7f0904d8;
        public static final int sharepopup_two_iv=0x7f0904d9;
        public static final int point=0x7f09032d;
        public static final int pointweb_back_linelay=0x7f09032e;
        public static final int pointweb_title_text=0x7f09032f;
        public static final int pointweb_webview=0x7f090330;
        public static final int cancel_bt=0x7f090070;
        public static final int sharelist_point_linelay=0x7f0904d2;
        public static final int sharelist_share_list=0x7f0904d5;
        public static final int sharelist_knowaction_btn=0x7f0904d1;
        public static final int sharelist_selectplatform_layout=0x7f0904d3;
        public static final int sharelist_selectplatform_text=0x7f0904d4;
        public static final int sharepager_grid=0x7f0904d6;
        public static final int pagergrid_item_framelayout=0x7f090320;
        public static final int dialogactivity_webview=0x7f0900c2;
        
        public static final int share_viewpager=0x7f0904c9;
        public static final int sign=0x7f0904e1;
        public static final int yt_blackpopup_screencap_text=0x7f09064c;
        public static final int yt_listpopup_screencap_text=0x7f090652;
        public static final int yt_whiteviewpager_screencap_text=0x7f090668;
        
        public static final int yt_screencap_back_linelay=0x7f090655;
        public static final int yt_screencap_bottom_layout=0x7f090656;
        public static final int yt_screencap_header_layout=0x7f090663;
        public static final int popup_list_line=0x7f090339;
        public static final int popup_whiteviewpager_header_layout=0x7f09033f;
        public static final int popup_whiteviewpager_share_text=0x7f090341;
        public static final int popup_whiteviewpager_line=0x7f090340;
        
        public static final int popup_whiteviewpage_one_iv=0x7f09033c;
        public static final int popup_whiteviewpage_zero_iv=0x7f09033e;
        public static final int popup_whiteviewpage_indicator_linelay=0x7f09033b;
        public static final int popup_whiteviewpage_viewpager=0x7f09033d;
        public static final int popup_whiteviewpage_cancel_bt=0x7f09033a;
        public static final int sharepopup_indicator_linelay=0x7f0904d7;
        public static final int yt_blackpopup_header_layout=0x7f09064b;
        
        
        public static final int yt_screen_drawline=0x7f090653;
        public static final int yt_screencap_drawline_text=0x7f090660;
        public static final int yt_screencap_drawrect_text=0x7f090662;
        public static final int yt_screen_drawrect=0x7f090654;
        public static final int yt_screencap_image=0x7f090664;
        public static final int yt_screencap_drawline_image=0x7f09065f;
        public static final int yt_screencap_drawrect_image=0x7f090661;
        public static final int yt_screencap_choose_color_text=0x7f090659;
        public static final int yt_screencap_choose_color_image=0x7f090658;
        public static final int yt_screencap_choose_paintwidth_text=0x7f09065c;
        public static final int yt_screencap_choose_paintwidth_image=0x7f09065b;
        public static final int yt_screencap_clear_text=0x7f09065e;
        public static final int yt_screencap_save_text=0x7f090666;
        
        public static final int shareedit_sharetitle_text=0x7f0904cd;
        public static final int shareeidt_shareimage_image=0x7f0904d0;
        public static final int shareedit_sharetext_edit=0x7f0904cc;
        public static final int shareedit_share_bt=0x7f0904cb;
        public static final int shareedit_back_linelay=0x7f0904ca;
        public static final int shareedit_title_linelay=0x7f0904ce;
        public static final int shareedit_title_text=0x7f0904cf;
        public static final int yt_screencap_clear=0x7f09065d;
        public static final int yt_screencap_choose_color=0x7f090657;
        public static final int yt_screencap_share_bt=0x7f090667;
        public static final int yt_screencap_choose_paintwidth=0x7f09065a;
        public static final int yt_screencap_save=0x7f090665;
        
        public static final int authdialog_web=0x7f090034;
        public static final int yt_dialog_shareedit_title=0x7f090651;
        public static final int yt_dialog_shareedit_image=0x7f09064f;
        public static final int yt_dialog_shareedit_text=0x7f090650;
        public static final int yt_dialog_shareedit_headback=0x7f09064d;
        public static final int yt_dialog_shareedit_headshare=0x7f09064e;
        public static final int dialogactivity_cancel_bt=0x7f0900c1;
        public static final int platform_name=0x7f09032c;
        public static final int logo=0x7f0902d0;
        public static final int whitepagergrid_item_framelayout=0x7f090644;
    }
    
	public static final class anim {
        public static final int yt_sharepopup_fade_in = 0x7f010020;
        public static final int yt_sharepopup_fade_out = 0x7f010022;
        public static final int yt_sharepopup_fade_in_fast = 0x7f010021;
        public static final int yt_sharepopup_fade_out_fast = 0x7f010023;
    }
    
    public static final class style {
    	public static final int YtAuthDialogTheme = 0x7f0f0187;
		public static final int YtDialogTheme = 0x7f0f0188;
		public static final int YtSharePopupAnim = 0x7f0f0189;
		public static final int YtSharePopupAnimFast = 0x7f0f018a;
	
    }
}
