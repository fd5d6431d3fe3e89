/*
 * Sends the app's server calls: each public method fills a RequestModel with a URL constant from
 * Urls and a RequestParams of form fields, then passes it with the caller's response handler to
 * one shared static CustomAsyncHttpClient. Every method returns void, so results can only come
 * back through the handler. Six methods use get, uploadFile uses postUp, and the rest use post.
 * Model objects are turned into fields by reflecting over their String fields. getInstance must
 * run before any request method, because it is what creates the shared client.
 */
package com.d1.d1topic.http;

import android.content.Context;
import android.text.TextUtils;

import com.d1.d1topic.model.CompanyRegisterModel;
import com.d1.d1topic.model.NewsSubType;
import com.d1.d1topic.model.PublishNewsModel;
import com.d1.d1topic.model.UploadModel;
import com.lanrolix.http.CustomAsyncHttpClient;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.RequestModel;
import com.lanrolix.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;

/**
 * Instances carry no fields of their own. All state lives in the two statics, so every reference
 * to the singleton sends through whichever client getInstance built most recently.
 */
public class HttpRequest {
    /**
     * Created lazily inside getInstance under a class lock, and then reused for the life of the
     * process.
     */
    private static HttpRequest mInstance;
    /**
     * Stays null until the first getInstance call. Any request method called before that throws a
     * NullPointerException when it reaches httpClient.
     */
    private static CustomAsyncHttpClient httpClient;
    

    /**
     * Returns the single shared instance. It builds a new client from the given context on every
     * call, even when the instance already exists, so the context passed last is the one all later
     * requests use.
     */
    public static HttpRequest getInstance(Context context) {
    	// This runs outside the lock and before the null check. Two callers with different
    	// contexts can each replace the client, and the later assignment wins.
    	httpClient = new CustomAsyncHttpClient(context);
        // The instance is checked before and again after taking the lock, so only one HttpRequest
        // is created even when threads race. Threads that arrive after creation skip the lock.
        if (mInstance == null) {
            synchronized (HttpRequest.class) {
                if (mInstance == null) {
                    mInstance = new HttpRequest();
                }
            }
        }
        return mInstance;
    }
    
    //注册
    public void registerPerson(String mobile,String password,CustomAsyncResponehandler handler) {
        // The mobile number is sent under loginName. registerPerson, resetPasswrod and login build
        // the same two fields and differ only in the URL they post to.
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("loginName", mobile);
        params.put("password", password);
        requestModel.setUrl(Urls.REGISTER);
        requestModel.setParams(params);
        httpClient.post(requestModel, handler);
    }
    //忘记密码时重设密码
    public void resetPasswrod(String mobile,String password,CustomAsyncResponehandler handler) {
    	 RequestModel requestModel = new RequestModel();
         RequestParams params = new RequestParams();
         params.put("loginName", mobile);
         params.put("password", password);
         requestModel.setUrl(Urls.RESET_PASSWROD);
         requestModel.setParams(params);
         httpClient.post(requestModel, handler);
    }
    //登录
    public void login(String mobile,String password,CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("loginName", mobile);
        params.put("password", password);
        requestModel.setUrl(Urls.LOGIN);
        requestModel.setParams(params);
        httpClient.post(requestModel, handler);
    }
    //公司注册
    public void registerCompany(CompanyRegisterModel companyRegisterModel,String mobile,String password,CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        // The company model's non-null String fields are reflected in first. loginName and
        // password are put after them, which matters only if the model has fields with those same
        // names.
        RequestParams params = getRequestParams(companyRegisterModel);
        params.put("loginName", mobile);
        params.put("password", password);
        requestModel.setUrl(Urls.REGISTER_COMPANY);
        requestModel.setParams(params);
        httpClient.post(requestModel, handler);
    }
	//发布新闻
	public void publish(PublishNewsModel publishNewsModel, CustomAsyncResponehandler handler) {
		// The img value must be non-null, or replace throws. Every occurrence of Urls.HEAD_URL is
		// removed, so an img of HEAD_URL + "a.jpg" is sent as "a.jpg". The caller's model keeps
		// this stripped value after the call.
		publishNewsModel.setImg(publishNewsModel.getImg().replace(Urls.HEAD_URL,""));
		RequestModel requestModel = new RequestModel();
		RequestParams params = getRequestParams(publishNewsModel);
		requestModel.setUrl(Urls.PUBLISH);
		requestModel.setParams(params);
		httpClient.post(requestModel, handler);
	}

	//保存至草稿箱
	public void save(PublishNewsModel publishNewsModel, CustomAsyncResponehandler handler) {
		// Unlike publish, the img value is sent exactly as it is held. A draft saved with a full
		// URL keeps that URL on the server side.
		RequestModel requestModel = new RequestModel();
		RequestParams params = getRequestParams(publishNewsModel);
		requestModel.setUrl(Urls.DRAFT_SAVE);
		requestModel.setParams(params);
		httpClient.post(requestModel, handler);
	}
	//新闻类型得到二级类型
	public void getNewsSubType(String newsType ,CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("newsType", newsType);
		requestModel.setUrl(Urls.NEWS_SUB_TYPE);
		// The request model carries NewsSubType.class, which most requests here do not set.
		// uploadFile does the same with UploadModel.class.
		requestModel.setCls(NewsSubType.class);
		requestModel.setParams(params);
		httpClient.post(requestModel, handler);
	}
	//删除草稿
	public void delDraft(String draftId ,CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		// Only the draft id is sent. getDraftDetail builds the same field for its own URL.
		params.put("draftId", draftId);
		requestModel.setUrl(Urls.DRAFT_DEL);
		requestModel.setParams(params);
		httpClient.post(requestModel, handler);
	}
	//是否有新的新闻
	public void getUserUnread(String userId ,CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		requestModel.setUrl(Urls.USER_UNREAD);
		requestModel.setParams(params);
		httpClient.post(requestModel, handler);
	}
	//获取城市列表
	public void getAllCityList(CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		// The page number is fixed at "0" and no page size is sent, so callers cannot ask for any
		// other page of cities.
		params.put("pageNo", "0");
		requestModel.setUrl(Urls.CITY_LIST);
		requestModel.setParams(params);
		httpClient.post(requestModel, handler);
	}
	//获取行业列表
	public void getIndustryList(String industryTypeId ,CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("industryTypeId", industryTypeId);
		requestModel.setUrl(Urls.INDUSTRY_LIST);
		requestModel.setParams(params);
		httpClient.post(requestModel, handler);
	}
	//举报接口
	public void report(String informType,String newsId,String userId,CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		// All three values are put even when null or empty; no field here is guarded the way the
		// userId in getSubscList is.
		params.put("informType", informType);
		params.put("newsId", newsId);
		params.put("userId", userId);
		requestModel.setUrl(Urls.INFORM);
		requestModel.setParams(params);
		httpClient.post(requestModel, handler);
	}
	//评论接口
    public void submitComment(String content,String newsId,String userId,CustomAsyncResponehandler handler) {
      RequestModel requestModel = new RequestModel();
      RequestParams params = new RequestParams();
      params.put("content", content);
      params.put("newsId", newsId);
      params.put("userId", userId);
      requestModel.setUrl(Urls.SUBMIT_COMMENT);
      requestModel.setParams(params);
      httpClient.post(requestModel, handler);
	}
	//评论列表
	public void getNewsComment(String pageNo,String pageSize,String newsId,String userId,CustomAsyncResponehandler handler) {
		 RequestModel requestModel = new RequestModel();
		 RequestParams params = new RequestParams();
	     // Paging values are passed through as strings without checks. The caller chooses whether
	     // pages start at 0 or 1 and must use the same base on every call.
	     params.put("pageNo", pageNo);
	     params.put("pageSize", pageSize);
		 params.put("newsId", newsId);
	     params.put("userId", userId);
	     requestModel.setUrl(Urls.COMMENT_LIST);
	     requestModel.setParams(params);
	     httpClient.post(requestModel, handler);
	}
	//加收藏
	public void collect(String collect,String newsId, String userId,CustomAsyncResponehandler handler ) {
		RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        // The collect flag is sent as whatever string the caller gives. The same request shape is
        // used both to add and to remove a favourite, depending on that value.
        params.put("collect", collect);
        params.put("newsId", newsId);
        params.put("userId", userId);
        requestModel.setUrl(Urls.NEWS_COLLECT);
        requestModel.setParams(params);
        httpClient.post(requestModel, handler);
	}
	//用户的实时新闻
	public void getUserLive(String pageNo,String pageSize,String userId,CustomAsyncResponehandler handler ) {
		RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("userId", userId);
        requestModel.setUrl(Urls.USER_LIVE);
        requestModel.setParams(params);
        httpClient.post(requestModel, handler);
	}
	//公司的实时新闻
	public void getCompanyLive(String companyUserId,String pageNo,String pageSize,String userId,CustomAsyncResponehandler handler ) {
		RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        // This sends the same three paging and user fields as getUserLive, plus companyUserId to
        // pick which company's live news is returned.
        params.put("companyUserId", companyUserId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("userId", userId);
        requestModel.setUrl(Urls.COMPANY_LIVE);
        requestModel.setParams(params);
        httpClient.post(requestModel, handler);
	}
	//热门公司列表
	public void getSubscList(String pageNo,String pageSize,String subscribeType,String userId,
			CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.RECOM_SUBSC_LIST);
		RequestParams params = new RequestParams();
		params.put("pageNo", pageNo); //页码 ，从 0 或者 1 开始
		params.put("pageSize", pageSize);
		params.put("subscribeType", subscribeType);
		// TextUtils.isEmpty is true for both null and "", so a guest's userId is left out entirely
		// rather than sent blank. The if guards only the single put on the next line.
		if(!TextUtils.isEmpty(userId))
		params.put("userId", userId); //如果是登录状态，那么需要传该参数
		requestModel.setParams(params);
		httpClient.post(requestModel,responehandler);
	}
	/**         掌上实时快讯上的实时列表
	 * @param pageNo  下拉刷新的页数
	 * @param pageSize 下拉刷新加载的条数
	 * @param userId 可不传
	 */
	public void getSubscListLive(String pageNo,String pageSize,String userId,
			CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		// This builds the same request as getSubscLive: the same URL and the same three fields.
		// Here userId is put unconditionally, so a null is handed to RequestParams as is.
		requestModel.setUrl(Urls.SUBSC_LIVE);
		RequestParams params = new RequestParams();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("userId", userId); //如果是登录状态，那么需要传该参数
		requestModel.setParams(params);
		httpClient.post(requestModel,responehandler);
	}
	//新闻文章预览接口
	public void preview(String title,String maker,String content,
			CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.PREVIEW);
		RequestParams params = new RequestParams();
		// The three text fields go in as given, with no trimming or length limit applied here, and
		// the URL is set before the params. The order of those two setters makes no difference,
		// since nothing is sent until post.
		params.put("title", title);
		params.put("maker", maker);
		params.put("content",content);
		requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	/**
	 * 单个的会话列表
	 * @param pageNo 页码 ，从 0 或者 1 开始
	 * @param pageSize 每次往下拉刷新时候传的页数
	 * @param userId 用户id
	 */
	public void getScrectList(String pageNo,String pageSize,String userId,
			CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		// This builds the same request as queryScrectList: the same SCRECT_LIST URL and the same
		// three fields.
		requestModel.setUrl(Urls.SCRECT_LIST);
		RequestParams params = new RequestParams();
		params.put("pageNo", pageNo); //页码 ，每次上拉加载传递的页码都应该往上一次加载页码的基础上加1
		params.put("pageSize", pageSize);//下拉刷新默认加载 的条数
		params.put("userId",userId); //如果是登录状态，那么需要传该参数
		requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
    //意见反馈
	public void feedback(String content,String userId,CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.FEED_BACK);
		RequestParams params = new RequestParams();
		params.put("content", content);//必须传
		// Both fields are sent unguarded. An empty userId still produces a request, and the server
		// decides whether to reject it.
		params.put("userId", userId);//必须传:注册用户
		requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	//商家认证接口
	public void merchantSubmit(String email,String extra,String mobile,String name,String userId,
			CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.MERCHANT_SUBMIT);
		RequestParams params = new RequestParams();
		params.put("email", email);//必须传
		params.put("extra",extra);//必须传
		params.put("mobile", mobile);//必须传：手机
		params.put("name", name);//必须传：公司名
		params.put("userId",userId);//必须传:注册用户
		requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	/**
	 * 订阅公众号接口
	 * @param companyId 公司id
	 * @param subscribe 是否订阅的标识
	 * @param userId 订阅用户
	 */
	public void subscribe(String companyId,String subscribe,String userId,
			CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.SUBSCRIBE);
		RequestParams params = new RequestParams();
		// The parameter is named companyId, but it is sent under the key companyUserId, the same
		// key subscConcern uses.
		params.put("companyUserId", companyId);//必须传
		params.put("subscribe", subscribe);//必须传（是否订阅的标识）
		params.put("userId",userId);//必须传:注册用户
		requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	//openId登录
	public void openLogin(String openId, CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.OPEN_LOGIN);
		RequestParams params = new RequestParams();
		// Only the openId is sent, with no password. The handler receives the server's login
		// result.
		params.put("openId", openId);//必须传
		requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	//我的评分接口
	public void queryScore(String userId, CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.SCORE_QUERY);
		RequestParams params = new RequestParams();
		params.put("userId", userId);//必须传
		requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	/**
	 * 频道界面的热门实时新闻
	 * @param newsType 二级城市/新闻维度
	 * @param newsSubType 二级城市ID
	 * @param pageNo 当前加载页面数
	 * @param pageSize  默认加载条
	 * @param uid  用户id
	 */
	public void getNewsByType(String newsType, String newsSubType,
			String pageNo, String pageSize, String uid,
			CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.NEWS_BY_TYPE);
		RequestParams params = new RequestParams();
		params.put("newsType", newsType); //新闻维度或二级城市
		// newsSubType is left out when it is null or empty. uid, however, is always put, including
		// the id of a guest user.
		if(!TextUtils.isEmpty(newsSubType))
		params.put("newsSubType", newsSubType); //二级维度城市Id
		params.put("pageNo", pageNo); //页码 上拉加载的适应该往上加一
		params.put("pageSize", pageSize); //默认加载条数
		params.put("userId", uid); //用户Id，包含游客模式下的用户
		requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
		
	}
	/**掌上实时快讯加载右上方的实时新闻栏
	 * @param pageNo 当前加载的页数
	 * @param pageSize 默认加载条数
	 * @param uid 用户id
	 */
	public void getSubscLive(String pageNo,String pageSize,String uid,
			CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.SUBSC_LIVE);
		RequestParams params = new RequestParams();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("userId", uid); //用户ID，游客模式下的用户也包含是注册用户
		requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	/**
	 * 得到焦点图的BannerList
	 * @param newsType  新闻Id维度或者城市Id维度 
	 * @param bannerType 城市界面时作为newsType传递
	 */
	public void getBennerList(String newsType,String bannerType,
			CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.BANNER_LIST);
		RequestParams params = new RequestParams();
		// On the city screen, bannerType takes the place of newsType. For example, newsType "城市"
		// with bannerType "5" sends newsType=5, while any other newsType is sent unchanged.
		if("城市".equals(newsType))  //城市界面中的调取城市焦点图
			params.put("newsType", bannerType);
		else                                    //别的新闻维度界面焦点图
			params.put("newsType", newsType);
		// newsSubType is always the fixed string "1", whatever the caller passes.
		params.put("newsSubType", "1");
		requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	/**
	 * @param newsId 新闻ID
	 * @param userId 用户id
	 */
	public void getNewsDetail(String newsId,String userId,
			CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.NEWS_DETAIL);
		RequestParams params = new RequestParams();
		// Only newsId is marked as required. userId is put as given and may be null for callers
		// that have none.
		params.put("newsId", newsId); //必须传
		params.put("userId", userId);
	    requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	/**
	 * @param comopanyUserId 公司id
	 * @param userId 用户id
	 * @param pageNo 默认加载页数
	 * @param pageSize 默认加载条数
	 */
	public void getScrectDetail(String comopanyUserId,String userId,String pageNo,String pageSize
			,CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.SCRECT_DETAIL);
		RequestParams params = new RequestParams();
		// The key is spelled comopanyUserId, not companyUserId as in subscConcern. Renaming it
		// changes the field name the server receives.
		params.put("comopanyUserId", comopanyUserId); //必须传
		params.put("userId", userId); //必须传
		params.put("pageNo", pageNo); //必须传
		params.put("pageSize", pageSize); //必须传
	    requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	/**
	 * 关注/反关注公司
	 * @param companyUserId 公司id
	 * @param subscribe 是否订阅
	 * @param userId 用户id
	 */
	public void subscConcern(String companyUserId,String subscribe,String userId,
			CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.SUBSC_CONCERN);
		RequestParams params = new RequestParams();
		// This has the same three fields as subscribe but posts to SUBSC_CONCERN. Here the
		// parameter name matches the key.
		params.put("companyUserId", companyUserId);
		params.put("subscribe", subscribe);
		params.put("userId", userId);
	    requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	/**
	 * 个人掌上实时快讯的会话列表
	 * @param pageNo 页面数
	 * @param pageSize 每次向下拉刷新传递的条数
	 * @param userId  用户id
	 */
	public void queryScrectList(String pageNo,String pageSize,String userId,
			CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.SCRECT_LIST);
		RequestParams params = new RequestParams();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("userId", userId);
	    requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	//评分提交接口
	public void scoreSubmit(String item1,String item2,String item3,String item4,String item5,String userId,
			CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.SCORE_SUBMIT);
		RequestParams params = new RequestParams();
		// The five scores are put in the order item1 to item5. Each one is passed through as a
		// string, with no range check here.
		params.put("item1", item1); //必须传
		params.put("item2", item2); //必须传
		params.put("item3", item3); //必须传
		params.put("item4", item4); //必须传
		params.put("item5", item5); //必须传
		params.put("userId", userId); //必须传
	    requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	//掌上实时快讯私信接口
	public void sendMessage(String message,String toUserId,String userId, CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.SCRECT_SEND);
		RequestParams params = new RequestParams();
		// The recipient goes in toUserId and the sender in userId. Swapping them sends the message
		// in the other direction.
		params.put("message", message); //必须传
		params.put("toUserId", toUserId); //必须传
		params.put("userId", userId); //必须传
	    requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
		
	}
	//版本更新接口
	public void checkUpdate(String packageType, CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.CHECK_UPDATE);
		RequestParams params = new RequestParams();
		// The package type is the only input. The reply about whether an update exists reaches the
		// caller through the handler.
		params.put("packageType", packageType); //必须传
	    requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	//获取草稿箱明细
	public void getDraftDetail(String draftId,CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.DRAFT_DETAIL);
		RequestParams params = new RequestParams();
		params.put("draftId", draftId); //必须传
	    requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	/**
	 * 公司其他信息 更新
	 * @param backgroundImg
	 * @param companyName
	 * @param companyIntro
	 * @param userId
	 */
	public void setCompanyInfo(String backgroundImg,String companyName,String companyIntro,
			String userId, CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.SET_COMPANY_INFO);
		RequestParams params = new RequestParams();
		// All four profile fields are sent every time, so a caller that changes only one must
		// still pass the current values of the other three.
		params.put("backgroundImg", backgroundImg); //必须传
		params.put("companyName", companyName); //必须传
		params.put("companyIntro", companyIntro); //必须传
		params.put("userId", userId); //必须传
	    requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	/**
	 * 点赞
	 * @param newsId 新闻id
	 * @param zan 是否赞了
	 */
	public void like(String newsId,String zan,String userId, CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.LIKE);
		RequestParams params = new RequestParams();
		// The zan flag goes in as the caller's string. Like and unlike use the same request and
		// differ only in that value.
		params.put("newsId", newsId); //必须传
		params.put("userId", userId); //必须传
		params.put("zan", zan);
	    requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	/**
	 * 用户设置头像
	 * @param headImg
	 * @param mobile
	 * @param userId
	 */
	public void setHead(String headImg,String mobile,String userId, CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.SET_HEAD);
		RequestParams params = new RequestParams();
		// mobile is sent alongside userId and the new head image value.
		params.put("headImg", headImg); //必须传
		params.put("userId", userId); //必须传：用户id
		params.put("mobile", mobile); //必须传:手机
	    requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	/**
	 * 个人用户设置个人信息
	 * @param backgroundImg
	 * @param nickName
	 * @param personalIntro
	 * @param userId
	 */
	public void setUserInfo(String backgroundImg,String nickName,String personalIntro,
			String userId, CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.SET_USER_INFO);
		RequestParams params = new RequestParams();
		// This has the same field layout as setCompanyInfo, but uses nickName and personalIntro
		// and posts to SET_USER_INFO.
		params.put("backgroundImg", backgroundImg); //必须传
		params.put("nickName", nickName); //必须传
		params.put("personalIntro", personalIntro); //必须传
		params.put("userId", userId); //必须传
	    requestModel.setParams(params);
		httpClient.post(requestModel, responehandler);
	}
	//获取公司资料
	public void getCompanyDeatil(String companyId,CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		// The company id is concatenated straight onto the URL path and no params are attached.
		// For example, an id of "42" requests SUBSC_COMPANY_DETAIL + "42" by GET.
		requestModel.setUrl(Urls.SUBSC_COMPANY_DETAIL+companyId);
		httpClient.get(requestModel,responehandler);
	}
	//已订阅公众号列表
	public void getSubsc(String userId,CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		// This uses the same RECOM_SUBSC_LIST URL as getSubscList, but sends only userId and uses
		// GET instead of POST.
		requestModel.setUrl(Urls.RECOM_SUBSC_LIST);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		requestModel.setParams(params);
		httpClient.get(requestModel,responehandler);
	}
	//获取条款
	public void getClause(CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		// No params are created for this request or for the three GETs after it. The URL alone
		// selects what the server returns.
		requestModel.setUrl(Urls.GET_CLAUSE);
		httpClient.get(requestModel,responehandler);
	}
	//新闻类型得到二级城市
	public void getNewsSubTypeCity(CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.NEWS_SUB_TYPE_CITY);
		httpClient.get(requestModel,responehandler);
	}
	//关于我们
	public void getIntro(CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.INTRO);
		httpClient.get(requestModel,responehandler);
	}
	//获取新闻分类
	public void getNewsType(CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		requestModel.setUrl(Urls.NEWS_TYPE);
		httpClient.get(requestModel,responehandler);
	}
	//将参数model中的字符串字段转换为Params
	private RequestParams getRequestParams(Object model) {
		RequestParams params = new RequestParams();
		Class<?> clazz = model.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			// Needed so private fields can be read. Without it, field.get throws
			// IllegalAccessException and the field is dropped.
			field.setAccessible(true);
			try {
				// A null value fails instanceof, so unset fields never reach params.put. The field
				// is then read a second time for the cast.
				if (field.get(model) instanceof String) {
					String value = (String) field.get(model);
					if (value != null) {
						String key = field.getName();
						params.put(key, value);
					}
				}
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return params;
	}
	// 上传图片文件
	public void uploadFile(File uploadFile , CustomAsyncResponehandler responehandler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		// The dialog flag is turned off for uploads only. Every other request keeps the
		// RequestModel's default.
		requestModel.setShowDialog(false);
		try {
			// put with a File can throw FileNotFoundException. Here that exception is printed and
			// the upload is still posted, so the handler, not the caller, sees the outcome.
			params.put("file", uploadFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		requestModel.setCls(UploadModel.class);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.UPLOAD_FILE);
		// Uploads go through postUp rather than post. They are the only requests here sent by that
		// client method.
		httpClient.postUp(requestModel, responehandler);
	}
}
