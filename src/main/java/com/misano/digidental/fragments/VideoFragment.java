package com.misano.digidental.fragments;

import com.misano.digidental.R;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.event.BackEvent;

import org.greenrobot.eventbus.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Plays the help video from the stored config. Opened from the start screen, or from the help
 * screen with "from" = "home".
 */
public class VideoFragment extends BaseFragment {

    JCVideoPlayerStandard player;

    void initView() {
        mainActivity.setOnBackPressedListener(this);
        player.setUp(PreferenceHandler.getConfig().getHelpVideoUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, getString(R.string.help_video));
        player.startVideo();
    }

    /**
     * Stops the video, pops this screen and hands back control to the screen that opened it.
     */
    @Override
    public void doBack() {
        super.doBack();
        JCVideoPlayer.releaseAllVideos();
        mainActivity.setOnBackPressedListener(null);
        mainActivity.popUpFragment();
        if (getArguments() != null && "home".equals(getArguments().getString("from"))) {
            GuidFragment guid = (GuidFragment) getFragmentManager().findFragmentByTag(getString(R.string.guid_fragment));
            if (guid != null)
                guid.refresh();
        } else {
            EventBus.getDefault().post(new BackEvent("video", "start"));
        }
    }
}
