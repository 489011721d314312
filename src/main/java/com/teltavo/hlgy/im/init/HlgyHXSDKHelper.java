package com.teltavo.hlgy.im.init;

import android.app.Activity;

import com.teltavo.hlgy.im.model.User;
import com.teltavo.hlgy.net.QueryUseInfoEngin;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's chat helper: contacts, the current user's profile and the activities showing chat.
 */
public class HlgyHXSDKHelper extends HXSDKHelper {

	private Map<String, User> contactList;
	/** Activities in front that handle chat events themselves. */
	private final List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * 设置好友列表, by hx user name.
	 */
	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public UserProfileManager getUserProfileManager() {
		return new UserProfileManager();
	}

	public void pushActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void popActivity(Activity activity) {
		activityList.remove(activity);
	}

	public List<Activity> getActivityList() {
		return activityList;
	}

	/**
	 * 当前用户资料
	 */
	public class UserProfileManager {

		/**
		 * Fetches the logged-in user from the server and replaces the cached login with it; an
		 * empty reply leaves the cache as it is. Call on the main thread.
		 */
		public void asyncGetCurrentUserInfo() {
			QueryUseInfoEngin engin = new QueryUseInfoEngin() {
				@Override
				protected void onHandleComplete(String result) {
					if (verfyState(result).equals(RESULT_SUCCEED)) {
						UserInfo userInfo = GsonUtil.GsonToBean(result, UserInfo.class);
						AppCache.saveLoginInfo(appContext, userInfo);
					}
				}
			};
			engin.execute(AppCache.getLoginInfo(appContext).getId() + "");
		}
	}
}
