/*
 * Sends the player's Facebook shares and tells the game how each went through
 * MetaFacebook.invokeGameInMainLooper. Feed links and photo uploads both answer through the shared
 * postCallback with code 771, and the share dialog answers with 772. Each answer is "true" or
 * "false", and both kinds of post run asynchronously on the active session.
 */
package com.draretro.metafacebook.common;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.widget.FacebookDialog;
import com.draretro.metafacebook.MetaFacebook;
import com.draretro.metafacebook.ShareLinks;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Hashtable;

/**
 * Posts and the share dialog; each tells the game its request's code with true or false.
 */
public class ShareFacebook {
	/**
	 * Shared by both kinds of post: the answer is "true" exactly when the response carries no
	 * error.
	 */
	private Request.Callback postCallback = new Request.Callback() {
		@Override
		public void onCompleted(Response response) {
			MetaFacebook.invokeGameInMainLooper(771, String.valueOf(null == response.getError()));
		}
	};
	
	/**
	 * Keeps nothing; showShareDialog takes its activity on each call.
	 */
	public ShareFacebook(Activity activity) {
	}
	
	/**
	 * A link story from the args MetaFacebook fills: caption, name, linkDescription, link, picture.
	 */
	public void postFeed(Hashtable<String, String> args) {
		Bundle params = new Bundle();
		params.putString("caption", args.get("caption"));
		params.putString("name", args.get("name"));
		// The caller's linkDescription is sent as the Graph parameter description.
		params.putString("description", args.get("linkDescription"));
		params.putString("link", args.get("link"));
		params.putString("picture", args.get("picture"));
		new Request(Session.getActiveSession(), "me/feed", params, HttpMethod.POST, postCallback).executeAsync();
	}
	
	/**
	 * Uploads the picture file at "picture" with its "description".
	 */
	public void postPhoto(Hashtable<String, String> args) {
		try {
			// A picture path that does not lead to a file throws here and is answered at once with
			// 771 "false".
			Request request = Request.newUploadPhotoRequest(Session.getActiveSession(), new File(args.get("picture")), postCallback);
			request.getParameters().putString("message", args.get("description"));
			request.executeAsync();
		} catch (FileNotFoundException e) {
			MetaFacebook.invokeGameInMainLooper(771, "false");
		}
	}
	
	public void showShareDialog(final Activity activity) {
		MainThreadHelper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					FacebookDialog dialog = new FacebookDialog.ShareDialogBuilder(activity).setLink(ShareLinks.getShareLink()).build();
					// The 772 "true" answer follows presenting the dialog, not the player's choice
					// in it; a failure in the builder or in present answers "false".
					MetaFacebook.track(dialog.present());
					MetaFacebook.invokeGameInMainLooper(772, "true");
				} catch (FacebookException e) {
					MetaFacebook.invokeGameInMainLooper(772, "false");
				}
			}
		});
	}
}
