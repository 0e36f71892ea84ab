/*
 * Extends RecyclerView so that an optional empty view replaces the list whenever the adapter has
 * no items. The observer calls updateEmptyState on full changes, inserts and removals, and
 * setAdapter moves that observer from the old adapter to the new one.
 */
package cc.solveza.hamclock;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerView_XL extends RecyclerView {
    private View emptyView;

    /**
     * Listens only for events that can change the item count; each one reruns updateEmptyState.
     */
    final private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() { updateEmptyState(); }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) { updateEmptyState(); }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) { updateEmptyState(); }
    };
    public RecyclerView_XL(final Context context){ super(context); }

    public RecyclerView_XL(final Context context, final AttributeSet attrs){ super(context, attrs); }
    public RecyclerView_XL(final Context context, final AttributeSet attrs, final int defStyleAttr){ super(context, attrs, defStyleAttr); }

    @Override
    public void setAdapter(final RecyclerView.Adapter adapter){

        // The observer leaves the old adapter first, so that adapter's later changes no longer
        // toggle this view.
        final RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null)
            oldAdapter.unregisterAdapterDataObserver(dataObserver);

        super.setAdapter(adapter);

        if (adapter != null)
            adapter.registerAdapterDataObserver(dataObserver);

        // Checks the new adapter's count at once, since no data event may follow.
        updateEmptyState();

    }

    public void setEmptyView(final View emptyView){

        this.emptyView = emptyView;
        // Re-evaluated immediately so that an empty view set after the adapter still gets the
        // right state.
        updateEmptyState();

    }

    void updateEmptyState(){

        // Does nothing until both an empty view and an adapter are set; then exactly one of the
        // list and the empty view is visible, chosen by whether getItemCount() returns zero.
        if (emptyView != null && getAdapter() != null){

            final boolean showEmptyView = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(showEmptyView ? VISIBLE : GONE);
            setVisibility(showEmptyView ? GONE : VISIBLE);

        }

    }

}
