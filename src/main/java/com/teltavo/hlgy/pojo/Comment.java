package com.teltavo.hlgy.pojo;

/**
 * 评论, as iComments/queryForUser2 sends it: userid1 wrote it about userid2, with the writer's
 * nickname and imgUser; marking is its star count and time is "yyyy-MM-dd HH:mm:ss".
 */
public class Comment {
	private int userid1;
	private int userid2;
	private String nickname;// 评价人昵称
	private String imgUser;// 评价人头像
	private String content;
	private int marking;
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
