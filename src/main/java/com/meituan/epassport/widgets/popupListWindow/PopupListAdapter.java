/*
 * Supplies rows for a popup list, each showing an item's text and a themed check icon that is
 * visible only when the item is marked selected. Rows are recycled through a holder kept in each
 * view's tag. fromStrings builds items from plain strings and can preselect the first, and
 * setItems swaps the list and notifies observers. Selection state lives in the PopupItem objects,
 * which callers change directly.
 */
package com.meituan.epassport.widgets.popupListWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.ThemeHolder;

import java.util.ArrayList;
import java.util.List;

public class PopupListAdapter extends BaseAdapter {
  private final Context context;
  private List<PopupItem> items;
  /**
   * Defaults to biz_popup_list_item; a custom layout must still contain the two ids getView looks
   * up.
   */
  private int layoutRes;

  public static class PopupItem {
    private String text;
    private boolean selected;

    public String getText() {
      return text;
    }

    public void setText(String text) {
      this.text = text;
    }

    public boolean isSelected() {
      return selected;
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
    }
  }

  static class PopupItemHolder {
    TextView countryText;

    ImageView selectedIcon;
  }

  public PopupListAdapter(Context context, List<PopupItem> items) {
    this(context, items, R.layout.biz_popup_list_item);
  }

  public PopupListAdapter(Context context, List<PopupItem> items, int layoutRes) {
    this.context = context;
    this.items = items;
    this.layoutRes = layoutRes;
  }

  /**
   * The list is replaced whenever the new list is non-null; a null list is ignored.
   */
  public void setItems(List<PopupItem> items) {
    if (items != null) {
      this.items = items;
      notifyDataSetChanged();
    }
  }

  public List<PopupItem> getItems() {
    return items;
  }

  @Override
  public int getCount() {
    // A null list reports zero rows, so the list shows nothing instead of failing.
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(final int position) {
    // A position outside the list still throws from List.get.
    return items == null ? null : items.get(position);
  }

  @Override
  public long getItemId(final int id) {
    // The position itself serves as the id, so ids change when the list changes.
    return id;
  }

  @Override
  public View getView(final int position, View view, final ViewGroup parent) {
    final PopupItemHolder holder;
    final View v;

    // A row is inflated and given a holder in its tag only when no recycled view is passed in.
    if (null == view) {
      holder = new PopupItemHolder();
      v = LayoutInflater.from(context)
          .inflate(layoutRes, parent, false);

      holder.countryText = (TextView) v.findViewById(R.id.biz_list_item_country_tv);
      holder.selectedIcon = (ImageView) v.findViewById(R.id.biz_list_item_selected_iv);
      // The icon background is read from the theme once per inflated row, not on each bind.
      holder.selectedIcon.setBackgroundResource(ThemeHolder.theme.getSelectedIconRes());
      v.setTag(holder);
    } else {
      v = view;
      // Assumes each recycled view came from this adapter and carries a holder tag.
      holder = (PopupItemHolder) view.getTag();
    }

    PopupItem item = items.get(position);
    holder.countryText.setText(item.getText());
    // Visibility is set on every bind, so a recycled row never keeps the previous item's check
    // mark.
    holder.selectedIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

    return v;
  }

  /**
   * 将字符串列表转换为条目列表，selectFirst为true时默认选中第一项
   */
  public static List<PopupItem> fromStrings(List<String> contents, boolean selectFirst) {
    // Null or empty input yields null instead of an empty list, and setItems ignores a null list.
    if (contents == null || contents.size() == 0) {
      return null;
    }

    List<PopupItem> itemList = new ArrayList<>();
    for (int i = 0; i < contents.size(); i++) {
      PopupItem item = new PopupItem();
      item.setText(contents.get(i));
      if (selectFirst) {
        // For ["A", "B"] with selectFirst true, A is selected and B is not; with false, every item
        // keeps the default unselected state.
        item.setSelected(i == 0);
      }
      itemList.add(item);
    }

    return itemList;
  }
}
