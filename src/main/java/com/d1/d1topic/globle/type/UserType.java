/*
 * Member kinds, each holding a string code: person, company or guest.
 */
package com.d1.d1topic.globle.type;

/**
 * 用户类型
 * 
 */
public enum UserType {

	/** 个人会员 */
	PERSON("0"),

	/** 企业会员 */
	COMPANY("1"),

	/** 游客身份 */
	OTHER("2");

	public String userType;

	UserType(String type) {
		userType = type;
	}

}
