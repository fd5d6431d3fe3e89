/*
 * Reuses the profile edit screen of PersonEditActivity for a company. It swaps the title, hints
 * and initial texts for the company name and intro, and changes the empty-name prompt. It sends
 * the form through setCompanyInfo instead of the personal endpoint. Picking the background,
 * uploading it and returning the result stay in the parent.
 */
package com.d1.d1topic.app.ui;

import com.d1.d1topic.app.AppContext;
import com.lanrolix.http.CustomAsyncResponehandler;

/**
 * 编辑企业简介：企业名称、简介、背景图。
 * 由 HomeCompanyDetailActivity 以请求码 101 启动，extra "action" 为 UserInfoModel；
 * 保存成功后以 RESULT_OK 返回修改后的 UserInfoModel。
 */
public class CompanySummaryEditActivity extends PersonEditActivity {

    @Override
    protected void initView() {
        initTitle("编辑企业简介");
        etName.setHint("请输入企业名称");
        etIntro.setHint("请输入企业简介");
        etName.setText(userInfoModel.getCompanyName());
        etIntro.setText(userInfoModel.getCompanyIntro());
    }

    @Override
    protected String getEmptyNameTips() {
        return "请输入企业名称";
    }

    @Override
    protected void submit(String backgroundImg, String name, String intro, CustomAsyncResponehandler handler) {
        // The company fields are written to the model before the request, so the parent's success
        // path returns the model with the new values.
        userInfoModel.setCompanyName(name);
        userInfoModel.setCompanyIntro(intro);
        httpRequest.setCompanyInfo(backgroundImg, name, intro, AppContext.getApplication().getLoginUserId(), handler);
    }
}
