package com.draretro.metaads;

public final class R {
    public static final class attr {
        public static final int adSize = 2130772005;
        public static final int adSizes = 2130772006;
        public static final int adUnitId = 2130772007;
        public static final int buttonSize = 2130772174;
        public static final int circleCrop = 2130772148;
        public static final int colorScheme = 2130772175;
        public static final int imageAspectRatio = 2130772147;
        public static final int imageAspectRatioAdjust = 2130772146;
        public static final int scopeUris = 2130772176;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131361894;
        public static final int common_google_signin_btn_text_dark_default = 2131361822;
        public static final int common_google_signin_btn_text_dark_disabled = 2131361823;
        public static final int common_google_signin_btn_text_dark_focused = 2131361824;
        public static final int common_google_signin_btn_text_dark_pressed = 2131361825;
        public static final int common_google_signin_btn_text_light = 2131361895;
        public static final int common_google_signin_btn_text_light_default = 2131361826;
        public static final int common_google_signin_btn_text_light_disabled = 2131361827;
        public static final int common_google_signin_btn_text_light_focused = 2131361828;
        public static final int common_google_signin_btn_text_light_pressed = 2131361829;
        public static final int draretro_color_gray = 2131361850;
        public static final int draretro_color_primary = 2131361851;
        public static final int draretro_color_secondary = 2131361852;
        public static final int draretro_color_tertiary = 2131361853;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837634;
        public static final int common_google_signin_btn_icon_dark = 2130837635;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837636;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837637;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837638;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837639;
        public static final int common_google_signin_btn_icon_light = 2130837640;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837641;
        public static final int common_google_signin_btn_icon_light_focused = 2130837642;
        public static final int common_google_signin_btn_icon_light_normal = 2130837643;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837644;
        public static final int common_google_signin_btn_text_dark = 2130837645;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837646;
        public static final int common_google_signin_btn_text_dark_focused = 2130837647;
        public static final int common_google_signin_btn_text_dark_normal = 2130837648;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837649;
        public static final int common_google_signin_btn_text_light = 2130837650;
        public static final int common_google_signin_btn_text_light_disabled = 2130837651;
        public static final int common_google_signin_btn_text_light_focused = 2130837652;
        public static final int common_google_signin_btn_text_light_normal = 2130837653;
        public static final int common_google_signin_btn_text_light_pressed = 2130837654;
        public static final int draretro_banner_background = 2130837661;
        public static final int draretro_banner_close = 2130837662;
        public static final int draretro_button_close_1 = 2130837663;
        public static final int draretro_button_close_2 = 2130837664;
        public static final int draretro_button_close_3 = 2130837665;
        public static final int draretro_button_gray = 2130837666;
        public static final int draretro_button_gray_bg = 2130837667;
        public static final int draretro_button_gray_ing = 2130837668;
        public static final int draretro_button_green = 2130837669;
        public static final int draretro_button_green_bg = 2130837670;
        public static final int draretro_button_green_ing = 2130837671;
        public static final int draretro_button_green_install = 2130837672;
        public static final int draretro_button_green_install_bg = 2130837673;
        public static final int draretro_button_green_install_ing = 2130837674;
        public static final int draretro_button_yellow = 2130837675;
        public static final int draretro_button_yellow_bg = 2130837676;
        public static final int draretro_button_yellow_ing = 2130837677;
        public static final int draretro_exit_ad_bg = 2130837678;
        public static final int draretro_exit_no_ad_bg = 2130837679;
        public static final int draretro_fb_icon_bg = 2130837680;
        public static final int draretro_fbnative_bg = 2130837681;
        public static final int draretro_frame_1 = 2130837682;
        public static final int draretro_icon_bg = 2130837683;
        public static final int draretro_interstitial_no_image_bg = 2130837684;
        public static final int draretro_interstitial_title_bg = 2130837685;
        public static final int draretro_native_border = 2130837686;
        public static final int draretro_native_button_bg_1 = 2130837687;
        public static final int draretro_native_button_bg_2 = 2130837688;
        public static final int draretro_placeholder = 2130837689;
        public static final int draretro_star = 2130837690;
        public static final int draretro_triangle_1 = 2130837691;
        public static final int draretro_triangle_2 = 2130837692;
        public static final int draretro_triangle_3 = 2130837693;
    }

    public static final class id {
        public static final int adjust_height = 2131427361;
        public static final int adjust_width = 2131427362;
        public static final int auto = 2131427371;
        public static final int dark = 2131427372;
        public static final int iv_icon = 2131427506;
        public static final int light = 2131427373;
        public static final int draretro_actionLayout = 2131427489;
        public static final int draretro_adDescTextView = 2131427473;
        public static final int draretro_adIconImageView = 2131427471;
        public static final int draretro_adImageView = 2131427477;
        public static final int draretro_adImageViewL = 2131427494;
        public static final int draretro_adImageViewP = 2131427497;
        public static final int draretro_adLayout = 2131427470;
        public static final int draretro_adTitleTextView = 2131427472;
        public static final int draretro_bottomLayout = 2131427480;
        public static final int draretro_buttonLayout = 2131427488;
        public static final int draretro_closeBtn = 2131427492;
        public static final int draretro_coinsTextView = 2131427503;
        public static final int draretro_contentLayout = 2131427493;
        public static final int draretro_exitContentTextView = 2131427475;
        public static final int draretro_exitLayout = 2131427479;
        public static final int draretro_installBtn = 2131427474;
        public static final int draretro_leftCloseBtn = 2131427495;
        public static final int draretro_moreBtn = 2131427482;
        public static final int draretro_nativeAdCallToAction = 2131427491;
        public static final int draretro_nativeAdClose = 2131427490;
        public static final int draretro_nativeAdDesc = 2131427487;
        public static final int draretro_nativeAdIcon = 2131427485;
        public static final int draretro_nativeAdMedia = 2131427484;
        public static final int draretro_nativeAdMediaBig = 2131427498;
        public static final int draretro_nativeAdTitle = 2131427486;
        public static final int draretro_nativeLayout = 2131427476;
        public static final int draretro_noBtn = 2131427483;
        public static final int draretro_rightCloseBtn = 2131427496;
        public static final int draretro_rootLayout = 2131427499;
        public static final int draretro_socialDesc = 2131427502;
        public static final int draretro_socialImageView = 2131427504;
        public static final int draretro_socialLayout = 2131427500;
        public static final int draretro_socialTitle = 2131427501;
        public static final int draretro_triangleImageView = 2131427478;
        public static final int draretro_webView = 2131427505;
        public static final int draretro_yesBtn = 2131427481;
        public static final int none = 2131427346;
        public static final int standard = 2131427369;
        public static final int tv_explain = 2131427508;
        public static final int tv_name = 2131427507;
        public static final int wide = 2131427370;
        public static final int icon_only = 2131427368;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131492867;
    }

    public static final class layout {
        public static final int draretro_banner = 2130968619;
        public static final int draretro_banner_1 = 2130968620;
        public static final int draretro_banner_2 = 2130968621;
        public static final int draretro_banner_fb = 2130968622;
        public static final int draretro_exit_1 = 2130968623;
        public static final int draretro_exit_l_l_1 = 2130968624;
        public static final int draretro_exit_l_p_1 = 2130968625;
        public static final int draretro_exit_l_s_1 = 2130968626;
        public static final int draretro_exit_native_l = 2130968627;
        public static final int draretro_exit_native_p = 2130968628;
        public static final int draretro_exit_noad_1 = 2130968629;
        public static final int draretro_exit_p_l_1 = 2130968630;
        public static final int draretro_exit_p_p_1 = 2130968631;
        public static final int draretro_exit_p_s_1 = 2130968632;
        public static final int draretro_interstitial_l = 2130968633;
        public static final int draretro_interstitial_l_fb = 2130968634;
        public static final int draretro_interstitial_l_i_1 = 2130968635;
        public static final int draretro_interstitial_l_i_2 = 2130968636;
        public static final int draretro_interstitial_l_i_3 = 2130968637;
        public static final int draretro_interstitial_l_i_4 = 2130968638;
        public static final int draretro_interstitial_l_s_1 = 2130968639;
        public static final int draretro_interstitial_no_image = 2130968640;
        public static final int draretro_interstitial_p = 2130968641;
        public static final int draretro_interstitial_p_fb_1 = 2130968642;
        public static final int draretro_interstitial_p_fb_2 = 2130968643;
        public static final int draretro_interstitial_p_fb_3 = 2130968644;
        public static final int draretro_interstitial_p_fb_4 = 2130968645;
        public static final int draretro_interstitial_p_i_1 = 2130968646;
        public static final int draretro_interstitial_p_i_2 = 2130968647;
        public static final int draretro_interstitial_p_i_3 = 2130968648;
        public static final int draretro_interstitial_p_i_4 = 2130968649;
        public static final int draretro_interstitial_p_s_1 = 2130968650;
        public static final int draretro_interstitial_small = 2130968651;
        public static final int draretro_native = 2130968652;
        public static final int draretro_native_1 = 2130968653;
        public static final int draretro_native_2 = 2130968654;
        public static final int draretro_social = 2130968655;
        public static final int draretro_web_activity = 2130968656;
        public static final int mf_notification = 2130968657;
    }

    public static final class string {
        public static final int accept = 2131099667;
        public static final int common_google_play_services_enable_button = 2131099668;
        public static final int common_google_play_services_enable_text = 2131099669;
        public static final int common_google_play_services_enable_title = 2131099670;
        public static final int common_google_play_services_install_button = 2131099671;
        public static final int common_google_play_services_install_text = 2131099672;
        public static final int common_google_play_services_install_title = 2131099673;
        public static final int common_google_play_services_notification_ticker = 2131099674;
        public static final int common_google_play_services_unknown_issue = 2131099675;
        public static final int common_google_play_services_unsupported_text = 2131099676;
        public static final int common_google_play_services_update_button = 2131099677;
        public static final int common_google_play_services_update_text = 2131099678;
        public static final int common_google_play_services_update_title = 2131099679;
        public static final int common_google_play_services_updating_text = 2131099680;
        public static final int common_google_play_services_wear_update_text = 2131099681;
        public static final int common_open_on_phone = 2131099682;
        public static final int common_signin_button_text = 2131099683;
        public static final int common_signin_button_text_long = 2131099684;
        public static final int create_calendar_message = 2131099685;
        public static final int create_calendar_title = 2131099686;
        public static final int debug_menu_ad_information = 2131099687;
        public static final int debug_menu_creative_preview = 2131099688;
        public static final int debug_menu_title = 2131099689;
        public static final int debug_menu_troubleshooting = 2131099690;
        public static final int decline = 2131099691;
        public static final int draretro_cancel = 2131099703;
        public static final int draretro_close = 2131099704;
        public static final int draretro_do_you_like = 2131099705;
        public static final int draretro_download = 2131099706;
        public static final int draretro_exit = 2131099707;
        public static final int draretro_exit_app = 2131099708;
        public static final int draretro_exit_tip_text = 2131099709;
        public static final int draretro_follow = 2131099710;
        public static final int draretro_install = 2131099711;
        public static final int draretro_more = 2131099712;
        public static final int draretro_more_app = 2131099713;
        public static final int draretro_more_classic_apps = 2131099714;
        public static final int draretro_no = 2131099715;
        public static final int draretro_offer_complete_action = 2131099716;
        public static final int draretro_offer_next = 2131099717;
        public static final int draretro_offer_start = 2131099718;
        public static final int draretro_offer_tip = 2131099719;
        public static final int draretro_offer_tip_earn = 2131099720;
        public static final int draretro_offer_tip_free = 2131099721;
        public static final int draretro_offer_tip_title = 2131099722;
        public static final int draretro_play_now = 2131099723;
        public static final int draretro_start_now = 2131099724;
        public static final int draretro_yes = 2131099725;
        public static final int store_picture_message = 2131099701;
        public static final int store_picture_title = 2131099702;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] AdsAttrs = new int[]{
                2130772005, 2130772006, 2130772007
        };
        public static final int[] LoadingImageView = new int[]{
                2130772146, 2130772147, 2130772148
        };
        public static final int[] SignInButton = new int[]{
                2130772174, 2130772175, 2130772176
        };
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131230993;
        public static final int draretro_dialog = 2131231075;
        public static final int draretro_dialog_anim = 2131231076;
    }

    public static final class anim {
        public static final int draretro_dialog_enter = 2131034122;
        public static final int draretro_dialog_exit = 2131034123;
    }
}
