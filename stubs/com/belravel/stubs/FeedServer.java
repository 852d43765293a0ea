// Stand-in for the team's and venue's feed servers, and for the HTTP side of the outside services
// (Twitter, Facebook, Foursquare, Gowalla) that the settings point at this machine. It answers only what its folder
// holds.
package com.belravel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves a folder over HTTP on localhost. A GET answers the file at {@code <folder>/<URL path>}
 * (the query is ignored), or 404 when there is none. Where that path is a folder, its file
 * {@code index} stands for it, so that both "/me" (as {@code me/index}) and "/me/checkins" can be
 * answered. A POST is stored in a new file under
 * {@code <folder>/posted/} named after the path ("/Notify/Index" gives "Notify_Index", then
 * "Notify_Index-2"...), holding the query string, if any, on its first line, then the body; it is
 * answered 200 with the file at the path when there is one, else with no body.
 * Run: {@code java com.belravel.stubs.FeedServer <folder> <port>}.
 */
public class FeedServer implements HttpHandler
{
	private final File folder;
	private final HttpServer server;

	/** Starts serving the folder on the port. */
	public FeedServer(File folder, int port) throws IOException
	{
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	public static void main(String[] args) throws IOException
	{
		new FeedServer(new File(args[0]), Integer.parseInt(args[1]));
	}

	public void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		File file = new File(folder, path);
		if (file.isDirectory())
			file = new File(file, "index");
		if ("POST".equals(exchange.getRequestMethod()))
			store(path, exchange);
		else if (!file.isFile())
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		exchange.close();
	}

	private synchronized void store(String path, HttpExchange exchange) throws IOException
	{
		File posted = new File(folder, "posted");
		posted.mkdirs();
		String name = path.replaceFirst("^/+", "").replace('/', '_');
		File file = new File(posted, name);
		for (int i = 2; file.exists(); i++)
			file = new File(posted, name + "-" + i);
		OutputStream out = Files.newOutputStream(file.toPath());
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null)
			out.write((query + "\n").getBytes("UTF-8"));
		exchange.getRequestBody().transferTo(out);
		out.close();
	}
}
