/*
 * Builds the server endpoint URLs the app calls as static strings. A head URL is picked once from
 * the d1.server system property, or its default, and each endpoint constant appends a fixed path
 * to it. All values are computed when the class is first loaded, so callers only read the
 * constants. A later change to the property has no effect.
 */
package com.d1.d1topic.http;

/**
 * Holds only static constants. HEAD_URL must stay declared above the endpoints, because static
 * fields are set in textual order.
 */
public class Urls {
    /**
     * This is a compile-time constant, so flipping it needs a rebuild. It decides whether HEAD_URL
     * and BANNER_IMAGE_URL take the test head or the online head.
     */
    public static final boolean TEST_MODE = true;

    /**
     * Read once at class load, so the d1.server property must be set before anything touches Urls.
     * Otherwise the default head is used for the whole run.
     */
    public static final String TEST_HEAD_URL = System.getProperty("d1.server", "http://203.0.113.10"); //测试服务器

    /**
     * Reads the same property key with the same default as TEST_HEAD_URL, so both heads currently
     * resolve to one identical string.
     */
    public static final String ONLINE_HEAD_URL = System.getProperty("d1.server", "http://203.0.113.10");

    /**
     * Prefix for every endpoint below. It carries no trailing slash because each path starts with
     * one; for example, a head of H gives LOGIN as H + "/app/user/login".
     */
    public static final String HEAD_URL = TEST_MODE ? TEST_HEAD_URL : ONLINE_HEAD_URL;
    /**
     * Chosen by the same TEST_MODE test as HEAD_URL, so banner images come from the same server as
     * the API calls.
     */
    public static final String BANNER_IMAGE_URL = TEST_MODE ? TEST_HEAD_URL : ONLINE_HEAD_URL;


    //启动页接口
    public static final String BANNER_LIST = HEAD_URL + "/app/banner/list";

    //版本更新检查接口
    public static final String CHECK_UPDATE = HEAD_URL + "/app/ver/checkUpdate";

    //用户登录接口
    public static final String LOGIN = HEAD_URL + "/app/user/login";


    //第三方登录接口
    public static final String OPEN_LOGIN = HEAD_URL + "/app/user/openidlogin";


    //注册接口
    public static final String REGISTER = HEAD_URL + "/app/user/reg";

    //修改密码
    public static final String RESET_PASSWROD = HEAD_URL + "/app/user/rechargePwd";

    //城市列表
    public static final String CITY_LIST = HEAD_URL + "/app/city/list";



    //行业列表
    public static final String INDUSTRY_LIST = HEAD_URL + "/app/industry/list";


    //新闻类型
    public static final String NEWS_TYPE = HEAD_URL + "/app/news/newsType";


    //子类型列表
    public static final String NEWS_SUB_TYPE = HEAD_URL + "/app/news/newsSubType";



    //按城市的子类型列表
    public static final String NEWS_SUB_TYPE_CITY = HEAD_URL + "/app/news/newsSubTypeCity";





    //关注列表
    public static final String CONCERN_LIST = HEAD_URL + "/app/user/concernList";


    //查询不同类型的新闻
    public static final String NEWS_BY_TYPE = HEAD_URL + "/app/news/list";

    //新闻详情
    public static final String NEWS_DETAIL = HEAD_URL + "/app/news/detail";

    //新闻发布
    public static final String PUBLISH = HEAD_URL + "/app/news/publish";

    //新闻举报
    public static final String INFORM = HEAD_URL + "/app/news/inform";


    //头像上传接口
    public static final String SET_HEAD=HEAD_URL+"/app/user/setHead";



    //发送秘语
    public static final String SCRECT_SEND=HEAD_URL+"/app/screct/send";

    //收藏列表
    public static final String COLLECT_LIST=HEAD_URL+"/app/collect/list";

    //秘语列表
    public static final String SCRECT_LIST=HEAD_URL+"/app/screct/list";


    //秘语详情
    public static final String SCRECT_DETAIL=HEAD_URL+"/app/screct/detail";


    //推荐订阅列表
    public static final String RECOM_SUBSC_LIST = HEAD_URL + "/app/subsc/list";


    //    修改个人信息
    public static final String SET_USER_INFO=HEAD_URL+"/app/user/setUserInfo";

    //    用户的直播信息
    public static final String USER_LIVE=HEAD_URL+"/app/user/userlive";



    //    商户的直播信息
    public static final String COMPANY_LIVE=HEAD_URL+"/app/user/companyLive";





    /**
     * Resolves to the same "/app/subsc/live" URL as SUBSC_LIST_LIVE, so requests through either
     * constant reach one endpoint.
     */
    public static final String SUBSC_LIVE=HEAD_URL+"/app/subsc/live";

    /**
     * Holds the same string as SUBSC_LIVE, but editing one path leaves the other unchanged.
     */
    public static final String SUBSC_LIST_LIVE = HEAD_URL + "/app/subsc/live";

    //订阅企业详情
    public static final String SUBSC_COMPANY_DETAIL = HEAD_URL + "/app/subsc/index";



    //搜索接口
    public static final String SUBSC_SEARCH=HEAD_URL+"/app/subsc/search";

    //    关注
    public static final String SUBSC_CONCERN = HEAD_URL + "/app/subsc/concern";



    //    我的订阅
    public static final String MY_SUBSC = HEAD_URL + "/app/subsc/listmine";






    //    订阅
    public static final String SUBSCRIBE = HEAD_URL + "/app/subsc/subsc";


    //个人粉丝列表
    public static final String FANS_LIST=HEAD_URL+"/app/user/fansList";






    //点赞列表
    public static final String LIKE_LIST=HEAD_URL+"/app/user/zanList";

//公司个人评论列表
    public static final String COMM_LIST=HEAD_URL+"/app/user/commList";


//分享接口
    public static final String PREVIEW=HEAD_URL+"/f/preview";
//  留言接口
    public static final String SUBMIT_COMMENT=HEAD_URL+"/app/news/comm";

//评论列表
    public static final String COMMENT_LIST=HEAD_URL+"/app/news/commlist";






//问题反馈接口
    public static final String FEED_BACK=HEAD_URL+"/app/opinion/submit";


//新闻收藏接口
    public static final String NEWS_COLLECT=HEAD_URL+"/app/news/collect";


//新闻赞接口
    public static final String LIKE=HEAD_URL+"/app/news/zan";
//新闻搜索接口
    public static final String SEARCH_NEWS=HEAD_URL+"/app/news/search";
 //未读数url
    public static final String USER_UNREAD=HEAD_URL+"/app/user/unread";
//注册商户接口
    public static final String REGISTER_COMPANY=HEAD_URL+"/app/user/regConpany";

    //草稿箱列表
    public static final String DRAFT_LIST=HEAD_URL+"/app/draft/list";


   //草稿箱删除
public static final String DRAFT_DEL=HEAD_URL+"/app/draft/delete";

    //草稿箱详情
    public static final String DRAFT_DETAIL=HEAD_URL+"/app/draft/detail";

    //上传接口
    public static final String UPLOAD_FILE=HEAD_URL+"/app/upload/file";

    //草稿箱保存
    public static final String DRAFT_SAVE = HEAD_URL + "/app/draft/save";


    //文章条款
    public static final String GET_CLAUSE=HEAD_URL+"/app/clause/get";



    //介绍页
    public static final String INTRO =HEAD_URL+"/app/intro/list";
   //商务合作接口
public static final String MERCHANT_SUBMIT=HEAD_URL+"/app/merchant/submit";

    //积分查询
    public static final String SCORE_QUERY = HEAD_URL + "/app/score/list";

    //积分提交
    public static final String SCORE_SUBMIT = HEAD_URL + "/app/score/submit";

//修改公司头像和名称
    public static final String SET_COMPANY_INFO=HEAD_URL+"/app/user/setCompanyInfo";


}
