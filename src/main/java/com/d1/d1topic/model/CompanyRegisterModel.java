/*
 * Collects a company registration form as strings: company and industry, the legal representative
 * with ID number and two ID photos, the business licence photo and number, the registered address
 * and contact details. Every field has a setter, but industry, the three photo fields and the
 * postal address have no getter. Those four can only be read through the fields themselves, which
 * matters because the fields are submitted under their own names. Nothing is validated, and every
 * field starts as null.
 */
package com.d1.d1topic.model;

/**
 * 实体模型类：企业注册信息（各字符串字段按字段名作为注册参数提交）
 */
public class CompanyRegisterModel {
    private String companyName;                             //企业名称
    /**
     * The field name is used as it stands as the parameter key, so renaming the field would change
     * the key that is sent.
     */
    private String industyrId;                              //行业 0:制造业 1:服务业
    private String legalPerson;                             //法人代表
    private String legalPersonIdcard;                       //法人身份证号
    /**
     * The front and back photos are separate fields set independently; neither has a getter, and
     * nothing checks that either is present.
     */
    private String legalPersonIdcardPhoto1;                 //身份证正面照
    private String legalPersonIdcardPhoto2;                 //身份证反面照
    private String businessLicense;                         //营业执照照片
    private String businessLicenseRegNum;                   //营业执照注册号
    private String regAddress;                              //注册地址
    private String inChargeName;                            //负责人
    /**
     * The landline and the mobile are separate fields; nothing ties one to the other or requires
     * either of them.
     */
    private String tel;                                     //固定电话
    private String email;                                   //邮箱
    private String address;                                 //通讯地址
    private String mobile;                                  //负责人手机

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setIndustyrId(String industyrId) {
        this.industyrId = industyrId;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getLegalPersonIdcard() {
        return legalPersonIdcard;
    }

    public void setLegalPersonIdcard(String legalPersonIdcard) {
        this.legalPersonIdcard = legalPersonIdcard;
    }

    public void setLegalPersonIdcardPhoto1(String legalPersonIdcardPhoto1) {
        this.legalPersonIdcardPhoto1 = legalPersonIdcardPhoto1;
    }

    public void setLegalPersonIdcardPhoto2(String legalPersonIdcardPhoto2) {
        this.legalPersonIdcardPhoto2 = legalPersonIdcardPhoto2;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getBusinessLicenseRegNum() {
        return businessLicenseRegNum;
    }

    public void setBusinessLicenseRegNum(String businessLicenseRegNum) {
        this.businessLicenseRegNum = businessLicenseRegNum;
    }

    public String getRegAddress() {
        return regAddress;
    }

    public void setRegAddress(String regAddress) {
        this.regAddress = regAddress;
    }

    public String getInChargeName() {
        return inChargeName;
    }

    public void setInChargeName(String inChargeName) {
        this.inChargeName = inChargeName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
