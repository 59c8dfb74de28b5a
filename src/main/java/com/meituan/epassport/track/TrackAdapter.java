/*
 * Receives page start and end, click and view tracking events, each keyed by a page info key and
 * cid.
 */
package com.meituan.epassport.track;

public interface TrackAdapter {

    void pageStart(String pageInfoKey, String cid);

    void click(String pageInfoKey, String bid, String cid);

    void pageEnd(String pageInfoKey, String cid);

    void view(String pageInfoKey, String bid, String cid);
}
