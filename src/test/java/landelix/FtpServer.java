package landelix;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/**
 * Debian's pyftpdlib on 127.0.0.1 at a free port, serving a temporary root with write access
 * for one user; its debug log records every command it receives.
 */
final class FtpServer implements AutoCloseable {

	static final String USER = "user";
	static final String PASS = "secret";

	final File root;
	final int port;
	private final File log;
	private final Process process;

	FtpServer(File root) throws Exception {
		this.root = root;
		root.mkdirs();
		try(ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		log = File.createTempFile("pyftpdlib", ".log");
		ProcessBuilder pb = new ProcessBuilder("/usr/bin/python3", "-m", "pyftpdlib", "-i", "127.0.0.1",
				"-p", String.valueOf(port), "-w", "-u", USER, "-P", PASS, "-d", root.getPath(), "-D");
		pb.environment().put("LANG", "C.UTF-8");
		pb.redirectErrorStream(true).redirectOutput(log);
		process = pb.start();
		long end = System.currentTimeMillis() + 15000;
		while(true) {
			try(Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch(Exception e) {
				if(System.currentTimeMillis() > end) throw new IllegalStateException("pyftpdlib did not start: " + log());
				Thread.sleep(100);
			}
		}
	}

	/** Everything the server logged so far. */
	String log() {
		try { return Files.readString(log.toPath()); } catch(Exception e) { return ""; }
	}

	/** The host row of the 接続 dialog (12 fields) for this server. */
	String[] host(String name, String password, boolean pasv) {
		return new String[] {name, "127.0.0.1", "", USER, password, "0", String.valueOf(port), "", "",
				String.valueOf(pasv), "false", "true"};
	}

	@Override
	public void close() {
		process.destroy();
		try { process.waitFor(); } catch(InterruptedException e) { throw new AssertionError(e); }
		log.delete();
	}
}
