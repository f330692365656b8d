// Stand-in for the vendored HBanner (com.lakehubo:hbanner; the tree names it but lacks it): shows a list of
// SubViews in a ViewPager one after another, each for its own time (a picture's duration, a video's length).
// A new HBanner on the same ViewPager stops the old one (the pager's tag holds its current banner).
package com.alneza.huitun.widget.hbannerview.hbanner;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class HBanner {
    private final ViewPager viewPager;
    private final List<SubView> sources = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loop, playing, paused;
    private int shown = -1;

    private HBanner(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (playing && viewPager.getTag() == HBanner.this) showPage(position);
            }
        });
    }

    public static HBanner create(ViewPager viewPager) {
        if (viewPager.getTag() instanceof HBanner) ((HBanner) viewPager.getTag()).stop();
        HBanner banner = new HBanner(viewPager);
        viewPager.setTag(banner);
        return banner;
    }

    public HBanner sources(List<SubView> list) {
        sources.clear();
        sources.addAll(list);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sources.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = sources.get(position).getView();
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        shown = -1;
        return this;
    }

    /** Starts (or continues) the show; [isAutoLoop] goes back to the first page after the last. */
    public void play(boolean isAutoLoop) {
        handler.removeCallbacksAndMessages(null);
        loop = isAutoLoop;
        if (sources.isEmpty()) return;
        if (!playing) {
            playing = true;
            showPage(viewPager.getCurrentItem());
        } else if (paused) {
            paused = false;
            if (shown >= 0) sources.get(shown).resume();
        }
    }

    /** Holds the current page after [delay] ms. */
    public void pause(long delay) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            if (!playing || paused) return;
            paused = true;
            if (shown >= 0 && shown < sources.size()) sources.get(shown).pause();
        }, delay);
    }

    private void showPage(int position) {
        if (shown == position) return;
        if (shown >= 0 && shown < sources.size()) sources.get(shown).hide();
        shown = position;
        sources.get(position).show(() -> next(position));
    }

    private void next(int from) {
        if (!playing || paused) return;
        int to = from + 1 < sources.size() ? from + 1 : loop ? 0 : -1;
        if (to < 0) return;
        if (to == from) {
            shown = -1;
            showPage(to);
        } else {
            viewPager.setCurrentItem(to, to != 0);
        }
    }

    private void stop() {
        handler.removeCallbacksAndMessages(null);
        playing = paused = false;
        if (shown >= 0 && shown < sources.size()) sources.get(shown).hide();
        shown = -1;
    }
}
