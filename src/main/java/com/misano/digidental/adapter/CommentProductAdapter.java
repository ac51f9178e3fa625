/*
 * Shows a growing list of comments, each row with the commenter's name and the comment text. The
 * adapter owns its list: add appends a page and notifies the inserted rows, clear empties it and
 * redraws, and binding reads items by position.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.model.response.Comment;

import java.util.ArrayList;
import java.util.List;

public class CommentProductAdapter extends RecyclerView.Adapter<CommentProductAdapter.commentVh> {

    private Context context;
    /**
     * Starts empty and is changed only by add and clear.
     */
    private List<Comment> items = new ArrayList<>();

    public CommentProductAdapter(Context context) {
        this.context = context;
    }

    public void add(List<Comment> models) {
        try {
            int startIndex = getItemCount();
            int itemLength = models.size();
            items.addAll(models);
            // More than one new comment is reported as an inserted range after the old last row;
            // for example, 10 rows plus 4 gives notifyItemRangeInserted(10, 4). One or none falls
            // back to a full redraw. A null list throws before anything is appended, and the
            // exception is printed.
            if (itemLength > 1)
                notifyItemRangeInserted(startIndex, itemLength);
            else
                notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        items.clear();
        // A full redraw, since every row is removed at once.
        notifyDataSetChanged();
    }

    @Override
    public commentVh onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment, parent, false);
        return new commentVh(view);
    }

    @Override
    public void onBindViewHolder(commentVh holder, int position) {


        // Empty fields show no text, so a recycled holder does not keep the previous comment's
        // name or content.
        if (!TextUtils.isEmpty(items.get(position).getName()))
            holder.title.setText(items.get(position).getName());
        else
            holder.title.setText("");


        if (!TextUtils.isEmpty(items.get(position).getContent()))
            holder.description.setText(items.get(position).getContent());
        else
            holder.description.setText("");
    }

    @Override
    public int getItemCount() {

        if (items == null)
            return 0;

        return items.size();
    }

    class commentVh extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView description;
        private ImageView image;

        public commentVh(View v) {
            super(v);

            title = (TextView) v.findViewById(R.id.title);
            description = (TextView) v.findViewById(R.id.description);
            image = (ImageView) v.findViewById(R.id.image);
        }
    }
}
