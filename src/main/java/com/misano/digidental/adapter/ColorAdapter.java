/*
 * Lists a product's variants as selectable swatches, each showing a tinted color, a size label, or
 * both. The row at selectedPosition has view type SELECTED_COLOR and all others UNSELECTED_COLOR,
 * so moving the selection changes row types and RecyclerView rebinds them with the matching
 * border. Tapping an unselected row goes from the holder's onClick to the adapter's listener,
 * which reports the variant through OnPassColorIdListener and then moves the selection. The
 * constructor starts the selection at the first variant flagged as default, or at position 0 if
 * none is.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;
import com.misano.digidental.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    private static final int UNSELECTED_COLOR = 1;
    private static final int SELECTED_COLOR = 2;
    /**
     * Index of the highlighted variant; only the click listener changes it after construction.
     */
    private int selectedPosition = 0;//הפריט הנבחר
    private Context context;
    private List<ProductInfo> colors;
    private OnPassColorIdListener onPassColorIdListener;
    private ViewHolder.OnColorClickListener onColorClickListener;

    public ColorAdapter(Context context, List<ProductInfo> colors, final OnPassColorIdListener onPassColorIdListener) {

        this.context = context;
        // The given list is copied into a new ArrayList, so later add calls do not change the
        // caller's list.
        this.colors = new ArrayList<>();
        this.colors.addAll(colors);

        int i = 0;
        // Stops at the first default, so with [plain, default, default] the selection is 1.
        for (ProductInfo color : this.colors) {

            if (color.getIsDefault()) {
                selectedPosition = i;
                break;
            }
            i++;
        }
        this.onPassColorIdListener = onPassColorIdListener;


        // Each ColorAdapter hands its own click listener to the holders it creates, so a tap is
        // reported by the adapter whose row it is.
        onColorClickListener = new ViewHolder.OnColorClickListener() {
            @Override
            public void onColorClick(int position) {

                try {

                    // The listener is told before the rows change, so if it throws, the catch
                    // below leaves the selection where it was. A tap reported at position -1 also
                    // throws here, from get.
                    onPassColorIdListener.onPassColorId(ColorAdapter.this.colors.get(position));

                    // Both calls only schedule rebinding, which runs after selectedPosition is set
                    // below. The tapped row therefore rebinds as SELECTED_COLOR and the previous
                    // one as UNSELECTED_COLOR.
                    notifyItemChanged(position);
                    notifyItemChanged(selectedPosition);

                    selectedPosition = position;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public int getItemViewType(int position) {


        if (position == selectedPosition)
            return SELECTED_COLOR;
        else
            return UNSELECTED_COLOR;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = null;

        // Both view types use the same row layout and get the shared click listener; they differ
        // only in the borders set while binding.
        if (viewType == UNSELECTED_COLOR || viewType == SELECTED_COLOR) {

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_color, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view, viewType);
            viewHolder.setOnColorClickListener(onColorClickListener);
            return viewHolder;
        }

        return new ViewHolder(view, viewType);

    }

    /**
     * Tints the drawable resId with a color string such as "#FF0000", drawn over its opaque pixels
     * with SRC_ATOP, and sets it as the view's background. A string that Color.parseColor rejects
     * throws, and the exception is printed with the background left as it was.
     */
    public static void setBackground(Resources res, View view, String color, int resId) {
        try {
            Log.e("color", color);

            Drawable background = res.getDrawable(resId);
            background.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            view.setBackgroundDrawable(background);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        try {

            // Three layouts: size and color together, size only with the swatch hidden, or color
            // only with the size part hidden. A variant with neither leaves the views as they
            // were.
            if (!TextUtils.isEmpty(colors.get(position).getSize())
                    && !TextUtils.isEmpty(colors.get(position).getColorCode())) {

                viewHolder.bg.setVisibility(View.VISIBLE);
                viewHolder.bg_size.setVisibility(View.VISIBLE);
                viewHolder.bg_size.setBackgroundResource(R.drawable.border_g_white);
                viewHolder.labelSize.setVisibility(View.VISIBLE);
                viewHolder.size.setVisibility(View.VISIBLE);
                setBackground(context.getResources(), viewHolder.viewSelectedColor, colors.get(position).getColorCode(), R.drawable.color);
                viewHolder.size.setText(colors.get(position).getSize());

            } else if (!TextUtils.isEmpty(colors.get(position).getSize())) {

                viewHolder.bg.setVisibility(View.GONE);
                viewHolder.bg_size.setVisibility(View.VISIBLE);
                viewHolder.labelSize.setVisibility(View.VISIBLE);
                viewHolder.size.setVisibility(View.VISIBLE);
                viewHolder.size.setText(colors.get(position).getSize());
            } else if (!TextUtils.isEmpty(colors.get(position).getColorCode())) {

                viewHolder.labelSize.setVisibility(View.GONE);
                viewHolder.bg_size.setVisibility(View.GONE);
                viewHolder.size.setVisibility(View.GONE);
                viewHolder.bg.setVisibility(View.VISIBLE);
                setBackground(context.getResources(), viewHolder.viewSelectedColor, colors.get(position).getColorCode(), R.drawable.color);
            }

            // Borders follow the holder's fixed viewType, not selectedPosition, so a row is
            // restyled only when a selection change alters its view type.
            switch (viewHolder.viewType) {
                case UNSELECTED_COLOR:
                    viewHolder.bg.setBackgroundResource(R.drawable.border);
                    break;

                case SELECTED_COLOR:
                    viewHolder.bg.setBackgroundResource(R.drawable.border_g);
                    viewHolder.bg_size.setBackgroundResource(R.drawable.border_g);
                    break;

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        if (colors == null) return 0;
        return colors.size();
    }

    public void add(List<ProductInfo> models) {
        try {
            int startIndex = getItemCount();
            int itemLength = models.size();
            colors.addAll(models);
            // More than one new item is announced as a range inserted after the old last row; for
            // example, 5 rows plus 3 gives notifyItemRangeInserted(5, 3). One or zero items redraw
            // the whole list.
            if (itemLength > 1)
                notifyItemRangeInserted(startIndex, itemLength);
            else
                notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnPassColorIdListener {
        void onPassColorId(ProductInfo color);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private  FrameLayout bg;
        private  TextView size;
        private  View viewSelectedColor;
        private TextView labelSize;
        private   LinearLayout bg_size;

        /**
         * Fixed at creation from the view type, so a holder keeps its styling and click behaviour
         * for a single selection state.
         */
        private int viewType;
        private OnColorClickListener onColorClickListener;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            itemView.setOnClickListener(this);
            bg = (FrameLayout) itemView.findViewById(R.id.bg);
            bg_size = (LinearLayout) itemView.findViewById(R.id.bg_size);
            size = (TextView) itemView.findViewById(R.id.name);
            labelSize = (TextView) itemView.findViewById(R.id.label);
            viewSelectedColor = itemView.findViewById(R.id.viewColor);
            this.viewType = viewType;
        }

        public void setOnColorClickListener(OnColorClickListener onColorClickListener) {
            this.onColorClickListener = onColorClickListener;
        }

        @Override
        public void onClick(View view) {

            // Taps on the selected row are ignored, so reselecting it does not call the listener
            // again.
            if (viewType == UNSELECTED_COLOR) {
                onColorClickListener.onColorClick(getAdapterPosition());
            }


        }

        private interface OnColorClickListener {

            void onColorClick(int position);


        }
    }
}
