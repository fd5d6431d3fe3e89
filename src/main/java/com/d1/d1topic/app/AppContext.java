/*
 * Application subclass that stores itself in a static field when the framework creates it and
 * holds process-wide state: screen size, text size, the current user and a MessageManager.
 * onCreate starts with a user whose type is UserType.OTHER, registers Weixin, Sina Weibo and QQ
 * Zone keys with the Umeng share SDK, then initialises Universal Image Loader and creates the
 * external image folders. Screens reach this state through getApplication(), which returns null
 * until onCreate has run. Two single-slot listeners pass collection and comment changes and login
 * results to whoever registered last.
 */
package com.d1.d1topic.app;

import android.app.Application;
import android.os.Environment;

import com.d1.d1topic.globle.type.TextSize;
import com.d1.d1topic.globle.type.UserType;
import com.d1.d1topic.manager.MessageManager;
import com.d1.d1topic.model.UserModel;
import com.d1.d1topic.myinterface.ChangeListener;
import com.d1.d1topic.utils.LoginShared;
import com.d1.d1topic.widget.imege.FuzzyDelMemoryCache;
import com.d1.d1topic.widget.imege.MyDiscCache;
import com.d1.d1topic.wxapi.ResultListener;
import com.lanrolix.http.utils.LogUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.socialize.PlatformConfig;

import java.io.File;

public class AppContext extends Application {

    /**
     * Assigned in onCreate, so getApplication() returns null if it is called before the framework
     * has created the application.
     */
    private static AppContext application;

    /**
     * Both stay 0 until a caller stores measured values through the setters; nothing in this class
     * measures the display.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    private MessageManager messageManager;

    private TextSize textSize = TextSize.STANDARD;

    private UserModel userModel = null;

    private MyDiscCache discCache = null;
    ChangeListener changeListener;
    public ResultListener resultListener = null;


    public static AppContext getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application=this;
        LogUtil.DEBUG = true;
        userModel = new UserModel();
        userModel.setUserType(UserType.OTHER.userType);
        messageManager = new MessageManager();
        initSharedSdk();
        initImageLoader();
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public UserModel  getUserModel() {
        // onCreate assigns a fresh model, so the saved user info is read from LoginShared only
        // when this field is null, which happens only after setUserModel has been passed null.
        if(userModel == null){
            userModel = LoginShared.getInstance(this).getUserInfo();
        }

        return userModel ;
    }

    public void setUserModel(UserModel userModel) {
        // Updates the field and persists through LoginShared in one call, so a later reload in
        // getUserModel reads the same user.
        this.userModel = userModel;
        LoginShared.getInstance(this).saveUserInfo(userModel);

    }


    public String getLoginUserId() {
        return getUserModel().getId();
    }

    public String getUserStatus(){
        return  getUserModel().getUserType();
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public TextSize getTextSize() {
        return textSize;
    }

    public void setTextSize(TextSize textSize) {
        this.textSize = textSize;
    }

    private void initImageLoader() {
        discCache = new MyDiscCache();
        // The memory cache wraps the library default with a fuzzy key comparator. The disk cache
        // is the MyDiscCache kept in discCache so it can be sized and cleared later. Worker
        // threads run at priority 3 (NORM_PRIORITY 5 minus 2). File names are MD5 hashes, and the
        // size cap is 200 * 1024 * 1024 = 209,715,200 bytes. LIFO order loads the most recent
        // requests first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new FuzzyDelMemoryCache(DefaultConfigurationFactory.createMemoryCache(0), FuzzyDelMemoryCache.createFuzzyKeyComparator()))
                .diskCache(discCache).threadPriority(Thread.NORM_PRIORITY - 2)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(200 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();

        // ImageLoader has to be initialised before any image is displayed, which is why this runs
        // from onCreate.
        ImageLoader.getInstance().init(config);
        initImageDir();
    }

    /**
     * discCache is null until initImageLoader has run inside onCreate, so these calls depend on
     * that order.
     */
    public int getDiscCacheSize() {
        return discCache.getCacheSize();
    }

    public void clearDiscCache() {
        discCache.clear();
    }

    public MyDiscCache getDiscCache() {
        return discCache;
    }

    private void initImageDir() {
        // Builds <external storage>/d1topic and then its image subfolder. If creating the first
        // folder throws, the method returns without trying the subfolder.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/d1topic";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            try {
                dirFile.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        dir += "/image";
        dirFile = new File(dir);
        if (!dirFile.exists()) {
            try {
                dirFile.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**sharedSdk初始化*/
    private void initSharedSdk(){

        String appid = "YOUR_WEIXIN_APP_ID";

        PlatformConfig.setWeixin(appid, "YOUR_WEIXIN_APP_SECRET");
        //新浪微博 设置 appid appkey
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
    }

    /**
     * Single slot: a new listener replaces the previous one, and changeCollection and
     * changeComment do nothing while the slot is null.
     */
    public void setChangeListener(ChangeListener changeListener){
        this.changeListener = changeListener;
    }
    public void  changeCollection(String collectState){
        if(null != this.changeListener){
            changeListener.changeCollection(collectState);
        }
    }

    public void  changeComment(String commentCount){
        if(null != this.changeListener){
            changeListener.changeComment(commentCount);
        }
    }

    /**
     * Same single-slot pattern for login results; after removeResultListener, notify calls are
     * dropped.
     */
    public void registerListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * A two-argument overload, separate from Object.notify(); it forwards the result code and
     * openID to the registered listener's login method.
     */
    public void notify( int result, String openID) {
        if (null != resultListener) {
            resultListener.login(result, openID);

        }
    }

    public void removeResultListener(){
        this.resultListener=null;
    }
}
