package com.draretro.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draretro.metafacebook.MetaFacebook;
import com.facebook.LocalAccount;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import sdk.core.ConfigManager;

/**
 * Starts the example game under Robolectric and runs a command file, one command a line:
 * "param KEY VALUE" sets an online param in the ad SDK stand-in; "facebook CODE PARAM" calls
 * MetaFacebook.invokePlat (on the Facebook stand-in's account set below); a line starting with
 * '#' is skipped. After each command the main looper runs until idle.
 * Start: mvn -q test-compile exec:exec -Dexample.input=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    public static void main(String[] args) {
        System.setProperty("example.input", args.length > 0 ? args[0] : "");
        Result result = new JUnitCore().run(ExampleGame.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("example.input")));
        LocalAccount.set(new JSONObject("{\"id\":\"1001\",\"name\":\"Player One\",\"friends\":["
                + "{\"id\":\"1002\",\"name\":\"Ann\",\"installed\":true},{\"id\":\"1003\",\"name\":\"Bob\"},"
                + "{\"id\":\"1004\",\"name\":\"Cy\",\"installed\":true}]}"),
                Map.of("1002", "Ann's picture".getBytes(), "1003", "Bob's picture".getBytes()));
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        System.out.println("game started");
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                run(line);
            } catch (Exception e) {
                System.out.println("bad line: " + e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        game.pause().stop().destroy();
        System.out.println("game ended");
    }

    private static void run(String line) {
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "param":
                ConfigManager.setOnlineParam(words[1], rest);
                break;
            case "facebook":
                System.out.println("-> " + MetaFacebook.invokePlat(Integer.parseInt(words[1]), rest));
                break;
            default:
                throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }
}
