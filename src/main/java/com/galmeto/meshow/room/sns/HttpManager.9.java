package com.galmeto.meshow.room.sns;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.LogUtils2;
import java.util.List;
import java.util.Queue;

/**
 * Background dispatcher that runs queued PageResult requests on HttpThread workers and lets
 * surplus workers retire when the queue shrinks.
 */
public class HttpManager implements TaskCallback {

    /**
     * Requests stay in this queue while they are processed and are removed only after their
     * handler returns, so its size counts pending and in-flight work together.
     */
    private Queue<PageResult> requestQueue;
    /**
     * The worker pool, trimmed by the workers themselves under lock2; the last remaining worker is
     * never removed by that check.
     */
    private List<HttpThread> workers;
    private static HttpManager instance = null;
    private Boolean enabled;
    private final String baseUrl;

    final Object lock;

    /**
     * Guards the check-and-remove on workers so two threads cannot both pass the size test and
     * shrink the pool below one.
     */
    private Object lock2;

    /**
     * Worker thread that takes requests one at a time until stopped is set, either by stop() or by
     * retiring itself.
     */
    class HttpThread extends Thread {
        private boolean stopped = false;

        /**
         * Only raises the flag. The thread finishes its current request before it sees the flag,
         * and the argument does not change that.
         */
        public void stop(boolean sync) {
            stopped = true;
        }

        @Override
        public void run() {
            // Logged once per thread start, so the log shows how many workers the pool started.
            LogUtils2.info("HttpManager", "==>HTTP thread start");
            // The flag is read only between requests, so a handler that blocks delays shutdown
            // until it returns.
            while (!stopped) {
                // Set on every pass, which keeps this thread at background priority even if a
                // handler raised it while running.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // A null result skips dispatch and the pool check, so an idle worker never
                // retires, however small the queue is.
                PageResult request = nextRequest();
                if (request != null) {

                    // Marked PROCESSING before dispatch, so a request whose branch below does not
                    // set DONE keeps this status after it leaves the queue.
                    request.setStatus(PageResult.STATUS_PROCESSING);

                    // dispatch by request type
                    switch (request.getType()) {
                        case 2040:
                            handleCmd2040(request);
                            // DONE is set before removal, so any reader that finds the request
                            // gone from the queue also sees its final status.
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 2108:
                            weChatLogin(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 2109:
                            handleCmd2109(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10100:
                            handleCmd10100(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10001002:
                            handleCmd10001002(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10001006:
                            handleCmd10001006(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10001008:
                            handleCmd10001008(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10001013:
                            handleCmd10001013(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10001018:
                            handleCmd10001018(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10001022:
                            handleCmd10001022(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002002:
                            handleCmd10002002(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002003:
                            handleCmd10002003(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002004:
                            handleCmd10002004(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002006:
                            handleCmd10002006(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002008:
                            handleCmd10002008(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002009:
                            handleCmd10002009(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        // Type 10002010 is served by the same handler as 10002009, so that handler
                        // gets both types and can branch on getType().
                        case 10002010:
                            handleCmd10002009(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002011:
                            handleCmd10002011(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002030:
                            handleCmd10002030(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002032:
                            handleCmd10002032(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002033:
                            handleCmd10002033(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002034:
                            handleCmd10002034(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002035:
                            handleCmd10002035(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002036:
                            handleCmd10002036(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002037:
                            handleCmd10002037(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002046:
                            handleCmd10002046(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        // No DONE here, so after removal the status is whatever handleCmd10003001
                        // set, or PROCESSING if it set nothing.
                        case 10003001:
                            handleCmd10003001(request);
                            requestQueue.remove(request);
                            break;
                        // Like 10003001, this branch leaves the final status to handleCmd10003002.
                        case 10003002:
                            handleCmd10003002(request);
                            requestQueue.remove(request);
                            break;
                        // Types 10003003 and 10003004 share one handler, which can tell them apart
                        // through getType().
                        case 10003003:
                        case 10003004:
                            handleCmd10003003(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10003012:
                            handleCmd10003012(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10003013:
                            handleCmd10003013(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10003015:
                            handleCmd10003015(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10003020:
                            handleCmd10003020(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005001:
                            handleCmd10005001(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005013:
                            handleCmd10005013(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005019:
                            handleCmd10005019(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005020:
                            handleCmd10005020(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005021:
                            handleCmd10005021(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005022:
                            handleCmd10005022(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005025:
                            handleCmd10005025(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005026:
                            handleCmd10005026(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005033:
                            handleCmd10005033(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005035:
                            handleCmd10005035(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005037:
                            handleCmd10005037(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005041:
                            handleCmd10005041(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005043:
                            handleCmd10005043(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005044:
                            handleCmd10005044(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005046:
                            handleCmd10005046(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005052:
                            handleCmd10005052(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005064:
                            handleCmd10005064(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006002:
                            handleCmd10006002(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006003:
                            handleCmd10006003(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006004:
                            handleCmd10006004(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006005:
                            handleCmd10006005(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006007:
                            handleCmd10006007(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006012:
                            handleCmd10006012(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006014:
                            handleCmd10006014(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006017:
                            handleCmd10006017(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006018:
                            handleCmd10006018(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006103:
                            // The last argument comes from Integer.parseInt on the param string,
                            // so a null, empty or non-numeric string throws before the handler
                            // runs. The request then gets neither DONE nor removal, and the
                            // exception leaves run() and ends this worker.
                            handleCmd10006103(request, request.getPrimaryValue(), request.getSecondaryValue(), Integer.parseInt(request.getParamString()));
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006104:
                            handleCmd10006104(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10007002:
                            handleCmd10007002(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10007003:
                            handleCmd10007003(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10007006:
                            handleCmd10007006(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10008001:
                            handleCmd10008001(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10008002:
                            handleCmd10008002(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10008003:
                            handleCmd10008003(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10008004:
                            handleCmd10008004(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10008005:
                            handleCmd10008005(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10008006:
                            handleCmd10008006(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10008007:
                            handleCmd10008007(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10008021:
                            handleCmd10008021(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10011001:
                            handleCmd10011001(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20000004:
                            handleCmd20000004(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20000005:
                            handleCmd20000005(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        // Like 10003001, removed without DONE, so handleCmd20000006 decides the
                        // final status.
                        case 20000006:
                            handleCmd20000006(request);
                            requestQueue.remove(request);
                            break;
                        case 20000405:
                            handleCmd20000405(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20010010:
                            handleCmd20010010(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20010013:
                            handleCmd20010013(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20010301:
                            handleCmd20010301(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20010302:
                            handleCmd20010302(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20010303:
                            handleCmd20010303(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20020054:
                            handleCmd20020054(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20020055:
                            handleCmd20020055(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20031001:
                            handleCmd20031001(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20031002:
                            handleCmd20031002(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20031003:
                            handleCmd20031003(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20031004:
                            handleCmd20031004(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20031009:
                            handleCmd20031009(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20031010:
                            handleCmd20031010(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 40000010:
                            handleCmd40000010(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 40000016:
                            handleCmd40000016(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 40001011:
                            handleCmd40001011(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 50006101:
                            handleCmd50006101(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 50006102:
                            handleCmd50006102(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 50010014:
                            handleCmd50010014(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 55000001:
                            handleCmd55000001(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 55000003:
                            handleCmd55000003(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 80001001:
                            handleCmd80001001(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 80001002:
                            handleCmd80001002(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        // Unlisted types go to handleDefault, and this loop neither marks them
                        // DONE nor removes them from requestQueue. They stay counted in the queue
                        // size used by the pool check below.
                        default:
                            handleDefault(request);
                            break;
                    }
                    // retire surplus workers once the queue is shorter than the pool
                    synchronized (lock2) {
                        // Example: with 3 workers and 2 requests left, 2 < 3, so this worker stops
                        // and the pool drops to 2. With 2 workers and 2 requests nothing changes.
                        // With 1 worker the first test fails, so the pool keeps at least one
                        // worker.
                        if ((workers.size() > 1) && (requestQueue.size() < workers.size())) {
                            // The loop ends after this iteration because the while test reads the
                            // flag. Nothing in this class starts a worker again, so it can only be
                            // replaced by a new HttpThread.
                            stopped = true;
                            // Removed by identity under lock2, so the next worker to check sees
                            // the smaller pool size and the pool shrinks by one per finished
                            // request at most.
                            workers.remove(this);
                        }
                    }
                }
            }
        }
    }
}
