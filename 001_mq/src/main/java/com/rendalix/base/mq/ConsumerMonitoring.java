/*
 * Watchdog that every 10 seconds scans the consumer map of a MessageReceiveService, drops each
 * entry whose thread reports it is no longer running and asks the service to start a replacement
 * consumer. It loops forever, so it runs on its own thread, which MessageReceiveService.run
 * starts.
 */
package com.rendalix.base.mq;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class ConsumerMonitoring implements Runnable {
    /**
     * Must be set before run, since each pass of the loop reads this service's thread map.
     */
    private MessageReceiveService messageReceiveService;

    public ConsumerMonitoring() {
        super();
    }

    public ConsumerMonitoring(MessageReceiveService messageReceiveService) {
        super();
        this.messageReceiveService = messageReceiveService;
    }

    public MessageReceiveService getMessageReceiveService() {
        return messageReceiveService;
    }

    public void setMessageReceiveService(MessageReceiveService messageReceiveService) {
        this.messageReceiveService = messageReceiveService;
    }

    public void run() {
        while (true) {
            System.out.println("检测线程是否有效");
            ConcurrentHashMap<String, MessageReceiveServiceThread> threadList = messageReceiveService
                    .getThreadObjectList();
            Iterator<String> keyIt = threadList.keySet().iterator();
            while (keyIt.hasNext()) {
                String threadName = keyIt.next();
                MessageReceiveServiceThread threadObject = threadList.get(threadName);
                if (!threadObject.isRunning()) {
                    System.out.println("重新启动一个线程");
                    // Removing entries while iterating is allowed on a ConcurrentHashMap key set;
                    // the replacement added next may or may not be seen by this same pass.
                    threadList.remove(threadName);
                    messageReceiveService.addAConsumer();
                }

            }
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
