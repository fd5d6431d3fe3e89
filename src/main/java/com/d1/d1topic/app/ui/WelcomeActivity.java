/*
 * Runs the launch sequence. It loads intro images into a ViewPager, and a click on a page checks
 * for an update. After the update step it logs in with the saved credentials and then opens
 * MainActivity. Each failure along the way falls through to the next step, so the app always
 * reaches startApp unless the user picks the download. Failed or skipped logins install a
 * UserModel of type OTHER before startApp.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.adapter.FragmentAdapter;
import com.d1.d1topic.app.fragment.WelcomeItem;
import com.d1.d1topic.globle.type.UserType;
import com.d1.d1topic.http.HttpRequest;
import com.d1.d1topic.model.IntroModel;
import com.d1.d1topic.model.UserModel;
import com.d1.d1topic.model.VersionModel;
import com.d1.d1topic.service.ServiceDownLoad;
import com.d1.d1topic.utils.LoginShared;
import com.d1.d1topic.utils.UpdateApk;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity {

	VersionModel versionModel;

	ViewPager vpContainer;
	int tick = 0;

	/**
	 * Pages shown in vpContainer; introResponehandler appends to it and its onFinish builds the
	 * adapter.
	 */
	List<Fragment> viewList = new ArrayList<Fragment>();
	List<IntroModel> introModels = new ArrayList<IntroModel>();
	FragmentAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);

		vpContainer = (ViewPager) getView(R.id.vp_container);

		httpRequest.getIntro(introResponehandler);

	}

	/**
	 * Turns the intro response into one WelcomeItem per image. The last page gets the true flag,
	 * and every page triggers the update check. Without images, or on failure, a single page with
	 * an empty image is flagged as last.
	 */
	CustomAsyncResponehandler introResponehandler = new CustomAsyncResponehandler() {
		@Override
		public void onSuccess(ResponeModel baseModel) {
			if (baseModel.isStatus()) {
				introModels = JsonUtil.convertJsonToList(
						baseModel.getResultData(), IntroModel.class);

				if(introModels != null && !introModels.isEmpty()) {
					for(int i = 0; i < introModels.size(); i++) {
						View.OnClickListener onClickListener = new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								httpRequest.checkUpdate("1", responehandler);			
							}
						};
						WelcomeItem item = new WelcomeItem(introModels.get(i).getImg(), i == introModels.size() - 1, onClickListener);
						viewList.add(item);
					}
				} else {
					View.OnClickListener onClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							httpRequest.checkUpdate("1", responehandler);
						}
					};
					WelcomeItem item = new WelcomeItem("", true, onClickListener);
					viewList.add(item);
				}
			} else {
				// A false status gets the same single page as a failed request.
				onFailure(null, baseModel.getResultMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			View.OnClickListener onClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					httpRequest.checkUpdate("1", responehandler);
				}
			};
			WelcomeItem item = new WelcomeItem("", true, onClickListener);
			viewList.add(item);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// The adapter is built in onFinish so the pager gets whatever pages the success or
			// failure path added.
			adapter = new FragmentAdapter(getSupportFragmentManager(),
					viewList);
			vpContainer.setAdapter(adapter);
		};
	};

	/**
	 * Handles the update check started from a page click; every outcome except choosing to update
	 * ends in autoLogin.
	 */
	CustomAsyncResponehandler responehandler = new CustomAsyncResponehandler() {
		@Override
		public void onSuccess(ResponeModel baseModel) {
			if (baseModel.isStatus()) {
				versionModel = JsonUtil.convertJsonToObject(
						baseModel.getResultData(), VersionModel.class);

				try {
					String vserion = "V" + UpdateApk.getVersionName(WelcomeActivity.this);
					// Uses getCode here, while UpgradeActivity compares getVersionCode; the same
					// "V" plus upper-case rule applies, and any exception, such as a null
					// versionModel, leads to autoLogin.
					if (!vserion.equals(versionModel.getCode().toUpperCase())) {
						// "Later" continues to login; "update now" only starts the download, and
						// the activity stays open.
						showDialog("有最新版本，是否更新！", "暂不更新", "现在更新", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								autoLogin();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								new ServiceDownLoad(WelcomeActivity.this, versionModel.getPackageUrl()).downLoad();
							}
						});
						// Returning here stops the autoLogin call below while the dialog waits for
						// a choice.
						return;
					}
				} catch (Exception e) {
				}
			}
			autoLogin();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			autoLogin();
		}
	};

	/**
	 * Tries a login only when both a saved mobile and a password exist; otherwise it goes straight
	 * to the app as an OTHER user.
	 */
	public void autoLogin() {
		String mobile = LoginShared.getInstance(this).getMobile();
		String password = LoginShared.getInstance(this).getPassword();

		if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password)) {
			showLoadingDialog("正在登录");
			HttpRequest.getInstance(this).login(mobile, password,
					new CustomAsyncResponehandler() {

						@Override
						public void onSuccess(ResponeModel baseModel) {
							if (baseModel.isStatus()) {
								UserModel userModel = JsonUtil
										.convertJsonToObject(
												baseModel.getResultData(),
												UserModel.class);
								AppContext.getApplication().setUserModel(
										userModel);
							} else {
								// A rejected login and a request failure both install a UserModel
								// of type OTHER and show the failure toast.
								UserModel userModel = new UserModel();
								userModel.setUserType(UserType.OTHER
										.userType);
								AppContext.getApplication().setUserModel(
										userModel);

								showToast(getString(R.string.login_fail));
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							UserModel userModel = new UserModel();
							userModel.setUserType(UserType.OTHER.userType);
							AppContext.getApplication().setUserModel(userModel);

							showToast(getString(R.string.login_fail));
						}

						@Override
						public void onFinish() {
							// startApp runs from onFinish, so the app opens whether the login
							// succeeded or failed.
							dismissLoadingDialog();
							startApp();
							super.onFinish();
						}
					});
		} else {
			UserModel userModel = new UserModel();
			userModel.setUserType(UserType.OTHER.userType);
			AppContext.getApplication().setUserModel(userModel);
			startApp();
		}
	}

	/**
	 * Records the display size in AppContext before MainActivity opens, then finishes so that Back
	 * does not return to this screen.
	 */
	private void startApp() {
		WindowManager manager = getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);

		AppContext.getApplication().setScreenWidth(outMetrics.widthPixels);
		AppContext.getApplication().setScreenHeight(outMetrics.heightPixels);

		jump2Activity(MainActivity.class);
		finish();
	}

}
