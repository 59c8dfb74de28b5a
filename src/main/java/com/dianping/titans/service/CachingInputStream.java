/*
 * Replays bytes from an existing buffer first, then reads the source and appends each byte from
 * the source to that same buffer. On close, a weakly held listener gets the buffer and learns
 * whether both parts were read to the end. Bulk reads inherited from InputStream pass through
 * read(), so their bytes are cached too.
 */
package com.dianping.titans.service;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Copy bytes to an in-memory cache while reading from an {@link InputStream}.
 */
public final class CachingInputStream extends InputStream {
  interface CloseListener {
    void onClose(boolean isSuccess, ByteArrayOutputStream outStream);
  }

  private BufferedInputStream cacheReader;

  private BufferedInputStream source;

  /**
   * Both flags start true, so a null buffer or source already counts as fully read.
   */
  private boolean cacheExhausted = true;

  private boolean sourceExhausted = true;

  private ByteArrayOutputStream cacheBuffer;

  private WeakReference<CloseListener> listener;

  /**
   * Create a new caching input stream.
   * @param in stream to read from
   * @param buffer the cache if has.
   */
  public CachingInputStream(InputStream in, ByteArrayOutputStream buffer, CloseListener op) {
    if (null != in) {
      source = new BufferedInputStream(in);
      sourceExhausted = false;
    }
    if (null != buffer) {
      // The caller's buffer is kept, so bytes from the source are appended after its existing
      // content.
      cacheBuffer = buffer;
      cacheExhausted = false;
      cacheReader = new BufferedInputStream(new ByteArrayInputStream(buffer.toByteArray()));
    } else {
      cacheBuffer = new ByteArrayOutputStream(1024 * 10);
    }
    // With a weak reference, a listener that has been garbage-collected is not notified on close.
    listener = new WeakReference<>(op);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void close() throws IOException {
    if (null != cacheReader) {
      cacheReader.close();
    }
    if (null != source) {
      source.close();
    }
    CloseListener op = listener.get();
    if (null != op) {
      // Success needs -1 from both parts. For example, with 3 buffered bytes and 2 from the
      // source, five reads return data and the sixth sets sourceExhausted; closing earlier reports
      // false.
      op.onClose(cacheExhausted && sourceExhausted, cacheBuffer);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int read() throws IOException {
    int by = -1;
    if (null != cacheReader && !cacheExhausted) {
      by = cacheReader.read();
    }
    if (-1 == by) {
      cacheExhausted = true;
      if (null != source && !sourceExhausted) {
        by = source.read();
        if (-1 != by) {
          if (null != cacheBuffer) {
            cacheBuffer.write(by);
          }
        } else {
          sourceExhausted = true;
        }
      }
    }
    return by;
  }
}
