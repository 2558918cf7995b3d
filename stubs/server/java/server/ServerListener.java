/*
 * 替身: 天文馆后台 (PlanetariumAdmin / PlanetariumVisitor / ftplanet) 的替身服务器，随测试启停。
 * pom 的 surefire 把它登记为 JUnit 的 listener：测试开始前在 http.proxyPort 上启动 MuseumServer，
 * 全部测试结束后停下。数据目录取系统属性 server.data。
 */
package server;

import java.io.File;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {

	private MuseumServer server;

	@Override
	public void testRunStarted(Description description) throws Exception {
		server = new MuseumServer(new File(System.getProperty("server.data", "stubs/server/data")));
		server.start(Integer.getInteger("http.proxyPort", 18080));
	}

	@Override
	public void testRunFinished(Result result) {
		if (server != null) {
			server.stop();
			server = null;
		}
	}
}
