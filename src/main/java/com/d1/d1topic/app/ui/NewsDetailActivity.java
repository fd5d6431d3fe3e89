/*
 * Shows one news item and lets the reader act on it. The item id comes from the launching intent
 * and is sent in a detail request; on success the reply is parsed into newsDetailModel and its
 * link is loaded into the inner Web wrapper around a WebView. When that first page finishes, the
 * hidden detail panel is shown and show() fills the like, collect, subscribe, ad, related-news and
 * comment views, then wires the remaining click listeners. Every handler that reads
 * newsDetailModel is attached only from then on, except the scroll listener, which checks for null
 * itself. Like, collect and subscribe each send "1" or "2", and on a true status update the model
 * and re-run their own init method to redraw.
 */
package com.d1.d1topic.app.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.model.AdvertiseModel;
import com.d1.d1topic.model.NewsDetailModel;
import com.d1.d1topic.model.RelNewsModel;
import com.d1.d1topic.utils.DisplayOption;
import com.d1.d1topic.widget.BottomScrollView;
import com.d1.d1topic.widget.CommentList;
import com.d1.d1topic.widget.share.SharedPopWindow;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Setup order in onCreate is initView (find views, hide the detail panel, arm ad sizing), then
 * initData (send the request), then Web.init; everything else follows from the response callback.
 */
public class NewsDetailActivity extends BaseActivity {
    private ImageView ivShare;
    TextView tvReport;
    TextView tvComment;
    ImageView ivBack;
    View lyDetail;
    Web web;
    /**
     * Second string extra from the intent. It is used only as the fourth argument when the share
     * popup is created.
     */
    String path;
    TextView tvNewsDetail;
    ImageView ivAdvertise;
    TextView tvLike;
    ImageView ivCompany;
    TextView tvCompanyName;
    RelativeLayout lyCompany;
    /**
     * Stays null until a detail response with a true status is parsed; show() and every listener
     * it installs assume it is set.
     */
    NewsDetailModel newsDetailModel = null;
    LinearLayout lyOtherChannel;
    TextView tvAdvertiseTitle;
    ImageView ivCollection;
    TextView tvSubscribe;
    CommentList commentList = null;
    BottomScrollView svContent;
    TextView tvCommentCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        initView();
        initData();
        // initWeb, reached from the response handler, dereferences web, so the response must be
        // delivered after this line has run.
        web = new Web();
        web.init();
        // Only back works before the data arrives; every other button is wired in show() through
        // initListener.
        ivBack.setOnClickListener(onClickListener);

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The id is read under the key "action", falling back to "action_default" when the key
            // is absent; related-news taps reopen this screen with the same key. Without extras no
            // request is sent and the panel stays hidden.
            String id = bundle.getString("action", "action_default");
            httpRequest.getNewsDetail(id,AppContext.getApplication().getLoginUserId(), responehandler);
            path = bundle.getString("extra");

        }


    }


    private void initView() {
        ivShare = (ImageView) getView(R.id.iv_shared);
        tvReport = (TextView) getView(R.id.tv_report);
        tvComment = (TextView) getView(R.id.tv_comment);
        tvCommentCount=(TextView)getView(R.id.tv_comment_count);
        ivBack = (ImageView) getView(R.id.iv_back);
        ivAdvertise = (ImageView) getView(R.id.iv_advertise);
        tvLike = (TextView) getView(R.id.tv_like);
        ivCompany = (ImageView) getView(R.id.iv_company);
        tvCompanyName = (TextView) getView(R.id.tv_company_name);
        lyCompany = (RelativeLayout) getView(R.id.layout_company);
        lyOtherChannel = (LinearLayout) getView(R.id.ly_other_channel);
        tvAdvertiseTitle=(TextView)getView(R.id.tv_advertise_title);
        ivCollection=(ImageView)getView(R.id.iv_add_collection);
        tvSubscribe=(TextView)getView(R.id.tv_subscribe);
        commentList=(CommentList)getView(R.id.ly_comment_list);
        svContent=(BottomScrollView)getView(R.id.sv_content);
        lyDetail=getView(R.id.ly_detail);
        // INVISIBLE keeps the panel in the layout while hiding it until the first page finishes
        // loading.
        lyDetail.setVisibility(View.INVISIBLE);
        // Registers the one-shot layout listener now, before any ad data exists, so the image
        // already has its height when showAdvertise fills it.
        initAdvertise();

    }

    /**
     * Called once, at the end of show(). All these views share onClickListener, which dispatches
     * on view id. This is the activity's method, distinct from Web.initListener.
     */
    private void initListener() {
        ivShare.setOnClickListener(onClickListener);
        tvReport.setOnClickListener(onClickListener);
        tvComment.setOnClickListener(onClickListener);
        tvCommentCount.setOnClickListener(onClickListener);
        tvCompanyName.setOnClickListener(onClickListener);
        findViewById(R.id.ly_comment_count).setOnClickListener(onClickListener);
        // Reaching the bottom of the scroll view fetches comments again through
        // onScrollToBottomListener.
        svContent.setOnScrollToBottomLintener(onScrollToBottomListener);

    }

    private void initWeb() {
        web.initData(newsDetailModel.getLink());
        web.setPageFinishListener(new PageFinishListener() {
            @Override
            public void finish() {
                // Runs for the first page only: it then removes itself, so links followed inside
                // the WebView and the reload on back don't call show() and load comments again.
                web.setPageFinishListener(null);
                lyDetail.setVisibility(View.VISIBLE);
                show();
            }
        });

    }
    /**
     * Fills every data view from newsDetailModel. initListener runs last, so taps on comment,
     * share, report and company only work once the model is set and displayed.
     */
    private void show(){
        initLike(newsDetailModel.getZan());
        initCollection();
        showAdvertise();
        tvCompanyName.setText(newsDetailModel.getCompanyName());
        if(!TextUtils.isEmpty(newsDetailModel.getHeadImg())){
            ImageLoader.getInstance().displayImage(newsDetailModel.getHeadImg(),ivCompany, DisplayOption.getIconOption());
        }
        showRelNews();
        initSubscribe();
        // The count is held as a string in the model; onActivityResult parses and replaces it
        // after a comment is posted.
        tvCommentCount.setText(newsDetailModel.getCommNum());
        // First comment load. Later loads come from the scroll-to-bottom listener and from
        // onActivityResult.
        commentList.loadComment(newsDetailModel.getNewsId());
        initListener();
    }

    /**
     * "1" means subscribed and anything else, including null, means not subscribed. Each call
     * replaces both the label and the click listener, so the next tap sends the opposite action
     * code for the state now shown.
     */
    private void initSubscribe() {
        if ("1".equals(newsDetailModel.getSubscribe())){
            tvSubscribe.setText("已订阅");
            tvSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: state "1", tap, request sent with action "2"; a true status sets
                    // the model to "2" and re-runs initSubscribe, which takes the else branch. A
                    // false status or a failure leaves label and model unchanged.
                    httpRequest.subscribe(newsDetailModel.getCompanyUserId(), "2", AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
                        @Override
                        public void onSuccess(ResponeModel baseModel) {
                            if (baseModel.isStatus()) {
                                showToast("取消订阅成功");
                                newsDetailModel.setSubscribe("2");
                                initSubscribe();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error,String content) {

                        }
                    });
                }
            });
        }else{
            tvSubscribe.setText("订阅");
            tvSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    httpRequest.subscribe(newsDetailModel.getCompanyUserId(), "1", AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
                        @Override
                        public void onSuccess(ResponeModel baseModel) {
                            if (baseModel.isStatus()) {
                                showToast("订阅成功");
                                newsDetailModel.setSubscribe("1");
                                initSubscribe();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error,String content) {

                        }
                    });
                }
            });
        }

    }

    /**
     * Does nothing before the model is loaded; each time the view reports isBottom true,
     * loadComment is called with the news id alone, unlike the two-argument call after posting a
     * comment.
     */
    BottomScrollView.OnScrollToBottomListener onScrollToBottomListener=new BottomScrollView.OnScrollToBottomListener() {
        @Override
        public void onScrollBottomListener(boolean isBottom) {
            if(newsDetailModel!=null){
                if(isBottom){
                    commentList.loadComment(newsDetailModel.getNewsId());
                }
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_comment:
                    // Logged-in users open CommentActivity with request code 100, which
                    // onActivityResult matches; otherwise a dialog is shown whose listener opens
                    // LoginActivity.
                    if(!TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())){
                        Bundle bundle = new Bundle();
                        bundle.putString("action", newsDetailModel.getNewsId());
                        Intent intent=new Intent(NewsDetailActivity.this,CommentActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 100);
                    }else if (TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())) {
                        showDialog("请先登录", "暂不登录", "现在去登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jump2Activity(LoginActivity.class);
                            }
                        });
                    }
                    break;
                case R.id.tv_comment_count:
                case R.id.ly_comment_count:
                    // Posting defers the measurement until after pending layout, so getTop of the
                    // new-comment block holds a laid-out value. getTop is relative to that view's
                    // parent, and a negative result is clamped to 0 before scrolling.
                    svContent.post(new Runnable() {
                        @Override
                        public void run() {
                            int offset=findViewById(R.id.ly_new_comment).getTop();
                            if (offset<0){
                                offset=0;
                            }
                            svContent.smoothScrollTo(0, offset);
                        }

                    });
                    break;
                case R.id.iv_shared:
                    if(!TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())){
                        // The popup is built lazily on the first tap and then reused, so its
                        // title, link and path are those of the first tap.
                        if (sharedPopWindow == null) {
                            sharedPopWindow = new SharedPopWindow(NewsDetailActivity.this, newsDetailModel.getTitle(), newsDetailModel.getLink(), path);
                        }
                        sharedPopWindow.show();
                    }else if (TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())) {
                        showDialog("请先登录", "暂不登录", "现在去登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jump2Activity(LoginActivity.class);
                            }
                        });
                    }
                    break;
                case R.id.tv_company_name:
                    // Tapping one's own company name shows a toast; any other company user id is
                    // passed under "action" to SubscribeDetailsActivity.
                    if (newsDetailModel.getCompanyUserId().equals(AppContext.getApplication().getLoginUserId())) {
                        showToast("这是您自己");
                    } else {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("action", newsDetailModel.getCompanyUserId());
                        jump2Activity(bundle1, SubscribeDetailsActivity.class);
                    }
                    break;
                case R.id.tv_report:
                    if(!TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())){
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("action", newsDetailModel.getNewsId());
                        jump2Activity(bundle2, ReportActivity.class);
                    }else if (TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())) {
                        showDialog("请先登录", "暂不登录", "现在去登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jump2Activity(LoginActivity.class);
                            }
                        });
                    }

                    break;
            }

        }
    };
    /**
     * On a true status the result data is parsed and the page load starts; on a false status
     * nothing happens and the panel stays invisible. Only a transport failure shows a toast.
     */
    CustomAsyncResponehandler responehandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                newsDetailModel = JsonUtil.convertJsonToObject(baseModel.getResultData(), NewsDetailModel.class);
                initWeb();
            }
        }

        @Override
        public void onFailure(Throwable error,String content) {
            showToast("加载失败");
        }
    };

    @Override
    public void onBackPressed() {
        // A showing share popup consumes the back press. Otherwise the WebView content is reloaded
        // through web.onPause before the activity closes.
        if (sharedPopWindow != null) {
            if (sharedPopWindow.isShowing()) {
                sharedPopWindow.dismiss();
                return;
            }
        }
        web.onPause();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from CommentActivity (code 100) with RESULT_OK count. Comments are reloaded
        // with a second argument of 1, then the count is bumped and pushed to the view and to
        // AppContext.
        if(requestCode==100&&resultCode==RESULT_OK){
            commentList.loadComment(newsDetailModel.getNewsId(),1);
            try{
                // Example: "7" parses to 7, is pre-incremented to 8 and stored back as "8". A
                // non-numeric or null count makes the parse throw; the catch then leaves the count
                // as it was, while the reload above has already been requested.
                int countInt=Integer.parseInt(newsDetailModel.getCommNum());
                newsDetailModel.setCommNum(++countInt+"");
                tvCommentCount.setText(newsDetailModel.getCommNum());
                AppContext.getApplication().changeComment(newsDetailModel.getCommNum());
            }catch (Exception e){

            }

        }
    }

    /**
     * Wraps the page WebView and its loading overlay. init must run before initData, because
     * initData uses webContent; setPageFinishListener is called right after initData on the main
     * thread, before onPageFinished can be delivered.
     */
    class Web {
        private WebView webContent;
        String url;
        PageFinishListener pageFinishListener = null;
        private View viewLoading;

        public void init() {
            viewLoading = getView(R.id.viewLoading);
            webContent = (WebView) getView(R.id.webContent);
            WebSettings webSettings = webContent.getSettings();
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setTextSize(getTextSize());
            // The page renders in a single-column layout, at the stored font size, with JavaScript
            // turned off.
            webSettings.setJavaScriptEnabled(false);
        }

        /**
         * Not a lifecycle callback; only onBackPressed calls it, and all it does is reload the
         * current page.
         */
        public void onPause() {
            webContent.reload();
        }

        /**
         * Maps the stored font index: 0 is SMALLER, 1 NORMAL, 2 LARGER, and both 3 and 4 LARGEST.
         * Any other value, for example -1 or 5, gives NORMAL.
         */
        private WebSettings.TextSize getTextSize() {
            WebSettings.TextSize textSize;
            switch (loginShared.getFont()) {
                case 0:
                    textSize = WebSettings.TextSize.SMALLER;
                    break;
                case 1:
                    textSize = WebSettings.TextSize.NORMAL;
                    break;
                case 2:
                    textSize = WebSettings.TextSize.LARGER;
                    break;
                case 3:
                    textSize = WebSettings.TextSize.LARGEST;
                    break;
                case 4:
                    textSize = WebSettings.TextSize.LARGEST;
                    break;
                default:
                    textSize = WebSettings.TextSize.NORMAL;
                    break;
            }
            return textSize;
        }

        /**
         * The url field is assigned only here. The client is installed before loadUrl so that the
         * first page's finish reaches pageFinishListener.
         */
        public void initData(String url) {
            this.url = url;
            // Resolves to Web.initListener, the innermost method with this name, not the
            // activity's listener setup.
            initListener();
            webContent.loadUrl(url);
        }

        public void setPageFinishListener(PageFinishListener pageFinishListener) {
            this.pageFinishListener = pageFinishListener;
        }

        public void initListener() {
            webContent.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    viewLoading.setVisibility(View.VISIBLE);
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs for every finished page, including reloads; the listener is called only
                    // while one is set.
                    viewLoading.setVisibility(View.GONE);
                    if (pageFinishListener != null) {
                        pageFinishListener.finish();
                    }
                    super.onPageFinished(view, url);
                }
            });
        }

    }

    /**
     * Created on the first share tap and checked by onBackPressed; it stays null if sharing was
     * never opened.
     */
    SharedPopWindow sharedPopWindow;

    /**
     * Single callback that Web invokes from onPageFinished.
     */
    public interface PageFinishListener {
        void finish();
    }


    /**
     * Related items fill the existing TextView children of lyOtherChannel in order; each child is
     * cast to TextView. Example: with 3 children and 2 items, the first two get a title, become
     * visible and get a tap handler, and the third is left as it was. Items beyond the child count
     * are ignored.
     */
    private void showRelNews() {
        List<RelNewsModel> relNewsModels = JsonUtil.convertJsonToList(newsDetailModel.getRelNews(), RelNewsModel.class);
        if (relNewsModels != null && !relNewsModels.isEmpty()) {
            for (int i = 0; i < lyOtherChannel.getChildCount(); i++) {
                if (i < relNewsModels.size()) {
                    // Declared final so the click handler below can capture this item.
                    final RelNewsModel relNewsModel = relNewsModels.get(i);
                    TextView tv = (TextView) lyOtherChannel.getChildAt(i);
                    tv.setText(relNewsModel.getTitle());
                    tv.setVisibility(View.VISIBLE);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("action", relNewsModel.getNewsId());
                            // Opens a new instance of this screen for the related item, with its
                            // id under the same "action" key that initData reads.
                            Intent intent=new Intent(NewsDetailActivity.this,NewsDetailActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    private void showAdvertise() {
        List<AdvertiseModel> ads = JsonUtil.convertJsonToList(newsDetailModel.getAds(), AdvertiseModel.class);
        // Only the first ad in the list is used; a null or empty list leaves the ad image and
        // title untouched.
        if (ads != null && !ads.isEmpty()) {
            final AdvertiseModel advertiseModel= ads.get(0);
            ImageLoader.getInstance().displayImage(advertiseModel.getImg(), ivAdvertise, DisplayOption.getNewsOption());
            tvAdvertiseTitle.setText(advertiseModel.getName());
            ivAdvertise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(NewsDetailActivity.this,AdvertDetailActivity.class);
                    // The ad's url and a fixed title are passed as extras to AdvertDetailActivity.
                    intent.putExtra("url",advertiseModel.getUrl());
                    intent.putExtra("title","广告");
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * Runs from show() and again after each successful toggle. Each run sets the icon and replaces
     * the click listener, so the listener always matches the state that is shown.
     */
    private void initCollection(){
        // Only "1" counts as collected. The state flips, and the new value is pushed to AppContext,
        // only when the response's isStatus() is true.
        if ("1".equals(newsDetailModel.getCollect())){
            ivCollection.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.collect_sel));
            ivCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login no request is sent; only the dialog leading to LoginActivity
                    // appears.
                    if(TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())){
                        showDialog("请先登录", "暂不登录", "现在去登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jump2Activity(LoginActivity.class);
                            }
                        });
                    }else {
                        httpRequest.collect("2", newsDetailModel.getNewsId(), AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
                            @Override
                            public void onSuccess(ResponeModel baseModel) {
                                if (baseModel.isStatus()) {
                                    showToast("已取消收藏");
                                    newsDetailModel.setCollect("2");
                                    initCollection();
                                    AppContext.getApplication().changeCollection(newsDetailModel.getCollect());
                                }
                            }

                            @Override
                            public void onFailure(Throwable error,String content) {
                                showToast("取消收藏失败");
                            }
                        });
                    }

                }
            });
        }else{
            ivCollection.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.collect_nor));
            ivCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())){
                        showDialog("请先登录", "暂不登录", "现在去登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jump2Activity(LoginActivity.class);
                            }
                        });
                    }else {
                        httpRequest.collect("1", newsDetailModel.getNewsId(), AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
                            @Override
                            public void onSuccess(ResponeModel baseModel) {
                                if (baseModel.isStatus()) {
                                    showToast("已收藏");
                                    newsDetailModel.setCollect("1");
                                    initCollection();
                                    AppContext.getApplication().changeCollection(newsDetailModel.getCollect());
                                }

                            }

                            @Override
                            public void onFailure(Throwable error,String content) {
                                showToast("收藏失败");
                            }
                        });
                    }

                }
            });
        }
    }
    /**
     * The like state is taken as a parameter: "1" shows the liked text, red color and selected
     * icon, and any other value shows the unliked look. Like initSubscribe, each call swaps the
     * click listener so the next tap sends the opposite action.
     */
    private void initLike(String like) {
        if ("1".equals(like)) {
            tvLike.setTextColor(getResources().getColor(R.color.red));
            tvLike.setText("已赞");
            Drawable drawable = getResources().getDrawable(R.mipmap.topline_good_sel);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set here to
            // its minimum size; without them the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLike.setCompoundDrawables(drawable, null, null, null);
            tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())){
                        httpRequest.like(newsDetailModel.getNewsId(), "2", AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
                            @Override
                            public void onSuccess(ResponeModel baseModel) {
                                if (baseModel.isStatus()) {
                                    // The model is updated before redrawing, so the next click
                                    // handler reads the new value. Unlike collection, no change is
                                    // sent to AppContext.
                                    newsDetailModel.setZan("2");
                                    initLike(newsDetailModel.getZan());
                                }
                            }

                            @Override
                            public void onFailure(Throwable error,String content) {
                                showToast("取消赞失败");
                            }
                        });
                    }else if (TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())) {
                        showDialog("请先登录", "暂不登录", "现在去登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jump2Activity(LoginActivity.class);
                            }
                        });
                    }

                }
            });
        } else {
            tvLike.setTextColor(getResources().getColor(R.color.gray));
            tvLike.setText("赞");
            Drawable drawable = getResources().getDrawable(R.mipmap.topline_good_nor);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLike.setCompoundDrawables(drawable, null, null, null);
            tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())){
                        httpRequest.like(newsDetailModel.getNewsId(), "1", AppContext.getApplication().getLoginUserId(), new CustomAsyncResponehandler() {
                            @Override
                            public void onSuccess(ResponeModel baseModel) {
                                if (baseModel.isStatus()) {
                                    newsDetailModel.setZan("1");
                                    initLike(newsDetailModel.getZan());
                                }
                            }

                            @Override
                            public void onFailure(Throwable error,String content) {
                                showToast("点赞失败");
                            }
                        });
                    }else if (TextUtils.isEmpty(AppContext.getApplication().getLoginUserId())) {
                        showDialog("请先登录", "暂不登录", "现在去登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jump2Activity(LoginActivity.class);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The image width is known only after layout, so the height is set from the first global
     * layout pass. The listener removes itself so that the layout triggered by setLayoutParams
     * does not call it again.
     */
    private void initAdvertise(){
         ivAdvertise.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
             @Override
             public void onGlobalLayout() {
                 ivAdvertise.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                 // keep the ad image at a 688:388 aspect ratio
                 ViewGroup.LayoutParams lp = ivAdvertise.getLayoutParams();
                 // Multiplying before dividing keeps integer precision. Example: width 1080 gives
                 // 1080*388 = 419040, and 419040/688 = 609 after truncation, so the height is 609
                 // px.
                 lp.height = ivAdvertise.getWidth()*388/688;
                 ivAdvertise.setLayoutParams(lp);
             }
         });
    }
}
