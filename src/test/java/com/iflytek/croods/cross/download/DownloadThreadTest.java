/*
 * Runs DownloadThread against a local HttpServer and records, through two CallbackContexts, what
 * it reports: one start result per download and the listener's events. Results pile up across the
 * downloads of one test, so later downloads are read at higher indexes.
 */
package com.iflytek.croods.cross.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.PluginResult;
import com.iflytek.mobilex.hybrid.WebAppView;
import com.iflytek.mobilex.utils.JsonUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * DownloadThread against an HTTP server of the test's own on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private HttpServer mServer;
	private final List<PluginResult> mStarts = new ArrayList<PluginResult>();
	private final List<PluginResult> mEvents = new ArrayList<PluginResult>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; url() reads it back from the bound address.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			// Only /lesson.txt has a body; any other path gets an empty one.
			byte[] body = exchange.getRequestURI().getPath().equals("/lesson.txt")
					? "lesson one".getBytes(StandardCharsets.UTF_8) : new byte[0];
			if (exchange.getRequestURI().getQuery() != null) {
				// Any query adds a Content-Disposition file name, which the first test expects to
				// win over the URL's last segment.
				exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"unit one.txt\"");
			}
			// A length of -1 tells HttpServer there is no body; 0 would mean a chunked body.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		mServer.start();
	}

	@After
	public void stopServer() {
		mServer.stop(0);
	}

	/** A CallbackContext as the bridge makes it, that also keeps each result. */
	private CallbackContext callback(final List<PluginResult> results) {
		return new CallbackContext("cb", new WebAppView(RuntimeEnvironment.getApplication())) {
			@Override
			public void sendPluginResult(PluginResult result) {
				// Each result is recorded before super posts its script, so the lists hold it
				// whether or not that script ever runs.
				results.add(result);
				super.sendPluginResult(result);
			}
		};
	}

	private void download(String dir, String url) throws InterruptedException {
		DownloadThread thread = new DownloadThread(callback(mStarts), dir, url);
		thread.setListenerCallback(callback(mEvents));
		thread.start();
		// Waits at most 10 s; the assertions read whatever the thread has reported by then.
		thread.join(10000);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
	}

	@Test
	public void downloadsIntoFolderAndReportsPath() throws Exception {
		File dir = new File(mFolder.getRoot(), "lessons");
		download(dir.getPath(), url("/lesson.txt"));
		assertEquals(PluginResult.SUCCESS, mStarts.get(0).getCode());
		assertEquals(2, mEvents.size());
		PluginResult finished = mEvents.get(0);
		// The first event carries 10000, the value of PluginResult.SUCCESS, with keepCallback set
		// and a JSON message with the absolute path and a process of 100.
		assertEquals(10000, finished.getCode());
		assertTrue(finished.getKeepCallback());
		ResponseData data = JsonUtil.fromJson(finished.getMessage(), ResponseData.class);
		File file = new File(dir, "lesson.txt");
		assertEquals(file.getAbsolutePath(), data.getPath());
		assertEquals(100f, data.getProcess(), 0f);
		assertEquals("lesson one", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		// A second event with code -2 follows the finished one.
		assertEquals(-2, mEvents.get(1).getCode());

		// The query makes the file "unit one.txt"; its event is the third in mEvents, after the
		// first download's two.
		download(dir.getPath(), url("/lesson.txt?as=unit"));
		data = JsonUtil.fromJson(mEvents.get(2).getMessage(), ResponseData.class);
		assertEquals(new File(dir, "unit one.txt").getAbsolutePath(), data.getPath());
	}

	@Test
	public void errorsHaveTheirCodes() throws Exception {
		download(mFolder.getRoot().getPath(), "nosuch://127.0.0.1/lesson.txt");
		// A URL of an unknown scheme is answered on the start callback with 70025 and the URL
		// itself as message.
		assertEquals(70025, mStarts.get(0).getCode());
		assertEquals("nosuch://127.0.0.1/lesson.txt", mStarts.get(0).getMessage());

		// "plain" is a file, so no folder can be made under it: the start gets 70026 and no event
		// follows.
		download(new File(mFolder.newFile("plain"), "sub").getPath(), url("/lesson.txt"));
		assertEquals(70026, mStarts.get(1).getCode());
		assertTrue(mEvents.isEmpty());

		// An empty body still starts with SUCCESS, then ends with a single event of code 70030.
		download(mFolder.getRoot().getPath(), url("/empty.txt"));
		assertEquals(PluginResult.SUCCESS, mStarts.get(2).getCode());
		assertEquals(1, mEvents.size());
		assertEquals(70030, mEvents.get(0).getCode());

		// a name that can't be decoded; the server refuses the request
		download(mFolder.getRoot().getPath(), url("/100%.txt"));
		assertEquals(70030, mEvents.get(1).getCode());
	}
}
