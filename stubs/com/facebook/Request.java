/*
 * Stand-in for the Facebook SDK 3's Graph API Request. There is no server: it answers on the main
 * looper from the LocalAccount. "me" and "me/friends" need an open session; a POST (a feed post,
 * a photo upload) with an open session is accepted and recorded in posted; "ID/picture" gives
 * that user's picture bytes; anything else fails.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> users, Response response);
    }

    /** The accepted posts: each one's parameters, with its "graphPath". */
    public static final List<Bundle> posted = new ArrayList<>();

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod method;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = null == parameters ? new Bundle() : parameters;
        this.method = httpMethod;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                callback.onCompleted(null == response.body ? null : new GraphUser((JSONObject) response.body), response);
            }
        });
    }

    public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
        return new Request(session, "me/friends", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                List<GraphUser> users = null;
                if (null != response.body) {
                    users = new ArrayList<>();
                    JSONArray friends = (JSONArray) response.body;
                    for (int i = 0; i < friends.length(); i++) users.add(new GraphUser(friends.optJSONObject(i)));
                }
                callback.onCompleted(users, response);
            }
        });
    }

    public static Request newUploadPhotoRequest(Session session, File image, Callback callback) throws FileNotFoundException {
        Bundle parameters = new Bundle();
        try {
            parameters.putByteArray("source", Files.readAllBytes(image.toPath()));
        } catch (IOException e) {
            throw new FileNotFoundException(image.getPath());
        }
        return new Request(session, "me/photos", parameters, HttpMethod.POST, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    /**
     * Returns nothing here, unlike the SDK's executeAsync, which returns the RequestAsyncTask that
     * runs the request.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(answer());
            }
        });
    }

    private Response answer() {
        boolean open = null != session && session.isOpened();
        if (HttpMethod.POST == method && open) {
            Bundle post = new Bundle(parameters);
            post.putString("graphPath", graphPath);
            posted.add(post);
            return new Response(null, null);
        }
        if (HttpMethod.GET == method && graphPath.endsWith("/picture") && null != LocalAccount.pictures) {
            byte[] picture = LocalAccount.pictures.get(graphPath.substring(0, graphPath.length() - "/picture".length()));
            if (null != picture) return new Response(picture, null);
        } else if (HttpMethod.GET == method && open && "me".equals(graphPath)) {
            return new Response(LocalAccount.account, null);
        } else if (HttpMethod.GET == method && open && "me/friends".equals(graphPath)) {
            JSONArray friends = LocalAccount.account.optJSONArray("friends");
            return new Response(null == friends ? new JSONArray() : friends, null);
        }
        return new Response(null, new FacebookException("no answer to " + method + " " + graphPath));
    }
}
