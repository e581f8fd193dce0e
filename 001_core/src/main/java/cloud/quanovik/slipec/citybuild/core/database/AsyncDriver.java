package cloud.quanovik.slipec.citybuild.core.database;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncDriver {

    private ExecutorService executorService;

    public AsyncDriver() {
        // A single worker thread runs submitted tasks one at a time, in submission order.
        this.executorService = Executors.newSingleThreadExecutor();
    }

    public void runnableAsync(Runnable runnable) {
        executorService.execute(runnable);
    }

    public void threadAsync(Thread thread) {
        executorService.execute(thread);
    }

}
