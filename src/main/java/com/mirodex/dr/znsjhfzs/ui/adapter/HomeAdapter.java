/*
 * Document row adapter built on FileSelectAdapter. Each row shows the file name, the size
 * formatted by the Android Formatter, the last-modified time as yyyy-MM-dd HH:mm, and a check mark
 * only while the item is selected. Binding ends with bindClicks, so taps and long presses use the
 * shared selection logic.
 */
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
import java.util.Date;
import java.util.Locale;

/** Rows of documents. */
public class HomeAdapter extends FileSelectAdapter<HomeAdapter.Holder> {

    /**
     * Empty sub-interfaces that add nothing of their own. The setters take the base interfaces, so
     * either type can be passed.
     */
    public interface OnItemClickListener extends FileSelectAdapter.OnItemClickListener {
    }

    public interface LongItemClickListener extends FileSelectAdapter.LongItemClickListener {
    }

    /**
     * Built once per adapter and reused for every bound row. The locale is fixed rather than taken
     * from the device.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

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
        // formatFileSize picks the unit from the byte count, so 1536 bytes, for example, shows as
        // roughly 1.5 kB.
        holder.size.setText(Formatter.formatFileSize(holder.itemView.getContext(), item.getFileSize()));
        holder.date.setText(format.format(new Date(item.getTime())));
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift when
        // the selection toggles.
        holder.check.setVisibility(selected.contains(item) ? View.VISIBLE : View.INVISIBLE);
        // Called on every bind, so a recycled holder gets fresh listeners.
        bindClicks(holder);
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
