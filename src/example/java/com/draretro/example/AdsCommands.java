package com.draretro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;

import com.draretro.fun.SDKAgent;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sdk.core.ActiveTaskReward;

/**
 * The runner's commands for the ads module (see ExampleGame):
 * "broadcast ACTION" sends that broadcast;
 * "away DAYS" moves the player's last start DAYS back; "log" prints the ad SDK's log;
 * "dialog yes|no" clicks that button of the latest dialog; "reward AMOUNT" adds a pending task
 * reward; "serve DIR" starts the icon server on 127.0.0.1 at a free port, "${port}" in later lines:
 * it serves DIR's files, and GET /NAME.zip the folder DIR/NAME zipped.
 */
class AdsCommands {
    static int port;

    /** The game's launcher activity, which a push notice opens. */
    static void registerLauncher(Class<? extends Activity> activity) {
        ComponentName main = new ComponentName(RuntimeEnvironment.getApplication(), activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    static void run(String[] words) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        switch (words[0]) {
            case "broadcast":
                app.sendBroadcast(new Intent(words[1]));
                break;
            case "away":
                // the game's clock is the real one: move the recorded start back instead
                SharedPreferences user = app.getSharedPreferences("metaBase_user", 0);
                long entry = user.getLong("last_entry", -1) - Long.parseLong(words[1]) * 24 * 3600 * 1000;
                user.edit().putLong("last_entry", entry).commit();
                break;
            case "log":
                SDKAgent.setDebug(true);
                ShadowLog.stream = System.out;
                break;
            case "dialog":
                ShadowAlertDialog.getLatestAlertDialog().getButton(words[1].equals("yes")
                        ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                if (ShadowProcess.wasKilled(Process.myPid())) {
                    // killProcess only records the pid under Robolectric: end as the process would
                    System.out.println("process killed: game ended");
                    System.exit(0);
                }
                System.out.println("dialog closed, the game goes on");
                break;
            case "reward":
                ActiveTaskReward.addReward(Integer.parseInt(words[1]));
                break;
            case "serve":
                port = serve(new File(words[1]));
                break;
        }
    }

    private static int serve(final File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(root, path);
            File folder = new File(root, path.replaceAll("\\.zip$", ""));
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath())
                    : path.endsWith(".zip") && folder.isDirectory() ? zip(folder) : null;
            System.out.println("server <- GET " + path + (body == null ? " (404)" : ""));
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                if (body != null) os.write(body);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : folder.listFiles()) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
            }
        }
        return bytes.toByteArray();
    }
}
