/*
 * Wraps a modal ListPopupWindow anchored to a view, listing PopupItems with at most one marked
 * selected by clicks. Calls must go in order: setListener, then showAnchored or
 * showAnchoredWithLayout to build the popup, then show or showPopup to display it; showing before
 * building does nothing. While shown, an item click clears the old selection, selects the clicked
 * item unless disable is set, reports it to the listener, refreshes the rows and closes the popup.
 * Any dismissal is passed on to listener.onDismiss.
 */
package com.meituan.epassport.widgets.popupListWindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meituan.epassport.utils.DeviceUtils;

import java.util.List;

public class PopupListWindow {
  private FragmentActivity activity;
  private ListPopupWindow listPopup;
  private PopWindowListener listener;
  private PopupListAdapter adapter;

  public interface PopWindowListener {
    void onShow();

    void onItemSelected(PopupListAdapter.PopupItem item);

    void onDismiss();
  }

  public PopupListWindow(FragmentActivity activity) {
    this.activity = activity;
  }

  public void setListener(PopWindowListener listener) {
    this.listener = listener;
  }

  public void showAnchored(View anchorView, List<PopupListAdapter.PopupItem> items) {
    // Zero selects the adapter's default row layout.
    showAnchoredWithLayout(anchorView, items, 0);
  }

  public void showAnchoredWithLayout(View anchorView,
      List<PopupListAdapter.PopupItem> items,
      int itemResId) {
    if (listener == null) {
      // Fails before anything is built, since the dismiss callback and the show path both call the
      // listener without a null check.
      throw new RuntimeException("you should initialize PopWindowListener first!");
    }

    if (itemResId == 0) {
      adapter = new PopupListAdapter(activity, items);
    } else {
      adapter = new PopupListAdapter(activity, items, itemResId);
    }

    // Each call builds a new popup and adapter that replace the old ones; a popup already showing
    // is not dismissed here.
    listPopup = new ListPopupWindow(activity);
    listPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
    listPopup.setAdapter(adapter);
    listPopup.setAnchorView(anchorView);
    // Modal means the popup takes focus and a touch outside dismisses it.
    listPopup.setModal(true);
    listPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    listPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        listener.onDismiss();
      }
    });
  }

  public void show() {
    showPopup(false);
  }

  public void showPopup(final boolean disable) {
    // Nothing happens if the popup is not yet built or is already showing.
    if (listPopup == null || listPopup.isShowing()) {
      return;
    }

    // 键盘弹出时先收起键盘，不显示弹窗
    if (DeviceUtils.isKeyboardShown(activity)) {
      // The popup is not shown on this call and nothing retries it; the caller must call show
      // again once the keyboard is hidden.
      DeviceUtils.hideKeyboard(listPopup.getAnchorView());
      return;
    }

    listPopup.show();
    listener.onShow();
    ListView listView = listPopup.getListView();
    // By this point the popup is visible and listener.onShow has already run, even if no click
    // handling follows.
    if (listView == null) {
      return;
    }
    // Subscribes to item clicks on the list view created by this show.
    com.jakewharton.rxbinding.widget.RxAdapterView.itemClicks(listView)
        .subscribe(new rx.functions.Action1() {
          @Override
          public void call(Object o) {
            onItemClick((Integer) o);
          }

          public void onItemClick(Integer position) {
            List<PopupListAdapter.PopupItem> items = adapter.getItems();
            // Clears only the first selected item, which keeps a single selection across the list.
            for (PopupListAdapter.PopupItem item : items) {
              if (item.isSelected()) {
                item.setSelected(false);
                break;
              }
            }
            PopupListAdapter.PopupItem item = (PopupListAdapter.PopupItem) adapter.getItem(position);
            // With items A (selected) and B, clicking B with disable false leaves only B selected;
            // with disable true, neither stays selected but B is still reported.
            item.setSelected(!disable);
            listener.onItemSelected(item);
            // The rows refresh before the popup closes, and the close then triggers
            // listener.onDismiss.
            adapter.notifyDataSetChanged();
            listPopup.dismiss();
          }
        });
  }

  public void updateItems(List<PopupListAdapter.PopupItem> items) {
    // Needs a prior showAnchored call, since the adapter is created there; a null list is ignored
    // by setItems.
    adapter.setItems(items);
  }
}
