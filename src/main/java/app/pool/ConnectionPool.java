package app.pool;

import cz.msebera.android.httpclient.conn.ConnectionPoolTimeoutException;

import java.util.concurrent.TimeUnit;

public interface ConnectionPool {

    PoolEntry getPoolEntry(long connectionRequestTimeout, TimeUnit timeUnit) throws
            ConnectionPoolTimeoutException, InterruptedException;

    void abortRequest();
}
