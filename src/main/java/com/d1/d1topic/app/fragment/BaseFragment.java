package com.d1.d1topic.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.d1.d1topic.http.HttpRequest;
import com.d1.d1topic.utils.LoginShared;

/**
 * Parent of the app's fragments. Subclasses build their root view once into mView and look views
 * up with getView(id) while still inside onCreateView.
 */
public class BaseFragment extends Fragment {

    protected View mView;
    // Set on attach, because several fragments are built without a context.
    protected HttpRequest httpRequest;
    protected LoginShared loginShared;

    public BaseFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        httpRequest = HttpRequest.getInstance(context);
        if (loginShared == null) {
            loginShared = LoginShared.getInstance(context);
        }
    }

    /**
     * Looks the view up in mView, the root this fragment built in onCreateView.
     */
    public View getView(int id) {
        return mView.findViewById(id);
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by the owner when this fragment's page is shown; does nothing unless overridden.
     */
    public void baseRefresh() {
    }

    /**
     * Opens another screen, handing on the bundle when there is one.
     */
    public void jump2Activity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
