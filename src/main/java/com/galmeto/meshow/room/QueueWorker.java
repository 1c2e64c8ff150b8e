/*
 * Loop body for BreakingNewsMgr's worker thread, which keeps running while manager.running holds;
 * between items it pauses 1200 ms, and with an empty queue it parks in manager.await until add or
 * destroy wakes it.
 */
package com.galmeto.meshow.room;

// 后台线程：依次显示队首的消息，到时后移除
class QueueWorker implements Runnable {

    final BreakingNewsMgr manager;

    QueueWorker(BreakingNewsMgr owner) {
        this.manager = owner;
    }

    @Override
    public void run() {

        while (this.manager.running) {
            final BreakingNewsMgr.NewsItem news = manager.queue.peek();
            if (news != null) {
                manager.layout.setNews(news).startEnterAnimation();

                try {
                    // 消息时长过小或过大时，取默认值
                    if (news.showTime < 3000 || news.showTime > manager.delay) {
                        news.showTime = manager.delay;
                    }
                    // Example: a showTime of 5000 sleeps 4000 ms before dismissing; 2000 is raised
                    // to 20000 and sleeps 19000. peek left the item in the queue while it is
                    // shown, and it is removed afterwards.
                    Thread.sleep(news.showTime - 1000);
                } catch (Exception e) {
                }

                manager.layout.dismiss();
                manager.remove(news);

                try {
                    Thread.sleep(1200);
                } catch (Exception e) {
                }
            } else {
                manager.await();
            }
        }
    }
}
