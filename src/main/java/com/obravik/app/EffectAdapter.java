/*
 * Binds a list of effect models to grid tiles and marks each tile from its model's selected flag.
 * Taps are reported to an ItemClickListener as adapter positions. The adapter keeps the caller's
 * list itself. To move the selection, the caller changes the models and then tells the adapter to
 * redraw.
 */
package com.obravik.app;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obravik.app.databinding.ItemEffectLayoutBinding;
import com.obravik.model.EffectModel;

import java.util.List;

/** The effect grid: one tile per effect, the selected one marked, a tap handing on its index. */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ViewHolder> {
    private final List<EffectModel> list;
    private final ItemClickListener listener;

    public EffectAdapter(List<EffectModel> list, ItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemEffectLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EffectModel model = list.get(position);
        holder.binding.ivIcon.setImageResource(model.getIcon());
        holder.binding.tvName.setText(model.getName());
        // Set on every bind, so a recycled tile never keeps the previous item's mark.
        holder.binding.getRoot().setSelected(model.isSelected());
        // The position is read at click time rather than captured at bind, so it stays correct
        // after items move; it can be NO_POSITION while the holder is being removed.
        holder.binding.getRoot().setOnClickListener(v -> listener.OnItemClick(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemEffectLayoutBinding binding;

        ViewHolder(ItemEffectLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
