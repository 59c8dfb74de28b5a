/*
 * Records analytics events through DbController and uploads them. logEvent turns the data into an
 * Event, inserts it, tells the listeners, and asks the report strategies whether to upload. When
 * one says yes, a single EventReportTask posts stored events in batches of up to 100 and deletes
 * the ones the server accepts. onStart and onStop count live activities to emit start and quit
 * events. Every upload is a form POST, gzipped when large, whose content starts with the fields
 * added by the interceptors; it succeeds only when the JSON reply has status 200.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.AnalyseModernAsyncTask;
import android.text.TextUtils;

import com.meituan.android.common.analyse.mtanalyse.bean.EventWrapper;
import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;
import com.meituan.android.common.analyse.mtanalyse.interfaces.JsonSerializer;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Analyzer {

    private static final String DEBUG_URL = "http://192.168.2.228/data/collect.json";
    private static final String URL = "http://report.example/data/collect.json";
    private static final String DB_NAME = "meituan_analyse.db";
    /**
     * The size of one upload batch, and the stored-event count at which CountReportStrategy asks
     * for an upload.
     */
    public static final int MAX_REPORT_EVENT_AMOUNT = 100;

    private DbController dbController;

    private final List<AnalyseInterceptor> mInterceptors;
    private final List<ReportStrategy> mReportStrategies;
    private final Set<EventListener> mEventListeners;
    private final Set<StartQuitEventListener> mStartQuitEventListeners;
    private final JsonSerializer mJsonSerializer;
    private final HttpClient mHttpClient;
    private boolean mIsDebug;
    /**
     * Activities between onStart and onStop; the changes from 0 to 1 and from 1 to 0 emit the
     * start and quit events.
     */
    private int mActivitysAlive;
    /**
     * Time, in seconds, of the latest start event; it is sent as st with the quit event.
     */
    private int mStartTime;
    /**
     * Set while an EventReportTask runs, so report() does not start a second one.
     */
    private AtomicBoolean mIsReporting;
    /**
     * Ids of events that were uploaded but could not be deleted. The next report task tries to
     * delete them first and otherwise skips past them. The list lives here so it outlasts each
     * task.
     */
    private List<Long> mFailedList;

    public interface AnalyzerFactory {

        Analyzer getAnalyzer(Context context);
    }

    /**
     * Interceptors run in list order on a shared map, so interceptors added later can overwrite
     * keys the defaults set.
     */
    public Analyzer(Context context, JsonSerializer jsonSerializer, HttpClient httpClient) {
        dbController = new DbController(DbOpenHelper.getInstance(context, DB_NAME));
        mInterceptors = new ArrayList<AnalyseInterceptor>();
        mReportStrategies = new ArrayList<ReportStrategy>();
        mEventListeners = new HashSet<EventListener>();
        mStartQuitEventListeners = new HashSet<StartQuitEventListener>();
        mJsonSerializer = jsonSerializer;
        mHttpClient = httpClient;
        mIsReporting = new AtomicBoolean(false);
        mFailedList = new ArrayList<Long>();

        addDefaultInterceptors(context);
        addDefaultReportStrategies(context);
    }

    public void setDebug(boolean debug) {
        mIsDebug = debug;
    }

    private void addDefaultInterceptors(Context context) {
        mInterceptors.add(new DeviceInfoInterceptor(context));
        mInterceptors.add(new AppInfoInterceptor(context));
    }

    /**
     * A subclass may override this, but it runs from this constructor, before the subclass's own
     * field initializers.
     */
    protected void addDefaultReportStrategies(Context context) {
        mReportStrategies.add(new QuitEventReportStrategy());
        mReportStrategies.add(new CountReportStrategy(dbController));
        mReportStrategies.add(new OrderEventReportStrategy());
    }

    public void addInterceptors(List<AnalyseInterceptor> interceptors) {
        mInterceptors.addAll(interceptors);
    }

    public void addReportStrategies(List<ReportStrategy> reportStrategies) {
        mReportStrategies.addAll(reportStrategies);
    }

    public void addReportStrategie(ReportStrategy reportStrategy) {
        mReportStrategies.add(reportStrategy);
    }

    /**
     * Listeners are kept in hash sets, so registering one twice has no effect and the call order
     * is undefined.
     */
    public void registerEventListener(EventListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }

        mEventListeners.add(listener);
    }

    public void unRegisterEventListener(EventListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }

        mEventListeners.remove(listener);
    }

    public void registerStartQuitEventListener(StartQuitEventListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }

        mStartQuitEventListeners.add(listener);
    }

    public void unregisterStartQuitEventListener(StartQuitEventListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }

        mStartQuitEventListeners.remove(listener);
    }

    /**
     * Only the first live activity logs start. For example: A starts (0 to 1, start logged), B
     * starts (1 to 2), A stops (2 to 1), B stops (1 to 0, quit logged). Listeners receive the
     * event and the activity that caused the change.
     */
    public void onStart(Activity activity) {
        if (mActivitysAlive == 0) {
            Event event = logEvent("start", null);
            mStartTime = event.getTm();

            for (StartQuitEventListener listener : mStartQuitEventListeners) {
                listener.onStart(event, activity);
            }
        }

        mActivitysAlive++;
    }

    public void onStop(Activity activity) {
        mActivitysAlive--;

        if (mActivitysAlive == 0) {
            Map<String, Object> eventMap = new HashMap<String, Object>();
            eventMap.put("st", mStartTime);
            // The quit event's data holds st, the time recorded by the matching start.
            Event event = logEvent("quit", eventMap);

            for (StartQuitEventListener listener : mStartQuitEventListeners) {
                listener.onQuit(event, activity);
            }
        }
    }

    /**
     * Event listeners are told before any strategy is asked.
     */
    private void onEventLogged(Event event) {
        for (EventListener listener : mEventListeners) {
            listener.onEventLogged(event);
        }

        boolean reportNow = false;
        for (ReportStrategy rs : mReportStrategies) {
            // Once a strategy returns true, the || skips needReport on all later strategies for
            // this event.
            if (reportNow || rs.needReport(event)) {
                reportNow = true;
            }
        }
        if (reportNow) {
            report();
        }
    }

    /**
     * Posts info plus the interceptor fields once on the task thread pool. It is never stored, so
     * a failed post is lost.
     */
    public void reportInfo(Map<String, Object> info, String type) {
        new InfoReportTask(info, type).exe();
    }

    /**
     * Returns null for MPT in any letter case. Callers reaching this through MtAnalyzer run it on
     * the bus thread.
     */
    public Event logEvent(String mpt, Map<String, Object> data) {
        if (!TextUtils.isEmpty(mpt) && mpt.equalsIgnoreCase("MPT")) {
            return null;
        }

        Event event = createEvent(mpt, data);
        // The insert comes before the strategies run, so CountReportStrategy's count already
        // includes this event.
        dbController.insert(event);
        onEventLogged(event);
        return event;
    }

    private Event createEvent(String mpt, Map<String, Object> data) {
        Event event = new Event();
        event.setNm(mpt);
        // Seconds since the epoch, truncated to int.
        event.setTm((int) (System.currentTimeMillis() / 1000L));
        if (data == null) {
            // An event without data stores an empty string, not null.
            event.setVal("");
        } else {
            event.setVal(mJsonSerializer.serialize(data));
        }

        return event;
    }

    private void report() {
        // Only the caller that flips the flag from false to true starts a task. Events logged
        // meanwhile are picked up if the running task loops again, or else by a later trigger.
        if (mIsReporting.compareAndSet(false, true)) {
            new EventReportTask().exe();
        }
    }

    /**
     * Gives the same fields a report starts with: a fresh map filled by each interceptor in order.
     */
    public Map<String, Object> getContent() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (null == mInterceptors) {
            return map;
        }
        for (AnalyseInterceptor interceptor : mInterceptors) {
            interceptor.process(map);
        }

        return map;
    }

    /**
     * A single POST for one-off reports; entries in info overwrite interceptor fields that share a
     * key.
     */
    private class InfoReportTask extends ReportTask {

        private final Map<String, Object> info;

        private InfoReportTask(Map<String, Object> info, String type) {
            super(type);
            this.info = info;
        }

        @Override
        protected Map<String, Object> getContent() {
            Map<String, Object> content = super.getContent();
            if (info != null) {
                content.putAll(info);
            }

            return content;
        }
    }

    private class EventReportTask extends ReportTask {

        /**
         * The batch currently being sent; getContent reads it while httpPost builds the request.
         */
        private List<Event> events;

        public EventReportTask() {
            super("stat");
        }

        /**
         * Replaces ReportTask's single post with a loop. Each pass sends up to 100 stored events
         * and deletes them on success. A failed post ends the loop and leaves the events stored.
         * The result is always true.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isContinue = true;
            while (isContinue) {
                String where = null;
                String[] args = null;
                // Uploaded-but-undeleted ids are removed first. If that fails again, the query
                // asks only for ids above the last recorded one: for a list ending in 12, where
                // becomes _id > 12.
                if (mFailedList != null && mFailedList.size() > 0) {
                    boolean success = dbController.deleteById(mFailedList);
                    if (!success) {
                        where = "_id > ?";
                        args = new String[]{String.valueOf(mFailedList.get(mFailedList.size() - 1))};
                    } else {
                        mFailedList.clear();
                    }
                }
                // where and args stay null when nothing needs skipping, so the query is
                // unfiltered.
                final List<Event> data = dbController.query(where, args, MAX_REPORT_EVENT_AMOUNT);
                isContinue = false;
                if (data != null && data.size() != 0) {
                    events = data;
                    if (httpPost()) {
                        // If the delete fails, the ids are recorded without duplicates and the
                        // loop stops, leaving them to the next report task.
                        if (!dbController.delete(data)) {
                            for (int i = 0; i < data.size(); i++) {
                                Long id = data.get(i).getId();
                                if (!mFailedList.contains(id)) {
                                    mFailedList.add(id);
                                }
                            }
                        } else {
                            // The loop continues only after a clean delete and only while rows
                            // remain. For example, 250 stored events go out as 100, 100 and 50 in
                            // one task.
                            int count = dbController.count();
                            if (count > 0) {
                                isContinue = true;
                            }
                        }
                    }
                }
            }
            return true;
        }

        @Override
        protected Map<String, Object> getContent() {
            // evs holds the current batch wrapped as EventWrapper, and it is empty if no batch has
            // been queried.
            Map<String, Object> content = super.getContent();
            List<EventWrapper> evList = new ArrayList<EventWrapper>();
            if (null != events) {
                for (Event event : events) {
                    evList.add(new EventWrapper(event));
                }
            }
            content.put("evs", evList);

            return content;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Clearing the flag only after the background loop finishes lets the next report()
            // start a new task.
            mIsReporting.set(false);
        }
    }

    /**
     * The base upload task. httpPost sends type and the serialized getContent() as form fields,
     * and subclasses change the content or the flow around the post.
     */
    private class ReportTask extends AnalyseModernAsyncTask<Void, Void, Boolean> {

        private final String type;

        private ReportTask(String type) {
            this.type = type;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            return httpPost();
        }

        protected boolean httpPost() {
            // mIsDebug is read at send time, so setDebug also affects tasks already queued.
            HttpPost post = new HttpPost(mIsDebug ? DEBUG_URL : URL);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("type", this.type));
            // getContent() is overridden, so InfoReportTask and EventReportTask supply their own
            // fields here.
            params.add(new BasicNameValuePair("content", mJsonSerializer.serialize(getContent())));

            boolean success = false;
            HttpResponse response = null;
            HttpEntity entity = null;
            try {
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(params, "UTF-8");
                // The form body is gzipped only when it exceeds COMPRESS_SIZE.
                GzipCompressingEntity gzipCompressingEntity = new GzipCompressingEntity(urlEncodedFormEntity);
                post.setEntity(gzipCompressingEntity);

                response = mHttpClient.execute(post);
                if (response != null) {
                    entity = response.getEntity();
                    String result = EntityUtils.toString(entity);
                    JSONObject json = new JSONObject(result);
                    // A missing or non-numeric status reads as 0, so only an explicit 200 counts.
                    // Any exception, including a reply that is not JSON, leaves success false.
                    int code = json.optInt("status");
                    if (code == 200) {
                        success = true;
                    }
                }
            } catch (Exception ex) {
            } catch (Throwable t) {
            } finally {
                if (entity != null) {
                    try {
                        // Reads the rest of the response body so the client can reuse the
                        // connection.
                        entity.consumeContent();
                    } catch (IOException e) {
                    }
                }
            }

            return success;
        }

        protected Map<String, Object> getContent() {
            Map<String, Object> content = new HashMap<String, Object>();
            final List<AnalyseInterceptor> interceptors = mInterceptors;
            for (AnalyseInterceptor interceptor : interceptors) {
                interceptor.process(content);
            }
            return content;
        }

        public void exe() {
            // Starts on THREAD_POOL_EXECUTOR with no parameters, which doInBackground ignores.
            executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * 使用gzip充实HttpEntity
     */
    static class GzipCompressingEntity extends HttpEntityWrapper {

        /**
         * Bodies of 10240 bytes or fewer, or of unknown length (-1), are sent unchanged; a body of
         * 10241 bytes gets compressed.
         */
        static final int COMPRESS_SIZE = 10 * 1024;
        /**
         * Null means no compression, and each override below then defers to the wrapped entity.
         */
        private byte[] compressedBytes;

        public GzipCompressingEntity(HttpEntity entity) throws IOException {
            super(entity);
            if (wrappedEntity.getContentLength() <= COMPRESS_SIZE) {
                return;
            }
            // Compression happens eagerly here and holds the whole compressed body in memory.
            InputStream inputStream = wrappedEntity.getContent();
            ByteArrayOutputStream boutputStream = new ByteArrayOutputStream();
            GZIPOutputStream goutputStream = new GZIPOutputStream(boutputStream);

            byte[] buffer = new byte[1024 * 4];
            int n;
            while (-1 != (n = inputStream.read(buffer))) {
                goutputStream.write(buffer, 0, n);
            }
            // close() writes the gzip trailer, so the bytes are taken only after it.
            goutputStream.close();

            compressedBytes = boutputStream.toByteArray();
        }

        @Override
        public Header getContentEncoding() {
            if (null == compressedBytes) {
                return super.getContentEncoding();
            }
            return new BasicHeader("Content-Encoding", "gzip");
        }

        @Override
        public InputStream getContent() throws IOException, IllegalStateException {
            if (null == compressedBytes) {
                return super.getContent();
            }
            return new ByteArrayInputStream(compressedBytes);
        }

        @Override
        public long getContentLength() {
            if (null == compressedBytes) {
                return super.getContentLength();
            }
            // Reports the compressed size so that Content-Length matches what writeTo sends.
            return compressedBytes.length;
        }

        @Override
        public void writeTo(OutputStream outputStream) throws IOException {
            if (null == compressedBytes) {
                super.writeTo(outputStream);
                return;
            }
            if (null == outputStream) {
                throw new IllegalArgumentException("Output stream may not be null");
            }
            outputStream.write(compressedBytes);
            outputStream.flush();
        }
    }
}
