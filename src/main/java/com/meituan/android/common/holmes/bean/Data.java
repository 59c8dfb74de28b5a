/*
 * Holds one mutable capture payload. Its id and type string are fixed at construction. It collects
 * errors, infos, timings and any of several optional result shapes, all left null until set. Raw
 * objects registered through addOriginalObject are kept out of JSON.
 * HolmesObjectConverter.convertData later turns each one into an entry of the objects map and
 * records a "serial_" timing for it. SnapshotUtil then serializes the whole instance with Gson.
 */
package com.meituan.android.common.holmes.bean;

import com.meituan.android.common.holmes.util.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Data {

    /**
     * A public, mutable field that defaults to 2 and is serialized along with the other fields.
     */
    public int version = 2;

    /**
     * Because retention is SOURCE, the annotation is gone after compilation and only marks the
     * constructor's type argument as one of the TYPE_* strings; nothing checks this at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    public static final String TYPE_DEFAULT = "default";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_OBJECT = "object";
    public static final String TYPE_NETWORK = "network";
    public static final String TYPE_LOGCAT = "logcat";
    public static final String TYPE_PERMISSION = "permission";
    public static final String TYPE_TRACE = "trace";
    public static final String TYPE_DB = "db";
    public static final String TYPE_LINK = "link";
    public static final String TYPE_SP = "sp";

    private final String id;
    private final String type;

    /**
     * Boxed, so it stays null until setCode is called; getCode can return null. The optional
     * fields below are likewise null until set.
     */
    private Integer code;
    private String response;
    private List<List<TraceLog>> traceLog;
    private Set<String> blackSet;
    private Map<String, String> resultMap;
    private List<Map<String, String>> mapList;
    private List<StackTraceElement> stackTrace;
    private String text;
    private String thread;
    private Map<String, HolmesObject> objects;
    private List<String> links; 


    /**
     * These three collections are created eagerly and are final, so their getters never return
     * null; the getters hand back the live instances, so callers can mutate them.
     */
    private final List<String> errors = new ArrayList<>();
    private final List<String> infos = new ArrayList<>();
    /**
     * A TreeMap sorts entries by key string, so "serial_args[0]" comes before "serial_this" no
     * matter which was added first.
     */
    private final Map<String, Long> time = new TreeMap<>();
    /**
     * Transient, so Gson leaves the raw objects out of JSON. Insertion order is kept, and
     * convertData walks entries in that order, so the objects map ends up in the same order.
     */
    private transient  Map<String, Object> originalObjects = new LinkedHashMap<>();

    public Data(String id, @TYPE String type) {
        this.id = id;
        this.type = type;
    }


    public List<String> getErrors() {
        return errors;
    }

    public void addError(Throwable e) {
        this.errors.add(Util.getError(e));
    }

    public void addError(String error) {
        this.errors.add(error);
    }

    public List<String> getInfos() {
        return infos;
    }

    /**
     * Null and empty strings are dropped without any error.
     */
    public void addInfo(String info) {
        if (info != null && info.length() > 0) {
            infos.add(info);
        }
    }

    /**
     * A duplicate key replaces the earlier value.
     */
    public void addTime(String key, long value) {
        time.put(key, value);
    }

    public Map<String, Long> getTime() {
        return time;
    }

    public void setTraceLog(List<List<TraceLog>> traceLog) {
        this.traceLog = traceLog;
    }

    public void setBlackSet(Set<String> blackSet) {
        this.blackSet = blackSet;
    }

    public void setResultMap(Map<String, String> resultMap) {
        this.resultMap = resultMap;
    }

    public void setMapList(List<Map<String, String>> mapList) {
        this.mapList = mapList;
    }

    /**
     * Reusing a key replaces the object but keeps the key's original position in the iteration
     * order.
     */
    public void addOriginalObject(String key, Object object) {
        this.originalObjects.put(key, object);
    }

    public Map<String, Object> getOriginalObjects() {
        return originalObjects;
    }

    /**
     * Creates the map lazily, so this getter never returns null, even after setObjects(null);
     * convertData relies on this when it puts entries.
     */
    public Map<String, HolmesObject> getObjects() {
        if (objects == null) {
            objects = new LinkedHashMap<>();
        }
        return objects;
    }

    public void setStackTrace(List<StackTraceElement> stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getId() {
        return id;
    }

    /**
     * Takes a primitive, so once a code is set it cannot be reset to null.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public String getType() {
        return type;
    }

    public Integer getCode() {
        return code;
    }

    public String getResponse() {
        return response;
    }

    public List<List<TraceLog>> getTraceLog() {
        return traceLog;
    }

    public Set<String> getBlackSet() {
        return blackSet;
    }

    public Map<String, String> getResultMap() {
        return resultMap;
    }

    public List<Map<String, String>> getMapList() {
        return mapList;
    }

    public List<StackTraceElement> getStackTrace() {
        return stackTrace;
    }

    public String getThread() {
        return thread;
    }

    public String getText() {
        return text;
    }

    public void setObjects(Map<String, HolmesObject> objects) {
        this.objects = objects;
    }

    /**
     * The list is created on the first add, so getLinks returns null until a link has been added;
     * null links are accepted.
     */
    public void addLink(String link){
        if (links == null){
            links = new ArrayList<>();

        }
        links.add(link);
    }

    public List<String> getLinks() {
        return links;
    }
}
