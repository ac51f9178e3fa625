/*
 * Fills a fitted grid of offer images from a DataContent, one cell per content entry. The
 * constructor copies every entry's image path into a list once. On a tap, the cell's own content
 * entry decides between posting an AdapterEvent on the default EventBus and opening the entry's
 * link. Cell positions index both the path list and the content list, so both must keep the same
 * order.
 */
package com.misano.digidental.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import co.ceryle.fitgridview.FitGridAdapter;

import com.misano.digidental.R;
import com.misano.digidental.model.event.AdapterEvent;
import com.misano.digidental.model.response.Content;
import com.misano.digidental.model.response.DataContent;
import com.misano.digidental.util.GeneralHelper;
import com.misano.digidental.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GridOfferAdapter extends FitGridAdapter {

    private Context context;
    private ClickAdapter<Integer> onclickAdapter;
    private List<String> images = new ArrayList<String>();
    private DataContent dataContent;

    public GridOfferAdapter(Context context, DataContent dataContent) {
        super(context, R.layout.image_grid);
        this.context = context;
        this.dataContent = dataContent;
        // Paths are taken in content order, so index n in images matches entry n of the content
        // list.
        List<String> imagePaths = new ArrayList<>();
        for (Content content : dataContent.getContent()) {
            imagePaths.add(content.getImagePath());
        }
        images = imagePaths;
    }

    public void setOnclickAdapter(ClickAdapter<Integer> onclickAdapter) {
        this.onclickAdapter = onclickAdapter;
    }


    @Override
    public void onBindView(final int position, View view) {
        ImageView image = (ImageView) view.findViewById(R.id.image);
         ImageLoaderHelper.displayImage(context, image, images.get(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Entries with both an intent type and an intent id go to EventBus
                    // subscribers. Other entries open their link when it is non-empty and
                    // otherwise do nothing. Any exception, such as from an out-of-range position,
                    // is printed and goes no further.
                    if (dataContent.getContent().get(position).getIntentType() != null && dataContent.getContent().get(position).getIntentId() != null) {
                        EventBus.getDefault().post(new AdapterEvent(dataContent.getContent().get(position)));

                    } else {
                        if (!TextUtils.isEmpty(dataContent.getContent().get(position).getLink())) {
                            GeneralHelper.openLink(context, dataContent.getContent().get(position).getLink());
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

}
