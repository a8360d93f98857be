/*
 * Returns a connection limit for a given HttpRoute; implementations decide the number.
 */
package app.net.route;

import cz.msebera.android.httpclient.conn.routing.HttpRoute;

public interface MaxPerRouteProvider {
    int getMaxForRoute(HttpRoute route);
}
