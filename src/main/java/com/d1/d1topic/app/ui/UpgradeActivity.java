/*
 * Shows the latest version's number, size and notes, passed in as a VersionModel. The upgrade
 * button is made visible only when that version differs from the installed one. Tapping it starts
 * ServiceDownLoad with the package URL.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.model.VersionModel;
import com.d1.d1topic.service.ServiceDownLoad;
import com.d1.d1topic.utils.UpdateApk;

/**
 * @type 版本升级
 */
public class UpgradeActivity extends BaseActivity implements View.OnClickListener {

	TextView tvVersion1, tvVersion2, tvSize, tvShow, tvNote;
	Button btnUpgrade;

	/**
	 * Read from the Serializable extra "action"; onClick uses it without a null check.
	 */
	VersionModel versionModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);
		initTitle("检查更新");

		initView();
		initData();

		btnUpgrade.setOnClickListener(this);
	}

	private void initView() {
		tvVersion1 = (TextView) getView(R.id.tv_version1);
		tvVersion2 = (TextView) getView(R.id.tv_version2);
		tvSize = (TextView) getView(R.id.tv_size);
		tvShow = (TextView) getView(R.id.tv_show);
		tvNote = (TextView) getView(R.id.tv_note);
		btnUpgrade = (Button) getView(R.id.btn_upgrade);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			versionModel = (VersionModel) bundle
					.getSerializable("action");

			// Any exception, for example a missing VersionModel, is swallowed, so the fields not
			// yet filled stay as the layout left them.
			try {
				String vserion = "V" + UpdateApk.getVersionName(this);
				tvVersion1
						.setText("最新版本号：" + versionModel.getVersionCode());
				tvVersion2.setText("当前版本号：V" + UpdateApk.getVersionName(this));
				tvSize.setText("最新版本大小：" + versionModel.getSize());
				tvShow.setText("新版本特性：");
				tvNote.setText(versionModel.getNotes());

				// Compares "V" plus the installed versionName with the server code upper-cased.
				// Installed "1.2.0" and server "v1.2.0" both give "V1.2.0", so the button stays
				// hidden.
				if (!vserion.equals(versionModel.getVersionCode().toUpperCase())) {
					btnUpgrade.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				
			}
		}
	}

	@Override
	public void onClick(View v) {
		new ServiceDownLoad(this, versionModel.getPackageUrl()).downLoad();
	}

}
