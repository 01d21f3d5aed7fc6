/*
 * Checks whether the network works by resolving a probe host and then sending a plain HTTP request
 * to the resolved address. It reports one of the RESULT_* codes, plus the elapsed milliseconds, to
 * a ResultListener. checkNetwork starts the work on an RxJava io thread and uses the shared
 * running flag, so a call made while a check is in progress returns false. The flag is cleared
 * only after the listener has been told. Inside ProbeTask, the DNS lookup and the HTTP probe each
 * run on a new thread and are awaited for at most 10 seconds each, so a full check can take about
 * 20 seconds before a timeout code comes back.
 */
package com.minovex.restful.analyze;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkChecker {
    /**
     * 检查结果，0：成功
     */
    public static final int RESULT_OK = 0;
    /**
     * 中断异常
     */
    public static final int RESULT_INTERRUPTED = 1;
    /**
     * DNS解析失败
     */
    public static final int RESULT_DNS_FAILED = 2;
    /**
     * DNS解析超时
     */
    public static final int RESULT_DNS_TIMEOUT = 3;
    /**
     * HTTP连接失败
     */
    public static final int RESULT_CONN_FAILED = 4;
    /**
     * HTTP连接超时
     */
    public static final int RESULT_CONN_TIMEOUT = 5;

    /**
     * 单例模式
     */
    private static NetworkChecker instance;

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls all receive
     * the same object.
     */
    public static synchronized NetworkChecker getInstance() {
        if (instance == null) {
            instance = new NetworkChecker();
        }
        return instance;
    }

    private NetworkChecker() {
    }

    /**
     * True from the moment a check is accepted until resetRunning runs after the listener has been
     * called.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * 检查网络
     *
     * @param listener 结果监听器
     * @return 已有检查在进行时返回false
     */
    public boolean checkNetwork(ResultListener listener) {
        // A call rejected here returns false, and its listener is never invoked.
        if (running.get()) {
            return false;
        }
        running.set(true);
        // Captured before scheduling, so the reported time covers the thread hop, the DNS lookup
        // and the HTTP probe.
        long start = System.currentTimeMillis();
        // The callable runs on the io scheduler, and doOnNext calls the listener on that same
        // background thread. doOnComplete runs after that, so running stays true until the
        // listener returns.
        Observable.fromCallable(new ProbeTask())
                .subscribeOn(Schedulers.io())
                .doOnNext(integer -> notifyResult(listener, start, integer))
                .doOnComplete(() -> resetRunning())
                .subscribe();

        return true;
    }

    /**
     * 通知结果
     *
     * @param listener 结果监听器
     * @param start    开始时间
     * @param integer  请求结果
     * @throws Exception 异常
     */
    private static void notifyResult(ResultListener listener, long start, Integer integer) throws Exception {
        // Elapsed time example: start 1000 and a finish at 1350 give the listener 350.
        listener.onResult(integer, System.currentTimeMillis() - start);
    }

    /**
     * 重置running标识
     *
     * @throws Exception 异常
     */
    private void resetRunning() throws Exception {
        running.set(false);
    }

    /**
     * 用于检测的域名
     *
     * @return 检测用的域名
     */
    public static String getProbeHost() {
        // The system property "pbn.probe.host" replaces the probe host.
        return System.getProperty("pbn.probe.host", "www.baidu.com");
    }

    /**
     * 异步探测任务
     */
    private static class ProbeTask implements Callable<Integer> {
        @Override
        public Integer call() throws Exception {
            // runProbe catches its own exceptions, so call yields a result code rather than
            // throwing.
            return runProbe();
        }

        /**
         * DNS解析
         *
         * @return 域名解析成功，返回目标地址，否则为空
         * @throws Exception 异常
         */
        private static InetAddress resolveDns() throws Exception {
            // Yields null when the lookup throws UnknownHostException.
            return resolveProbeHost();
        }

        /**
         * 发起探测
         *
         * @return 检查结果，取值见RESULT_*常量
         */
        public Integer runProbe() {
            //异步域名解析
            FutureTask<InetAddress> dnsTask = new FutureTask<>(() -> resolveDns());
            // The lookup runs on its own thread so that get() can bound the wait, because
            // InetAddress.getByName takes no timeout.
            new Thread(dnsTask, "DnsGetter").start();
            InetAddress target;
            try {
                // An interrupt of the waiting thread maps to INTERRUPTED, an exception thrown
                // inside the lookup maps to DNS_FAILED, and no answer within 10 seconds maps to
                // DNS_TIMEOUT.
                target = dnsTask.get(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return NetworkChecker.RESULT_INTERRUPTED;
            } catch (ExecutionException e) {
                e.printStackTrace();
                return NetworkChecker.RESULT_DNS_FAILED;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return NetworkChecker.RESULT_DNS_TIMEOUT;
            }
            // Null means resolveProbeHost caught UnknownHostException, which is reported the same
            // way as a failed lookup.
            if (target == null) {
                return NetworkChecker.RESULT_DNS_FAILED;
            }
            //异步连接指定地址
            FutureTask<Boolean> task = new FutureTask<>(() -> probeConnection(target));
            new Thread(task, "ConnChecker").start();
            try {
                // True maps to OK. False, meaning status 400 or above or an IOException, maps to
                // CONN_FAILED. Waiting past 10 seconds gives CONN_TIMEOUT.
                return task.get(10, TimeUnit.SECONDS) ? NetworkChecker.RESULT_OK : NetworkChecker.RESULT_CONN_FAILED;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return NetworkChecker.RESULT_INTERRUPTED;
            } catch (ExecutionException e) {
                e.printStackTrace();
                return NetworkChecker.RESULT_CONN_FAILED;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return NetworkChecker.RESULT_CONN_TIMEOUT;
            }
        }

        /**
         * 连接指定地址
         *
         * @param address 目标地址
         * @return 是否连接成功
         */
        private static Boolean probeConnection(InetAddress address) throws Exception {
            return probeHttp(address);
        }
    }

    /**
     * 域名解析
     *
     * @return 域名解析成功，返回目标地址，否则为空
     */
    private static InetAddress resolveProbeHost() {
        // The host is read on every check, so a changed system property applies to the next check.
        String probeHost = getProbeHost();
        try {
            return InetAddress.getByName(probeHost);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通过http方式连接
     *
     * @param address 目标地址
     * @return 是否连接成功，成功条件：返回码小于400，否则失败
     */
    private static boolean probeHttp(InetAddress address) {
        String host = address.getHostAddress();
        if (address instanceof Inet6Address) {
            host = "[" + host + "]";
        }
        URL url;
        try {
            // Plain http to the default port with an empty path.
            url = new URL("http://" + host);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Codes below 400 count as reachable. For example, 200 or a 302 redirect gives true,
            // while 404 or 503 gives false.
            if (responseCode >= 400) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return false.
                connection.disconnect();
            }
        }
        return true;
    }

    /**
     * result is a RESULT_* code, and time is milliseconds since checkNetwork was called; the
     * callback arrives on a background thread.
     */
    public interface ResultListener {
        void onResult(int result, long time);
    }
}
