/*
 * Help screen with two video buttons: the first opens VideoFragment, the second plays the
 * configured help video in the embedded player. Back first closes the player if it is showing, and
 * otherwise leaves the screen.
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.misano.digidental.R;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.response.ConfigModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

@EFragment(R.layout.fragment_guid)
public class GuidFragment extends BaseFragment {

    @ViewById
    ImageView video2, video1;
    @ViewById
    LinearLayout parent;
    @ViewById
    JCVideoPlayerStandard player;

    @AfterViews
    void initView() {
        // The config is read once, so the player uses the help video URL as it was when the view
        // was built.
        ConfigModel configModel = PreferenceHandler.getConfig();

        mainActivity.setOnBackPressedListener(this);

        video1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "home");
                // The "from" argument marks the video screen as opened from home.
                mainActivity.addFragment(true, new VideoFragment_(), bundle, false, 2, getString(R.string.video));
            }
        });
        video2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.setVisibility(View.VISIBLE);
                player.setUp(configModel.getHelpVideoUrl(),
                        300);
                // The player is shown and started in place, without leaving this screen.
                player.startVideo();
            }
        });
    }

    public void refresh() {
        // Lets this screen take back handling again when it is returned to.
        mainActivity.setOnBackPressedListener(this);
    }

    @Override
    public void doBack() {
        super.doBack();
        // While the player is visible, back only releases and hides it, so a second back is needed
        // to leave.
        if (player.getVisibility() == View.GONE) {
            mainActivity.setOnBackPressedListener(null);
            mainActivity.popUpFragment();
            mainActivity.showLogo();
        } else {
            player.release();
            player.setVisibility(View.GONE);
        }
    }


}
