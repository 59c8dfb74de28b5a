/*
 * Sends a recorded behavior payload to the server and turns the reply into one listener call. A
 * parsable nextVerifyMethodId leads to onNextVerify; otherwise a response_code is passed to
 * onSuccess, and if neither is present onSuccess gets an empty string. Network errors go to
 * onError unchanged. TrajectoryParams is a separate builder that collects screen geometry, timing,
 * counts and touch strokes into maps and serializes them with toJson.
 */
package com.meituan.android.yoda.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.YodaUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

public final class BehaviorCallback extends BaseCallback {

  private static final String TAG = "f";
  private String token;
  private String behaviorData;

  public BehaviorCallback(FragmentActivity activity, VerifyListener verifyListener, String behaviorData, String token) {
    super(activity);
    this.listener = verifyListener;
    this.behaviorData = behaviorData;
    this.token = token;
  }

  public void verifyBehavior(String requestId) {
    HashMap<String, String> params = new HashMap<>();
    params.put("behavior", behaviorData);
    // The request uses tag f, the fixed arguments 71 and "0", and the token from the constructor;
    // only the behavior string is added as a param.
    NetworkHelper.getInstance().requestAsync(TAG, 71, token, requestId, "0", params, new DataCallback<YodaResult>() {
      @Override
      public void onSuccess(String requestCode, YodaResult yodaResult) {
        // The checks run in order, so nextVerifyMethodId wins when both keys are present. A null
        // data map falls through to the empty-string success.
        if (yodaResult.data != null) {
          Object object = yodaResult.data.get("nextVerifyMethodId");
          if (object != null) {
            // -2147483647 marks an id that could not be parsed
            int verifyMethodId = YodaUtils.parseIntOrDefault(object.toString(), -2147483647);
            // A value such as "12" triggers onNextVerify with 12. A value that cannot be parsed
            // falls through to the response_code check.
            if (verifyMethodId != -2147483647) {
              listener.onNextVerify(requestCode, verifyMethodId, null);
              return;
            }
          }
          object = yodaResult.data.get("response_code");
          if (object != null) {
            listener.onSuccess(requestCode, object.toString());
            return;
          }
        }
        listener.onSuccess(requestCode, "");
      }

      @Override
      public void onError(String requestCode, Error error) {
        listener.onError(requestCode, error);
      }
    });
  }

  /**
   * Fluent builder: each add method overwrites its key in env, so calling one twice keeps only the
   * last values.
   */
  public static class TrajectoryParams {

    private Map<String, Object> env = new HashMap<>();
    private Map<String, Object> root = new HashMap<>();
    /**
     * Holds one map per non-empty stroke, with the trimmed points under "point" and the fixed
     * orientation "h".
     */
    private HashMap<String, Object>[] trajectory;
    private int pointIndex = 0;

    public TrajectoryParams() {
    }

    public TrajectoryParams addZone(float left, float top) {
      float[] zone = new float[]{left, top};
      env.put("zone", zone);
      return this;
    }

    public TrajectoryParams addClient(float width, float height) {
      float[] client = new float[]{width, height};
      env.put("client", client);
      return this;
    }

    public TrajectoryParams addTimestamp(long startTime, long endTime) {
      long[] Timestamp = new long[]{startTime, endTime};
      env.put("Timestamp", Timestamp);
      return this;
    }

    public TrajectoryParams addCount(int pointCount) {
      env.put("count", pointCount);
      return this;
    }

    public TrajectoryParams addTimeout(int timeout) {
      env.put("timeout", timeout);
      return this;
    }

    public TrajectoryParams addTrajectory(Queue<List<float[]>> trajectory) {
      // A null or empty queue leaves trajectory null, and toJson still writes that null under the
      // "trajectory" key.
      if (trajectory == null || trajectory.size() == 0) {
        return this;
      } else {
        // The array is sized by the number of strokes, but empty strokes are skipped. With three
        // strokes where one is empty, the last slot stays null.
        this.trajectory = new HashMap[trajectory.size()];
        for (List<float[]> points : trajectory) {
          int pointNum = points.size();
          if (pointNum > 0) {
            // Only the first four floats of each input point are read, so every float array must
            // hold at least four values.
            float[][] point = new float[pointNum][4];
            for (int i = 0; i < pointNum; i++) {
              // The int cast truncates toward zero rather than rounding: 12.34567 gives 12345.67,
              // then 12345, then 12.345, and -1.2345 gives -1.234.
              for (int j = 0; j < 4; j++) {
                // keep three decimal places
                point[i][j] = (int) (points.get(i)[j] * 1000) / (float) 1000;
              }
            }
            this.trajectory[pointIndex] = new HashMap<>();
            Map<String, Object> pointWithOrientation = this.trajectory[pointIndex++];
            pointWithOrientation.put("point", point);
            pointWithOrientation.put("orientation", "h");
          }
        }

        return this;
      }
    }

    /**
     * Can be called more than once; each call rewrites the same two keys in root before
     * serializing.
     */
    public String toJson() {
      root.put("env", env);
      root.put("trajectory", trajectory);
      return new JSONObject(root).toString();
    }
  }
}
