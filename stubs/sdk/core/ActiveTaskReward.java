/*
 * Stand-in for the ad SDK's task rewards. Rewards are pending only when the example or a test
 * adds one with addReward.
 */
package sdk.core;

import com.draretro.fun.listener.TaskActiveListener;

import java.util.ArrayList;
import java.util.List;

public class ActiveTaskReward {
    private static final List<Integer> pending = new ArrayList<>();

    public static void addReward(int reward) {
        pending.add(reward);
    }

    public static void execute(TaskActiveListener listener) {
        final TaskActiveListener target = listener != null ? listener : SelfAdManager.taskActiveListener;
        if (target == null) return;
        for (final int reward : pending) {
            ConfigManager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onReward(AdManager.getActivity(), reward);
                }
            });
        }
        pending.clear();
    }
}
