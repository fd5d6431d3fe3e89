/*
 * Drives the company registration screen through one shared helper, filledForm. It waits for the
 * province list to load, picks two province/city pairs, types every field, answers two
 * media-picker requests with small files written to the emulated DCIM folder, and enters an SMS
 * code fetched with the inherited requestCode. One test submits that form and reads the stored
 * user back from the stub server, comparing each uploaded photo byte for byte with what was
 * written. The other stops the server first and expects the loading dialog to close while the
 * screen stays open.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.d1.d1topic.R;
import com.d1.d1topic.globle.GlobalConstant;
import com.d1.d1topic.globle.type.UserType;
import com.lanrolix.http.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class RegisterCompanyActivityTest extends AccountsTest {

    /**
     * Writes a small photo whose text content is known, so a later byte comparison can tell the
     * front, back and licence images apart. mkdirs is needed because the DCIM folder may not exist
     * yet in a fresh Robolectric environment. Files.write replaces an existing file of the same
     * name.
     */
    private File photo(String name, String content) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    /** Taps a pick button and answers the picker it opened with these files. */
    private void pick(Activity a, int buttonId, File... files) {
        // The click must come first, because the picker intent only exists once the screen starts
        // it. receiveResult has to be handed that same intent so the result is delivered to the
        // request that opened it.
        a.findViewById(buttonId).performClick();
        Intent picker = nextStarted(a);
        // Fails early if the button opened anything other than the media picker, instead of
        // feeding a result to the wrong screen.
        assertEquals(MediaPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        // Each file becomes one selected item, kept in argument order, so the ID button's two
        // files arrive as front then back.
        for (File f : files) {
            items.add(new MediaItem(Uri.fromFile(f)));
        }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MediaPickerActivity.EXTRA_MEDIA_SELECTED, items));
    }

    /**
     * Selects a spinner entry by its displayed value rather than its position, because the region
     * lists are loaded at runtime. settle() runs after each selection, before the caller goes on
     * to the next spinner. An entry that is not offered fails the test with its name.
     */
    private void select(Activity a, int spinnerId, String item) {
        Spinner sp = (Spinner) a.findViewById(spinnerId);
        for (int i = 0; i < sp.getCount(); i++) {
            if (item.equals(sp.getItemAtPosition(i))) {
                sp.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** The form filled: fields, industry, province/city pairs, two ID photos and a licence photo, the SMS code. */
    private RegisterCompanyActivity filledForm() throws Exception {
        // setup() takes the activity through create, start and resume. The test waits until the
        // province spinner offers more than 30 entries, so selection only starts once the list has
        // loaded.
        RegisterCompanyActivity a = Robolectric.buildActivity(RegisterCompanyActivity.class).setup().get();
        waitUntil(() -> ((Spinner) a.findViewById(R.id.sp_province)).getCount() > 30);
        settle();
        // Two separate pairs are chosen so the assertions can tell the registered address (first
        // pair) from the contact address (second pair plus the typed street).
        select(a, R.id.sp_province, "广东省");
        select(a, R.id.sp_city, "深圳市");
        select(a, R.id.contact_sp_province, "浙江省");
        select(a, R.id.contact_sp_city, "杭州市");

        // The company name and the service radio button checked next feed companyName and
        // industyrId in the stored user.
        type(a, R.id.et_company_name, "深蓝电子");
        ((RadioButton) a.findViewById(R.id.rb_service)).setChecked(true);
        type(a, R.id.et_company_represent, "李雷");
        type(a, R.id.et_company_represent_id, "440301199001011234");
        type(a, R.id.et_licence_number, "91440300MA5ABCDE1X");
        type(a, R.id.et_person_in_charge, "韩梅梅");
        type(a, R.id.et_landline_phone, "0755-12345678");
        type(a, R.id.et_email, "hr@shenlan.example");
        type(a, R.id.et_detail_address, "西湖区文三路1号");
        type(a, R.id.et_mobile_phone, "13711112222");
        // The ID button gets both files in one answer, which land in the first and second ID photo
        // fields; the licence button gets one file.
        pick(a, R.id.tv_upload_id, photo("id_front.jpg", "front"), photo("id_back.jpg", "back"));
        pick(a, R.id.tv_upload_licence, photo("licence.jpg", "licence"));

        // Sends a code to this mobile and returns it for typing; this number, not the contact
        // mobile typed above, becomes the loginName looked up later.
        String code = requestCode(a, R.id.et_register_mobile, R.id.tv_get_verifynumber, "13733334444");
        type(a, R.id.et_verfy_code, code);
        // Matching passwords and the agreement box ticked below leave no form check to stop the
        // submission.
        type(a, R.id.et_password, "company1");
        type(a, R.id.et_confirm_password, "company1");
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        return a;
    }

    // Registering a company: the filled form, then the three uploads and /app/user/regConpany.
    @Test
    public void registersCompanyWithPicksAndUploads() throws Exception {
        RegisterCompanyActivity a = filledForm();
        // The test only waits for the activity to finish, which happens after a successful
        // registration.
        a.findViewById(R.id.btn_register).performClick();
        waitUntil(a::isFinishing);

        assertEquals("注册成功，请重新登录", lastToast());
        // The user is found by the registration mobile, and its password must be the MD5 of the
        // typed one.
        JSONObject user = server.first("users", "loginName", "13733334444");
        assertEquals(UserType.COMPANY.userType, user.getString("userType"));
        assertEquals(CommonUtils.md5("company1"), user.getString("password"));
        assertEquals("深蓝电子", user.getString("companyName"));
        assertEquals(GlobalConstant.INDUSTRY_TYPE_SERVICE, user.getString("industyrId"));
        // Spinner values are joined with no separator: province plus city for regAddress, and
        // province, city and street for address.
        assertEquals("广东省深圳市", user.getString("regAddress"));
        assertEquals("浙江省杭州市西湖区文三路1号", user.getString("address"));
        // Each stored photo URL is mapped back to a server upload and compared with the text
        // photo() wrote, so swapping front and back fails here.
        assertArrayEquals("front".getBytes("UTF-8"), uploaded(user.getString("legalPersonIdcardPhoto1")));
        assertArrayEquals("back".getBytes("UTF-8"), uploaded(user.getString("legalPersonIdcardPhoto2")));
        assertArrayEquals("licence".getBytes("UTF-8"), uploaded(user.getString("businessLicense")));
    }

    // An upload that fails on the network closes the loading dialog and keeps the form for another try.
    @Test
    public void failedUploadClosesTheLoadingDialog() throws Exception {
        RegisterCompanyActivity a = filledForm();
        // Stopping the stub server after the form is filled makes the first network call fail.
        server.stop();
        a.findViewById(R.id.btn_register).performClick();
        // The wait ends only once a dialog has been shown and then dismissed. isFinishing staying
        // false proves the form is kept.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    /**
     * Finds an uploaded file in the server's upload folder by the last path segment of its URL,
     * ignoring host and directories.
     */
    private byte[] uploaded(String fileUrl) throws Exception {
        return Files.readAllBytes(new File(server.uploads, new File(fileUrl).getName()).toPath());
    }
}
