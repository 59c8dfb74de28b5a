package com.sankuai.erp.tuan.common;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a LiveData list: re-lists whenever the data changes while the owner is
 * active; each row is a binding of type B (made with the binding class's static {@code bind(View)})
 * over the row layout {@link #getItemLayoutId(int)}.
 */
public abstract class BaseListAdapter<T, B extends ViewDataBinding> extends RecyclerView.Adapter<BaseListAdapter.BindingHolder<B>> {
    private final List<T> items = new ArrayList<>();

    /**
     * Observing stops with the owner's lifecycle. The posted list is copied, so later edits to it
     * show only once it is posted again.
     */
    public BaseListAdapter(LifecycleOwner lifecycleOwner, LiveData<List<T>> liveData) {
        liveData.observe(lifecycleOwner, new Observer<List<T>>() {
            @Override
            public void onChanged(@Nullable List<T> list) {
                // A null list empties the adapter.
                items.clear();
                if (list != null) {
                    items.addAll(list);
                }
                notifyDataSetChanged();
            }
        });
    }

    public abstract int getItemLayoutId(int position);

    public abstract void bindItem(B binding, T item, int position);

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so onCreateViewHolder inflates viewType
        // directly. Subclasses must return a layout resource.
        return getItemLayoutId(position);
    }

    @Override
    public BindingHolder<B> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new BindingHolder<>(createBinding(view));
    }

    @Override
    public void onBindViewHolder(BindingHolder<B> holder, int position) {
        bindItem(holder.binding, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressWarnings("unchecked")
    private B createBinding(View view) {
        Type type = getClass().getGenericSuperclass();
        // Walks up from the concrete class to the BaseListAdapter<T, B> supertype. B must be fixed
        // to a concrete class there; a type variable makes the cast below fail.
        while (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != BaseListAdapter.class) {
            type = ((Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type)).getGenericSuperclass();
        }
        // Argument 1 is B.
        Class<?> bindingClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[1];
        try {
            // The bind method is looked up again for every row view created.
            Method bind = bindingClass.getMethod("bind", View.class);
            return (B) bind.invoke(null, view);
        } catch (Exception e) {
            // Any reflection failure surfaces as an IllegalStateException carrying its cause.
            throw new IllegalStateException("cannot bind row of " + bindingClass, e);
        }
    }

    public static class BindingHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
        public final B binding;

        public BindingHolder(B binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
