package com.velvidex.app;

/** Resource identifiers of the application. */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 2131099688;
    public static int purple_200 = 2131100756;
    public static int purple_500 = 2131100757;
    public static int purple_700 = 2131100758;
    public static int teal_200 = 2131100825;
    public static int teal_700 = 2131100826;
    public static int white = 2131100845;
  }

  public static final class drawable {
    private drawable() {}

    public static int agree_dialog_bg = 2131230870;
    public static int bg_common_dialog = 2131230964;
    public static int bg_pop_hint = 2131230972;
    public static int ic_common_close = 2131231124;
    public static int ic_invite_push_false = 2131231128;
    public static int ic_launcher = 2131231130;
    public static int ic_launcher_store = 2131231133;
    public static int login_16_up = 2131231407;
    public static int login_age_hint = 2131231408;
    public static int login_bg = 2131231409;
    public static int login_bg_market = 2131231410;
    public static int login_btn = 2131231414;
    public static int login_check_box_selected = 2131231416;
    public static int login_check_box_unselect = 2131231417;
    public static int login_title = 2131231418;
    public static int notification_btn = 2131231655;
    public static int notification_contain_ic_launcher = 2131231656;
    public static int notification_no_ic_launcher = 2131231659;
    public static int privacy_content_bg = 2131231773;
    public static int privacy_title_icon = 2131231774;
    public static int store_splash_bg = 2131231893;
  }

  public static final class id {
    private id() {}

    public static int agreement = 2131361883;
    public static int and = 2131361890;
    public static int check_box = 2131361967;
    public static int checkbox_login = 2131361969;
    public static int debug_enter = 2131362017;
    public static int guest_login = 2131362183;
    public static int immersion_toolbar = 2131362297;
    public static int iv_store_logo = 2131362339;
    public static int ll_shuoming = 2131363046;
    public static int login_hint = 2131363062;
    public static int login_ll_agreement = 2131363063;
    public static int notify_icon = 2131363519;
    public static int notify_logo = 2131363520;
    public static int privacy = 2131363573;
    public static int privacy_bg = 2131363575;
    public static int privacy_close = 2131363576;
    public static int privacy_title_layout = 2131363578;
    public static int textView2 = 2131364010;
    public static int title_bg = 2131364027;
    public static int title_name = 2131364028;
    public static int toolbar_back = 2131364033;
    public static int tv_agree = 2131364099;
    public static int tv_bt = 2131364106;
    public static int tv_content = 2131364112;
    public static int tv_disagree = 2131364113;
    public static int tv_privacy_confirm_content = 2131364137;
    public static int tv_privacy_content = 2131364138;
    public static int tv_privacy_hint = 2131364139;
    public static int tv_store_name = 2131364153;
    public static int view_a_bg = 2131364176;
    public static int view_b_bg = 2131364177;
    public static int wechat_login = 2131364196;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 2131558433;
    public static int include_login = 2131558529;
    public static int layout_privacy_dialog = 2131558713;
    public static int layout_privacy_dialog_confirm = 2131558714;
    public static int login_activity = 2131558722;
    public static int notification_layout = 2131558877;
    public static int unregister_confirm_dialog = 2131558958;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131951671;
    public static int clip_game_type_tip = 2131951695;
    public static int privacy_confirm_content = 2131952127;
    public static int privacy_content = 2131952128;
    public static int privacy_hint = 2131952129;
  }

  public static final class style {
    private style() {}

    public static int MainActivityTheme = 2132017485;
    public static int MarketMainActivityTheme = 2132017486;
    public static int Theme_Zygote = 2132017835;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 2132148232;
  }
}
