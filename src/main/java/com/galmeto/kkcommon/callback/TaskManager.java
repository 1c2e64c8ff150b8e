/*
 * Keeps submitted tasks in lists grouped by a string key, ignores a submission equal to one
 * already listed, and hands each accepted task to one of two executors chosen by isUiTask().
 * Sameness comes from the tasks' equals(), so the request code plus each subclass's fields decide
 * it. The lists are read and changed inside synchronized methods, and tasks call removeTask from
 * run() when they end.
 */
package com.galmeto.kkcommon.callback;

import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 任务管理
 *
 */
public class TaskManager {
    
    private TaskManager() {
    }
    
    private static final String TAG = TaskManager.class.getSimpleName();
    
    static TaskManager instance;
    
    /**
     * Double-checked creation; the new instance gets an empty "all" list, which submit() uses.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                    instance.tasksByKey.put("all", new ArrayList<HttpTask< ? >>());
                }
            }
        }
        return instance;
    }
    
    HashMap<String, ArrayList<HttpTask< ? >>> tasksByKey = new HashMap<String, ArrayList<HttpTask< ? >>>();
    
    private synchronized void dispatchAll(HttpTask< ? > t) {
        addTask(t, "all");
    }
    
    /**
     * An equal task already listed with cancelled false is dropped; a retry, with cancelled true,
     * is not listed again but still runs. A missing key list is created on first use.
     */
    private synchronized void addTask(HttpTask< ? > t, String key) {
        if (t != null) {
            ArrayList<HttpTask< ? >> tasks = instance.tasksByKey.get(key);
            if (tasks == null) {
                tasks = new ArrayList<HttpTask< ? >>();
                tasksByKey.put(key, tasks);
            }
            if(tasks.contains(t) && !t.cancelled){
                LogUtils2.info("hsw", "the same task");
                return;
            }
            if(!t.cancelled){
                tasks.add(t);
            }
            if(t.isUiTask()){
                if(SyncExecutor.getInstance()!=null){
                    SyncExecutor.getInstance().execute(t);
                }
            }else{
                if(NormalExecutor.getInstance()!=null){
                    NormalExecutor.getInstance().execute(t);
                }
            }
        }
    }
    
    /**
     * Walks each list from the end, so removing an element does not shift the indices still to be
     * visited; every element equal to t goes.
     */
    public synchronized void removeTask(HttpTask< ? > t) {
        for (ArrayList<HttpTask< ? >> tasks : tasksByKey.values()) {
            for (int i = tasks.size() - 1; i >= 0; --i) {
                HttpTask<?> candidate = tasks.get(i);
                if (candidate.equals(t)) {
                    tasks.remove(candidate);
                }
            }
        }
    }

    /**
     * Cancels just the first task of the key's list and returns cancel()'s result; a missing or
     * empty list gives false.
     */
    public synchronized boolean cancelFirst(String key) {
        ArrayList<HttpTask< ? >> tasks = tasksByKey.get(key);
        if (tasks != null) {
            for (HttpTask< ? > t : tasks) {
                return t.cancel();
            }
            tasks.clear();
        }
        return false;
    }

    /**
     * Tasks submitted this way are grouped under "all".
     */
    public void submit(HttpTask< ? > t) {
        dispatchAll(t);
    }
    
    public void submitWithKey(HttpTask< ? > t, String key) {
        addTask(t, key);
    }
    
    // cancel all tasks with the given code
    public synchronized void cancelByCode(int code) {
        for (ArrayList<HttpTask< ? >> tasks : this.tasksByKey.values()) {
            for (HttpTask< ? > task : tasks) {
                if (task.getRequestCode() == code) {
                    task.cancel();
                }
            }
        }
    }

}
