/*
 * A base result that records a command name, the set of ids it applies to, and lists of error and
 * info strings built up while the command runs.
 */
package com.meituan.android.common.holmes.bean;

import com.meituan.android.common.holmes.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Result {

    private String commandName;
    /**
     * A HashSet, so duplicate ids collapse to one and order is not kept.
     */
    private Set<String> ids = new HashSet<>();
    private List<String> errors = new ArrayList<>();
    private List<String> infos = new ArrayList<>();

    /**
     * ids must not be null, since HashSet.addAll throws NullPointerException on a null collection.
     */
    public Result(Collection<? extends String> ids, String commandName) {
        this.commandName = commandName;
        addIds(ids);
    }

    public String getCommandName() {
        return commandName;
    }

    public void addIds(Collection<? extends String> ids) {
        this.ids.addAll(ids);
    }

    public Set<String> getIds() {
        return ids;
    }

    public List<String> getErrors() {
        return errors;
    }

    public void addError(Throwable e) {
        this.errors.add(Util.getError(e));
    }

    public List<String> getInfos() {
        return infos;
    }

    /**
     * Null and empty info strings are ignored.
     */
    public void addInfo(String info) {
        if (info != null && info.length() > 0) {
            infos.add(info);
        }
    }
}
