package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.android.yoda.callbacks.ActivityCallbackHost;
import com.meituan.android.yoda.interfaces.ActivityMessenger;
import com.meituan.android.yoda.util.YodaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 2147483643: the list of country / region dialing codes. A pick goes to the messengers of
 * the host activity (the SMS page registered itself before opening this page) as
 * {name, "+code"}, and the page closes.
 */
public class CountryCodeFragment extends BaseFragment {

    /** A country or region with its dialing code ("+86"). */
    public static final class Item {
        public final String name;
        public final String code;
        public final String section;

        public Item(String name, String code, String section) {
            this.name = name;
            this.code = code;
            this.section = section;
        }
    }

    /**
     * Rows of one section must be adjacent; a header is added each time the section changes.
     */
    private static final String[][] COUNTRIES = {
            {"中国大陆", "+86", "常用"},
            {"中国香港", "+852", "常用"},
            {"中国澳门", "+853", "常用"},
            {"中国台湾", "+886", "常用"},
    };

    /**
     * Bound to the main looper, so the list may be delivered from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout listView;
    private String[] sections = new String[0];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        listView = new LinearLayout(inflater.getContext());
        listView.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listView);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<Item> items = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String[] row : COUNTRIES) {
            items.add(new Item(row[0], row[1], row[2]));
            // Section names keep the order they first appear in, with no repeats.
            if (!names.contains(row[2])) {
                names.add(row[2]);
            }
        }
        CountryCodeFragmentArrayCallback.create(this).onResult(names.toArray(new String[0]));
        CountryCodeFragmentListCallback.create(this).onResult(items);
    }

    static void onSectionsLoaded(CountryCodeFragment fragment, String[] sections) {
        // Null becomes an empty array, so sections is never null.
        fragment.sections = sections == null ? new String[0] : sections;
    }

    /** A loaded list is shown on the main thread. */
    static void onListLoaded(CountryCodeFragment fragment, List list) {
        fragment.handler.post(CountryCodeFragmentListRunnable.create(fragment, list));
    }

    static void updateList(CountryCodeFragment fragment, List list) {
        // A list that arrives after the view is gone or the page closed is dropped.
        if (fragment.listView == null || fragment.isPageClosed()) {
            return;
        }
        fragment.listView.removeAllViews();
        int padding = YodaUtils.dpToPxCeil(14);
        String lastSection = null;
        for (Object o : list) {
            final Item item = (Item) o;
            // A null section adds no header and leaves the previous one current.
            if (item.section != null && !item.section.equals(lastSection)) {
                TextView header = new TextView(fragment.getActivity());
                header.setText(item.section);
                header.setPadding(padding, padding / 2, padding, padding / 2);
                fragment.listView.addView(header);
                lastSection = item.section;
            }
            TextView row = new TextView(fragment.getActivity());
            row.setText(item.name + "  " + item.code);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> CountryCodeFragmentStringCallback.create(fragment, item).onResult(item.code));
            fragment.listView.addView(row);
        }
    }

    static void selectItem(CountryCodeFragment fragment, Item item, String code) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof ActivityCallbackHost) {
            String[] args = new String[]{item.name, code};
            // The messengers are walked on a copy, so one that unregisters during setCountryCode
            // can't disturb the loop; the activity itself is skipped.
            for (ActivityMessenger messenger : new ArrayList<ActivityMessenger>(
                    ((ActivityCallbackHost) activity).getMessengers())) {
                if (messenger != activity) {
                    messenger.setCountryCode(args);
                }
            }
        }
        // The page pops itself even when the activity isn't a callback host, so nothing is
        // delivered then.
        if (activity != null) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    int getType() {
        return 2147483643;
    }
}
