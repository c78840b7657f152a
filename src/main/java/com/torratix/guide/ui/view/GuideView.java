/*
 * Shows swipeable guide pages in a ViewPager with a page indicator and an "experience" button.
 * setData or setTipData rebuild the shared pageViews list, which the pager adapter was given at
 * construction, and then notify it. While scrolling, each page fades out. On the last two pages
 * the indicator and the button cross-fade, and on earlier pages the button is hidden. Clicking the
 * button records the guide as shown and tells the registered listener the guide has ended.
 */
package com.torratix.guide.ui.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torratix.dtcommon.manager.AppManager;
import com.midanor.publictransport.utils.LogUtils;
import com.torratix.guide.adapter.GuidePagerAdapter;
import com.torratix.guide.listener.GuideListener;
import com.torratix.main.R;
import com.torratix.ui.indicator.IndicatorView;
import com.torratix.ui.textview.DtShapeTextView;

import java.util.ArrayList;

public class GuideView extends ConstraintLayout {

  @BindView(R.id.dstv_experience)
  DtShapeTextView dstvExperience;
  @BindView(R.id.indicator_view)
  IndicatorView indicatorView;
  @BindView(R.id.viewpager)
  ViewPager viewpager;

  /**
   * Same list instance as the adapter's data; it is always cleared and refilled in place, never
   * replaced.
   */
  ArrayList<View> pageViews = new ArrayList<>();
  private GuidePagerAdapter pagerAdapter;
  GuideListener listener;

  public GuideView(Context context) {
    this(context, null);
  }

  public GuideView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initViews(context);
  }

  private void initViews(Context context) {
    // The layout is attached to this view and then bound, so the BindView fields are only usable
    // after this line.
    ButterKnife.bind(this, inflate(context, com.torratix.guide.R.layout.layout_guide, this));
    pagerAdapter = new GuidePagerAdapter(pageViews);
    viewpager.setAdapter(pagerAdapter);
    viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageScrolled(int i, float v, int i1) {

        LogUtils.log("GuideView", "--------position:" + i + ",positionOffset:" + v + ",positionOffsetPixels:" + i1);
        View view = pageViews.get(i);
        // With factor 1.3 the leaving page is fully transparent once the offset passes about 0.77,
        // e.g. offset 0.5 gives alpha 0.35.
        view.setAlpha(1 - v * 1.3f);

        indicatorView.setProgress(i, v, i1);

        // Moving from the second-to-last page: with 4 pages this is position 2. The indicator
        // vanishes by offset 0.4 (1 − 0.4×2.5) while the button is fully shown by about 0.77.
        if (i == pageViews.size() - 2) {
          if (dstvExperience.getVisibility() != VISIBLE) {
            dstvExperience.setVisibility(VISIBLE);
          }
          indicatorView.setAlpha(1 - v * 2.5f);
          dstvExperience.setAlpha(v * 1.3f);
        } else if (i == pageViews.size() - 1) {
          if (dstvExperience.getVisibility() != VISIBLE) {
            dstvExperience.setVisibility(VISIBLE);
          }
          indicatorView.setAlpha(v * 1.3f);
          dstvExperience.setAlpha(1 - v);
        } else {
          // Any earlier page removes the button from layout, so it cannot be clicked before the
          // end.
          if (dstvExperience.getVisibility() != GONE) {
            dstvExperience.setVisibility(GONE);
          }
        }
      }


      @Override public void onPageSelected(int position) {
        indicatorView.setIndex(position);
      }
    });
  }

  /**
   * A null list leaves the current pages untouched; otherwise each Integer is loaded by Glide as
   * an image and stretched with FIT_XY to fill the page.
   */
  public void setData(ArrayList<Integer> pics) {
    if (pics == null) {
      return;
    }
    pageViews.clear();
    for (Integer pic : pics) {
      ImageView imageView = new ImageView(getContext());
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      Glide.with(getContext()).load(pic).into(imageView);
      pageViews.add(imageView);
    }

    indicatorView.setCount(pageViews.size());
    pagerAdapter.notifyDataSetChanged();

  }

  /**
   * Like setData, but each page is an inflated layout holding a background and a tip image. If
   * tipPics is shorter than pics, the remaining pages get no tip image.
   */
  public void setTipData(ArrayList<Integer> pics, ArrayList<Integer> tipPics) {
    if (pics == null || getContext() == null || tipPics == null) {
      return;
    }
    pageViews.clear();
    for (int i = 0; i < pics.size(); i++) {
      Integer pic = pics.get(i);
      View view = LayoutInflater.from(getContext()).inflate(com.torratix.guide.R.layout.item_guide_hz, null);
      ImageView imageView = (ImageView) view.findViewById(com.torratix.guide.R.id.iv_bg);
      ImageView ivTip = (ImageView) view.findViewById(com.torratix.guide.R.id.iv_tip);
      Glide.with(getContext()).load(pic).into(imageView);
      if (tipPics.size() > i) {
        Glide.with(getContext()).load(tipPics.get(i)).into(ivTip);
      }
      pageViews.add(view);
    }
    indicatorView.setCount(pageViews.size());
    pagerAdapter.notifyDataSetChanged();

  }

  @OnClick(R.id.dstv_experience) public void onViewClicked() {
    // The guide is marked as shown before the listener runs, so the flag is set even when no
    // listener is registered.
    AppManager.getInstance().markGuideShown();
    if (listener != null) {
      listener.onGuidEnd();
    }
  }

  public void setiGuideViewListener(GuideListener b) {
    this.listener = b;
  }


}
