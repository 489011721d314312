/*
 * Read-only holder of one review with no setters. CommentAdapter shows nickname, content and time
 * as given, and appends imgUser to the host address.
 */
package com.teltavo.hlgy.pojo;

/**
 * 评论, as iComments/queryForUser2 sends it.
 */
public class Comment {
	private String nickname;// 评价人昵称
	private String imgUser;// 评价人头像
	private String content;
	private String time;

	public String getNickname() {
		return nickname;
	}

	public String getImgUser() {
		return imgUser;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
