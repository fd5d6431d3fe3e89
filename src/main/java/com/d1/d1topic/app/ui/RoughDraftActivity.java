/*
 * Lists the user's drafts and deletes the selected ones. A MyRefreshFragment loads the list from
 * the draft-list URL with the login user id and a page size of 50, and RoughDraftAdapter holds the
 * rows. The title's right button toggles manage mode, which shows the select-all box and the
 * delete button. Delete then removes flagged drafts one server request at a time.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.adapter.RoughDraftAdapter;
import com.d1.d1topic.app.fragment.MyRefreshFragment;
import com.d1.d1topic.http.HttpRequest;
import com.d1.d1topic.http.Urls;
import com.d1.d1topic.model.PublishNewsModel;
import com.d1.d1topic.widget.TitleBar;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;

import java.util.List;

/**
 * 草稿列表
 *
 */
public class RoughDraftActivity extends BaseActivity {

    CheckBox cbAll;
    Button btnDeleted;
    RoughDraftAdapter roughDraftAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the collection layout, which provides the container, select-all box and delete
        // button used below.
        setContentView(R.layout.activity_collection);

        initView();

    }

    private void initView() {
        initTitle("草稿");
        btnDeleted = (Button) getView(R.id.btn_delete);
        initTitleRight("管理", onRightClickLinstener);
        cbAll = (CheckBox) getView(R.id.cb_all);

        roughDraftAdapter = new RoughDraftAdapter(this);
        MyRefreshFragment fragment = new MyRefreshFragment(roughDraftAdapter)
                .setClass(PublishNewsModel.class)
                .setParam("userId", AppContext.getApplication().getLoginUserId())
                .setParam("pageSize", "50")
                .setUrl(Urls.DRAFT_LIST);

        getSupportFragmentManager().beginTransaction().replace(R.id.ly_container, fragment).commit();
        btnDeleted.setOnClickListener(delClickListener);
        cbAll.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            roughDraftAdapter.sellectAll(isChecked);
        }
    };

    View.OnClickListener delClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            delNextDraft();
        }
    };

    /**
     * Starts one request, for the first draft flagged "1", and stops. The next draft is picked
     * only after that request answers, so requests never overlap. A list with no flagged draft
     * does nothing.
     */
    private void delNextDraft(){
        List<PublishNewsModel> data = roughDraftAdapter.getData();
        for (PublishNewsModel publishNewsModel : data){
            if("1".equals(publishNewsModel.getIsNeedDelete())){
                delDraft(publishNewsModel);
                // Leaving the loop here matters, because the removal happens later in the
                // callback, outside this iteration.
                break;
            }
        }
    }

    private void delDraft(final PublishNewsModel publishNewsModel){
        HttpRequest.getInstance(mContext).delDraft(publishNewsModel.getDraftId(), new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                // A successful reply with a false status neither removes the draft nor continues,
                // so the remaining flagged drafts wait for the next tap.
                if (baseModel.isStatus()) {
                    // The draft is removed from the adapter's list before the next search, so it
                    // is not picked again.
                    roughDraftAdapter.getData().remove(publishNewsModel);
                    delNextDraft();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Marking a failed draft "2" takes it out of the search, so the chain moves past
                // it instead of retrying it. Example: with A, B and C flagged and B failing, A is
                // removed, B stays in the list marked "2", and C is removed.
                publishNewsModel.setIsNeedDelete("2");
                delNextDraft();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The list is redrawn as each request finishes, so rows disappear one by one.
                roughDraftAdapter.notifyDataSetChanged();
            }
        });
    }

    TitleBar.OnRightClickLinstener onRightClickLinstener = new TitleBar.OnRightClickLinstener() {
        @Override
        public void onclick() {
            // switchManagerMode returns the new mode, and the right button's label and handler are
            // set again to match it.
            boolean isManagerMode = roughDraftAdapter.switchManagerMode();
            if (isManagerMode) {
                cbAll.setVisibility(View.VISIBLE);
                btnDeleted.setVisibility(View.VISIBLE);
                initTitleRight("完成", onRightClickLinstener);
            } else {
                cbAll.setVisibility(View.GONE);
                btnDeleted.setVisibility(View.GONE);
                initTitleRight("管理", onRightClickLinstener);
            }
        }
    };

}
