/*
 * Binds a list of name and value rows into a RecyclerView and reports taps by position to an
 * ActionCallback. The list is held by reference, not copied, so changes to it appear once the
 * adapter is notified.
 */
package com.brabevel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.utils.ResourceUtil;

import java.util.List;

/**
 * Rows of the floating user centre, each its name and value; a tap calls onItemClick(index).
 */
public class FloatWindowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<FloatWindowDataBean> items;
    private final ActionCallback callback;

    public FloatWindowAdapter(Activity activity, List<FloatWindowDataBean> items, ActionCallback callback) {
        this.activity = activity;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches rows itself; the empty
        // anonymous subclass is needed because ViewHolder is abstract.
        View row = LayoutInflater.from(activity).inflate(ResourceUtil.getResource(activity, "layout", "floating_window_item"), parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(ResourceUtil.getResource(activity, "id", "tv_floating_item_name"))).setText(items.get(position).getName());
        ((TextView) holder.itemView.findViewById(ResourceUtil.getResource(activity, "id", "tv_floating_item_value"))).setText(items.get(position).getValue());
        // The position is read at tap time rather than bind time, so it stays right after rows
        // move; it is NO_POSITION (-1) if the row was removed before the tap.
        holder.itemView.setOnClickListener(v -> callback.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
