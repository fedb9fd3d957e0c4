package com.velvidex.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.velvidex.base";
  public static final String BUILD_TYPE = "release";
  public static final String JENKINS_PARAMS = "{init_ks_sdk_when_lock:0,BUILD_USER:group1,BRANCH:g1-xingfuyangcun,PACKAGE_TYPE:toufang,BUILD_TYPE:release,CHANNELS:-ALIYUN_MAN_CHANNEL,version_code:112,version_name:1.1.2,STR_DESC:-,BUILD_NUMBER:415,junkcode:false,market_channel_ui:default,lib_a_include_switch:0}";
  public static final String DEBUG_PWD = "YOUR_DEBUG_PASSWORD";
}
