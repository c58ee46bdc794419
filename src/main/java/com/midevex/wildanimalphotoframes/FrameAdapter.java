/*
 * Feeds a RecyclerView with plain square ImageViews, one per drawable resource id, so position n
 * shows ids[n] and the item count is the array length. Subclasses choose the square size through
 * the protected constructor.
 */
package com.midevex.wildanimalphotoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

/** One square thumbnail per drawable id, for the frames and stickers strips. */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {

    private final Context context;
    private final int[] ids;
    private final int size;

    public FrameAdapter(Context context, int[] ids) {
        // The default size is a fifth of the screen width; for example, 1080 px wide gives 216 px
        // squares, about five per row before margins.
        this(context, ids, context.getResources().getDisplayMetrics().widthPixels / 5);
    }

    protected FrameAdapter(Context context, int[] ids, int size) {
        this.context = context;
        this.ids = ids;
        this.size = size;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // Four pixels on every side, so neighbouring thumbnails sit eight pixels apart.
        params.setMargins(4, 4, 4, 4);
        imageView.setLayoutParams(params);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(ids[position]);
    }

    @Override
    public int getItemCount() {
        return ids.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView imageView) {
            super(imageView);
        }
    }
}
