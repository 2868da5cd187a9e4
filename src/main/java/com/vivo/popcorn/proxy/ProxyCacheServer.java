/*
 * Local HTTP proxy built from a loopback server socket on a system-chosen port, an accept thread
 * that hands each connection to a fixed thread pool, and a map of response sessions keyed by
 * unique key. Callers turn a request into a loopback URL with buildProxyUrl or getProxyUrl and
 * register a session for its key with registerCache. Each incoming connection is parsed, checked
 * for auth, matched to its session and answered. Failures go to the error reporter so registered
 * listeners hear of them. The sessions map is only touched under lock.
 */
package com.vivo.popcorn.proxy;

import android.text.TextUtils;

import com.vivo.mediabase.trace.TraceManager;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.PlayerLog;
import com.vivo.popcorn.proxy.auth.AuthManager;
import com.vivo.popcorn.thirdparty.ProxyCacheFactory;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProxyCacheServer {
    private ThreadPoolExecutor executor;
    private ErrorReporter errorReporter = new ErrorReporter();
    private Object lock = new Object();
    /**
     * Guarded by lock; a session is released when it is removed or replaced.
     */
    private Map<String, ResponseSession> sessions = new HashMap<>();
    /**
     * Stays 0 if the constructor fails before the socket is bound.
     */
    private int port = 0;
    private ServerSocket serverSocket = null;

    /**
     * The enum holder creates the single server, with 8 threads, when getServer first touches it.
     */
    private enum ProxyHolder {
        INSTANCE;

        private ProxyCacheServer server = new ProxyCacheServer(8);

        private ProxyCacheServer get() {
            return this.server;
        }
    }

    public String buildProxyUrl(ProxyRequest request) {
        return Utils.formatUrl(request.getProxyUrl(), "127.0.0.1", this.port);
    }

    /**
     * Any existing session for the key is released before a new empty one takes its place.
     */
    public void registerCache(String uniqueKey) {
        if (TextUtils.isEmpty(uniqueKey)) {
            return;
        }
        synchronized (this.lock) {
            removeSession(uniqueKey);
            ResponseSession valueOf = new ResponseSession();
            this.sessions.put(uniqueKey, valueOf);
        }
    }

    /**
     * Only drops the error-listener entry; the session stays registered until removeSession or a
     * new registerCache call.
     */
    public void unregisterCache(String uniqueKey) {
        this.errorReporter.remove(uniqueKey);
    }

    private ProxyCacheServer(int threadNum) {
        try {
            // Fixed pool of threadNum threads with an unbounded queue, so extra connections wait
            // instead of being rejected.
            this.executor = new ThreadPoolExecutor(threadNum, threadNum, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
            InetAddress inetAddress = InetAddress.getByName("127.0.0.1");
            // Port 0 lets the system pick a free port; the socket uses a backlog of threadNum and
            // is bound to loopback only.
            ServerSocket serverSocket = new ServerSocket(0, threadNum, inetAddress);
            this.serverSocket = serverSocket;
            this.port = serverSocket.getLocalPort();
            // The latch only holds the constructor until the accept thread has begun running, not
            // until accept is actually waiting.
            final CountDownLatch startSignal = new CountDownLatch(1);
            Thread waitConnectionThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    startSignal.countDown();
                    ProxyCacheServer.this.acceptConnections();
                }
            });
            waitConnectionThread.start();
            startSignal.await();
        } catch (Exception ex) {
            // Failures are only logged, which can leave the object with no socket and port 0.
            PlayerLog.logError("ProxyCacheServer", ex.getMessage(), ex);
        }
    }

    private void acceptConnections() {
        try {
            // Any exception, including accept failing after the socket closes, ends the loop, and
            // no further connections are accepted.
            while (!this.serverSocket.isClosed()) {
                final Socket socket = this.serverSocket.accept();
                if (this.executor.getQueue() != null) {
                    PlayerLog.logWarn("ProxyCacheServer", "activeCount " + this.executor.getActiveCount() + " maxCount " + this.executor.getMaximumPoolSize() + " queueSize " + this.executor.getQueue().size());
                } else {
                    PlayerLog.logWarn("ProxyCacheServer", "activeCount " + this.executor.getActiveCount() + " maxCount " + this.executor.getMaximumPoolSize());
                }
                this.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ProxyCacheServer.this.handleSocket(socket);
                    }
                });
            }
        } catch (Exception ex) {
            PlayerLog.logError("ProxyCacheServer", ex.getMessage(), ex);
        }
    }

    public static ProxyCacheServer getServer() {
        return ProxyHolder.INSTANCE.get();
    }

    /**
     * Third-party requests get a fresh, unregistered session each time; other requests get the
     * session registered for their unique key, or null if there is none.
     */
    public ResponseSession getSession(ProxyRequest request) {
        if (request == null) {
            return null;
        }
        if (TextUtils.equals(RequestUtils.getThirdParty(request), "1")) {
            return new ProxyCacheFactory();
        }
        String key = RequestUtils.getUniqueKey(request);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        synchronized (this.lock) {
            ResponseSession session = this.sessions.get(key);
            return session;
        }
    }

    public void removeSession(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (this.lock) {
            ResponseSession oldSession = this.sessions.remove(key);
            if (oldSession != null) {
                oldSession.release();
            }
        }
    }

    public boolean hasError(String uniqueKey) {
        return this.errorReporter.hasException(uniqueKey);
    }

    public void reportError(String originUrl, long start, long end, Exception exception) {
        this.errorReporter.reportError(originUrl, start, end, exception);
    }

    public String getProxyUrl(String appId, String url, Map<String, String> headers, Map<String, Object> infoParams) {
        ProxyRequest request = ProxyRequest.build(appId, url, headers, infoParams);
        return buildProxyUrl(request);
    }

    private void handleSocket(Socket socket) {
        long start = -1;
        String uniqueKey = null;
        try {
            // uniqueKey stays null if parsing fails, so no error is recorded.
            ProxyRequest request = ProxyRequest.parse(socket.getInputStream());
            uniqueKey = RequestUtils.getUniqueKey(request);
            start = System.currentTimeMillis();
            // mark the start of this request; a later failure is only reported if it is still the latest one
            recordError(uniqueKey, start, -1L, null);
            String auth = RequestUtils.getAuth(request);
            // Rejected requests are only logged; the socket is still closed in finally.
            if (AuthManager.getInstance().verify(uniqueKey, auth)) {
                TraceManager.getInstance().addPlaybackPathTrace(uniqueKey, "s_rv");
                ResponseSession session = getSession(request);
                if (session == null) {
                    // Returning here still runs the finally block that closes the socket.
                    return;
                }
                session.respond(request, socket);
            } else {
                PlayerLog.logInfo("ProxyCacheServer", " auth failed");
            }
        } catch (Exception e) {
            PlayerLog.logError("ProxyCacheServer", e.getMessage() + " " + uniqueKey, e);
            // The start-time check drops failures from requests superseded by a newer one for the
            // same key. Example: request A starts at 100 and request B at 150; when A fails the
            // stored time is 150, so nothing is reported.
            if (!TextUtils.isEmpty(uniqueKey) && start == this.errorReporter.getStartTime(uniqueKey)) {
                recordError(uniqueKey, start, System.currentTimeMillis(), e);
            }
        } finally {
            // Input, output and the socket are shut down in separate try blocks, so one failure
            // doesn't skip the rest.
            TraceManager.getInstance().addPlaybackPathTrace(uniqueKey, "s_fi");
            try {
                socket.shutdownInput();
            } catch (Exception ex) {
                PlayerLog.logError("ProxyCacheServer", ex.getMessage(), ex);
            }
            try {
                socket.shutdownOutput();
            } catch (Exception ex2) {
                PlayerLog.logError("ProxyCacheServer", ex2.getMessage(), ex2);
            }
            try {
                socket.close();
            } catch (Exception ex3) {
                PlayerLog.logError("ProxyCacheServer", ex3.getMessage(), ex3);
            }
        }
    }

    public void registerListener(String uniqueKey, ErrorReporter.ErrorListener listener) {
        this.errorReporter.setListener(uniqueKey, listener);
    }

    /**
     * A null exception only stamps a new start time and clears any earlier error, without calling
     * the listener.
     */
    public void recordError(String uniqueKey, long start, long end, Exception exception) {
        this.errorReporter.notifyError(uniqueKey, start, end, exception);
    }
}
