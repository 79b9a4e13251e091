/*
 * Bridges game requests to the Facebook SDK. initMeta must run once to build the lifecycle helper
 * and the share and user objects. invokePlat then maps numeric codes to login, sharing, friend and
 * profile actions, and results return through invokeGameInMainLooper. The activity forwards
 * lifecycle events and activity results here, and app event activation follows resume and pause.
 */
package com.draretro.metafacebook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.draretro.metabase.MetaBase;
import com.draretro.metafacebook.common.MainThreadHelper;
import com.draretro.metafacebook.common.ShareFacebook;
import com.draretro.metafacebook.common.UserFacebook;

import java.util.Hashtable;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class MetaFacebook {
	/**
	 * These are set only by initMeta, and every lifecycle method dereferences them, so calling
	 * earlier throws NullPointerException.
	 */
	private static UiLifecycleHelper fbUiLifecycleHelper;
	private static ShareFacebook fbShare;
	private static UserFacebook fbUser;
	
	public static AppEventsLogger getAppEventsLogger(){
		return fbUiLifecycleHelper.getAppEventsLogger();
	}
	
	public static void initMeta(Bundle savedInstanceState) {
		MainThreadHelper.init(MetaBase.getActivity());
		
		fbUiLifecycleHelper = new UiLifecycleHelper(MetaBase.getActivity(), new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				Log.d("MetaSDK", "Session state changed: " + state
						+ "  permissions: " + session.getPermissions());
				if (null != exception) {
					Log.e("MetaSDK", "UiLifecycleHelper exception: "
							+ exception.getMessage());
				}
			}
		});
		fbUiLifecycleHelper.onCreate(savedInstanceState);
		
		fbShare = new ShareFacebook(MetaBase.getActivity());
		
		fbUser = new UserFacebook(MetaBase.getActivity());
		
		AppEventsLogger.activateApp(MetaBase.getActivity());
	}

	public static void invokeGameInMainLooper(final int code, final String json) {
		MetaBase.invokeGame(new Runnable() {
			@Override
			public void run() {
				// The callback is checked when the Runnable runs, not when it is queued. If no
				// Unity callback exists, the native invokeGame is used.
				if (null != MetaBase.getUnityCallBack()) {
					MetaBase.getUnityCallBack().invokeGame(code, json);
				} else {
					MetaFacebook.invokeGame(code, json);
				}
			}
		});
	}
	
	public static native String invokeGame(int code, String json);

	/**
	 * Action codes fall through to return "MetaFacebook", query codes return their own string, and
	 * unknown codes return the empty string.
	 */
	public static String invokePlat(int code, String params) {
		switch (code) {
		case 768:
			fbUser.login("publish_actions,user_friends,public_profile");
			break;
		
		case 769:
			fbUser.logout();
			break;
		
		case 770:
			if (fbUser.isLoggedIn()) {
				return "true";
			} else {
				return "false";
			}
		
		case 771:
			try {
				JSONObject json = new JSONObject(params);
				String text = json.getString("text");
				String title = json.getString("name");
				
				Hashtable<String, String> args = new Hashtable<String, String>();
				// "text" and "name" are required. isNull is true when "imgPath" is absent or JSON
				// null, which picks a feed post built from server share parameters instead of a
				// photo post.
				if (json.isNull("imgPath")) {
					args.put("caption", "#ExampleGames");
					args.put("name", title);
					args.put("linkDescription", text);
					args.put("link", ShareLinks.getShareLink());
					args.put("picture", ShareLinks.getSharePicture());
					fbShare.postFeed(args);
				} else {
					String path =json.getString("imgPath");
					args.put("description", text);
					args.put("picture", path);
					fbShare.postPhoto(args);
				}
				
			} catch (Exception e) {
				// Any failure, from parsing or posting, is only logged, and "MetaFacebook" is
				// still returned.
				e.printStackTrace();
			}
			break;
		case 772:
			fbShare.showShareDialog(MetaBase.getActivity());
			break;
			
		case 773:
			// The JSON is built by hand: the name is escaped with JSONObject.quote while the id is
			// inserted as is. For example, name Ann and id 42 give {"name":"Ann","uid":"42"}.
			return new StringBuilder().append("{\"name\":").append(JSONObject.quote(fbUser.getUserName())).append(",\"uid\":\"")
					.append(fbUser.getUserId()).append("\"").append("}").toString();
		
		case 774:
			fbUser.showInviteDialog(MetaBase.getParamFromGame(MetaBase.getActivity(), "FacebookAppID"));
			break;
			
		case 775:
			fbUser.loadFriends(params);
			break;
			
		case 776:
			fbUser.loadGameFriends(params);
			break;
		
		case 777:
			fbUser.loadFriendPhoto(MetaBase.getActivity(), params);
			break;
			
		case 778:
			String friendList = fbUser.getFriendList(params);
			// A null friend list becomes the empty string.
			return friendList == null ? "" : friendList;
		
		default:
			return "";
		}
		
		return "MetaFacebook";
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// dialogCallback stays null until setDialogCallback is called.
		fbUiLifecycleHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}
	
	private static FacebookDialog.Callback dialogCallback = null;
	
	public static void onDestroy() {
		fbUiLifecycleHelper.onDestroy();
	}
	
	public static void onPause(Context context) {
		fbUiLifecycleHelper.onPause();
		// Deactivating here pairs with activateApp in onResume and initMeta.
		AppEventsLogger.deactivateApp(context);
	}
	
	public static void onResume(Context context) {
		fbUiLifecycleHelper.onResume();
		AppEventsLogger.activateApp(context);
	}
	
	public static void onSaveInstanceState(Bundle outstate) {
		fbUiLifecycleHelper.onSaveInstanceState(outstate);
	}
	
	public static void setDialogCallback(FacebookDialog.Callback callback) {
		dialogCallback = callback;
	}
	
	public static void track(FacebookDialog.PendingCall call) {
		fbUiLifecycleHelper.trackPendingDialogCall(call);
	}

}
