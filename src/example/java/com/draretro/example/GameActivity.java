package com.draretro.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.draretro.metaads.MetaAds;
import com.draretro.metabase.MetaBase;
import com.draretro.metabase.analysis.GameStatistics;
import com.draretro.metabase.engines.EngineCallbacks;
import com.draretro.metabase.engines.UnityCallBack;

/**
 * Stands in for the game: starts the SDK and its modules, forwards the lifecycle calls to them
 * and prints every result that comes back to the game.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EngineCallbacks.unityCallBack = new UnityCallBack() {
            @Override
            public String invokeGame(int command, String param) {
                System.out.println("game <- " + command + " " + param);
                return "";
            }
        };
        MetaBase.init(this);
        GameStatistics.init(this);
        MetaAds.initMeta();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MetaAds.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MetaAds.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MetaAds.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
