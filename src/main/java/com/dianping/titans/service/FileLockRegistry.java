/*
 * Non-blocking per-key reader/writer registry guarded by one monitor. Readers are counted in
 * refCounts and a writer is marked by its key in exclusiveKeys. A reader fails while the key is
 * held exclusively, and a writer fails while any reader holds it. Callers must retry or give up.
 */
package com.dianping.titans.service;

import com.sankuai.meituan.android.knb.KnbEnv;

import java.util.HashMap;

/*
 * 文件读写锁。通过文件名来确定锁的范围。
 */
public final class FileLockRegistry {

  // avoid read/write same file.
  private static final Object lock = new Object();

  // multi readers.
  private static final HashMap<String, Integer> refCounts = new HashMap<String, Integer>();

  // single writer.
  private static final HashMap<String, Boolean> exclusiveKeys = new HashMap<String, Boolean>();

  /**
   * A release that drops below zero is a pairing error: it throws in debug builds and is clamped
   * to zero otherwise. At zero the key is removed, so tryAcquireExclusive sees no readers.
   */
  static boolean acquireRef(String key, boolean up/*true:read, false:complete*/) {
    synchronized (lock) {
      if (exclusiveKeys.containsKey(key)) {
        return false;
      }
      Integer value = refCounts.get(key);
      int ref = value == null ? 0 : value;
      if (up) {
        refCounts.put(key, ref + 1);
      } else {
        ref -= 1;
        if (ref < 0) {
          if (KnbEnv.isDebug()) {
            throw new RuntimeException("incorrectly read state: " + key);
          } else {
            ref = 0;
          }
        }
        if (ref == 0) {
          refCounts.remove(key);
        } else {
          refCounts.put(key, ref);
        }
      }
      return true;
    }
  }


  /**
   * The in argument is the state the caller expects: in=false with up=true takes the lock, and
   * in=true with up=false releases it. A mismatch returns false.
   */
  static boolean tryAcquireExclusive(String key, boolean in, boolean up) {
    synchronized (lock) {
      Integer ref = refCounts.get(key);
      if (ref != null && ref > 0) {
        return false;
      }
      if (exclusiveKeys.containsKey(key) != in) {
        return false;
      }
      if (up) {
        // Only the key's presence matters, so the stored value is null.
        exclusiveKeys.put(key, null);
      } else {
        exclusiveKeys.remove(key);
      }
      return true;
    }
  }
}
