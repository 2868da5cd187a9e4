/*
 * Opens connections to video hosts ahead of playback through the proxy cache manager, aiming for
 * two per host. init must run first: it stores the PlayContext, starts a handler thread, seeds the
 * host filter and registers a listener, and until then sendPreconnectMsg drops every request.
 * addHost records a host once and posts an entity to the handler thread. There
 * computeAndPreConnect compares the wanted count with the connections in progress for that host
 * and submits each missing one to the task thread. notifyProtocal puts hosts whose negotiated
 * protocol is not http/1.1 into the filter, so later requests for them are skipped.
 */
package com.vivo.playengine.engine.util;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.PlayContext;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class PreConnectionManger {
    private static final String TAG = "PreConnectionManger";
    /**
     * Target number of connections per host; preConnectByIdleCount subtracts the idle count from
     * it, so addHost, which passes an idle count of 0, asks for 2.
     */
    private static final int COUNT_OF_PRE_CONNECT = 2;
    private static final boolean ENABLE = true;
    private static final int FROM_INIT = 1;
    private static final int FROM_CONN_POLL = 2;
    private static final String HTTP_1_1_VERSION = "http/1.1";
    private static PreConnectionManger sPreConnectionManger;
    /**
     * Static, so once any instance has run init, a call to init on any other instance returns at
     * once and leaves that instance without a handler or context.
     */
    private static boolean isInit;

    private PlayContext ctx;

    /**
     * Only URLs starting with http that have a host reach the protocol check; any protocol other
     * than exactly "http/1.1", for example "h2", adds the host to the filter, after which
     * preConnectByIdleCount skips it.
     */
    public static void notifyProtocal(PreConnectionManger preConnectionManger, String url, String protocol) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(protocol) || preConnectionManger == null) {
            return;
        }

        if (!url.startsWith("http")) {
            return;
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();

        if (TextUtils.isEmpty(host)) {
            return;
        }

        if (!protocol.equals(HTTP_1_1_VERSION)) {
            preConnectionManger.addFilterHost(host);
        }
    }

    /**
     * Carries one request to the handler thread. Equality compares the host only, so
     * mPreConnetHosts keeps at most one entry per host whatever the schema.
     */
    private static class PreconnectEntity {
        String schema;
        String host;
        int count;
        @FROM
        int from;

        public PreconnectEntity(String schema, String host) {
            this.schema = schema;
            this.host = host;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof PreconnectEntity)) {
                return false;
            }
            return host.equals(((PreconnectEntity) obj).host);
        }

        public PreconnectEntity(String schema, String host, int count, @FROM int from) {
            this.schema = schema;
            this.host = host;
            this.count = count;
            this.from = from;
        }
    }


    private PreConnectionManger() {
    }

    /**
     * Hosts already passed to addHost; its contains check relies on the host-only equals of
     * PreconnectEntity.
     */
    private Set<PreconnectEntity> mPreConnetHosts = new CopyOnWriteArraySet<>();
    /**
     * Hosts that are never preconnected, seeded in init and extended by notifyProtocal.
     */
    private Set<String> mFilterHosts = new CopyOnWriteArraySet<>();
    private PreConnectHandler mPreConnectNewHandler;

    private void addFilterHost(String host) {
        if (mFilterHosts.contains(host)) {
            return;
        }
        BBKLog.d(TAG, "add filter host:" + host);
        mFilterHosts.add(host);
    }

    private class PreConnectHandler extends Handler {
        /**
         * Per-host count of preconnects running on the task thread. Entries are created on the
         * handler thread and changed from task threads, hence the concurrent map and atomic
         * counters.
         */
        private Map<String, AtomicInteger> mHostConnecting = new ConcurrentHashMap<>();

        public PreConnectHandler(Looper looper) {
            super(looper);
        }

        private void computeAndPreConnect(PreconnectEntity entity) {
            AtomicInteger count = mHostConnecting.get(entity.host);
            if (count == null) {
                count = new AtomicInteger(0);
                mHostConnecting.put(entity.host, count);
            }

            // Example: entity.count 2 with one preconnect still running gives wantCount 1, so one
            // more is started; with two running, nothing is started.
            int wantCount = entity.count - count.get();
            if (wantCount <= 0) {
                //当前的连接数 大于 提前连接数，忽略
                return;
            }
            BBKLog.d(TAG, "want to connect count : %d, host: %s,from: %d", wantCount, entity.host, entity.from);
            for (int i = 0; i < wantCount; i++) {
                preconnect(entity.schema, entity.host, entity.from);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            computeAndPreConnect((PreconnectEntity) msg.obj);
        }

        void preconnect(String schema, String host, @FROM int from) {
            ThreadUtils.getTaskThread().execute(() -> {
                try {
                    BBKLog.d(TAG, "before preconnect host: %s, from: %d", host, from);

                    // computeAndPreConnect creates this counter before calling preconnect. It is
                    // raised before the proxy call and lowered after it, so later computations see
                    // how many are in progress.
                    final AtomicInteger count = mHostConnecting.get(host);
                    count.getAndAdd(1);
                    ctx.getVideoProxyCacheManager().preconnect(schema, host);
                    count.addAndGet(-1);
                    BBKLog.d(TAG, "after preconnect host: %s success!", host);
                } catch (Exception e) {
                    BBKLog.d(TAG, "after preconnect host: %s failed!", host);
                    e.printStackTrace();
                }
            });
        }

        public void sendMessage(String schema, String host, int count, @FROM int from) {
            // Wraps the arguments in a PreconnectEntity as msg.obj with what 0; handleMessage
            // reads msg.obj whatever the what value.
            sendMessage(Message.obtain(this, 0, new PreconnectEntity(schema, host, count, from)));
        }
    }

    /**
     * count is the number of idle connections already open; the request asks only for the
     * shortfall against COUNT_OF_PRE_CONNECT.
     */
    private void preConnectByIdleCount(String schema, String host, int count, @FROM int from) {
        if (mFilterHosts.contains(host)) {
            BBKLog.w(TAG, "filter host :" + host);
            return;
        }
        sendPreconnectMsg(schema, host, COUNT_OF_PRE_CONNECT - count, from);
    }

    private void sendPreconnectMsg(String schema, String host, int count, @FROM int from) {
        // Null until init has created the handler thread; requests made before that are dropped.
        if (mPreConnectNewHandler == null) {
            return;
        }
        mPreConnectNewHandler.sendMessage(schema, host, count, from);
    }

    /**
     * Only the first call for a host triggers a preconnect; later calls with the same host, even
     * with a different schema, do nothing.
     */
    public void addHost(String schema, String host) {
        PreConnectionManger.PreconnectEntity entity = new PreConnectionManger.PreconnectEntity(schema, host);
        if (!mPreConnetHosts.contains(entity)) {
            mPreConnetHosts.add(new PreConnectionManger.PreconnectEntity(schema, host));
            preConnectByIdleCount(schema, host, 0, FROM_INIT);
        }
    }

    /**
     * Marks where a request came from; it is logged with each preconnect, and addHost passes
     * FROM_INIT.
     */
    @IntDef({FROM_INIT, FROM_CONN_POLL})
    public @interface FROM {
    }

    /**
     * Each call returns a new instance; the caller keeps it and passes it to notifyProtocal.
     */
    public static PreConnectionManger create() {
        return new PreConnectionManger();
    }

    public void init(PlayContext ctx) {
        if (isInit) {
            return;
        }
        this.ctx = ctx;
        isInit = true;
        if (mPreConnectNewHandler == null) {
            HandlerThread mPreConnectNewThread = new HandlerThread("PreConnect Thread");
            mPreConnectNewThread.start();
            mPreConnectNewHandler = new PreConnectHandler(mPreConnectNewThread.getLooper());
        }
        // This host is filtered in every case; the CDN hosts below are added only when the context
        // has H2 enabled.
        mFilterHosts.add("papi.funshion.com");

        if (ctx.isEnableH2()) {
            mFilterHosts.add("s2-10739.ssscdn.com");
            mFilterHosts.add("cdcn01videostatic.kaixinkan.com.cn");
            mFilterHosts.add("cdcn02videostatic.kaixinkan.com.cn");
            mFilterHosts.add("cdcn09videostatic.kaixinkan.com.cn");
            mFilterHosts.add("videocodecstatic.kaixinkan.com.cn");
        }

        // Registers the listener last, after the handler and filter are ready.
        ctx.getVideoProxyCacheManager().addConnectionListener(new PreConnectListener(this));
    }

}
