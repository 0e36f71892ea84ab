/*
 * Adapts a list of strings to a RecyclerView, one row per string, each shown in the TextView of
 * grid_calc_item_lay. The list is held by reference, so changes the caller makes to it show up
 * after the next notify call. A tap on a row goes to the listener given to setClickListener, with
 * both the adapter position and the layout position, and then every row is rebound.
 */
package cc.solveza.hamclock;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class GridCalcAdapter extends RecyclerView.Adapter {
    private int selectedPosition = -1;
    private List<String> items;
    /**
     * Row cap read by getItemCount; at zero or below it has no effect.
     */
    private int maxCount = -1;

    private GridCalcItemClickListener listener;
    private Context context;

    public class GridCalcViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public GridCalcViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_GridCalc_Item);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the
                        // adapter is being updated, so the listener may receive -1.
                        listener.onItemClick(itemView, getAdapterPosition(), getLayoutPosition());
                        // Rebinding all rows after the listener runs lets any change it made to
                        // the shared list appear at once.
                        GridCalcAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public GridCalcAdapter(Context inContext, List<String> inList) {
        this.items = inList;
        this.context = inContext;
    }

    public void setClickListener(GridCalcItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with maxCount 4 give 4 rows; with maxCount -1 or 0 they give 10.
        int velicina = items.size();
        if (maxCount <= 0) {
            return velicina;
        } else {
            if (velicina > maxCount) {
                return maxCount;
            } else {
                return velicina;
            }
        }
    }

    public GridCalcViewHolder createHolder(ViewGroup parent, int viewType) {
        // inflate the layout
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View view = li.inflate(R.layout.grid_calc_item_lay, parent, false);
        return new GridCalcViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates GridCalcViewHolder instances.
        bindHolder((GridCalcViewHolder) holder, position);
    }

    public void bindHolder(GridCalcViewHolder holder, int posicja) {
        String rowText = items.get(posicja);
        holder.textView.setText(rowText);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface GridCalcItemClickListener {
        void onItemClick(View view, int position, int otherPosition);
    }
}
