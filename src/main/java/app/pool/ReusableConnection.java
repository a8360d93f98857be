package app.pool;

import app.client.ClientConnectionManager;
import app.conn.BasePoolEntry;
import app.conn.PooledConnection;

public class ReusableConnection extends PooledConnection {
    protected ReusableConnection(ConnectionManager connManager, BasePoolEntry entry) {
        super(connManager, entry);

        markReusable();
    }

    @Override
    protected void detach() {
        super.detach();
    }

    @Override
    protected ClientConnectionManager getManager() {
        return super.getManager();
    }

    @Override
    protected BasePoolEntry getPoolEntry() {
        return super.getPoolEntry();
    }
}
