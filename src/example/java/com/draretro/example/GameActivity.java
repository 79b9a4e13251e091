/*
 * Acts as the game's single activity: onCreate installs a UnityCallBack that prints each result a
 * module sends to the game, then starts the SDK core before the Facebook, platform and ads
 * modules. Each later lifecycle callback calls the activity's own super method first and then
 * passes the event on to the modules that take it.
 */
package com.draretro.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.draretro.metaads.MetaAds;
import com.draretro.metabase.MetaBase;
import com.draretro.metabase.analysis.GameStatistics;
import com.draretro.metabase.engines.EngineCallbacks;
import com.draretro.metabase.engines.UnityCallBack;
import com.draretro.metafacebook.MetaFacebook;
import com.draretro.metaplatform.MetaPlatform;

/**
 * Stands in for the game: starts the SDK and its modules, forwards the lifecycle calls to them
 * and prints every result that comes back to the game.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any module starts, so results that the modules send during their own init
        // already reach this callback; the empty string is its answer to each.
        EngineCallbacks.unityCallBack = new UnityCallBack() {
            @Override
            public String invokeGame(int command, String param) {
                System.out.println("game <- " + command + " " + param);
                return "";
            }
        };
        // The core comes first: it keeps this activity for getActivity and records this start as
        // the player's last entry.
        MetaBase.init(this);
        GameStatistics.init(this);
        MetaFacebook.initMeta(savedInstanceState);
        MetaPlatform.initMeta();
        MetaAds.initMeta();
    }

    @Override
    protected void onStart() {
        super.onStart();
        MetaPlatform.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Facebook and ads take the activity on resume and pause; the platform module only hears
        // start and stop.
        MetaFacebook.onResume(this);
        MetaAds.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MetaFacebook.onPause(this);
        MetaAds.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MetaPlatform.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MetaFacebook.onDestroy();
        MetaPlatform.onDestroy();
        MetaAds.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MetaFacebook.onActivityResult(requestCode, resultCode, data);
        MetaPlatform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MetaFacebook.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MetaPlatform.onWindowFocusChanged(hasFocus);
    }
}
