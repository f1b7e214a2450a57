package landelix;

import java.io.File;
import java.util.HashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import static landelix.Gui.*;

/** Tests against a pyftpdlib server: a fresh working folder, a local folder and a server root. */
abstract class ServerTestBase {

	FtpServer server;
	File local;

	@BeforeEach
	void setUp() throws Exception {
		clean();
		local = new File(WORK, "local");
		local.mkdirs();
		server = new FtpServer(new File(WORK, "ftproot"));
	}

	@AfterEach
	void tearDown() {
		closeAll();
		server.close();
	}

	/** Starts with these settings and hosts, and connects to the first host. */
	LandeLix connected(HashMap<String, Object> base, String[]... hosts) {
		writeBase(base);
		writeHosts(hosts);
		LandeLix f = start();
		connect(f, hosts[0][0]);
		return f;
	}

	/** Starts with default settings and connects to this server in passive mode. */
	LandeLix connected() {
		return connected(baseMap(local), server.host("srv", FtpServer.PASS, true));
	}
}
