// Stands in for the PullToRefresh library's PullToRefreshListView (com.handmark.pulltorefresh).
package com.handmark.pulltorefresh.library.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView. The layout attributes are handed to the ListView too, so
 * list attributes such as the divider set on this view apply to the list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // Its own id, so the list does not share the id of this view given in the layout.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (listView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        return first == null || first.getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastPosition = listView.getCount() - 1;
        int lastVisible = listView.getLastVisiblePosition();
        if (lastVisible < lastPosition) {
            return false;
        }
        View last = listView.getChildAt(lastVisible - listView.getFirstVisiblePosition());
        return last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }
}
