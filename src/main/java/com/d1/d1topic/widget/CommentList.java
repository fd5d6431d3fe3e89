/*
 * Lists the comments on a news item by inflating one row per comment into this LinearLayout.
 * loadComment asks for a page of 50 comments, and the shared refreshHandler tracks whether a
 * request is running (isIdle). On success it appends the rows, moves pageNo forward and uses the
 * page size to decide whether more pages exist (hasMore). An empty first page, or a response with
 * false status on the first page, shows an empty-state row instead.
 */
package com.d1.d1topic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.ui.BaseActivity;
import com.d1.d1topic.http.HttpRequest;
import com.d1.d1topic.model.CommentModel;
import com.d1.d1topic.utils.DisplayOption;
import com.d1.d1topic.utils.TimeUtils;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentList extends LinearLayout {
    /**
     * Page to request next, starting at 1. It goes up only after a successful non-empty page, and
     * page 1 is the only page that clears old rows or shows the empty row.
     */
    int pageNo = 1;
    /**
     * Becomes false when a page has fewer than 50 items or page 1 comes back empty. The
     * one-argument loadComment then does nothing.
     */
    boolean hasMore = true;
    /**
     * Cleared in onStart and set again in onFinish, so a load call made while a request is running
     * is ignored.
     */
    boolean isIdle = true;
    Context mContext;
    List<CommentModel> commentModels = new ArrayList<>();

    public CommentList(Context context) {
        super(context);
        mContext = context;
    }

    public CommentList(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CommentList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Builds one comment row. i is the index within the current page, and index 0 hides the
     * divider, so the first row of every page has no divider, not only the first row of the list.
     */
    private void addItem(CommentModel model, int i){
        View v = View.inflate(mContext, R.layout.item_comment, null);
        TextView tvName = (TextView) v.findViewById(R.id.tv_name);
        TextView tvCommentTime = (TextView) v.findViewById(R.id.tv_comment_time);
        PraseEmojiTextView tvComment = (PraseEmojiTextView) v.findViewById(R.id.tv_comment);
        ImageView ivPic = (ImageView) v.findViewById(R.id.iv_pic);
        if (i==0)v.findViewById(R.id.view_divider).setVisibility(View.GONE);
        tvName.setText(model.getName());
        // Any commentDate that does not parse as a long leaves the time field as inflated.
        try {
            long time = Long.parseLong(model.getCommentDate());
            tvCommentTime.setText(TimeUtils.getDate(time));
        } catch (Exception ignored) {}
        tvComment.setText(model.getContent());
        // The avatar is loaded only when a head-image URL is present; otherwise the layout's
        // default image stays.
        if (!TextUtils.isEmpty(model.getHeadImg())){
            ImageLoader.getInstance().displayImage(model.getHeadImg(), ivPic, DisplayOption.getIconOption());
        }
        addView(v);
    }

    /**
     * Asks for the page in pageNo only when more pages are expected and no request is running.
     */
    public void loadComment(String newsId){
        if (hasMore&&isIdle){
            HttpRequest.getInstance(mContext).getNewsComment(pageNo+"", "50", newsId, AppContext.getApplication().getLoginUserId(), refreshHandler);
        }
    }
    /**
     * Loads a chosen page and ignores hasMore. Passing 1 makes the success handler replace the
     * existing rows.
     */
    public void loadComment(String newsId,int pageNo){
        if (isIdle){
            this.pageNo = pageNo;
            HttpRequest.getInstance(mContext).getNewsComment(this.pageNo+"", "50", newsId, AppContext.getApplication().getLoginUserId(), refreshHandler);
        }
    }
    public CustomAsyncResponehandler refreshHandler = new CustomAsyncResponehandler() {


        @Override
        public void onStart() {
            super.onStart();
            isIdle = false;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            isIdle = true;
        }

        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                List<CommentModel> list = JsonUtil.convertJsonToList(baseModel.getResultData(), CommentModel.class);
                if (list != null && !list.isEmpty()) {
                    // Page 1 replaces the rows already shown; later pages are appended.
                    if (pageNo==1)removeAllViews();
                    for (int i=0;i<list.size();i++) {
                        CommentModel model = list.get(i);
                        addItem(model,i);
                    }
                    pageNo++;
                    // For example, a page of 50 keeps hasMore true, while a page of 37 marks the
                    // end, so the next one-argument load is skipped.
                    if (list.size()<50)hasMore = false;
                    else hasMore = true;
                }
                else{
                    // An empty first page shows the empty-state row with a fixed message. An empty
                    // later page leaves both the rows and hasMore unchanged.
                    if (pageNo==1) {
                        View v = LayoutInflater.from(mContext).inflate(R.layout
                                .item_empty, CommentList.this);
                        TextView tvEmpty = (TextView) v.findViewById(R.id.tv_empty);
                        tvEmpty.setText("新闻没有评论");
                        hasMore = false;
                    }
                }
            }else {
                // A false status is handled the same way as an empty result.
                if (pageNo==1) {
                    View v = LayoutInflater.from(mContext).inflate(R.layout
                            .item_empty, CommentList.this);
                    TextView tvEmpty = (TextView) v.findViewById(R.id.tv_empty);
                    tvEmpty.setText("新闻没有评论");
                    hasMore = false;
                }
            }
        }

        // The toast goes through the host activity, so mContext must be a BaseActivity. pageNo and
        // hasMore are left as they were, so a later call retries the same page.
        @Override
        public void onFailure(Throwable error, String content) {
            ((BaseActivity)mContext).showToast(R.string.loaddatafailed);
        }
    };
}
