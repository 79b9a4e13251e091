/*
 * Keeps the player's Facebook identity and friend lists and turns Graph requests into answers for
 * the game. Each answer goes through MetaFacebook.invokeGameInMainLooper with its request's code:
 * 768 login, 774 invite dialog, 775 all friends, 776 friends who have the game, and 777 a friend's
 * picture path. Login opens the active session and, once it is open, fetches the player to fill
 * the name and id. Friend loads also keep their JSON for getFriendList until logout clears it.
 */
package com.draretro.metafacebook.common;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.draretro.metabase.server.resolveUtility.MathUtility;
import com.draretro.metafacebook.MetaFacebook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's Facebook session, friends and invites; results that come later go to the game
 * with the code of the request that asked for them.
 */
public class UserFacebook {
	private Activity activity;
	/**
	 * Empty until a login's me request returns a user, and empty again after logout.
	 */
	private String userName = "";
	private String userId = "";
	// JSON arrays of {"name","uid"}; null until loaded
	private String friends = null;
	private String gameFriends = null;
	
	public UserFacebook(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * The permissions are comma-separated and spaces are not trimmed; for example,
	 * "email,user_friends" asks for two.
	 */
	public void login(final String permissions) {
		MainThreadHelper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Session.openActiveSession(activity, true, Arrays.asList(permissions.split(",")), new Session.StatusCallback() {
					@Override
					public void call(Session session, SessionState state, Exception exception) {
						// An opened session answers 768 only after the me request; any other state
						// answers "false" at once.
						if (session.isOpened()) {
							fetchUser(session);
						} else {
							MetaFacebook.invokeGameInMainLooper(768, "false");
						}
					}
				});
			}
		});
	}
	
	private void fetchUser(Session session) {
		Request.newMeRequest(session, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				// Without a user, the earlier name and id stay and the game gets "false".
				if (null != user) {
					userName = user.getName();
					userId = user.getId();
				}
				MetaFacebook.invokeGameInMainLooper(768, String.valueOf(null != user));
			}
		}).executeAsync();
	}
	
	public void logout() {
		Session session = Session.getActiveSession();
		if (null != session) {
			session.closeAndClearTokenInformation();
		}
		userName = "";
		userId = "";
		// Cleared so that getFriendList gives null until the lists load again.
		friends = null;
		gameFriends = null;
	}
	
	public boolean isLoggedIn() {
		Session session = Session.getActiveSession();
		return null != session && session.isOpened();
	}
	
	public String getUserName() {
		return userName;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void showInviteDialog(final String appId) {
		MainThreadHelper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Bundle params = new Bundle();
				params.putString("app_id", appId);
				new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), params).setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						// The answer 774 is "true" whenever the dialog ends without an error.
						MetaFacebook.invokeGameInMainLooper(774, String.valueOf(null == error));
					}
				}).build().show();
			}
		});
	}
	
	public void loadFriends(String params) {
		loadFriends(775, params, false);
	}
	
	public void loadGameFriends(String params) {
		loadFriends(776, params, true);
	}
	
	/**
	 * params is the most to fetch; all when it is empty or not a number.
	 */
	private void loadFriends(final int code, String params, final boolean gameOnly) {
		// For example, "2" keeps two friends, while "" or "all" keeps every one.
		final int most = MathUtility.parseInt(params, Integer.MAX_VALUE);
		Request.newMyFriendsRequest(Session.getActiveSession(), new Request.GraphUserListCallback() {
			@Override
			public void onCompleted(List<GraphUser> users, Response response) {
				// On a failed request nothing goes to the game, and the kept list stays as it was.
				if (null == users) {
					Log.e("MetaSDK", "load friends: " + response.getError().getMessage());
					return;
				}
				JSONArray list = new JSONArray();
				try {
					for (GraphUser user : users) {
						// The list stops growing at most, while the loop still walks every user;
						// only a property equal to true counts as installed, so with friends Ann
						// (installed), Bob and Cy (installed) and gameOnly set, "1" gives [Ann].
						if (list.length() < most && (!gameOnly || Boolean.TRUE.equals(user.getProperty("installed")))) {
							list.put(new JSONObject().put("name", user.getName()).put("uid", user.getId()));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Each load replaces the list that getFriendList returns for its kind.
				if (gameOnly) {
					gameFriends = list.toString();
				} else {
					friends = list.toString();
				}
				MetaFacebook.invokeGameInMainLooper(code, list.toString());
			}
		}).executeAsync();
	}
	
	/**
	 * Saves the friend's picture under the activity's files and sends its path.
	 */
	public void loadFriendPhoto(final Activity activity, final String uid) {
		new Request(Session.getActiveSession(), uid + "/picture", null, HttpMethod.GET, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				if (null != response.getError()) {
					Log.e("MetaSDK", "load friend photo: " + response.getError().getMessage());
					return;
				}
				// Named by uid, for example fb_1002, so a later load of the same friend overwrites
				// the file.
				File file = new File(activity.getFilesDir(), "fb_" + uid);
				try {
					FileOutputStream out = new FileOutputStream(file);
					out.write(response.getBytes());
					out.close();
					// The path is sent only after the whole picture is written; a write failure
					// sends nothing.
					MetaFacebook.invokeGameInMainLooper(777, file.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).executeAsync();
	}
	
	/**
	 * The kept list: the game friends' for "game", all friends' otherwise; null before it is loaded.
	 */
	public String getFriendList(String params) {
		// Only the exact text "game" picks the game friends; anything else, null included, gives
		// all friends.
		return "game".equals(params) ? gameFriends : friends;
	}
}
