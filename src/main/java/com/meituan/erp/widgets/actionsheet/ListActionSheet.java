/*
 * Action sheet that shows one button per list item, labelled with the item's toString and stacked
 * vertically in the base container. setItems stores the list and rebuilds at once. Before the
 * dialog is created the container is still null, so that rebuild is skipped and onCreate's
 * fillContent call does it instead. A click passes the dialog, the row index and the item to
 * whatever listener is set when the click happens.
 */
package com.meituan.erp.widgets.actionsheet;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.erp.widgets.R;

import java.util.List;

public class ListActionSheet extends BaseActionSheet {
    
    protected List<Object> items;
    protected OnItemClickListener itemListener;
    
    public ListActionSheet(Context context) {
        super(context);
    }
    
    @Override
    public void fillContent() {
        // Before onCreate the container is unbound, so the rebuild is left for onCreate.
        if (container == null) {
            return;
        }
        
        // Old rows are cleared first so repeated setItems calls replace the rows instead of
        // appending; a null or empty list leaves the sheet blank.
        container.removeAllViews();
        
        if (items == null || items.isEmpty()) {
            return;
        }
        
        LinearLayout listLayout = new LinearLayout(getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        
        for (int i = 0; i < items.size(); i++) {
            final Object item = items.get(i);
            // Each row captures its own index and item, e.g. the third row reports position 2.
            final int index = i;
            
            LinearLayout itemLayout = (LinearLayout) getLayoutInflater()
                    .inflate(R.layout.ew_action_sheet_list_item, listLayout, false);
            
            Button itemButton = (Button) itemLayout.findViewById(R.id.ew_action_sheet_item);
            itemButton.setText(item.toString());
            itemButton.setOnClickListener(v -> {
                // The field is read at click time, so the listener may be set before or after the
                // items; with none, a click does nothing and the sheet stays open.
                if (itemListener != null) {
                    itemListener.onItemClick(ListActionSheet.this, index, item);
                }
            });

            listLayout.addView(itemLayout);
        }
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        container.addView(listLayout, params);
    }
    
    public void setItems(List<Object> items) {
        this.items = items;
        fillContent();
    }
    
    public void setItemListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }
}
