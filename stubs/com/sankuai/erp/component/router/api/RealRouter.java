// Stand-in for the router runtime's IRouter implementation: builds the intent for a route and starts it after its interceptors.
package com.sankuai.erp.component.router.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class RealRouter implements IRouter {
    private static final String TAG = "Router";
    private final RouteRequest request;

    RealRouter(RouteRequest request) {
        this.request = request;
    }

    @Override
    public IRouter with(String key, Object value) {
        Bundle extras = request.getExtras();
        if (value == null) {
            extras.putString(key, null);
        } else if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof Short) {
            extras.putShort(key, (Short) value);
        } else if (value instanceof Byte) {
            extras.putByte(key, (Byte) value);
        } else if (value instanceof Character) {
            extras.putChar(key, (Character) value);
        } else if (value instanceof Bundle) {
            extras.putBundle(key, (Bundle) value);
        } else if (value instanceof List) {
            putList(extras, key, (List<?>) value);
        } else if (value instanceof String[]) {
            extras.putStringArray(key, (String[]) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof CharSequence) {
            extras.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("cannot put " + value.getClass().getName() + " into route extras: " + key);
        }
        return this;
    }

    /** Any List becomes an ArrayList: a list of Strings as a string array list, others as Serializable. */
    private static void putList(Bundle extras, String key, List<?> list) {
        boolean allStrings = true;
        for (Object item : list) {
            if (item != null && !(item instanceof String)) {
                allStrings = false;
                break;
            }
        }
        if (allStrings) {
            ArrayList<String> strings = new ArrayList<>();
            for (Object item : list) {
                strings.add((String) item);
            }
            extras.putStringArrayList(key, strings);
        } else {
            extras.putSerializable(key, new ArrayList<Object>(list));
        }
    }

    @Override
    public IRouter with(Bundle bundle) {
        if (bundle != null) {
            request.getExtras().putAll(bundle);
        }
        return this;
    }

    @Override
    public IRouter requestCode(int requestCode) {
        request.setRequestCode(requestCode);
        return this;
    }

    @Override
    public IRouter addFlags(int flags) {
        request.addFlags(flags);
        return this;
    }

    @Override
    public IRouter skipInterceptors() {
        request.setSkipInterceptors(true);
        return this;
    }

    @Override
    public void go(Context context) {
        if (context == null) {
            return;
        }
        Class<?> target = activityTarget();
        if (target == null || intercepted(context, target)) {
            return;
        }
        Intent intent = buildIntent(context, target);
        if (context instanceof Activity && request.getRequestCode() >= 0) {
            ((Activity) context).startActivityForResult(intent, request.getRequestCode());
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void go(android.support.v4.app.Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Context context = fragment.getActivity();
        Class<?> target = activityTarget();
        if (target == null || intercepted(context, target)) {
            return;
        }
        Intent intent = buildIntent(context, target);
        if (request.getRequestCode() >= 0) {
            fragment.startActivityForResult(intent, request.getRequestCode());
        } else {
            fragment.startActivity(intent);
        }
    }

    @Override
    public Intent getIntent(Context context) {
        Class<?> target = Router.findTarget(request.getUrl());
        if (target == null) {
            Log.w(TAG, "no route for \"" + request.getUrl() + "\"");
        }
        return buildIntent(context, target);
    }

    @Override
    public Object getFragment(Context context) {
        Class<?> target = Router.findTarget(request.getUrl());
        boolean supportFragment = target != null && android.support.v4.app.Fragment.class.isAssignableFrom(target);
        boolean frameworkFragment = target != null && android.app.Fragment.class.isAssignableFrom(target);
        if (!supportFragment && !frameworkFragment) {
            Log.w(TAG, "no fragment route for \"" + request.getUrl() + "\"");
            return null;
        }
        if (!request.isSkipInterceptors() && intercepted(context, target)) {
            return null;
        }
        Object fragment;
        try {
            fragment = target.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create fragment " + target.getName(), e);
        }
        Bundle arguments = allExtras();
        if (supportFragment) {
            ((android.support.v4.app.Fragment) fragment).setArguments(arguments);
        } else {
            ((android.app.Fragment) fragment).setArguments(arguments);
        }
        return fragment;
    }

    /** The Activity the url names, or null (logged) when the key is unknown or names no Activity. */
    private Class<?> activityTarget() {
        Class<?> target = Router.findTarget(request.getUrl());
        if (target == null) {
            Log.w(TAG, "no route for \"" + request.getUrl() + "\"");
            return null;
        }
        if (!Activity.class.isAssignableFrom(target)) {
            Log.w(TAG, "route \"" + request.getUrl() + "\" names " + target.getName() + ", not an activity");
            return null;
        }
        return target;
    }

    /** Runs the target's interceptors unless skipped; true when one of them stops the route. */
    private boolean intercepted(Context context, Class<?> target) {
        if (request.isSkipInterceptors()) {
            return false;
        }
        for (RouteInterceptor interceptor : Router.interceptorsFor(target)) {
            if (interceptor.intercept(context, request)) {
                Log.i(TAG, "route \"" + request.getUrl() + "\" stopped by " + interceptor.getClass().getName());
                return true;
            }
        }
        return false;
    }

    /** Query parameters as String extras, then the extras given with with(). */
    private Bundle allExtras() {
        Bundle bundle = new Bundle();
        Uri uri = request.getUri();
        if (uri != null && !uri.isOpaque()) {
            for (String name : uri.getQueryParameterNames()) {
                bundle.putString(name, uri.getQueryParameter(name));
            }
        }
        bundle.putAll(request.getExtras());
        return bundle;
    }

    private Intent buildIntent(Context context, Class<?> target) {
        Intent intent = new Intent();
        if (target != null && context != null) {
            intent.setClass(context, target);
        }
        Uri uri = request.getUri();
        if (uri != null) {
            intent.setData(uri);
        }
        intent.putExtras(allExtras());
        intent.addFlags(request.getFlags());
        return intent;
    }
}
