// Stand-in for the verification SDK's record of one check: the page data, its verify methods, the listener.
package com.meituan.android.yoda.data;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.VerifyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One running check. result is the page data the server gave for the request code; its
 * "verifyMethods" entry lists the method groups (each a list of method ids, e.g. [[4],[40]]): one
 * group is to be passed, the others are alternatives. A string "4,40|1" (groups split by '|',
 * methods by ',') is read the same way.
 */
public final class ResultHolder {

    public VerifyListener listener;

    public YodaResult result;

    /**
     * Group index the user is on.
     */
    public int defaultAction;

    public final MethodGroups verifyMethods = new MethodGroups(this);

    public static final class MethodGroups {
        private final ResultHolder holder;

        MethodGroups(ResultHolder holder) {
            this.holder = holder;
        }

        private List<List<Integer>> groups() {
            List<List<Integer>> groups = new ArrayList<>();
            if (holder.result == null || holder.result.data == null) {
                return groups;
            }
            Object raw = holder.result.data.get("verifyMethods");
            if (raw instanceof List) {
                for (Object group : (List<?>) raw) {
                    List<Integer> methods = new ArrayList<>();
                    if (group instanceof List) {
                        for (Object id : (List<?>) group) {
                            addId(methods, id);
                        }
                    } else {
                        addId(methods, group);
                    }
                    if (!methods.isEmpty()) {
                        groups.add(methods);
                    }
                }
            } else if (raw != null) {
                for (String group : raw.toString().split("\\|")) {
                    List<Integer> methods = new ArrayList<>();
                    for (String id : group.split(",")) {
                        addId(methods, id);
                    }
                    if (!methods.isEmpty()) {
                        groups.add(methods);
                    }
                }
            }
            return groups;
        }

        private static void addId(List<Integer> methods, Object id) {
            if (id instanceof Number) {
                methods.add(((Number) id).intValue());
            } else if (id != null) {
                try {
                    methods.add(Integer.parseInt(id.toString().trim()));
                } catch (NumberFormatException ignore) {
                    // not a method id
                }
            }
        }

        public int getGroupCount() {
            return groups().size();
        }

        /**
         * Method ids of group index; empty when there is no such group.
         */
        public List<Integer> getGroup(int index) {
            List<List<Integer>> groups = groups();
            return index >= 0 && index < groups.size() ? groups.get(index) : Collections.<Integer>emptyList();
        }

        /**
         * Index of the first group holding all of the given method ids, -1 when none does.
         */
        public int findType(List<Integer> types) {
            List<List<Integer>> groups = groups();
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).containsAll(types)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Index of the first group that holds the method id, -1 when none does.
         */
        public int indexOf(int method) {
            return findType(Collections.singletonList(method));
        }
    }
}
