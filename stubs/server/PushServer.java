/*
 * Stand-in for the push server the app's push client (com.weltetia.cloud.msg, PushSocket and
 * MsgManager) connects to at pushHost:pushPort: plain TCP, one UTF-8 JSON object a line, each
 * with an "op". It answers register with registered (a regid made from appkey and uuid), ping
 * with pong, anything else with error, and after a register sends the notices (from a file of
 * Title<TAB>Content lines, else the catalogue's "pushMessages") that this device has not
 * acknowledged yet; a notice's mid is made from its title and content. Started by MusicServer;
 * stopping it ends the open connections.
 */
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import server.Json.Obj;

final class PushServer {
	private final ServerSocket server;
	private final List<Object> notices;
	private final Set<String> acked = new HashSet<>();
	private final Set<Socket> open = new HashSet<>();

	PushServer(int port, List<Object> notices, ExecutorService pool) throws IOException {
		for (Object notice : notices) {
			((Obj) notice).put("mid", Wire.md5(((Obj) notice).get("title") + "\t" + ((Obj) notice).get("content")).substring(0, 12));
		}
		this.notices = notices;
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		pool.execute(() -> {
			while (!server.isClosed()) {
				try {
					Socket socket = server.accept();
					pool.execute(() -> serve(socket));
				} catch (IOException ignore) {
					// closed
				}
			}
		});
	}

	int port() {
		return server.getLocalPort();
	}

	void stop() {
		try {
			server.close();
			synchronized (open) {
				for (Socket socket : open) {
					socket.close();
				}
			}
		} catch (IOException ignore) {
			// already closed
		}
	}

	private void serve(Socket client) {
		synchronized (open) {
			open.add(client);
		}
		try (Socket socket = client) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
			OutputStream out = socket.getOutputStream();
			String line, uuid = "";
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty()) {
					continue;
				}
				Obj message = (Obj) Json.parse(line);
				String operation = String.valueOf(message.get("op")), rid = String.valueOf(message.get("rid")), appkey = String.valueOf(message.get("appkey"));
				if (operation.equals("ping")) {
					write(out, MusicServer.obj("op", "pong"));
				} else if (operation.equals("ack")) {
					synchronized (acked) {
						acked.add(uuid + "/" + message.get("mid"));
					}
				} else if (operation.equals("register") && message.get("appkey") != null && message.get("uuid") != null) {
					uuid = String.valueOf(message.get("uuid"));
					write(out, MusicServer.obj("op", "registered", "rid", rid, "regid", Wire.md5(appkey + uuid).substring(0, 16)));
					for (Object each : notices) {
						Obj notice = (Obj) each;
						synchronized (acked) {
							if (acked.contains(uuid + "/" + notice.get("mid"))) {
								continue;
							}
						}
						write(out, MusicServer.obj("op", "msg", "aid", appkey, "rid", rid, "mid", notice.get("mid"),
								"ct", Json.write(MusicServer.obj("Title", notice.get("title"), "Content", notice.get("content")))));
					}
				} else {
					write(out, MusicServer.obj("op", "error", "rid", rid, "err", "unknown request " + operation));
				}
			}
		} catch (Exception ignore) {
			// the connection ends
		}
		synchronized (open) {
			open.remove(client);
		}
	}

	private static void write(OutputStream out, Obj message) throws IOException {
		out.write((Json.write(message) + "\n").getBytes(UTF_8));
		out.flush();
	}
}
