// Stand-in for the maker's SDK registry of alarm tasks; ClientManager.init starts them.
package sdk.core.client;

import java.util.ArrayList;
import java.util.List;

import sdk.core.remote.AlarmTask;

public class AlarmRegistry {
    private static final AlarmRegistry INSTANCE = new AlarmRegistry();
    private final List<AlarmTask> tasks = new ArrayList<>();

    public static AlarmRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(AlarmTask task) {
        tasks.add(task);
    }

    /** Starts each registered task once. */
    synchronized void start() {
        for (AlarmTask task : tasks)
            task.start();
        tasks.clear();
    }
}
