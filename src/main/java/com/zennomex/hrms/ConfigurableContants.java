package com.zennomex.hrms;

/**
 * 配置项Contants类
 */
public class ConfigurableContants {
    /** 开机向导界面页数 为0 ，则不显示开机向导*/
    public static final int WELCOME_PAGE_NUM = 0;

    /** 是否使用群组 true 为使用 */
    public static final boolean USE_GROUP = true;

    /** 是否使用融云IM true 为使用 */
    public static final boolean USE_RONGYUN = false;

    /** 是否需要初始化应用 true 为需要 */
    public static final boolean IS_NEED_INIT_APP = true;

    /** 是否显示用户详情 true 为显示 */
    public static final boolean IS_SHOW_USER_DETAIL = true;

    /** 是否支持多国家手机号 true 为支持 */
    public static final boolean IS_MULCOUNTRY_PHONE = false;

    /** 是否多租户模式 true 为使用 */
    public static final boolean IS_MULTI_TENANT_MODE = false;

    /** 是否开启日程本地推送 true 为使用 */
    public static final boolean IS_CALENDAR_PUSH_ON = false;

    /** 是否使用融云的音视频通话 true 为使用 */
    public static final boolean USE_RONGYUN_VIDEO_AUDIO = false;

    /** 是否使用IM true 为使用 */
    public static final boolean USE_IM = false;

    /** 是否默认记住密码 true 为使用 */
    public static final boolean DEFAULT_REMEMBER_PASSWORD = true;

    /**是否使用企业频道*/
    public static final boolean USE_ENTERPRISE_CHANNEL = false;

    /**是否使用企业红包*/
    public static final boolean USE_RED_PACKET = false;

    public static final boolean IS_FINGERPRINT_PATTERN = true;//是否启用指纹/手势登录
    public static final boolean SRM_ENABLED = false;
    /**
     * The values match the four slot constants below: 0 workbench, 1 information center, 2
     * contacts, 3 me. Keep the default below VIEWPAGER_FRAGMENT_COUNT.
     */
    public static final int VIEWPAGER_DEFAULT_HOME_PAGE = 0;//如果需要 默认首页分别为 工作台 信息中心 通讯录 我, 则该值各为 0 1 2 3 此外该值应不大于 首页viewPage的数(VIEWPAGER_FRAGMENT_COUNT)
    public static final int VIEWPAGER_FRAGMENT_APPLICATION = 0; //首页第一个fragment 为 工作台 信息中心 通讯录 我分别为 0 1 2 3
    public static final int VIEWPAGER_FRAGMENT_INFORMATION = 1; //首页第二个fragment 为 工作台 信息中心 通讯录 我分别为 0 1 2 3
    public static final int VIEWPAGER_FRAGMENT_CONTACTS = 2; //首页第三个fragment 为 工作台 信息中心 通讯录 我分别为 0 1 2 3
    public static final int VIEWPAGER_FRAGMENT_ME = 3; //首页第四个fragment 为 工作台 信息中心 通讯录 我分别为 0 1 2 3
    /**
     * Indexes run from 0 to this count minus 1, so with a count of 1, VIEWPAGER_DEFAULT_HOME_PAGE
     * can only be 0. Raise this before pointing the default page at another tab.
     */
    public static final int VIEWPAGER_FRAGMENT_COUNT = 1; //为首页viewpager页面放了多少个fragment
    public static final boolean APPLICATION_STATUS_BAR_ISDARK = true;
    public static final boolean INFORMATION_STATUS_BAR_ISDARK = true;
    public static final boolean INFORMATION_CENTER_STATUS_BAR_ISDARK = true;
}
