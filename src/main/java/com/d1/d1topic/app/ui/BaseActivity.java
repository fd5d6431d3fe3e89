package com.d1.d1topic.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppManager;
import com.d1.d1topic.http.HttpRequest;
import com.d1.d1topic.utils.LoginShared;
import com.d1.d1topic.widget.TitleBar;

/**
 * Parent of every screen: sets the request helper, the saved login and the context, drives the
 * TitleBar with id title, shows toasts, confirm and loading dialogs, opens other screens and keeps
 * itself on the AppManager stack while alive.
 */
public class BaseActivity extends FragmentActivity {

    protected String TAG;
    protected Context mContext;
    protected HttpRequest httpRequest;
    protected LoginShared loginShared;

    private Dialog loadingDialog;
    private Dialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        mContext = this;
        httpRequest = HttpRequest.getInstance(this);
        loginShared = LoginShared.getInstance(this);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    private TitleBar getTitleBar() {
        return (TitleBar) findViewById(R.id.title);
    }

    /**
     * Sets the title; the back image finishes this screen.
     */
    public void initTitle(String title) {
        TitleBar titleBar = getTitleBar();
        titleBar.setTitle(title);
        titleBar.setBackEnable();
    }

    /**
     * Sets the title; the back image runs the given listener instead of finishing.
     */
    public void initTitle(String title, final View.OnClickListener backListener) {
        final TitleBar titleBar = getTitleBar();
        titleBar.setTitle(title);
        titleBar.setBackImg(new TitleBar.OnLeftClickLinstener() {
            @Override
            public void onclick() {
                backListener.onClick(titleBar.imgBack);
            }
        });
    }

    /**
     * Shows a text button on the left in place of the back image; it finishes this screen, opening
     * the main screen when no screen is left below.
     */
    public void initTitleLeft(String text) {
        TitleBar titleBar = getTitleBar();
        titleBar.imgBack.setVisibility(View.GONE);
        titleBar.btnBack.setText(text);
        titleBar.btnBack.setVisibility(View.VISIBLE);
        titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTaskRoot()) {
                    // nothing below (after log out): go on to the main screen as a guest
                    jump2Activity(MainActivity.class);
                }
                finish();
            }
        });
    }

    /**
     * Shows a text on the right that runs the given listener.
     */
    public void initTitleRight(String text, TitleBar.OnRightClickLinstener listener) {
        getTitleBar().setRightText(text, listener);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A message with two buttons: the left one only closes the dialog, the right one closes it and
     * runs rightListener.
     */
    public void showDialog(String msg, String leftText, String rightText, View.OnClickListener rightListener) {
        showDialog(msg, leftText, rightText, null, rightListener);
    }

    /**
     * A message with two buttons; each closes the dialog, then runs its listener if one is given.
     */
    public void showDialog(String msg, String leftText, String rightText, final View.OnClickListener leftListener,
                           final View.OnClickListener rightListener) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ui_dialog_confirm);
        ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).setText(msg);
        Button btnLeft = (Button) dialog.findViewById(R.id.btn_dialog_left);
        Button btnRight = (Button) dialog.findViewById(R.id.btn_dialog_right);
        btnLeft.setText(leftText);
        btnRight.setText(rightText);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
            }
        });
        confirmDialog = dialog;
        dialog.show();
    }

    /**
     * Shows a loading dialog with the message, replacing one already shown.
     */
    public void showLoadingDialog(String msg) {
        dismissLoadingDialog();
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.ui_dialog_loading);
        ((TextView) loadingDialog.findViewById(R.id.tv_loading_msg)).setText(msg);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void jump2Activity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void jump2Activity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void hideSoftInput() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
