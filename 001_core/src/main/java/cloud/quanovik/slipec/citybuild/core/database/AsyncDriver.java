package cloud.quanovik.slipec.citybuild.core.database;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncDriver {

    private ExecutorService executorService;

    public AsyncDriver() {
        // A single worker thread runs submitted tasks one at a time, in submission order. It ends
        // after a minute without tasks, so a driver that is no longer used keeps no thread alive.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        this.executorService = executor;
    }

    public void runnableAsync(Runnable runnable) {
        executorService.execute(runnable);
    }

    public void threadAsync(Thread thread) {
        executorService.execute(thread);
    }

}
