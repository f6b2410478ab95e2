/*
 * Shared selection logic for file lists. Subclasses inflate their own holders, read data and
 * selected when binding each row, and call bindClicks from onBindViewHolder. A tap moves the item
 * in or out of selected, redraws that row and reports the new state to the click listener. setList
 * replaces the data and drops every selection, and getList returns a copy of what is chosen.
 */
package com.mirodex.dr.znsjhfzs.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.mirodex.dr.znsjhfzs.bean.FileInfo;

import java.util.ArrayList;
import java.util.List;

/** The file lists' shared part: a tap toggles an item's selection, which getList() returns. */
public abstract class FileSelectAdapter<H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    public interface OnItemClickListener {
        void onItemClick(int pos, FileInfo item, boolean selected);
    }

    public interface LongItemClickListener {
        void onItemLongClick(int pos, FileInfo item);
    }

    /**
     * Package-visible so that subclasses in this package can read rows and selection marks while
     * binding.
     */
    final List<FileInfo> data = new ArrayList<>();
    /**
     * FileInfo defines no equals, so membership here is by object identity: only the exact objects
     * held in data count as selected.
     */
    final ArrayList<FileInfo> selected = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private LongItemClickListener longItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setLongItemClickListener(LongItemClickListener listener) {
        longItemClickListener = listener;
    }

    public void setList(List<FileInfo> list) {
        data.clear();
        data.addAll(list);
        // The selection is cleared along with the data, since the old selected objects are not the
        // new list's objects.
        selected.clear();
        notifyDataSetChanged();
    }

    /** The selected items. */
    public ArrayList<FileInfo> getList() {
        // Returns a copy, so a caller changing the list does not change the selection.
        return new ArrayList<>(selected);
    }

    /** Wires the holder's tap (toggles the selection) and long press. */
    void bindClicks(H holder) {
        // The position is read when tapped, not when bound, so the correct row is used after
        // moves.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            FileInfo clicked = data.get(pos);
            // remove returns true when the item was already selected, so negating it gives the new
            // state. For example, tapping a selected item: remove gives true, isSelected becomes
            // false and nothing is re-added.
            boolean isSelected = !selected.remove(clicked);
            if (isSelected) {
                selected.add(clicked);
            }
            notifyItemChanged(pos);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(pos, clicked, isSelected);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (longItemClickListener != null) {
                longItemClickListener.onItemLongClick(pos, data.get(pos));
            }
            // Returning true consumes the long press, so no tap is fired after it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
