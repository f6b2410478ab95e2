package com.mirodex.dr.znsjhfzs.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.mirodex.dr.znsjhfzs.bean.FileInfo;

import java.util.ArrayList;
import java.util.List;

/** The file lists' shared part: a tap toggles an item's selection, which getList() returns. */
public abstract class FileSelectAdapter<H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    final List<FileInfo> data = new ArrayList<>();
    final ArrayList<FileInfo> selected = new ArrayList<>();

    public void setList(List<FileInfo> list) {
        data.clear();
        data.addAll(list);
        selected.clear();
        notifyDataSetChanged();
    }

    /** The selected items. */
    public ArrayList<FileInfo> getList() {
        return new ArrayList<>(selected);
    }

    abstract void onItemClick(int pos, FileInfo item, boolean isSelected);

    abstract void onItemLongClick(int pos, FileInfo item);

    /** Wires the holder's tap (toggles the selection) and long press. */
    void bindClicks(H holder) {
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            FileInfo clicked = data.get(pos);
            boolean isSelected = !selected.remove(clicked);
            if (isSelected) {
                selected.add(clicked);
            }
            notifyItemChanged(pos);
            onItemClick(pos, clicked, isSelected);
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            onItemLongClick(pos, data.get(pos));
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
