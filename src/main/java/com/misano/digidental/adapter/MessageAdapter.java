/*
 * Fills a list view with notification rows showing title, description and date, reusing each row's
 * views through a ViewHolder kept in the view's tag. A "more" link appears only for notifications
 * with a non-empty link, and it opens that link through GeneralHelper after a click animation.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misano.digidental.R;
import com.misano.digidental.model.response.NotificationList;
import com.misano.digidental.util.AnimationHelper;
import com.misano.digidental.util.GeneralHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private List<NotificationList> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * A null list is ignored and the empty list from the field is kept, so getCount and getView
     * need no checks.
     */
    public MessageAdapter(List<NotificationList> items, Context context) {
        if (items != null) {
            this.items = items;
        }

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {

        return items == null ? 0 : items.size();
    }

    @Override
    public NotificationList getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position also serves as the id; items are given no stable id here.
        return i;
    }

    public class ViewHolder {
        TextView txtTitle, blog, more, date, txtDescription;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Views are inflated and looked up only for a new row; a recycled row brings its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.row_msg, parent, false);

            holder.txtTitle = convertView.findViewById(R.id.title);
            holder.blog = convertView.findViewById(R.id.blog);
            holder.more = convertView.findViewById(R.id.more);

            holder.date = convertView.findViewById(R.id.date);
            holder.txtDescription = convertView.findViewById(R.id.description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtTitle.setText(items.get(position).getTitle());

        holder.blog.setText(items.get(position).getDescription());
        holder.date.setText(items.get(position).getDate());
        // Visibility and the listener are set on every call, because a recycled row may carry
        // another notification's state.
        if (!TextUtils.isEmpty(items.get(position).getLink())) {
            holder.more.setVisibility(View.VISIBLE);
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    AnimationHelper.clickAnimation(v, new Runnable() {
                        @Override
                        public void run() {
                            // The link is checked again when the animation ends, using the item at
                            // the position captured for this bind.
                            if (!TextUtils.isEmpty(items.get(position).getLink())) {
                                GeneralHelper.openLink(context, items.get(position).getLink());
                            }
                        }
                    });
                }
            });
        } else {
            holder.more.setVisibility(View.GONE);
        }
        return convertView;
    }
}
