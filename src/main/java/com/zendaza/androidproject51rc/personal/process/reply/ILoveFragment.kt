/*
 * Hosts a two-page ViewPager, with an AttemtionCPFragment at index 0 and a CollectionJobFragment
 * at index 1. Tab labels sit above it, and one shared bottom bar (manage label, select-all row,
 * apply label) shows the state of whichever page is in view. Each page has its own pair of flags,
 * one for manage mode and one for select-all, so a tab click or swipe rebuilds the bar from that
 * page's pair instead of carrying state across. Clicks drive the children through setShow,
 * selectOrNot, requestData and the batch cancel calls. The children report back through
 * setAllSelectStatus or an ILoveEvent posted on EventBus, which this fragment receives from
 * onCreate until onDestroy.
 */
package com.zendaza.androidproject51rc.personal.process.reply

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.personal.adapter.MyPagerAdapter
import com.zendaza.androidproject51rc.personal.event.ILoveEvent
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ILoveFragment : BaseFragment(), View.OnClickListener {

    private var isCanRunUserVisibleHint: Boolean = false
    private var mAdapter: MyPagerAdapter? = null
    /**
     * Holds the two children in page order: mAttemtionCPFragment at index 0 and
     * mCollectionJobFragment at index 1. This order matches the currentItem checks against 0 and 1
     * used throughout this class.
     */
    private var fragments: ArrayList<Fragment>? = null
    /**
     * Direct references let the host call into each child. They stay null until initView runs, and
     * every !! use below relies on that having happened.
     */
    private var mAttemtionCPFragment: AttemtionCPFragment? = null
    private var mCollectionJobFragment: CollectionJobFragment? = null
    /**
     * Manage-mode flag for page 0; managerCollectJob is the same flag for page 1. Both start false
     * and are cleared again by initShow and by leaving manage mode.
     */
    private var managerCPSelected: Boolean = false
    private var managerCollectJob = false
    /**
     * Select-all flags, one per page. True shows icon_progress2 in the shared select row and false
     * shows icon_progress4. Each is set false whenever its page enters manage mode.
     */
    private var isCPAllSelected: Boolean = false
    private var isJOBAllSelected: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here and unregistration in onDestroy outlive the view, which exists only
        // from onViewCreated to onDestroyView. This is why paResumeTopEvent checks for a view
        // before touching it.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ilove, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCanRunUserVisibleHint = true
        // initView must run before viewListener, because the page listener calls through the child
        // references that initView creates.
        initView()
        viewListener()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isCanRunUserVisibleHint) {

        }
    }

    private fun initView() {
        fragments = ArrayList()
        mAttemtionCPFragment = AttemtionCPFragment()
        mCollectionJobFragment = CollectionJobFragment()
        fragments!!.add(mAttemtionCPFragment!!)
        fragments!!.add(mCollectionJobFragment!!)
        mAdapter = MyPagerAdapter(childFragmentManager, fragments)

        // A limit of 2 keeps pages within two of the current one loaded, which covers both pages
        // here.
        requireView().findViewById<ViewPager>(R.id.i_love_vp).offscreenPageLimit = 2
        requireView().findViewById<ViewPager>(R.id.i_love_vp).adapter = mAdapter
        // Setting currentItem to 0 on a pager already at 0 does not fire onPageSelected, and the
        // listener is only added later in viewListener. So the tab styling and bar reset are
        // applied by hand on the next two lines.
        requireView().findViewById<ViewPager>(R.id.i_love_vp).currentItem = 0
        setShow(0)
        initShow()
    }

    /**
     * Puts the shared bar into its non-manage look: the manage label reads 管理, the apply label
     * takes the page 0 text, and the select row is hidden. The select-all flags are left as they
     * are.
     */
    private fun initShow() {
        requireView().findViewById<TextView>(R.id.i_love_manager_tv).text = "管理"
        requireView().findViewById<TextView>(R.id.i_love_select_apply_tv).text = "取消关注"
        managerCPSelected = false
        managerCollectJob = false
        requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.GONE
    }

    /**
     * 简单事件的监听器
     */
    private fun viewListener() {
        requireView().findViewById<TextView>(R.id.i_love_test1_tv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.i_love_test2_tv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.i_love_manager_tv).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.i_love_select_ll).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.i_love_select_apply_tv).setOnClickListener(this)
        // Both a swipe and a setCurrentItem call that changes the item arrive here.
        requireView().findViewById<ViewPager>(R.id.i_love_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

            // Each time a page is selected, its child is asked to reload through requestData. The
            // shared bar is then rebuilt from that page's own flags, and the apply label switches
            // between 取消关注 and 取消收藏.
            override fun onPageSelected(i: Int) {
                setShow(i)
                if (i == 0) {
                    mAttemtionCPFragment!!.requestData()
                    // Example: with isCPAllSelected true and managerCPSelected false, the icon
                    // becomes icon_progress2, but the row holding it stays hidden until manage
                    // mode is entered again.
                    requireView().findViewById<ImageView>(R.id.i_love_select_iv).setImageResource(if (isCPAllSelected) R.mipmap.icon_progress2 else R.mipmap.icon_progress4)
                    requireView().findViewById<TextView>(R.id.i_love_select_apply_tv).text = "取消关注"
                    if (managerCPSelected) {
                        requireView().findViewById<TextView>(R.id.i_love_manager_tv).text = "完成"
                        requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.i_love_manager_tv).text = "管理"
                        requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.GONE
                    }
                } else if (i == 1) {
                    mCollectionJobFragment!!.requestData()
                    requireView().findViewById<ImageView>(R.id.i_love_select_iv).setImageResource(if (isJOBAllSelected) R.mipmap.icon_progress2 else R.mipmap.icon_progress4)
                    requireView().findViewById<TextView>(R.id.i_love_select_apply_tv).text = "取消收藏"
                    if (managerCollectJob) {
                        requireView().findViewById<TextView>(R.id.i_love_manager_tv).text = "完成"
                        requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.i_love_manager_tv).text = "管理"
                        requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.GONE
                    }
                }
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
    }

    override fun onClick(v: View?) {
        val id = v!!.id
        when (id) {
            // A tab click moves the pager, and when the item changes, onPageSelected also runs and
            // reloads the child. The lines below then repeat its styling. Clicking the tab already
            // shown runs only these lines, so no reload happens.
            R.id.i_love_test1_tv -> {
                requireView().findViewById<ViewPager>(R.id.i_love_vp).currentItem = 0
                setShow(0)
                if (managerCPSelected) {
                    requireView().findViewById<TextView>(R.id.i_love_manager_tv).text = "完成"
                    requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.i_love_manager_tv).text = "管理"
                    requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.GONE
                }
            }
            R.id.i_love_test2_tv -> {
                requireView().findViewById<ViewPager>(R.id.i_love_vp).currentItem = 1
                setShow(1)
                if (managerCollectJob) {
                    requireView().findViewById<TextView>(R.id.i_love_manager_tv).text = "完成"
                    requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.i_love_manager_tv).text = "管理"
                    requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.GONE
                }
            }
            // Toggles manage mode for the page in view only. Leaving manage mode restores 管理,
            // hides the select row, and calls setShow(false) and then selectOrNot(2) on the child.
            R.id.i_love_manager_tv -> if (requireView().findViewById<ViewPager>(R.id.i_love_vp).currentItem == 0) {
                requireView().findViewById<TextView>(R.id.i_love_select_apply_tv).text = "取消关注"
                if (managerCPSelected) {
                    requireView().findViewById<TextView>(R.id.i_love_manager_tv).text = "管理"
                    managerCPSelected = false
                    mAttemtionCPFragment!!.setShow(false)
                    requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.GONE
                    mAttemtionCPFragment!!.selectOrNot(2)
                } else {
                    // Entering manage mode needs at least one item: when getListSize() is 0, the
                    // click does nothing and the label stays 管理.
                    if (mAttemtionCPFragment!!.getListSize() > 0) {
                        requireView().findViewById<TextView>(R.id.i_love_manager_tv).text = "完成"
                        managerCPSelected = true
                        mAttemtionCPFragment!!.setShow(true)
                        requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.VISIBLE
                        // Every entry into manage mode starts from a cleared select-all state:
                        // flag false, icon_progress4, and selectOrNot(2) sent to the child.
                        isCPAllSelected = false
                        requireView().findViewById<ImageView>(R.id.i_love_select_iv).setImageResource(R.mipmap.icon_progress4)
                        mAttemtionCPFragment!!.selectOrNot(2)
                    }
                }
            } else if (requireView().findViewById<ViewPager>(R.id.i_love_vp).currentItem == 1) {
                requireView().findViewById<TextView>(R.id.i_love_select_apply_tv).text = "取消收藏"
                if (managerCollectJob) {
                    requireView().findViewById<TextView>(R.id.i_love_manager_tv).text = "管理"
                    managerCollectJob = false
                    mCollectionJobFragment!!.setShow(false)
                    requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.GONE
                    mCollectionJobFragment!!.selectOrNot(2)
                } else {
                    if (mCollectionJobFragment!!.getListSize() > 0) {
                        requireView().findViewById<TextView>(R.id.i_love_manager_tv).text = "完成"
                        managerCollectJob = true
                        mCollectionJobFragment!!.setShow(true)
                        requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.VISIBLE
                        isJOBAllSelected = false
                        requireView().findViewById<ImageView>(R.id.i_love_select_iv).setImageResource(R.mipmap.icon_progress4)
                        mCollectionJobFragment!!.selectOrNot(2)
                    }
                }
            }
            // Flips the current page's select-all flag. Going from off to on sends selectOrNot(1)
            // and shows icon_progress2. Going from on to off sends selectOrNot(2) and shows
            // icon_progress4.
            R.id.i_love_select_ll -> if (requireView().findViewById<ViewPager>(R.id.i_love_vp).currentItem == 0) {
                /**
                 * true表示此时全选状态， false表示单独状态
                 */
                if (isCPAllSelected) {
                    isCPAllSelected = false
                    requireView().findViewById<ImageView>(R.id.i_love_select_iv).setImageResource(R.mipmap.icon_progress4)
                    mAttemtionCPFragment!!.selectOrNot(2)
                } else {
                    isCPAllSelected = true
                    requireView().findViewById<ImageView>(R.id.i_love_select_iv).setImageResource(R.mipmap.icon_progress2)
                    mAttemtionCPFragment!!.selectOrNot(1)
                }
            } else if (requireView().findViewById<ViewPager>(R.id.i_love_vp).currentItem == 1) {
                if (isJOBAllSelected) {
                    isJOBAllSelected = false
                    requireView().findViewById<ImageView>(R.id.i_love_select_iv).setImageResource(R.mipmap.icon_progress4)
                    mCollectionJobFragment!!.selectOrNot(2)
                } else {
                    isJOBAllSelected = true
                    requireView().findViewById<ImageView>(R.id.i_love_select_iv).setImageResource(R.mipmap.icon_progress2)
                    mCollectionJobFragment!!.selectOrNot(1)
                }
            }
            // The batch action runs only when getListSizeString() is neither null nor empty;
            // otherwise the click has no effect and no dialog appears.
            R.id.i_love_select_apply_tv -> if (requireView().findViewById<ViewPager>(R.id.i_love_vp).currentItem == 0) {
                if (!TextUtils.isEmpty(mAttemtionCPFragment!!.getListSizeString())) {
                    //如果有选择中的item的话，执行批量取消关注
                    PaHintDialogUtil.showCommonDialog(activity, "您确定要取消该企业的关注么？", "点错了", "确定", object : PaHintDialogUtil.DialogOnclickListener {
                        override fun DialogOneConfirm() {}

                        override fun DialogTwoConfirm() {}

                        // Of the three callbacks, only DialogTwoCancel does anything. It closes
                        // manage mode by hand like the manager-label exit path, but calls
                        // cancelAttention on the child instead of selectOrNot(2). isCPAllSelected
                        // is not touched; it is cleared on the next entry into manage mode.
                        override fun DialogTwoCancel() {
                            /**
                             * 隐藏全选布局
                             */
                            requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.GONE
                            requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.i_love_manager_tv).text = "管理"
                            /**
                             * 设置item不可选的
                             */
                            mAttemtionCPFragment!!.setShow(false)
                            /**
                             * 执行批量取消关注
                             */
                            mAttemtionCPFragment!!.cancelAttention()
                            /**
                             * 退出管理状态
                             */
                            managerCPSelected = false
                        }
                    })
                }
            } else if (requireView().findViewById<ViewPager>(R.id.i_love_vp).currentItem == 1) {
                if (!TextUtils.isEmpty(mCollectionJobFragment!!.getListSizeString())) {
                    //如果有选择中的item的话，执行批量删除收藏职位
                    PaHintDialogUtil.showCommonDialog(activity, "您确定要取消该职位的收藏么？", "点错了", "确定", object : PaHintDialogUtil.DialogOnclickListener {
                        override fun DialogOneConfirm() {}

                        override fun DialogTwoConfirm() {}

                        // Runs the same exit sequence as the page 0 dialog, ending with
                        // cancelCollect and clearing managerCollectJob. isJOBAllSelected is left
                        // as it was.
                        override fun DialogTwoCancel() {
                            /**
                             * 隐藏全选布局
                             */
                            requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.GONE
                            requireView().findViewById<RelativeLayout>(R.id.i_love_select_rl).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.i_love_manager_tv).text = "管理"
                            /**
                             * 设置item不可选择
                             */
                            mCollectionJobFragment!!.setShow(false)
                            /**
                             * 执行批量取消收藏
                             */
                            mCollectionJobFragment!!.cancelCollect()
                            /**
                             * 退出管理状态
                             */
                            managerCollectJob = false
                        }
                    })
                }
            }
        }
    }

    /**
     * Styles only the two tab headers: pink1 text and the selected icon for the given page,
     * black12 text and the unselected icon for the other. Any position other than 0 or 1 leaves
     * both unchanged.
     */
    private fun setShow(position: Int) {
        when (position) {
            0 -> {
                requireView().findViewById<TextView>(R.id.i_love_test1_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.pink1))
                requireView().findViewById<TextView>(R.id.i_love_test2_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black12))
                requireView().findViewById<ImageView>(R.id.i_love_test1_iv).setImageResource(R.mipmap.icon_attemtion_cp)
                requireView().findViewById<ImageView>(R.id.i_love_test2_iv).setImageResource(R.mipmap.icon_attemtion_job_unselected)
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.i_love_test1_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black12))
                requireView().findViewById<TextView>(R.id.i_love_test2_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.pink1))
                requireView().findViewById<ImageView>(R.id.i_love_test1_iv).setImageResource(R.mipmap.icon_attemtion_cp_unselected)
                requireView().findViewById<ImageView>(R.id.i_love_test2_iv).setImageResource(R.mipmap.icon_attemtion_job)
            }
        }
    }

    /**
     * 设置当前页的全选状态
     * @param isAllSelected 是否是全选状态
     */
    fun setAllSelectStatus(isAllSelected: Boolean) {
        // Only a true argument has an effect: it marks the current page all-selected, swaps in
        // icon_progress2 and calls selectOrNot(1) on that child. A false argument leaves the flag
        // and icon as they were, unlike paResumeTopEvent, which handles both values.
        if (requireView().findViewById<ViewPager>(R.id.i_love_vp).currentItem == 0) {
            if (isAllSelected) {
                isCPAllSelected = true
                requireView().findViewById<ImageView>(R.id.i_love_select_iv).setImageResource(R.mipmap.icon_progress2)
                mAttemtionCPFragment!!.selectOrNot(1)
            }
        } else if (requireView().findViewById<ViewPager>(R.id.i_love_vp).currentItem == 1) {
            if (isAllSelected) {
                isJOBAllSelected = true
                requireView().findViewById<ImageView>(R.id.i_love_select_iv).setImageResource(R.mipmap.icon_progress2)
                mCollectionJobFragment!!.selectOrNot(1)
            }
        }
    }

    /**
     * Delivered on the main thread, so it can touch views directly. Between onDestroyView and
     * onDestroy the fragment is still subscribed but has no view, and the early return below keeps
     * requireView from throwing then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paResumeTopEvent(event: ILoveEvent) {
        if (view == null) return
        if (requireView().findViewById<ViewPager>(R.id.i_love_vp).currentItem == 0) {
            if (event.isAllSelected()) {
                isCPAllSelected = true
                requireView().findViewById<ImageView>(R.id.i_love_select_iv).setImageResource(R.mipmap.icon_progress2)
                mAttemtionCPFragment!!.selectOrNot(1)
            } else {
                // A false event clears the flag and icon but sends nothing to the child, whereas a
                // true event also calls selectOrNot(1).
                isCPAllSelected = false
                requireView().findViewById<ImageView>(R.id.i_love_select_iv).setImageResource(R.mipmap.icon_progress4)
            }
        } else if (requireView().findViewById<ViewPager>(R.id.i_love_vp).currentItem == 1) {
            if (event.isAllSelected()) {
                isJOBAllSelected = true
                requireView().findViewById<ImageView>(R.id.i_love_select_iv).setImageResource(R.mipmap.icon_progress2)
                mCollectionJobFragment!!.selectOrNot(1)
            } else {
                isJOBAllSelected = false
                requireView().findViewById<ImageView>(R.id.i_love_select_iv).setImageResource(R.mipmap.icon_progress4)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, after which the bus no longer delivers
        // ILoveEvent to this fragment.
        EventBus.getDefault().unregister(this)
    }
}
