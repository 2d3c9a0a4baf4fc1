// Stand-in API server (see ApiStandIn): account endpoints.
package standin;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void install(ApiStandIn api) {
    }
}
