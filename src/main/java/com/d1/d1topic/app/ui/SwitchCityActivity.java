/*
 * Lets the user pick a current city from a server-loaded list, a prefix search, the device
 * location or a short saved history. onCreate builds the views, loads settings and history from
 * LoginShared, then requests the full list; responehandler fills citys and hands it to
 * CityAdapter. Every pick goes through the same steps: save the history and current city,
 * broadcast MSG_TYPE_UPDATE_CITY and finish. The one exception is the history rows' click, which
 * reorders the list instead of merging it.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.adapter.CityAdapter;
import com.d1.d1topic.app.adapter.SearchCityAdapter;
import com.d1.d1topic.manager.MessageManager;
import com.d1.d1topic.model.CityModel;
import com.d1.d1topic.model.CityShowModel;
import com.d1.d1topic.model.CitySubModel;
import com.d1.d1topic.utils.GooleMapUtils;
import com.d1.d1topic.utils.LoginShared;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @type 选择城市
 */
public class SwitchCityActivity extends BaseActivity {

	/**
	 * The location row, relocate button, auto-location checkbox and history container all live in
	 * the list header built in initView, not in the activity layout.
	 */
	EditText etInputCity;
	ListView lvAllCitys, lvSearchCitys;
	TextView tvLocation;
	Button btnRelocation;
	CheckBox cbAutoLocation;
	LinearLayout lyHistoryCity;
	SearchCityAdapter searchCityAdapter;

	LoginShared loginShared;
	/**
	 * Flat list of every loaded city, filled only by responehandler; empty until the request
	 * succeeds, so search and name lookup find nothing before then.
	 */
	List<CityModel> citys = new ArrayList<CityModel>();
	List<CityShowModel> cityShowModels = new ArrayList<CityShowModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch_city);

		loginShared = LoginShared.getInstance(this);
		
		// initView must run first because initData and initListener use the views it assigns.
		initView();
		initData();
		initListener();

		httpRequest.getAllCityList(responehandler);
	}

	private void initView() {
		initTitle("选择城市");

		etInputCity = (EditText) getView(R.id.et_input_city);
		lvAllCitys = (ListView) getView(R.id.lv_all_citys);
		lvSearchCitys = (ListView) getView(R.id.lv_search_citys);
		lvSearchCitys.setVisibility(View.GONE);
		View header = LayoutInflater.from(this).inflate(
				R.layout.activity_switch_city_header, null);
		tvLocation = (TextView) header.findViewById(R.id.tv_location);
		btnRelocation = (Button) header.findViewById(R.id.btn_relocation);
		cbAutoLocation = (CheckBox) header
				.findViewById(R.id.cb_auto_location);
		lyHistoryCity = (LinearLayout) header.findViewById(R.id.ly_history_city);

		// The header is added before any adapter is set; initCitys sets the adapter later, once
		// the data arrives. Since the header is part of lvAllCitys, it is hidden along with the
		// list while a search is shown.
		lvAllCitys.addHeaderView(header);
	}

	private void initData() {
		// Passes getCityListener, which receives the located city name; the relocate button
		// repeats this call.
		GooleMapUtils.getInstence().init(getCityListener);
		
		boolean isAutoLocation = loginShared.isAutoLocation();
		cbAutoLocation.setChecked(isAutoLocation);
		
		initHistory(getHistoryCity());
		
		searchCityAdapter = new SearchCityAdapter(this, onCityClickListener);
		lvSearchCitys.setAdapter(searchCityAdapter);
	}

	private void initListener() {
		btnRelocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GooleMapUtils.getInstence().init(getCityListener);
			}
		});

		cbAutoLocation
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only saves the preference; nothing in this class reads it back except to
						// set the checkbox.
						loginShared.saveAutoLocation(isChecked);
					}
				});
		
		tvLocation.setOnClickListener(onCityClickListener);

		etInputCity.addTextChangedListener(textWatcher);
		
	}

	/**
	 * Wraps citys into CityShowModel groups carrying a pinyin header and gives them to
	 * CityAdapter, with onCityClickListener for the city rows.
	 */
	private void initCitys() {

		CityShowModel cityShowModel = null;
		for (CityModel city : citys) {
			if (cityShowModel == null) {
				cityShowModel = new CityShowModel();
				cityShowModel.pinyinHeader = city.getPinyin();
			}
			if (!cityShowModel.pinyinHeader.equals(city.getPinyin())) {
				cityShowModels.add(cityShowModel);
				cityShowModel = new CityShowModel();
				cityShowModel.pinyinHeader = city.getPinyin();
			}
			cityShowModel.cityModels.add(city);
			
			if(cityShowModel.cityModels.size() >= 1) {
				cityShowModels.add(cityShowModel);
				cityShowModel = null;
			}
		}
		if (cityShowModel != null)
			cityShowModels.add(cityShowModel);

		lvAllCitys.setAdapter(new CityAdapter(this, cityShowModels, onCityClickListener));
	}
	
	/**
	 * Case-sensitive prefix match on the name, kept in citys order; for example typing "广" returns
	 * every city whose name starts with it.
	 */
	private List<CityModel> getSearchCitys(String cityName) {
		List<CityModel> searchCitys = new ArrayList<CityModel>();
		for(CityModel city : this.citys) {
			if(city.getName().startsWith(cityName)) {
				searchCitys.add(city);
			}
		}
		return searchCitys;
	}

	/**
	 * Exact name match returning the first hit, or null when nothing matches or the list has not
	 * loaded.
	 */
	private CityModel getCityModelByName(String cityName) {
		for(CityModel city : citys) {
			if(city.getName().equals(cityName)) {
				return city;
			}
		}
		return null;
	}

	////////////////////////////////响应///////////////////////////////////////////////
	
	CustomAsyncResponehandler responehandler = new CustomAsyncResponehandler() {
		@Override
		public void onSuccess(ResponeModel baseModel) {
			// A false status leaves the list empty and shows no message.
			if (baseModel.isStatus()) {
				citys = new ArrayList<CityModel>();
				
				List<CitySubModel> citySubModels = JsonUtil.convertJsonToList(
						baseModel.getResultData(), CitySubModel.class);
				// Each CitySubModel holds a pinyin key plus its cities as a nested JSON string,
				// which is parsed in a second pass.
				for(CitySubModel citySubModel : citySubModels) {
					if(TextUtils.isEmpty(citySubModel.getCitys()))
						continue;
					List<CityModel> cityModels = JsonUtil.convertJsonToList(
							citySubModel.getCitys(), CityModel.class);
					if(cityModels != null && cityModels.size() > 0) {
						for(CityModel cityModel : cityModels) {
							// The group's pinyin is copied onto every city so that initCitys can
							// regroup the flat list.
							cityModel.setPinyin(citySubModel.getPinyin());
						}
					}
					if(cityModels != null)
						citys.addAll(cityModels);
				}
				initCitys();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			showToast("加载失败");
		}
	};

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String text = s.toString();
			// Any non-empty text switches to the search list, including whitespace alone; clearing
			// the field shows the full list and header again and leaves the search adapter's old
			// data in place.
			if(text.length() > 0) {
				lvAllCitys.setVisibility(View.GONE);
				lvSearchCitys.setVisibility(View.VISIBLE);
				searchCityAdapter.setDataNRefresh(getSearchCitys(text));
			} else {
				lvAllCitys.setVisibility(View.VISIBLE);
				lvSearchCitys.setVisibility(View.GONE);
			}
			
		}
	};

	GooleMapUtils.GetCityListener getCityListener = new GooleMapUtils.GetCityListener() {

		@Override
		public void onMapListener(String mapCityName, String mapCityAreaCode) {
			// The prefix written here is stripped again in onCityClickListener, so the two strings
			// must stay identical.
			tvLocation.setText("当前定位：" + mapCityName);
		}
	};

	/**
	 * Shared click handler for the location row, the search results and the rows of CityAdapter.
	 */
	View.OnClickListener onCityClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if(v == tvLocation) {
				// Recovers the plain name by removing the display prefix, then maps it to a loaded
				// city; a location name missing from the list stops the pick.
				String cityName = tvLocation.getText().toString().replace("当前定位：", "");
				CityModel city = getCityModelByName(cityName);
				if(city == null) {
					showToast("您所定位的城市不在下列城市列表中，请重新选择");
					return;
				}
				tvLocation.setTag(city);
			}
			
			// Every clicked view must carry its CityModel as the tag; for the location row it was
			// set just above.
			CityModel city = (CityModel) v.getTag();
			
			List<CityModel> citysHistory = getHistoryCity();
			if(citysHistory == null)
				citysHistory = new ArrayList<CityModel>();
			// Puts the pick first and then drops the first later entry with the same name. With
			// history [A,B,C,D,E], picking C gives [C,A,B,C,D,E] and then [C,A,B,D,E].
			citysHistory.add(0, city);
			if(citysHistory.size() > 1) {
				for(int i = 1; i < citysHistory.size(); i++) {
					CityModel model = citysHistory.get(i);
					if(model.getName().equals(city.getName())) {
						citysHistory.remove(model);
						break;
					}
				}
			}
			// The list grows by at most one per pick, so removing index 5 keeps five entries:
			// picking F with [A,B,C,D,E] gives [F,A,B,C,D].
			if(citysHistory.size() > 5)
				citysHistory.remove(5);
			
			loginShared.saveCitysHistory(citysHistory);
			loginShared.saveCurCity(city);
			// Other screens learn about the new city through this message, sent before the
			// activity closes.
			AppContext.getApplication().getMessageManager()
					.update(MessageManager.MSG_TYPE_UPDATE_CITY, city);
			finish();
		}
	};

	/**
	 * This parameter shadows the citys field: it is the saved history, and all the row listeners
	 * share and change this one list.
	 */
	private void initHistory(final List<CityModel> citys) {
		// A null or empty history hides the whole history section.
		if(citys == null || citys.size() <= 0) {
			lyHistoryCity.setVisibility(View.GONE);
			return;
		}
		
		lyHistoryCity.setVisibility(View.VISIBLE);
		for(final CityModel city : citys) {
			if(city  == null)
				continue;
			final LinearLayout lyHistory = (LinearLayout) View.inflate(this, R.layout.item_search_history, null);
			View ivSearch = lyHistory.findViewById(R.id.iv_search);
			ivSearch.setVisibility(View.GONE);
			TextView tvCity = (TextView) lyHistory.findViewById(R.id.tv_city);
			tvCity.setText(city.getName());
			// Moves the city to the front of the shared history list and saves it. Unlike the main
			// handler, this path applies no five-item cap and removes no duplicates.
			lyHistory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					citys.remove(city);
					citys.add(0, city);
					loginShared.saveCitysHistory(citys);
					loginShared.saveCurCity(city);
					AppContext.getApplication().getMessageManager()
							.update(MessageManager.MSG_TYPE_UPDATE_CITY, city);
					finish();
				}
			});
			
			lyHistory.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// Only the confirming button removes the row, both from the screen and from
					// the saved history.
					showDialog("是否删除该历史", "不删除", "确定删除", new View.OnClickListener() {
						public void onClick(View v) {
							lyHistoryCity.removeView(lyHistory);
							citys.remove(city);
							loginShared.saveCitysHistory(citys);
						}
					});
					return true;
				}
			});
			
			lyHistoryCity.addView(lyHistory);
		}
	}
	
	private List<CityModel> getHistoryCity() {
		return loginShared.getCitysHistory();
	}

}
