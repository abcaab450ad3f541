/*
 * ViewPager that moves forward one page every three seconds and wraps from the last page back to
 * the first. startTimerTask replaces any running timer with a new one whose background task posts
 * each step to the main looper, since page changes must run on the UI thread. The timer stops when
 * the adapter is missing or empty, when a step throws, when stopTimerTask is called, and when the
 * view is detached from its window.
 */
package fr.tallano.cwallet.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.Timer;
import java.util.TimerTask;

public class ViewPagerWithTimer extends ViewPager {
    private Timer mTimerGallery;

    public ViewPagerWithTimer(Context context) {
        super(context);
    }

    public ViewPagerWithTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimerTask() {
        // check that adapter isn't null (viewPager.setAdapter called)
        if (getAdapter() != null) {
            // stop the previous timer (if any)
            stopTimerTask();

            // create a new Timer
            mTimerGallery = new Timer();
            final Handler handler = new Handler(Looper.getMainLooper());
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            nextGallery();

                        }
                    });

                }
            };

            // First step after 3000 ms, then one every 3000 ms.
            mTimerGallery.schedule(task, 3 * 1000, 3 * 1000);
        }
    }

    private void nextGallery() {
        try {
            if (getAdapter() != null) {
                int size = getAdapter().getCount();
                if (size > 0) {
                    // Example with 3 pages: item 2 goes to 0, and item 0 goes to 1.
                    if (getCurrentItem() == (size - 1)) {
                        setCurrentItem(0);
                    } else {
                        setCurrentItem(getCurrentItem() + 1);
                    }
                } else {
                    stopTimerTask();
                }
            } else {
                stopTimerTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopTimerTask();
        }
    }

    public void stopTimerTask() {
        try {
            if (mTimerGallery != null) {
                // Cancel and purge drop the scheduled task, and clearing the field marks that no
                // timer is running.
                mTimerGallery.cancel();
                mTimerGallery.purge();
                mTimerGallery = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps the timer thread from posting page changes to a pager that is
        // no longer attached.
        stopTimerTask();
    }
}
