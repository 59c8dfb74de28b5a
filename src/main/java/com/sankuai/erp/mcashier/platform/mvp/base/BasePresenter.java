/*
 * Holds the view only through a WeakReference between attachView and detachView. Reads go through
 * getView, which falls back to a ViewProxyFactory stub when no view is attached or the view has
 * been collected. The stub's interface is found once, by reflection over the concrete presenter's
 * generic type arguments, and then cached. Subscriptions added with addSubscription are kept in a
 * CompositeSubscription that unsubscribe empties while leaving it usable for later additions.
 */
package com.sankuai.erp.mcashier.platform.mvp.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;
import com.sankuai.erp.mcashier.platform.mvp.ViewProxyFactory;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Subscription;

/**
 * Presenter基础实现类
 */
public abstract class BasePresenter<V extends MvpView> implements MvpPresenter<V> {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Collects Rx subscriptions so that a single unsubscribe call cancels them all.
     */
    protected rx.subscriptions.CompositeSubscription subscriptions;
    private WeakReference<V> viewRef;
    /**
     * Caches the stub built by getStubView; the attached view lives only in viewRef.
     */
    private V view;


    public BasePresenter() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "a2ffe014933afd8f2bc89692a435992b", 6917529027641081856L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "a2ffe014933afd8f2bc89692a435992b", new Class[]{}, Void.TYPE);
            return;
        }
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
        this.view = null;
    }

    @Override
    public void attachView(V view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "e375c201b101c6b8b102268ba5e37d17", 4611686018427387904L, new Class[]{MvpView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "e375c201b101c6b8b102268ba5e37d17", new Class[]{MvpView.class}, Void.TYPE);
            return;
        }
        // The weak reference lets the view be garbage-collected even if the presenter outlives it.
        // Attaching again replaces the old reference, and attaching null leaves getView returning
        // the stub.
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void unsubscribe() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "00b87821c1f87c2eea0b21e1673acd4d", 4611686018427387904L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "00b87821c1f87c2eea0b21e1673acd4d", new Class[]{}, Void.TYPE);
            return;
        }
        // clear unsubscribes every held subscription but, unlike unsubscribing the composite
        // itself, still allows new ones to be added afterwards.
        subscriptions.clear();
    }

    /**
     * 添加订阅事件
     */
    public void addSubscription(Subscription subscription) {
        if (PatchProxy.isSupport(new Object[]{subscription}, this, quickRedirect, false, "cde96429ba64fc3c1789b2845a1430f0", 4611686018427387904L, new Class[]{Subscription.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{subscription}, this, quickRedirect, false, "cde96429ba64fc3c1789b2845a1430f0", new Class[]{Subscription.class}, Void.TYPE);
            return;
        }
        subscriptions.add(subscription);
    }

    @Override
    public void detachView() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "2f21847cd109d2f56b10c1d4603130a7", 4611686018427387904L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "2f21847cd109d2f56b10c1d4603130a7", new Class[]{}, Void.TYPE);
            return;
        }
        // Calling this before attachView, or twice, does nothing, because a null reference is
        // skipped.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * 获取View对象
     * 如果View对象被清除了，将返回相应类型的空对象，以避免出现异常，且不用检测View是否为空
     */
    @SuppressWarnings("unchecked")
    public V getView() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "c1696166693a8c3cb017a064a39fba8b", 4611686018427387904L, new Class[]{}, MvpView.class)) {
            return (V) PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "c1696166693a8c3cb017a064a39fba8b", new Class[]{}, MvpView.class);
        }
        if (viewRef != null) {
            // A cleared or collected reference yields the stub, so callers do not need a null
            // check.
            return viewRef.get() == null ? getStubView() : viewRef.get();
        }
        return getStubView();
    }

    /**
     * 获取View接口对应的空对象，首次调用时根据泛型参数创建
     */
    @SuppressWarnings({"unchecked", "rawtype"})
    private V getStubView() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "db51e410524c3e6e364c5cf1c5bb8a97", 4611686018427387904L, new Class[]{}, MvpView.class)) {
            return (V) PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "db51e410524c3e6e364c5cf1c5bb8a97", new Class[]{}, MvpView.class);
        }
        // The stub is built on first need and then reused, so the reflection below runs at most
        // once per presenter.
        if (view == null) {
            Class<?> presenterType = getClass();
            Class<V> viewType = null;
            while (viewType == null) {
                Type type;
                // Walks up from the runtime class until a superclass is declared with type
                // arguments.
                for (type = presenterType.getGenericSuperclass(); !(type instanceof ParameterizedType); type = presenterType.getGenericSuperclass()) {
                    presenterType = presenterType.getSuperclass();
                }
                ParameterizedType p = (ParameterizedType) type;
                Type[] types = p.getActualTypeArguments();

                for (int i = 0; i < types.length; ++i) {
                    // Each type argument is treated as a Class, so the view interface must be
                    // named as a concrete type, not as a type variable.
                    Class<V> viewClass = (Class<V>) types[i];
                    // Example: for LoginPresenter extends BasePresenter<LoginView>, where
                    // LoginView extends BaseView, the generic superclass is
                    // BasePresenter<LoginView>. types then holds LoginView, an interface
                    // assignable to MvpView, so it becomes viewType.
                    if (viewClass.isInterface() && MvpView.class.isAssignableFrom(viewClass)) {
                        viewType = viewClass;
                        break;
                    }
                }
                // If no argument qualified, the search continues one level higher.
                presenterType = presenterType.getSuperclass();
            }
            this.view = ViewProxyFactory.createStub(viewType);
        }
        return view;
    }
}
