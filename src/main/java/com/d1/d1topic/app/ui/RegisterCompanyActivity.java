/*
 * Runs the company registration screen: it collects company, legal-person, contact and login
 * details, two ID photos and one licence photo, then registers the company. Province and city
 * lists load through AddressUtils and fill two pairs of linked spinners. The register button
 * checks the form through collectInfo and the credential checks, stores the result in
 * mCompanyRegisterModel and asks VerifyCode to check the SMS code. Only after verifySucceed does
 * register() run a step-driven chain: it uploads the three photos one after another, writes each
 * returned URL into the stored model, and finally submits the registration. The step field and the
 * stored model are shared between register() and the upload handler.
 */
package com.d1.d1topic.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.globle.GlobalConstant;
import com.d1.d1topic.model.CluauseModel;
import com.d1.d1topic.model.CompanyRegisterModel;
import com.d1.d1topic.model.UploadModel;
import com.d1.d1topic.utils.AddressUtils;
import com.d1.d1topic.utils.CheckUtil;
import com.d1.d1topic.widget.CusSpinner;
import com.d1.d1topic.widget.TimeTextView;
import com.d1.d1topic.widget.verifycode.VerifyCode;
import com.d1.d1topic.widget.verifycode.VerifyLinstener;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.CommonUtils;
import com.lanrolix.http.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * 企业注册
 */
public class RegisterCompanyActivity extends BaseActivity implements VerifyLinstener {
    /**
     * Request codes that onActivityResult uses to tell the two-photo ID pick apart from the
     * one-photo licence pick.
     */
    private final int REQUEST_TWO_PICS = 100;
    private final int REQUEST_ONE_PIC = 101;

    private TextView tvUploadId, tvUploadLicence, tvUploadTips;
    private CusSpinner spinnerProvince, spinnerCity, contactProvince, contactCity;

    private Button btnRegister;
    private CheckBox cbAgreed;
    private TimeTextView tvGetVerifyCode;
    private EditText etMobile;
    TextView tvProtocol;

    /**
     * Created in initView with this activity's handler; the province and city lists read in
     * handler and the spinner callbacks all come from this instance.
     */
    private AddressUtils addressUtils;
    /**
     * Both province spinners share this list, so a position from either spinner indexes the same
     * names.
     */
    private List<String> provinceList = new ArrayList<String>();
    private List<String> cityList = new ArrayList<String>();
    /**
     * Kept apart from cityList so a selection in the contact city spinner reads its own province's
     * cities.
     */
    private List<String> contactCityList = new ArrayList<String>();
    /**
     * cityAdapter is reassigned by both setCityData and setContactCityData, so it holds only the
     * most recently built city adapter.
     */
    private ArrayAdapter<String> provinceAdapter, cityAdapter;
    /**
     * After a valid pick this holds exactly two paths in picker order: index 0 is uploaded first
     * as the front, and index 1 second as the back.
     */
    private ArrayList<String> mSelectPath = new ArrayList<String>();
    /**
     * Stays null until a licence photo is picked, and collectInfo rejects the form while it is
     * null.
     */
    private String oneSelectPath = null;
    /**
     * Empty until handler sets the defaults, so a form submitted before the lists load yields an
     * empty registration address and fails collectInfo.
     */
    private String regProvince = "", regCity = "";
    private String conProvince = "", conCity = "";
    /**
     * Set only once every check passes; the upload handler later fills in the photo URLs and step
     * 3 submits it.
     */
    CompanyRegisterModel mCompanyRegisterModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_company);
        // Created before the views exist, because the start listener set in initListener calls
        // into it; results come back through getVerificationCode, verifySucceed and verifyFailed.
        verifyCode = new VerifyCode(this, this);
        initView();
        initListener();
    }

    private void initView() {
        initTitle("企业注册");
        addressUtils = new AddressUtils(this, "", handler);
        spinnerProvince = (CusSpinner) getView(R.id.sp_province);
        spinnerCity = (CusSpinner) getView(R.id.sp_city);
        contactProvince = (CusSpinner) getView(R.id.contact_sp_province);
        contactCity = (CusSpinner) getView(R.id.contact_sp_city);
        tvUploadId = (TextView) getView(R.id.tv_upload_id);
        tvUploadLicence = (TextView) getView(R.id.tv_upload_licence);
        tvUploadTips = (TextView) getView(R.id.tv_upload_tips);
        btnRegister = (Button) getView(R.id.btn_register);
        cbAgreed = (CheckBox) getView(R.id.cb_agree);
        tvGetVerifyCode = (TimeTextView) getView(R.id.tv_get_verifynumber);
        etMobile = (EditText) getView(R.id.et_register_mobile);
        tvProtocol = (TextView) getView(R.id.tv_protocol);
    }

    private void initListener() {
        // Each spinner registers under its own view id, which is the key spinnerListener switches
        // on.
        contactProvince.setOnItemSelectedListener(contactProvince.getId(), spinnerListener);
        contactCity.setOnItemSelectedListener(contactCity.getId(), spinnerListener);
        spinnerProvince.setOnItemSelectedListener(spinnerProvince.getId(), spinnerListener);
        spinnerCity.setOnItemSelectedListener(spinnerCity.getId(), spinnerListener);
        tvUploadId.setOnClickListener(onClickListener);
        tvUploadLicence.setOnClickListener(onClickListener);
        btnRegister.setOnClickListener(onClickListener);
        tvProtocol.setOnClickListener(onClickListener);
        // The countdown view gets the mobile field and startListener, whose onStart requests a
        // code for that number.
        tvGetVerifyCode.init(etMobile, startListener);
    }

    TimeTextView.StartListener startListener = new TimeTextView.StartListener() {

        @Override
        public void onStart() {
            // Only trimmed here; the phone-number format is checked only when the register button
            // is pressed.
            verifyCode.requestVerificationCode(etMobile.getText().toString().trim());
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The clicked view is compared by reference against the fields bound in initView.
            if (v == tvUploadId) {
                // 上传身份证
                selectTwoPics();
            } else if (v == tvUploadLicence) {
                // 上传营业执照
                selectOnePic();
            } else if (v == tvProtocol) {
                // On success, the clause URL opens in AdvertDetailActivity; a false status and a
                // failure both leave the screen unchanged.
                httpRequest.getClause(new CustomAsyncResponehandler() {

                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        if (baseModel.isStatus()) {
                            CluauseModel cluauseModel = JsonUtil.convertJsonToObject(baseModel.getResultData(),
                                    CluauseModel.class);
                            Intent intent = new Intent(mContext, AdvertDetailActivity.class);
                            intent.putExtra("url", cluauseModel.getUrl());
                            intent.putExtra("title", "2米企业新闻注册条款");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {

                    }
                });
            } else if (v == btnRegister) {
                // The form fields are checked first, so any missing company detail or photo gets
                // one generic toast before the credentials are looked at.
                CompanyRegisterModel companyRegisterModel = collectInfo();
                if (companyRegisterModel == null) {
                    showToast("请确认您所填写的信息是否完整");
                } else {
                    // Checks run in this order and only the first failure is shown: verification
                    // code present, password rule, password match, agreement ticked, phone number.
                    String mobile = getEditString(R.id.et_register_mobile);
                    String password = getEditString(R.id.et_password);
                    String confirmPassword = getEditString(R.id.et_confirm_password);
                    String verificationCode = getEditString(R.id.et_verfy_code);
                    if (TextUtils.isEmpty(verificationCode)) {
                        showToast("请输入验证码");
                    } else if (!CheckUtil.checkUserPassword(password)) {
                        showToast("请输入2到15位密码");
                    } else if (!password.equals(confirmPassword)) {
                        showToast("输入的密码不一致");
                    } else if (!cbAgreed.isChecked()) {
                        showToast("需同意D1头条注册条款");
                    } else if (!CheckUtil.checkPhoneNum(mobile)) {
                        showToast("请填写手机号码");
                    } else {
                        // The model is stored only at this point; the mobile and password are not
                        // stored in it but are read again from the fields in step 3.
                        mCompanyRegisterModel = companyRegisterModel;
                        verifyCode.startVerifying(mobile, verificationCode);
                    }
                }
            }

        }
    };

    /**
     * Assumes the id belongs to an EditText; the value is trimmed, so input made only of spaces
     * counts as empty.
     */
    private String getEditString(int id) {
        return ((EditText) getView(id)).getText().toString().trim();
    }

    /**
     * Fills the model field by field and returns null at the first missing item. For example, if
     * every text field is filled but only one ID photo was picked, it stops at the photo-count
     * check.
     */
    private CompanyRegisterModel collectInfo() {
        CompanyRegisterModel companyRegisterModel = new CompanyRegisterModel();
        companyRegisterModel.setCompanyName(getEditString(R.id.et_company_name));
        if (TextUtils.isEmpty(companyRegisterModel.getCompanyName())) {
            return null;
        } else {
            // The industry type never fails: if rb_make is checked the value is
            // INDUSTRY_TYPE_MADE, and otherwise it is INDUSTRY_TYPE_SERVICE.
            String type = (((RadioButton) getView(R.id.rb_make)).isChecked()) ? GlobalConstant.INDUSTRY_TYPE_MADE : GlobalConstant.INDUSTRY_TYPE_SERVICE;
            companyRegisterModel.setIndustyrId(type);
            companyRegisterModel.setLegalPerson(getEditString(R.id.et_company_represent));
            if (TextUtils.isEmpty(companyRegisterModel.getLegalPerson())) {
                return null;
            } else {
                companyRegisterModel.setLegalPersonIdcard(getEditString(R.id.et_company_represent_id));
                if (TextUtils.isEmpty(companyRegisterModel.getLegalPersonIdcard())) {
                    return null;
                } else {
                    // 需已选择身份证正面、反面图片
                    if (mSelectPath == null || mSelectPath.size() != 2) {
                        // Exactly two paths are required, matching the count onActivityResult
                        // enforces.
                        return null;
                    }
                    // 需已选择营业执照图片
                    if (oneSelectPath == null) {
                        return null;
                    }
                    companyRegisterModel.setBusinessLicenseRegNum(getEditString(R.id.et_licence_number));
                    if (TextUtils.isEmpty(companyRegisterModel.getBusinessLicenseRegNum())) {
                        return null;
                    } else {
                        // The province and city are joined with no separator, so province "A" and
                        // city "B" give "AB"; the result is empty only while both are still empty.
                        companyRegisterModel.setRegAddress(regProvince + regCity);
                        if (TextUtils.isEmpty(companyRegisterModel.getRegAddress())) {
                            return null;
                        } else {
                            companyRegisterModel.setInChargeName(getEditString(R.id.et_person_in_charge));
                            if (TextUtils.isEmpty(companyRegisterModel.getInChargeName())) {
                                return null;
                            } else {
                                companyRegisterModel.setTel(getEditString(R.id.et_landline_phone));
                                if (TextUtils.isEmpty(companyRegisterModel.getTel())) {
                                    return null;
                                } else {
                                    companyRegisterModel.setEmail(getEditString(R.id.et_email));
                                    if (TextUtils.isEmpty(companyRegisterModel.getEmail())) {
                                        return null;
                                    } else {
                                        // The contact province and city are prefixed before the
                                        // check, so the check uses the detail field alone; a
                                        // missing detail address fails even when the province and
                                        // city are set.
                                        companyRegisterModel.setAddress(
                                                conProvince + conCity + getEditString(R.id.et_detail_address));
                                        if (TextUtils.isEmpty(getEditString(R.id.et_detail_address))) {
                                            return null;
                                        } else {
                                            companyRegisterModel.setMobile(getEditString(R.id.et_mobile_phone));
                                            if (TextUtils.isEmpty(companyRegisterModel.getMobile())) {
                                                return null;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when every check above passed.
        return companyRegisterModel;

    }

    // 省市数据加载完成后填充spinner
    Handler handler = new Handler() {

        // Only message code 1 is handled: it fills the province spinners and sets all four
        // selections to element 0 of the province list and of province 0's city list. This assumes
        // both lists are non-empty.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                setProvinceData();
                // 设置默认值
                regProvince = addressUtils.getProvince().get(0);
                conProvince = addressUtils.getProvince().get(0);
                regCity = addressUtils.getCity(0).get(0);
                conCity = addressUtils.getCity(0).get(0);
                break;

            }
        }
    };

    /**
     * One adapter backed by provinceList serves both province spinners, which is why either
     * spinner's position can be looked up in provinceList.
     */
    private void setProvinceData() {
        provinceList = addressUtils.getProvince();

        provinceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, provinceList);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerProvince.setAdapter(provinceAdapter);
        contactProvince.setAdapter(provinceAdapter);

    }

    /**
     * Replaces cityList as well as the adapter, so later sp_city positions index the cities of the
     * newly chosen province.
     */
    public void setCityData(int position) {
        cityList = addressUtils.getCity(position);

        cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cityList);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCity.setAdapter(cityAdapter);
    }

    // 通讯地址spinner的设置
    public void setContactCityData(int position) {

        // Uses contactCityList rather than cityList, so a change here does not affect the
        // registration city lookup.
        contactCityList = addressUtils.getCity(position);
        cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, contactCityList);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contactCity.setAdapter(cityAdapter);
    }

    /**
     * A province change reloads its own city spinner and records the province name. A city change
     * records the name at that position from the matching list.
     */
    CusSpinner.SpinnerListener spinnerListener = new CusSpinner.SpinnerListener() {

        @Override
        public void onSpinnerListener(int viewid, int position) {
            switch (viewid) {
            case R.id.sp_province:
                // 市区联动，省份的spinner发生了变化时调用
                setCityData(position);
                regProvince = provinceList.get(position);
                break;

            case R.id.sp_city:
                regCity = cityList.get(position);
                break;
            case R.id.contact_sp_province:
                setContactCityData(position);

                conProvince = provinceList.get(position);
                break;

            case R.id.contact_sp_city:
                conCity = contactCityList.get(position);
                break;

            default:
                break;
            }
        }
    };

    /**
     * Allows several photos to be chosen; onActivityResult then rejects any count other than two.
     */
    private void selectTwoPics() {
        MediaOptions.Builder builder = new MediaOptions.Builder();
        MediaOptions options = builder.selectPhoto().canSelectMultiPhoto(true).setIsCropped(true)
                .setFixAspectRatio(false).build();
        MediaPickerActivity.open(this, REQUEST_TWO_PICS, options);
    }

    /**
     * A single-choice picker; onActivityResult takes the first item returned.
     */
    private void selectOnePic() {
        MediaOptions.Builder builder = new MediaOptions.Builder();
        MediaOptions options = builder.selectPhoto().canSelectMultiPhoto(false).setIsCropped(true)
                .setFixAspectRatio(false).build();
        MediaPickerActivity.open(this, REQUEST_ONE_PIC, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not RESULT_OK, such as a cancel, leaves any earlier selection and its
        // labels unchanged.
        if (requestCode == REQUEST_TWO_PICS) {
            if (resultCode == RESULT_OK) {
                List<MediaItem> mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
                // For example, choosing one or three photos shows this toast and keeps the
                // previous two paths.
                if (mMediaSelectedList == null || mMediaSelectedList.size() != 2) {
                    showToast("请选择身份证正面、身份证背面照片");
                    return;
                }

                // Clearing first makes a second pick replace the old paths rather than growing the
                // list to four, which would fail the size check in collectInfo.
                mSelectPath.clear();
                mSelectPath.add(mMediaSelectedList.get(0).getPathOrigin(this));
                mSelectPath.add(mMediaSelectedList.get(1).getPathOrigin(this));

                tvUploadId.setText("修改");
                tvUploadId.setBackgroundResource(R.drawable.btn_solid_reddark);
                tvUploadTips.setText("已上传√");

            }
        } else if (requestCode == REQUEST_ONE_PIC) {
            if (resultCode == RESULT_OK) {
                List<MediaItem> mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
                if (mMediaSelectedList == null || mMediaSelectedList.isEmpty()) {
                    showToast("请上传营业执照照片");
                    return;
                }
                MediaItem mediaItem = mMediaSelectedList.get(0);
                oneSelectPath = mediaItem.getPathOrigin(this);

                tvUploadLicence.setText("修改");
                tvUploadLicence.setBackgroundResource(R.drawable.btn_solid_reddark);

                // This tips label is looked up here rather than bound in initView.
                TextView textView = (TextView) findViewById(R.id.tv_upload_licence_tips);
                textView.setText("已上传√");

            }
        }
    }

    VerifyCode verifyCode;

    /**
     * Called when a code has been requested; it only informs the user.
     */
    @Override
    public void getVerificationCode() {
        showToast("正在发送验证码,请注意查收");
    }

    /**
     * The step is reset to 0 so that a new attempt after a stopped upload chain starts again with
     * the first photo.
     */
    @Override
    public void verifySucceed() {
        // 注册操作
        step = 0;
        showLoadingDialog("正在注册，请稍等");
        register();

    }

    @Override
    public void verifyFailed(String reason) {
        showToast(reason);
    }

    int step = 0;

    /**
     * Each call performs one action chosen by step: 0 uploads the ID front, 1 the ID back, 2 the
     * licence, and 3 submits the registration. The upload handler increments step and calls back
     * here, so the requests run strictly one after another. Any step above 3 does nothing.
     */
    private void register() {
        switch (step) {
        case 0:
            // 上传身份正面照
        {
            File file = new File(mSelectPath.get(0));
            httpRequest.uploadFile(file, uploadResponseHandler);
        }
            break;
        case 1:
            // 上传身份反面照

        {
            File file = new File(mSelectPath.get(1));
            httpRequest.uploadFile(file, uploadResponseHandler);
        }
            break;
        case 2:
            // 上传营业执照照片
        {
            File file = new File(oneSelectPath);
            httpRequest.uploadFile(file, uploadResponseHandler);
        }
            break;

        case 3:
            // The mobile and password are read from the fields again at submission, and the
            // password is sent as its MD5 hash.
            httpRequest.registerCompany(mCompanyRegisterModel, getEditString(R.id.et_register_mobile),
                    CommonUtils.md5(getEditString(R.id.et_password)), responehandler);

            break;

        default:
            break;
        }

    }

    /**
     * One handler serves all three uploads and uses the current step to choose which model field
     * gets the returned URL. It must store the URL before incrementing step.
     */
    CustomAsyncResponehandler uploadResponseHandler = new CustomAsyncResponehandler() {

        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                // The result object is cast to UploadModel to read the uploaded file's URL.
                UploadModel uploadModel = (UploadModel) baseModel.getResultObject();
                switch (step) {
                case 0:
                    mCompanyRegisterModel.setLegalPersonIdcardPhoto1(uploadModel.getFileUrl());
                    break;
                case 1:

                    mCompanyRegisterModel.setLegalPersonIdcardPhoto2(uploadModel.getFileUrl());
                    break;

                case 2:
                    mCompanyRegisterModel.setBusinessLicense(uploadModel.getFileUrl());
                    break;

                default:
                    break;
                }
                // Advancing and calling register() again chains the requests; for example, success
                // at step 2 stores the licence URL, sets step to 3 and submits the registration.
                step++;
                register();
            } else {
                dismissLoadingDialog();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // The client has shown the error; the form stays for another try.
            dismissLoadingDialog();
        }

    };
    /**
     * Handles the final registration request; onFinish dismisses the loading dialog whatever the
     * outcome.
     */
    CustomAsyncResponehandler responehandler = new CustomAsyncResponehandler() {
        @Override
        public void onFinish() {

            super.onFinish();
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(ResponeModel baseModel) {
            // On success the user is told to log in again and the screen closes; a false status
            // closes nothing and shows no message.
            if (baseModel.isStatus()) {
                showToast("注册成功，请重新登录");
                finish();
            }

        }

        @Override
        public void onFailure(Throwable error, String content) {
            // On failure the response content is shown as a toast, and the form stays open.
            showToast(content);
        }
    };
}
