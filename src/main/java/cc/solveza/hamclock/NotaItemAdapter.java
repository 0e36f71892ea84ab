/*
 * Adapts a list of strings to a RecyclerView, one row per string, each shown in the TextView of
 * nota_item_row_lay. NotaFragment passes a list with at most one entry, which holds a whole note.
 * The list is held by reference. A tap goes to the listener, if one is set, with the adapter and
 * layout positions, and then every row is rebound.
 */
package cc.solveza.hamclock;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class NotaItemAdapter extends RecyclerView.Adapter {
    private int selectedPosition = -1;
    private List<String> items;
    /**
     * Row cap read by getItemCount; at zero or below every item is shown.
     */
    private int maxCount = -1;

    private NotaItemClickListener listener;
    private Context context;

    public class NotaItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public NotaItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_NotaItem_row);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during an
                        // adapter update, so the listener may receive -1.
                        listener.onItemClick(itemView, getAdapterPosition(), getLayoutPosition());
                        // Rebinding every row after the listener runs shows any change it made to
                        // the list.
                        NotaItemAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public NotaItemAdapter(Context inContext, List<String> inList) {
        this.items = inList;
        this.context = inContext;
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with maxCount 2 give 2 rows; with maxCount -1 they give 5.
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

    public NotaItemViewHolder createHolder(ViewGroup parent, int viewType) {
        // inflate the layout
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View view = li.inflate(R.layout.nota_item_row_lay, parent, false);
        return new NotaItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates NotaItemViewHolder instances.
        bindHolder((NotaItemViewHolder) holder, position);
    }

    public void bindHolder(NotaItemViewHolder holder, int posicja) {
        String rowText = items.get(posicja);
        holder.textView.setText(rowText);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface NotaItemClickListener {
        void onItemClick(View view, int position, int otherPosition);
    }
}
