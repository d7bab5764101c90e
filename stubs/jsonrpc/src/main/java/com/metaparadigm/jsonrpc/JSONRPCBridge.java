/*
 * Stand-in for the maker's patched JSON-RPC bridge (com.metaparadigm.jsonrpc.JSONRPCBridge), written
 * from its caller in uFlight (013 LazyRegistry); json-rpc 1.0 on Maven Central lacks setRegistry.
 * It keeps the registry that the bridge asks for the objects registered lazily.
 */
package com.metaparadigm.jsonrpc;

public class JSONRPCBridge {

    private static Object registry;

    /** Sets the registry of lazily registered objects (013's LazyRegistry). */
    public static synchronized void setRegistry(Object lazyRegistry) {
        registry = lazyRegistry;
    }
}
