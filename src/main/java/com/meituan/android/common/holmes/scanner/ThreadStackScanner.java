/*
 * Returns the names of live threads as a JSON array string, e.g. ["main","Thread-2"], not their
 * stacks. It climbs to the root thread group and enumerates everything beneath it. It returns ""
 * only if no thread group is found.
 */
package com.meituan.android.common.holmes.scanner;

import org.json.JSONArray;

public class ThreadStackScanner {

    public static String getThreadInfo() {
        // walk up to the root thread group
        ThreadGroup systemThreadGroup = null;
        ThreadGroup parent;
        // Each step remembers the current group before moving to its parent, so the loop ends
        // holding the topmost group.
        for (ThreadGroup group = Thread.currentThread().getThreadGroup(); group != null; group = parent) {
            parent = group.getParent();
            systemThreadGroup = group;
        }
        if (systemThreadGroup == null) {
            return "";
        }
        // activeCount is only an estimate, and enumerate drops threads that do not fit, so the
        // array is sized at double the count. For example, 40 active threads give room for 80.
        Thread[] threads = new Thread[2 * systemThreadGroup.activeCount()];
        int count = systemThreadGroup.enumerate(threads);
        // count is how many slots enumerate filled; copying only those slots drops the unused
        // tail.
        Thread[] tempThreads = new Thread[count];
        System.arraycopy(threads, 0, tempThreads, 0, count);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < count; i++) {
            if (tempThreads[i] != null) {
                jsonArray.put(tempThreads[i].getName());
            }
        }
        return jsonArray.toString();
    }
}
