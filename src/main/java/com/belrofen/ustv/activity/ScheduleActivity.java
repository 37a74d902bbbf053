/*
 * Shows a fifteen-day broadcast schedule as swipeable pages under a tab strip of weekday and date
 * labels, one page per day from a week before now to a week after. initData sets up the top bar,
 * then calls fillDates before setupIndicator. That order matters because the pager adapter's
 * count, tab labels and page fragments all read the shared dates list, and the starting page comes
 * from scanning that list for today. Each page is a ScheduleFragment built from its day's
 * timestamp.
 */
package com.belrofen.ustv.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.belrofen.lib.common.base.BaseActivity;
import com.belrofen.lib.common.util.TimeFormatter;
import com.belrofen.ustv.App;
import com.belrofen.ustv.R;
import com.belrofen.ustv.adapter.ScheduleFragment;

import java.util.ArrayList;
import java.util.List;

public class ScheduleActivity extends BaseActivity {

    @BindView(R.id.topbar) QMUITopBar mTopBar;
    @BindView(R.id.transient_view_pager) ViewPager mViewPager;
    @BindView(R.id.indicator) ScrollIndicatorView mIndicator;

    /**
     * Filled once by fillDates. Position i in the pager, the tab strip and the page fragment all
     * index this list, so its order sets the order of the tabs.
     */
    private List<Long> dates = new ArrayList<>();  // 章节对应的日期列表

    /**
     * 在播出日期列表中找到日期标示为今的日期的index值
     */
    private int findTodayIndex() {
        // Returns the first position whose timestamp TimeFormatter.isToday accepts.
        for (int i = 0; i < dates.size(); i++) {
            if (TimeFormatter.isToday(dates.get(i))) {
                return i;
            }
        }
        // Fallback when no entry matches: 7 is the middle of the 15 entries, the one fillDates
        // built with a zero-day offset from the current time.
        return 7;
    }

    /**
     * 生成从过去一周到未来一周的播出日期列表
     */
    private void fillDates() {

        // A single clock reading anchors all 15 entries, so they stay exactly whole days apart
        // from each other.
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < 15; i++) {  // 总共有从-7到7的时间，分别对应过去一周到未来一周的时间
            // 86400000 ms is one day, and i runs 0..14, so the offset runs from -7 to 7 days. For
            // example, i = 0 gives currentTime - 604800000 and i = 7 gives currentTime itself.
            dates.add(currentTime + 86400000L * (i - 7));
        }
    }

    /**
     * 绑定ViewPager和Indicator
     */
    private void setupIndicator() {

        // IndicatorViewPager links the tab strip and the pager, so swiping a page and tapping a
        // tab stay in step.
        IndicatorViewPager pager = new IndicatorViewPager(mIndicator, mViewPager);
        pager.setAdapter(new SchedulePagerAdapter(getSupportFragmentManager()));
        // Opens on today's page without animation. It is called after setAdapter, so the adapter
        // already reports its pages.
        pager.setCurrentItem(findTodayIndex(), false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.qmui_activity_topbar_bg));
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        mTopBar.setTitle("排期表");

        // Must come before setupIndicator: with dates still empty, getCount would be zero and
        // findTodayIndex would fall back to 7.
        fillDates();
        setupIndicator();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                            Inner Class
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private class SchedulePagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private SchedulePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        /**
         * Caches the two label views of one tab, so a recycled tab is rebound without looking its
         * views up again.
         */
        private class DayViewHolder {
            TextView weekdayText;
            TextView dateText;
        }

        /**
         * 根据时间戳获取星期
         */
        private void bindWeekday(DayViewHolder viewHolder, Long date) {

            // Stays empty if getDayOfWeek returns anything outside 1..7, and the tab then shows no
            // weekday label.
            String weekday = "";
            int dayOfWeek = TimeFormatter.getDayOfWeek(date);
            // Maps 1..7 to the Chinese weekday labels Monday through Sunday. The spaces around
            // each character widen the label.
            switch (dayOfWeek) {
                case 1:
                    weekday = "  一  ";
                    break;
                case 2:
                    weekday = "  二  ";
                    break;
                case 3:
                    weekday = "  三  ";
                    break;
                case 4:
                    weekday = "  四  ";
                    break;
                case 5:
                    weekday = "  五  ";
                    break;
                case 6:
                    weekday = "  六  ";
                    break;
                case 7:
                    weekday = "  日  ";
                    break;
            }

            viewHolder.weekdayText.setText(weekday);
        }

        private void bindDateText(DayViewHolder viewHolder, Long date) {

            String text;
            // Today's tab shows the single character 今 instead of its day-of-month number, which
            // marks the tab the pager opens on.
            boolean isToday = TimeFormatter.isToday(date);
            if (isToday) {
                text = "今";
            } else {
                text = String.valueOf(TimeFormatter.getDayOfMonth(date));
            }

            viewHolder.dateText.setText(text);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            // A recycled tab already carries its holder in its tag, so inflation and lookup only
            // happen for a new tab.
            if (convertView == null) {
                DayViewHolder holder;
                // Inflated with the application context and no parent view, so the layout root's
                // own layout parameters are not applied.
                convertView = LayoutInflater.from(App.instance).inflate(R.layout.day_top_layout, null);
                holder = new DayViewHolder();
                holder.weekdayText = convertView.findViewById(R.id.text_weekday);  // 星期
                holder.dateText = convertView.findViewById(R.id.text_date);  // 几号
                // Adds 41 pixels of right padding to the weekday label. setPadding takes raw
                // pixels, not dp.
                holder.weekdayText.setPadding(0, 0, 41, 0);
                convertView.setTag(holder);
            }

            DayViewHolder viewHolder = (DayViewHolder) convertView.getTag();
            bindWeekday(viewHolder, dates.get(position));
            bindDateText(viewHolder, dates.get(position));

            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page gets its own fragment carrying only its date, and that fragment loads the
            // day's schedule itself.
            return ScheduleFragment.newInstance(dates.get(position));
        }

        @Override
        public int getCount() {
            // 15 after one fillDates call.
            return dates.size();
        }
    }
}
