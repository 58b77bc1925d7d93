package com.obrebex.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's server, which can't be had here: on 127.0.0.1 it answers
 * GET /clientnode/<app id>/notificationService with the status given for that app id at its start,
 * and an empty body for an unknown one. Start: ClientNodeServer PORT APPID=STATUS ...
 */
public class ClientNodeServer {

	public static HttpServer start(int port, Map<String, String> statuses) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/clientnode/", exchange -> {
			String[] path = exchange.getRequestURI().getPath().split("/");
			if (path.length != 4 || !path[3].equals("notificationService") || !exchange.getRequestMethod().equals("GET")) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = statuses.getOrDefault(path[2], "").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		Map<String, String> statuses = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			String[] status = args[i].split("=", 2);
			statuses.put(status[0], status[1]);
		}
		start(Integer.parseInt(args[0]), statuses);
		System.out.println("listening on 127.0.0.1:" + args[0]);
	}
}
