/*
 * Shows a list of ReasonTO texts in a RecyclerView, with one row marked by a check icon and
 * splitters between rows. The list and the selected index are set from outside, and each set call
 * redraws every row through notifyDataSetChanged. A tap on any row except the last moves the check
 * mark to that row. A tap on the last row leaves the mark where it is and is reported through
 * OnReasonSelectedListener instead. Methods guarded by PatchProxy.isSupport hand the call to a
 * patch when one is registered and skip their own body.
 */
package com.sankuai.erp.mcashier.business.waimai.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.pojo.ReasonTO;

import java.util.List;

public class ReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so all instances share it; it is passed to every PatchProxy check in this class to
     * look up a replacement for the running method.
     */
    public static ChangeQuickRedirect patchRedirect;
    // 拒绝理由列表
    private List<ReasonTO> reasons;
    // 当前选中条目
    private int selectedPosition;
    /**
     * Notified only for taps on the last row; it may stay null, and then those taps only redraw
     * the list.
     */
    private OnReasonSelectedListener listener;

    /**
     * Starts with row 0 selected, so the first reason shows the check mark as soon as a list is
     * set.
     */
    public ReasonAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d580d6edc0032000249b63811f70af3c", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d580d6edc0032000249b63811f70af3c", new Class[0], Void.TYPE);
        } else {
            this.selectedPosition = 0;
        }
    }

    public List<ReasonTO> getReasons() {
        return this.reasons;
    }

    /**
     * Stores the given list reference and redraws all rows while keeping selectedPosition, so if 5
     * is selected and the new list has 3 rows, no row shows the check.
     */
    public void setReasons(List<ReasonTO> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, "c49f1ed699281ae1683374d8e7ac0276", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, "c49f1ed699281ae1683374d8e7ac0276", new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.reasons = list;
        notifyDataSetChanged();
    }

    public void setListener(OnReasonSelectedListener onReasonSelectedListener) {
        this.listener = onReasonSelectedListener;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * There is no range check, so a position outside 0..getItemCount()-1 matches no row and no
     * check icon is shown. Unlike a tap, this call can select the last row.
     */
    public void setSelectedPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "6968c3db33361b86f1c061d9796d47c5", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "6968c3db33361b86f1c061d9796d47c5", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "433a49b26ade60d7c11c4cda0201dfb1", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "433a49b26ade60d7c11c4cda0201dfb1", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // This adapter creates only ReasonViewHolder, which makes the cast in onBindViewHolder
        // hold; attachToRoot is false because the RecyclerView adds the row itself.
        return new ReasonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.business_waimai_reject_reason_item, parent, false));
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, "3535c079b802c4c89256b5b5d6ef4134", 4611686018427387904L, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, "3535c079b802c4c89256b5b5d6ef4134", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // 设置onClick操作
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "1eb355f8a6b1a560c07fcd2ef6765e68", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "1eb355f8a6b1a560c07fcd2ef6765e68", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The layout position is read at click time, not taken from the bound position,
                // because rows move and get rebound after the listener is set.
                int layoutPosition = viewHolder.getLayoutPosition();
                // 点击的不是最后一项时记录选中位置
                if (layoutPosition < ReasonAdapter.this.getItemCount() - 1) {
                    // With 4 reasons, a tap on row 1 sets selectedPosition to 1 and fires no
                    // callback. A tap on row 3, the last one, keeps the old selection and goes to
                    // the listener below.
                    ReasonAdapter.this.selectedPosition = layoutPosition;
                }
                // 通知绑定更新可见信息
                ReasonAdapter.this.notifyDataSetChanged();
                // clickCallback
                if (ReasonAdapter.this.listener != null && layoutPosition == ReasonAdapter.this.getItemCount() - 1) {
                    // The listener gets the last row's index, which is 3 for a 4-row list, and the
                    // redraw above has already been requested by then.
                    ReasonAdapter.this.listener.onReasonSelected(layoutPosition);
                }
            }
        });

        // 绑定信息
        ReasonTO reasonTO = this.reasons.get(position);
        // Holders are recycled, so the click listener set above replaces the one from this
        // holder's previous position on every bind.
        ReasonViewHolder reasonViewHolder = (ReasonViewHolder) viewHolder;
        reasonViewHolder.nameView.setText(reasonTO.getReason());
        // Every bind compares the row with selectedPosition, so notifyDataSetChanged is enough to
        // move the check icon.
        if (position == this.selectedPosition) {
            reasonViewHolder.checkedView.setVisibility(View.VISIBLE);
        } else {
            reasonViewHolder.checkedView.setVisibility(View.GONE);
        }
        // The last row hides its splitter so that no line is drawn below the end of the list.
        if (position == getItemCount() - 1) {
            reasonViewHolder.splitterView.setVisibility(View.GONE);
        } else {
            reasonViewHolder.splitterView.setVisibility(View.VISIBLE);
        }
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "63caf19424d057107fb96fc6f59bb40b", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "63caf19424d057107fb96fc6f59bb40b", new Class[0], Integer.TYPE)).intValue();
        }
        // A null list, as before the first setReasons call, counts as empty, so no rows are bound.
        if (this.reasons == null) {
            return 0;
        }
        return this.reasons.size();
    }

    /**
     * Looks up the row's child views once per holder so that later binds reuse them.
     */
    static final class ReasonViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkedView;
        public TextView nameView;
        public View splitterView;

        public ReasonViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.checkedView = (ImageView) view.findViewById(R.id.img_checked);
            this.splitterView = view.findViewById(R.id.inner_splitter);
        }
    }

    /**
     * Receives the index of the tapped row; ReasonAdapter calls it only for the last row.
     */
    public interface OnReasonSelectedListener {
        void onReasonSelected(int position);
    }
}
