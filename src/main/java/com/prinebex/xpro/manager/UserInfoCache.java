/*
 * Looks up short user profiles by id through three layers: an in-memory map capped at CACHE_SIZE
 * entries, the local database via SimplerUserInfoDAO, then a TCP request. get answers from memory
 * or the database when it can, and queues a network refresh through update whenever it reaches the
 * database step. update appends tasks to a shared list and starts one pool worker only when
 * taskIsFinish, guarded by the instance lock, shows none running. The worker drains the list one
 * task at a time, answers from the map when an earlier task has already filled it, and waits for
 * each request to finish or time out before taking the next.
 */
package com.prinebex.xpro.manager;

import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.bean.userinfo.SimplerUserInfo;
import com.prinebex.xpro.interfaces.OnGetUserInfoCacheListener;
import com.prinebex.xpro.model.realm.dao.simpleuserinfo.SimplerUserInfoDAO;
import com.prinebex.xpro.model.tcp.TCPSenderV2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class UserInfoCache {
    private static final int CACHE_SIZE = 100;
    private static final String TAG = "UserInfoCache";

    private enum Singleton {
        INSTANCE;
        private UserInfoCache singleton;

        private Singleton() {
            singleton = new UserInfoCache();
        }

        public UserInfoCache getInstance() {
            return singleton;
        }
    }

    public static UserInfoCache get() {
        return Singleton.INSTANCE.getInstance();
    }

    private UserInfoCache() {
    }

    /**
     * Insertion-ordered and never reordered by get, so the first key is always the oldest entry
     * and eviction is first-in, first-out. Every access synchronizes on this map.
     */
    private LinkedHashMap<Long, SimplerUserInfo> cache = new LinkedHashMap<>();
    // 所有任务
    private List<GetUserInfoTask> tasks = new ArrayList<>();
    // 任务是否完成
    private boolean taskIsFinish = true;

    public void get(long targetId, OnGetUserInfoCacheListener listener) {
        SimplerUserInfo cached;
        synchronized (cache) {
            cached = cache.get(targetId);
            // A miss on a full map drops the oldest entry first. For example, with 100 entries and
            // a miss, 99 remain before the new result is put.
            if (cached == null && cache.size() >= CACHE_SIZE) {
                // 清除第一个Key
                Iterator<Long> iterator = cache.keySet().iterator();
                long key = iterator.next();
                cache.remove(key);
            }
        }
        if (cached != null) {
            if (listener != null)
                listener.result(cached);
            return;
        }
        // 从数据库中查询
        List<SimplerUserInfo> simplerUserInfoDAOs = null;
        try {
            simplerUserInfoDAOs = SimplerUserInfoDAO.findById(targetId);
        } catch (Exception ignored) {
        }
        // A database hit is returned at once and still refreshed from the network with a null
        // listener, so the caller hears only once. A database miss passes the listener on, so it
        // receives the network result.
        if (simplerUserInfoDAOs != null && !simplerUserInfoDAOs.isEmpty()) {
            // 查询出来了。直接返回给回调。
            SimplerUserInfo simplerUserInfoDAO = simplerUserInfoDAOs.get(0);
            synchronized (cache) {
                cache.put(simplerUserInfoDAO.getId(), simplerUserInfoDAO);
            }
            if (listener != null)
                listener.result(simplerUserInfoDAO);
            // 更新
            update(targetId, null);
        } else {
            update(targetId, listener);
        }
    }

    private void update(long targetId, OnGetUserInfoCacheListener listener) {
        // 任务没有完成。不执行下面的代码。否则会导致重复执行
        synchronized (this) {
            // The task is queued even when a worker is running. That worker checks the list and
            // sets taskIsFinish under this same lock before exiting, so the task is still taken.
            tasks.add(new GetUserInfoTask(targetId, listener));
            if (!taskIsFinish) {
                return;
            }
            taskIsFinish = false;
            ThreadPool.get().execute(12, () ->{
                while (true) {
                    GetUserInfoTask task;
                    synchronized (this) {
                        if (tasks.isEmpty()) {
                            taskIsFinish = true;
                            break;
                        }
                        task = tasks.remove(0);
                    }
                    SimplerUserInfo cached;
                    synchronized (cache) {
                        cached = cache.get(task.targetId);
                    }
                    if (cached != null) {
                        // 直接返回

                        if (task.listener != null)
                            task.listener.result(cached);
                        continue;
                    }
                    task.run();
                    // Polls every 10 ms until the response callback or the watchdog marks the task
                    // finished, so only one request is in flight at a time.
                    while (!task.isFinish) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private class GetUserInfoTask implements Runnable {


        /**
         * Set to true by the response callback or by the watchdog in run; read by the worker loop
         * in update.
         */
        boolean isFinish;
        final long targetId;
        private final OnGetUserInfoCacheListener listener;

        GetUserInfoTask(long targetId, OnGetUserInfoCacheListener listener) {
            this.targetId = targetId;
            this.listener = listener;
            isFinish = false;
        }

        @Override
        public void run() {
            // The callback marks the task finished only for a non-null userInfo; a null reply
            // leaves the task to the watchdog.
            TCPSenderV2.get().getUserInfoByUid(targetId, userInfo -> {
                if (userInfo != null) {
                    // 保存到数据库
                    SimplerUserInfo simplerUserInfoDAO = new SimplerUserInfo();
                    simplerUserInfoDAO.setId(userInfo.getUserId());
                    simplerUserInfoDAO.setNickname(userInfo.getNickname());
                    simplerUserInfoDAO.setAvatar(userInfo.getAvatar());
                    simplerUserInfoDAO.setUniversityName(userInfo.getUniversityName());
                    SimplerUserInfoDAO.put(simplerUserInfoDAO);
                    // 更新存储
                    synchronized (cache) {
                        if (cache.size() >= CACHE_SIZE) {
                            // 清除第一个Key
                            Iterator<Long> iterator = cache.keySet().iterator();
                            long key = iterator.next();
                            cache.remove(key);
                        }
                        cache.put(userInfo.getUserId(), simplerUserInfoDAO);
                    }
                    // 返回
                    if (listener != null)
                        listener.result(simplerUserInfoDAO);
                    isFinish = true;
                }
            });
            // Watchdog: count reaches 5 after four 400 ms sleeps, so a task is marked finished
            // about 1.6 s after it starts if no reply has arrived.
            ThreadPool.get().execute(4, () -> {
                int count = 0;
                while (!isFinish) {
                    count++;
                    if (count >= 5) {
                        // 加载超时
                        isFinish = true;
                    }
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void clear() {
        // Deletes only the database rows; entries already in the in-memory map are still returned
        // by get.
        SimplerUserInfoDAO.deleteAll();
    }
}
