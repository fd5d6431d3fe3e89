package com.d1.d1topic.model;

/*
 * 实体模型：消息页面 */
public class MessageModel extends NewsModel {
}
