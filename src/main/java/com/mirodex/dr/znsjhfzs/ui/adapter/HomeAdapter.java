package com.mirodex.dr.znsjhfzs.ui.adapter;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirodex.dr.znsjhfzs.R;
import com.mirodex.dr.znsjhfzs.bean.FileInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Rows of documents; a tap toggles a row's selection, which getList() returns. */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int pos, FileInfo item, boolean selected);
    }

    public interface LongItemClickListener {
        void onItemLongClick(int pos, FileInfo item);
    }

    private final List<FileInfo> data = new ArrayList<>();
    private final ArrayList<FileInfo> selected = new ArrayList<>();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private OnItemClickListener onItemClickListener;
    private LongItemClickListener longItemClickListener;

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

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setLongItemClickListener(LongItemClickListener listener) {
        longItemClickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FileInfo item = data.get(position);
        holder.name.setText(item.getFileName());
        holder.size.setText(Formatter.formatFileSize(holder.itemView.getContext(), item.getFileSize()));
        holder.date.setText(format.format(new Date(item.getTime())));
        holder.check.setVisibility(selected.contains(item) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            FileInfo clicked = data.get(pos);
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
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView size;
        final TextView date;
        final View check;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            size = view.findViewById(R.id.size);
            date = view.findViewById(R.id.date);
            check = view.findViewById(R.id.check);
        }
    }
}
