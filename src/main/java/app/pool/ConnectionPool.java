/*
 * Defines a pool contract: wait up to a timeout for a pooled connection entry, or abort a pending
 * request.
 */
package app.pool;

import cz.msebera.android.httpclient.conn.ConnectionPoolTimeoutException;
import cz.msebera.android.httpclient.impl.conn.tsccm.BasicPoolEntry;

import java.util.concurrent.TimeUnit;

public interface ConnectionPool {

    BasicPoolEntry getPoolEntry(long connectionRequestTimeout, TimeUnit timeUnit) throws
            ConnectionPoolTimeoutException, InterruptedException;

    void abortRequest();
}
