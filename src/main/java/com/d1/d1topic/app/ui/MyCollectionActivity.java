/*
 * Lists the user's saved news and lets them remove entries. initView builds a MyRefreshFragment
 * that loads COLLECT_LIST in pages of 50 for the logged-in user into a CollectionAdapter. The
 * title button toggles the adapter's manager mode and shows the select-all box and the delete
 * button. Deleting walks the adapter's data one request at a time, starting each next request from
 * the previous callback. While the page is alive it is the app-wide ChangeListener, so comment or
 * collection changes made elsewhere reload the list.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.adapter.CollectionAdapter;
import com.d1.d1topic.app.fragment.MyRefreshFragment;
import com.d1.d1topic.http.Urls;
import com.d1.d1topic.model.CollectionModel;
import com.d1.d1topic.myinterface.ChangeListener;
import com.d1.d1topic.widget.TitleBar;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;

import java.util.List;

/**
 * 我的收藏：列表、管理模式、全选、删除（取消收藏）
 */
public class MyCollectionActivity extends BaseActivity implements ChangeListener {

    CheckBox cbAll;
    Button btnDeleted;
    CollectionAdapter collectionAdapter;
    MyRefreshFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initView();
        // Set on create and cleared in onDestroy, so the application stops calling this page once
        // it is destroyed.
        AppContext.getApplication().setChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        AppContext.getApplication().setChangeListener(null);
        super.onDestroy();
    }

    @Override
    public void changeComment(String commentCount) {
        // Both change callbacks reload the list from the server; the passed values are not used.
        fragment.refresh();
    }

    @Override
    public void changeCollection(String collectState) {
        fragment.refresh();
    }

    private void initView() {
        initTitle("我的收藏");
        initTitleRight("管理", onRightClickLinstener);
        btnDeleted = (Button) getView(R.id.btn_delete);
        cbAll = (CheckBox) getView(R.id.cb_all);

        collectionAdapter = new CollectionAdapter(this);
        fragment = new MyRefreshFragment(collectionAdapter)
                .setClass(CollectionModel.class)
                .setParam("userId", AppContext.getApplication().getLoginUserId())
                .setParam("pageSize", "50")
                .setUrl(Urls.COLLECT_LIST);
        getSupportFragmentManager().beginTransaction().replace(R.id.ly_container, fragment).commit();
        btnDeleted.setOnClickListener(delClickListener);
        cbAll.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            collectionAdapter.sellectAll(isChecked);
        }
    };

    View.OnClickListener delClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            delNextCollection();
        }
    };

    /**
     * 逐条删除标记为 "1" 的收藏，一条完成后再删下一条
     */
    private void delNextCollection() {
        List<CollectionModel> data = collectionAdapter.getData();
        for (CollectionModel collectionModel : data) {
            // Items marked "1" are to be deleted. After a failed request an item is set to "2", so
            // this scan passes over it.
            if ("1".equals(collectionModel.getIsNeedDelete())) {
                delCollection(collectionModel);
                // Only one request is sent per call and the next one starts from its callback.
                // Requests never overlap, and the list is not changed while this loop runs.
                return;
            }
        }
    }

    private void delCollection(final CollectionModel collectionModel) {
        httpRequest.collect("2", collectionModel.getNewsId(), AppContext.getApplication().getLoginUserId(),
                new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        if (baseModel.isStatus()) {
                            // The item is removed before the next scan so it cannot be found and
                            // deleted again.
                            collectionAdapter.getData().remove(collectionModel);
                            delNextCollection();
                        } else {
                            // A false status ends the chain and leaves the item marked "1", so the
                            // next tap on delete tries it again.
                            showToast("删除失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Setting "2" before the next scan keeps delNextCollection from picking
                        // this item again and looping on it.
                        collectionModel.setIsNeedDelete("2");
                        showToast("删除失败");
                        delNextCollection();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The list is redrawn here so removed or unmarked items show on screen
                        // once the request ends.
                        collectionAdapter.notifyDataSetChanged();
                    }
                });
    }

    TitleBar.OnRightClickLinstener onRightClickLinstener = new TitleBar.OnRightClickLinstener() {
        @Override
        public void onclick() {
            // switchManagerMode returns the new mode. That value decides whether the selection
            // controls show and whether the button reads 完成 or 管理.
            boolean isManagerMode = collectionAdapter.switchManagerMode();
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
