package com.teltavo.hlgy;

import appserver.AppServer;

/**
 * The server replacement of stubs/, started once on 127.0.0.1 at the free port that the build
 * reserved and hands to AppConfig's setting (hlgy.ip, hlgy.port).
 */
public final class LocalServer {
	private static AppServer server;

	private LocalServer() {
	}

	/** Starts the server on first use; returns it. */
	public static synchronized AppServer server() {
		if (server == null) {
			server = new AppServer(Integer.getInteger("hlgy.port")).start();
		}
		return server;
	}
}
