/*
 * Shows document slots in a RecyclerView, each with a title and a picture taken from a stored
 * image path or from a local Uri set after the user picks one. Row taps and delete taps pass the
 * row's DocumentList and current position to two ClickAdapter callbacks. The owner then calls
 * update to attach a picked Uri or deleteRow to drop a row, and both methods keep the list and the
 * RecyclerView in step through notify calls.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.misano.digidental.R;
import com.misano.digidental.model.response.DocumentList;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class UploadDocumentAdapter extends RecyclerView.Adapter<UploadDocumentAdapter.documentVh> {

    private List<DocumentList> images = new ArrayList<>();
    private Context context;
    private ClickAdapter<DocumentList> onClick;
    private ClickAdapter<DocumentList> onClickDelete;

    public UploadDocumentAdapter(List<DocumentList> images, Context context) {
        this.images = images;
        this.context = context;
    }

    public void setOnClick(ClickAdapter<DocumentList> onClick) {
        this.onClick = onClick;
    }

    public void setOnClickDelete(ClickAdapter<DocumentList> onClickDelete) {
        this.onClickDelete = onClickDelete;
    }

    @Override
    public documentVh onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_upload, parent, false);
        return new documentVh(v);
    }

    @Override
    public void onBindViewHolder(final documentVh holder, int position) {
        // Any failure while binding is printed, and the row is left partly bound.
        try {
            holder.title.setText(images.get(position).getTitle());

            // Image sources are applied in order. A non-empty path is loaded first. With no path
            // and no Uri, the old picture of a recycled view is cleared. A Uri, when present, is
            // loaded last, so a slot with both a path and a Uri shows the picked Uri.
            if (!TextUtils.isEmpty(images.get(position).getImagePath())) {
                ImageLoaderHelper.displayImage(context, holder.iv, images.get(position).getImagePath());
            } else if (images.get(position).getUri() == null) {
                Glide.with(context).clear(holder.iv);
            }
            if (images.get(position).getUri() != null) {
                Glide.with(context).load(images.get(position).getUri()).into(holder.iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void update(int pos, Uri uri) {
        // Marks the slot with status 1 and stores the Uri, then rebinds that row so the Uri branch
        // of onBindViewHolder shows the picture.
        images.get(pos).setStatus(1);
        images.get(pos).setUri(uri);
        notifyItemChanged(pos);
    }

    @Override
    public int getItemCount() {
        if (images == null) {
            return 0;
        } else {
            return images.size();
        }
    }

    public void deleteRow(int pos) {
        // Removes by object, not by index; notifyItemRemoved then lets the RecyclerView animate
        // the row out and shift later positions down by one.
        DocumentList item = images.get(pos);
        images.remove(item);
        notifyItemRemoved(pos);
    }

    class documentVh extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView title;

        public documentVh(View v) {
            super(v);
            iv = (ImageView) v.findViewById(R.id.image);
            title = (TextView) v.findViewById(R.id.title);

            // The background is set once per holder, not on each bind.
            GeneralHelper.setBackground(context.getResources(), iv, R.color.colorAccent, R.drawable.bg_btn);
            // The row picks a picture for its document; the delete view removes it.
            v.setOnClickListener(view -> onClick.clickAdapter(images.get(getAdapterPosition()), getAdapterPosition()));
            // Both listeners read getAdapterPosition at click time, so after deleteRow shifts rows
            // the callbacks receive the row's new index.
            v.findViewById(R.id.delete).setOnClickListener(view -> onClickDelete.clickAdapter(images.get(getAdapterPosition()), getAdapterPosition()));
        }
    }


}
