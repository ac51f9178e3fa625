/*
 * Shows four intro images in a pager with a dot indicator, changing the description text and
 * button label for each page. The intro is marked as seen as soon as the view is set up. Tapping
 * next on the last page, or dragging past it, hands control to mainActivity.initStart.
 */
package com.misano.digidental.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.misano.digidental.R;
import com.misano.digidental.adapter.SplashIntroAdapter;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.util.AnimationHelper;
import com.misano.digidental.util.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class IntroFragment extends BaseFragment
{
	CustomViewPager pager;
	CircleIndicator indicator;
	TextView description;
	TextView next;


	/**
	 * Holds the latest scroll state from onPageScrollStateChanged. The value 1 tested below is
	 * ViewPager.SCROLL_STATE_DRAGGING.
	 */
	private int statePage;

	void initView() {
		mainActivity.setOnBackPressedListener(this);
		// The intro flag is stored here, at setup time, whether or not the user reaches the last
		// page.
		PreferenceHandler.setIntro(true);
		List<Integer> listSplash = new ArrayList<>();
		listSplash.add(R.mipmap.intro1);
		listSplash.add(R.mipmap.intro2);
		listSplash.add(R.mipmap.intro3);
		listSplash.add(R.mipmap.intro4);
		SplashIntroAdapter adapter = new SplashIntroAdapter(getActivity(), listSplash);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		description.setText(getString(R.string.description_intro_one));
		// A limit of 4 with only four pages keeps every page's view alive, so images aren't
		// reloaded while swiping.
		pager.setOffscreenPageLimit(4);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				// This fires when the user drags while already on the last page (index 3), such as
				// a swipe past the end. It returns to page 0 and starts the app, but unlike the
				// next button it doesn't pop this fragment.
				if (position == 3 && pager.getCurrentItem() == 3 && statePage == 1)
				{
					pager.setCurrentItem(0);
					mainActivity.initStart();
				}
			}

			@Override
			public void onPageSelected(int position)
			{
				// The cases follow the image order added above. Only index 3 switches the button
				// label to done_txt.
				switch (position)
				{

					case 0:
						description.setText(getString(R.string.description_intro_one));
						next.setText(getString(R.string.next));
						break;
					case 1:
						description.setText(getString(R.string.desc_intro_2));
						next.setText(getString(R.string.next));
						break;
					case 2:
						description.setText(getString(R.string.desc_intro_3));
						next.setText(getString(R.string.next));
						break;
					case 3:
						description.setText(getString(R.string.desc_intro_4));
						next.setText(getString(R.string.done_txt));
						break;
				}

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
				statePage = state;
			}
		});
		next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnimationHelper.clickAnimation(v, new Runnable()
				{
					@Override
					public void run()
					{
						// The button animates first, then moves forward one page. On page 3 it
						// resets to page 0, pops this fragment and calls initStart.
						if (pager.getCurrentItem() != 3)
							pager.setCurrentItem(pager.getCurrentItem() + 1);
						else
						{
							pager.setCurrentItem(0);
							mainActivity.popUpFragment();
							mainActivity.initStart();

						}
					}
				});


			}
		});
	}

	@Override
	public void doBack()
	{
		super.doBack();
		// Back runs the base handling and then still calls initStart, so leaving the intro with
		// back also starts the app.
		mainActivity.initStart();
	}
}
