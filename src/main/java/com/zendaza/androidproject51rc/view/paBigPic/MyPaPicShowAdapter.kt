/*
 * A fragment pager adapter with one page per list item; each page is an ImageFragment that loads
 * the item's fileUrl with Glide. The URL reaches the fragment through its arguments bundle under
 * the "url" key. FragmentStatePagerAdapter can destroy off-screen pages and restore them from
 * saved state, and the arguments come back with the fragment.
 */
package com.zendaza.androidproject51rc.view.paBigPic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.zendaza.androidproject51rc.personal.bean.job.CpEnvirBean
import com.bumptech.glide.Glide

/**
 * 企业环境大图的页面适配器：每张环境图一页，页面是显示该图片的Fragment
 */
class MyPaPicShowAdapter(fm: FragmentManager, private val mList: MutableList<CpEnvirBean>) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return ImageFragment.newInstance(mList[position].fileUrl.replace("https", "http"))
    }

    override fun getCount(): Int {
        return mList.size
    }

    /**
     * Shows one image filling the page; a tap closes the screen.
     */
    class ImageFragment : Fragment() {
        /**
         * A tap anywhere on the image finishes the hosting activity, not just this page.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val imageView = ImageView(requireContext())
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView.setOnClickListener { requireActivity().finish() }
            // requireArguments throws if the fragment was created without newInstance, which is
            // the only place the "url" argument is set.
            Glide.with(requireContext()).load(requireArguments().getString("url")).into(imageView)
            return imageView
        }

        companion object {
            fun newInstance(url: String): ImageFragment {
                val fragment = ImageFragment()
                val bundle = Bundle()
                bundle.putString("url", url)
                fragment.arguments = bundle
                return fragment
            }
        }
    }
}
