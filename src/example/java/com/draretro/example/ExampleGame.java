package com.draretro.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draretro.metaads.MetaAds;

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

import sdk.core.ConfigManager;

/**
 * Starts the example game under Robolectric and runs a command file, one command a line:
 * "param KEY VALUE" sets an online param in the ad SDK stand-in; a line starting with '#' is
 * skipped. After each command the main looper runs until idle.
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
        AdsCommands.registerLauncher(GameActivity.class);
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

    private static void run(String line) throws Exception {
        line = line.replace("${port}", String.valueOf(AdsCommands.port));
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "param":
                ConfigManager.setOnlineParam(words[1], rest);
                break;
            case "ads":
                System.out.println("-> " + MetaAds.invokePlat(Integer.parseInt(words[1]), rest));
                AdsCommands.printOpened();
                break;
            case "wait":
                // 50 rounds a second of real time
                for (int i = (int) (Double.parseDouble(words[1]) * 50); i > 0; i--) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                break;
            case "broadcast": case "away": case "log": case "dialog": case "reward": case "removeads": case "serve":
                AdsCommands.run(words);
                break;
            default:
                throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }
}
