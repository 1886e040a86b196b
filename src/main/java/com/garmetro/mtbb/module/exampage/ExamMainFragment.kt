/*
 * A top-level fragment that hosts four subject pages in a ViewPager with a sliding tab strip, plus
 * a city label. The pager and tab strip drive each other. Tab taps move the pager, and pager
 * callbacks update the tab strip. Whenever a page is selected, the matching subject is written to
 * AppConfig2 and an ExamEvent is posted. The city label is re-read from AppConfig2 on resume and
 * on ConfigUpdateEvent. A SubjectTabEvent jumps the pager to page 0 or page 3.
 */
package com.garmetro.mtbb.module.exampage

import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.garmetro.mtbb.base.BaseFragment
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.databinding.FragmentMainExamBinding
import com.garmetro.mtbb.module.appointmentguide.adapter.FragmentPageAdapter
import com.garmetro.mtbb.module.common.SelectBaseInfoActivity
import app.config.AppConfig2
import event.ConfigUpdateEvent
import event.ExamEvent
import event.SubjectTabEvent
import com.flyco.tablayout.listener.OnTabSelectListener
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.util.StatusBarUtils

class ExamMainFragment : BaseFragment<FragmentMainExamBinding>() {

    /**
     * Four tab titles, in the same order as the pages. titles.size is also the modulus applied to
     * pager positions.
     */
    private val titles = arrayListOf("\u79d1\u4e00", "\u79d1\u4e8c", "\u79d1\u4e09", "\u79d1\u56db")

    /**
     * Page fragments filled by setupViewPager. A page's index matches its subject in order ONE
     * through FOUR.
     */
    private val fragments = ArrayList<Fragment>()

    override fun initViews() {
        binding.viewStatusBar.layoutParams.height = StatusBarUtils.getStatusBarHeight(context)
        binding.viewStatusBar.setBackgroundColor(Color.parseColor("#ffce00"))
        setupViewPager()
        updateCity()
    }

    override fun onViewReady() {

    }

    override fun initListeners() {
        binding.tvCity.setOnClickListener {
            SelectBaseInfoActivity.start(requireActivity())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ConfigUpdateEvent) {
        if (binding.tvCity != null) {
            updateCity()
        }
    }

    /**
     * Reads the area name from AppConfig2.getPCA() on each call, so the label always shows the
     * stored value.
     */
    fun updateCity() {
        binding.tvCity.text = AppConfig2.getPCA().diquName
    }

    fun setupViewPager() {
        // Subjects ONE and FOUR share SubjectOneFourFragment, while TWO and THREE share
        // SubjectTwoThreeFragment.
        fragments.add(SubjectOneFourFragment.factory.newInstance(SubjectType.ONE))
        fragments.add(SubjectTwoThreeFragment.factory.newInstance(SubjectType.TWO))
        fragments.add(SubjectTwoThreeFragment.factory.newInstance(SubjectType.THREE))
        fragments.add(SubjectOneFourFragment.factory.newInstance(SubjectType.FOUR))
        binding.viewPager.adapter = FragmentPageAdapter(childFragmentManager, fragments)
        // With only four pages, a limit of 4 keeps every page alive, so none is destroyed while
        // swiping.
        binding.viewPager.offscreenPageLimit = 4
        // Runs before the page listener is attached, so the initial selection neither rewrites the
        // subject nor calls EventBus.getDefault().post(ExamEvent()). If the subject is none of the four, the pager
        // stays on page 0.
        if (AppConfig2.getSubject() === SubjectType.ONE) {
            binding.viewPager.setCurrentItem(0, false)
        } else if (AppConfig2.getSubject() === SubjectType.TWO) {
            binding.viewPager.setCurrentItem(1, false)
        } else if (AppConfig2.getSubject() === SubjectType.THREE) {
            binding.viewPager.setCurrentItem(2, false)
        } else if (AppConfig2.getSubject() === SubjectType.FOUR) {
            binding.viewPager.setCurrentItem(3, false)
        }
        binding.slidingTabLayout.setTitle(titles.toTypedArray<String>())
        binding.slidingTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // A smooth scroll still ends in onPageSelected, so a tab tap also stores the
                // subject and posts ExamEvent.
                binding.viewPager.setCurrentItem(position, true)
            }

            override fun onTabReselect(position: Int) {

            }
        })
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {
                binding.slidingTabLayout.onPageScrollStateChanged(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // With four pages and four titles, positions 0 to 3 pass through unchanged, and
                // the modulus keeps any larger position inside the title range.
                binding.slidingTabLayout.onPageScrolled(position % titles.size, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                // The subject is stored before EventBus.getDefault().post(ExamEvent()), so AppConfig2 already holds
                // the new subject when that call runs.
                if (position == 0) {
                    AppConfig2.setSubject(SubjectType.ONE)
                } else if (position == 1) {
                    AppConfig2.setSubject(SubjectType.TWO)
                } else if (position == 2) {
                    AppConfig2.setSubject(SubjectType.THREE)
                } else if (position == 3) {
                    AppConfig2.setSubject(SubjectType.FOUR)
                }
                EventBus.getDefault().post(ExamEvent())
                binding.slidingTabLayout.onPageSelected(position % titles.size)
            }
        })
    }

    /**
     * Refreshes the label on every resume, for example when returning from SelectBaseInfoActivity.
     */
    override fun onResume() {
        super.onResume()
        if (binding.tvCity != null) {
            updateCity()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(evemt: SubjectTabEvent) {
        // tabIndex 1 selects page 0, and any other value selects page 3. The page listener is
        // attached by now, so this also rewrites the subject and posts ExamEvent. Any exception is
        // caught and dropped.
        try {
            if (evemt.tabIndex == 1) {
                binding.viewPager.setCurrentItem(0)
            } else {
                binding.viewPager.setCurrentItem(3)
            }
        } catch (e: Exception) {

        }

    }
}
