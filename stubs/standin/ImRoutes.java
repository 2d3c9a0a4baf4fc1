// Stand-in API server (see ApiStandIn): the IM route. v2/setting/im/routes answers routes[0]{host, port}
// with the address of the IM stand-in (ImStandIn) running for this API server; without one, an error.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ImRoutes {
    /** No IM server is running. */
    public static final int ERR_NO_ROUTE = 100900;

    private static final Map<ApiStandIn, ImStandIn> servers = new ConcurrentHashMap<>();

    private ImRoutes() {
    }

    /** The IM stand-in serving the users of this API stand-in. */
    static void attach(ApiStandIn api, ImStandIn im) {
        servers.put(api, im);
    }

    /** The IM stand-in attached to that API stand-in, or null. */
    static ImStandIn im(ApiStandIn api) {
        return servers.get(api);
    }

    static void install(ApiStandIn api) {
        api.route("v2/setting/im/routes", false, call -> {
            ImStandIn im = servers.get(api);
            if (im == null) {
                throw new ApiStandIn.ApiError(ERR_NO_ROUTE, "no IM server");
            }
            JsonObject route = new JsonObject();
            route.addProperty("host", "localhost");
            route.addProperty("port", im.port());
            JsonArray routes = new JsonArray();
            routes.add(route);
            JsonObject data = new JsonObject();
            data.add("routes", routes);
            return data;
        });
    }
}
