/*
 * Keeps a per-screen list of PageResult requests so they can all be withdrawn from the shared
 * HttpManager in one call. Every add-style method funnels into add0 and every cancel-style method
 * into cancelAll0, and both hold the list's own lock. Before it adds, add0 prunes entries that are
 * no longer in HttpManager's request queue, which stops the list from growing with finished work.
 */
package com.galmeto.meshow.room.sns;

import com.galmeto.kkcommon.net.PageResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

/**
 * 一个界面所发 HTTP 请求的登记处：登记 HttpManager 建好并已排队的 PageResult，界面退出时把还在队列里的
 * 全部从 HttpManager 撤下，免得结果回到已关闭的界面。
 * 各界面用了多种名字来登记（addTask、send、execute…）和撤销（release、cancelAll、clear…），
 * 都落到 add 和 cancelAll 这两个操作上。
 */
public class SnsManager {

    /**
     * Also serves as the lock that add0 and cancelAll0 synchronize on.
     */
    private final List<PageResult> requests = new ArrayList<PageResult>();

    private void add0(PageResult request) {
        // A null request is ignored and leaves the list unpruned.
        if (request == null) {
            return;
        }
        synchronized (requests) {
            // 已经做完（不在队列里）的请求不再登记
            Queue<PageResult> queue = HttpManager.getInstance().getRequestQueue();
            // If the queue is null, every earlier entry is dropped. For example, with list A, B
            // and a queue holding only B, A is removed and adding C leaves B, C.
            for (Iterator<PageResult> it = requests.iterator(); it.hasNext();) {
                if (queue == null || !queue.contains(it.next())) {
                    it.remove();
                }
            }
            // The same request is stored once; the new request itself is not checked against the
            // queue.
            if (!requests.contains(request)) {
                requests.add(request);
            }
        }
    }

    private void cancelAll0() {
        synchronized (requests) {
            for (PageResult request : requests) {
                // Each request is removed from HttpManager before the list is emptied, so a second
                // call finds nothing to cancel.
                HttpManager.getInstance().removeTask(request);
            }
            requests.clear();
        }
    }

    public void add(PageResult request) {
        add0(request);
    }

    public void addTask(PageResult request) {
        add0(request);
    }

    public void addRequest(PageResult request) {
        add0(request);
    }

    public void addPageResult(PageResult request) {
        add0(request);
    }

    public void applyPage(PageResult request) {
        add0(request);
    }

    public void cache(PageResult request) {
        add0(request);
    }

    public void execute(PageResult request) {
        add0(request);
    }

    public void handleResult(PageResult request) {
        add0(request);
    }

    public void parseCities(PageResult request) {
        add0(request);
    }

    public void put(PageResult request) {
        add0(request);
    }

    public void request(PageResult request) {
        add0(request);
    }

    public void send(PageResult request) {
        add0(request);
    }

    public void sendRequest(PageResult request) {
        add0(request);
    }

    public void submit(PageResult request) {
        add0(request);
    }

    public void submitOrder(PageResult request) {
        add0(request);
    }

    public void submitRequest(PageResult request) {
        add0(request);
    }

    public void update(PageResult request) {
        add0(request);
    }

    public void release() {
        cancelAll0();
    }

    public void cancel() {
        cancelAll0();
    }

    public void cancelAll() {
        cancelAll0();
    }

    public void clear() {
        cancelAll0();
    }

    public void clearTasks() {
        cancelAll0();
    }

    public void destroy() {
        cancelAll0();
    }

    /**
     * Cancels everything like release does; it does not reload anything.
     */
    public void refresh() {
        cancelAll0();
    }
}
