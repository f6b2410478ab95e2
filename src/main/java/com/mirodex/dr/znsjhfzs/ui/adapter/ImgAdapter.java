/*
 * Binds FileInfo items into item_img grid cells. Each bind decodes a downscaled bitmap from the
 * item's path, falling back to a placeholder, then sets the check mark and lock badge from two
 * adapter-wide flags. setBoolean and setMember change those flags, and each redraws every cell
 * with notifyDataSetChanged. The data list, the selected set and bindClicks are inherited from
 * FileSelectAdapter.
 */
package com.mirodex.dr.znsjhfzs.ui.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirodex.dr.znsjhfzs.R;
import com.mirodex.dr.znsjhfzs.bean.FileInfo;
import com.mirodex.dr.znsjhfzs.utils.FileUtil;


/** Grid of images or videos. */
public class ImgAdapter extends FileSelectAdapter<ImgAdapter.Holder> {

    /**
     * Both listener interfaces add no methods; they only let callers name the base listeners
     * through ImgAdapter.
     */
    public interface OnItemClickListener extends FileSelectAdapter.OnItemClickListener {
    }

    public interface LongItemClickListener extends FileSelectAdapter.LongItemClickListener {
    }

    /** Whether cells show their selection mark. */
    private boolean showMark;
    /** Non-members get the free-quota badge on every cell; until setMember is called no badge shows. */
    private boolean member = true;

    /**
     * A cell shows its mark only while this is true and its item is in selected.
     */
    public void setBoolean(boolean showMark) {
        this.showMark = showMark;
        notifyDataSetChanged();
    }

    public void setMember(boolean member) {
        this.member = member;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Decoding runs on every bind, with 200 as the smallest side kept. For example, a
        // 4000x3000 photo is halved while both sides stay at least 200, reaching sample size 8 and
        // decoding at 500x375.
        FileInfo item = data.get(position);
        // Videos do not decode as bitmaps, so they get the placeholder too.
        Bitmap bitmap = FileUtil.decodeBitmap(item.getFilePath(), 200);
        if (bitmap != null) {
            holder.img.setImageBitmap(bitmap);
        } else {
            holder.img.setImageResource(R.drawable.placeholder);
        }
        holder.check.setVisibility(showMark && selected.contains(item) ? View.VISIBLE : View.GONE);
        holder.lock.setVisibility(member ? View.GONE : View.VISIBLE);
        // bindClicks runs on every bind, since a recycled holder now stands for a different
        // position.
        bindClicks(holder);
    }

    /**
     * Looks up the three cell views once, when the holder is made, so later binds reuse them.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView img;
        final View check;
        final View lock;

        Holder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            check = view.findViewById(R.id.check);
            lock = view.findViewById(R.id.lock);
        }
    }
}
