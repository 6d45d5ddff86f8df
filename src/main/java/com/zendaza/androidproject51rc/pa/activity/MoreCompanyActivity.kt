/*
 * Shows the full list of companies that matched a search keyword, with both the keyword and the
 * list passed in through the launching Intent. bindWidgets reads them into fields, sets the
 * heading and attaches an inner BaseAdapter that reads the same list field on every call. The
 * adapter reuses row views through a holder and loads logos through ImageLoadTask, backed by an
 * LruCache that the adapter owns. Tapping a row opens PaCpMainActivity for that company. The list
 * must be filled before the adapter is attached, since getCount reads it directly.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.ImageLoadTask
import com.zendaza.androidproject51rc.bean.SearchCompanyBean
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import kotlinx.android.synthetic.main.activity_more_company.*

class MoreCompanyActivity : MySwipeBackActivity() {
    // Replaced by the "keyword" extra in bindWidgets and used only to build the heading.
    private var keyword = ""
    // Starts empty and is swapped for the "searchCompanyList" extra in bindWidgets; the adapter
    // reads this field itself, so it sees whichever list the field holds at that moment.
    private var searchCompanyList: ArrayList<SearchCompanyBean> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_more_company
    }

    override fun bindWidgets(listener: View.OnClickListener?) {
        setSupportActionBar(tb_more_company_title)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        keyword = intent.getStringExtra("keyword")
        // Assigned before the adapter is created below, so the first getCount call already sees
        // the passed-in results.
        searchCompanyList = intent.getParcelableArrayListExtra("searchCompanyList")

        // The heading wraps the keyword in quotation marks, followed by a fixed phrase meaning all
        // search results.
        more_company_title_tv.text = "“" + keyword + "”的全部搜索结果"
        //公司列表
        val companyListAdapter = MyAdapter(this)
        more_company_data_lv.adapter = companyListAdapter

        tb_more_company_title.setNavigationOnClickListener { finish() }
    }

    private inner class MyAdapter(private val context: Context)//上下文对象
        : BaseAdapter() {
        private val maxMemory: Int
        private val imageCache: LruCache<String, Bitmap>
        private val cacheSize: Int

        init {
            //以KB为单位，与sizeOf一致
            maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
            // The cache may use a fifth of the heap limit, counted in KB: with a 256 MB limit,
            // maxMemory is 262144 and cacheSize is 52428.
            cacheSize = maxMemory / 5

            imageCache = object : LruCache<String, Bitmap>(cacheSize) {
                // Sizes each entry in KB so it matches the capacity unit; a 200x200 ARGB_8888
                // bitmap has 800 row bytes, so it counts as 800 * 200 / 1024 = 156.
                override fun sizeOf(key: String, bitmap: Bitmap): Int {
                    return bitmap.rowBytes * bitmap.height / 1024
                }
            }

        }

        override fun getCount(): Int {
            return searchCompanyList.size
        }

        override fun getItem(position: Int): Any {
            return searchCompanyList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View? {
            val holder: MyViewHolder
            val view: View?
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.more_company_layout, null)
                holder = MyViewHolder()
                holder.setMoreLineView(view!!.findViewById(R.id.pamainJob_company_more_line_tv) as TextView)
                holder.setParentLayout(view.findViewById(R.id.pamainJob_company_parent_ll) as LinearLayout)
                holder.setPhotoView(view.findViewById(R.id.pamainJob_company_photo_iv) as ImageView)
                holder.setNameView(view.findViewById(R.id.pamainJob_company_name_tv) as TextView)
                holder.setSignView(view.findViewById(R.id.pamainJob_company_sign_tv) as TextView)
                holder.setInfoView(view.findViewById(R.id.pamainJob_company_info_tv) as TextView)
                holder.setMoreView(view.findViewById(R.id.pamainJob_company_more_tv) as TextView)
                holder.setBottomBgView(view.findViewById(R.id.pamainJob_company_bottom_bg_tv) as TextView)
                view.setTag(holder)
            } else {
                view = convertView
                holder = convertView.tag as MyViewHolder
            }
            // Every property below is set on each call, in both branches, because a recycled row
            // still shows the values of the item it last held.
            holder.getParentLayout()!!.visibility = View.VISIBLE
            // An empty logo path shows the bundled placeholder directly instead of starting a
            // load.
            if (searchCompanyList[position].getLogoFile().length > 0) {
                loadImage(searchCompanyList[position].getLogoFile(), holder.getPhotoView()!!)
            } else {
                //使用默认图片
                holder.getPhotoView()!!.setImageResource(R.drawable.pic_joblist_nologo)
            }
            //公司名称
            holder.getNameView()!!.setText(searchCompanyList[position].getName())
            //是否实名
            if ("1" == searchCompanyList[position].getRealName()) {
                // Only the value "1" shows the badge; any other value hides it with GONE, so the
                // row closes the gap.
                holder.getSignView()!!.setVisibility(View.VISIBLE)
                holder.getSignView()!!.setText("实名")
            } else {
                holder.getSignView()!!.setVisibility(View.GONE)
            }
            //所在地区，工作数量信息
            val region = searchCompanyList[position].getRegion()
            holder.getInfoView()!!.setText(region + " | " + searchCompanyList[position].getJobNumber() + "个在招职位")
            holder.getMoreView()!!.setVisibility(View.GONE)
            holder.getBottomBgView()!!.setVisibility(View.GONE)
            //最后一项不显示线条
            if (position == searchCompanyList.size - 1) {
                // With 5 items, only position 4 hides its divider; the else branch restores the
                // divider when a row that was last is reused for another position.
                holder.getMoreLineView()!!.setVisibility(View.GONE)
            } else {
                holder.getMoreLineView()!!.setVisibility(View.VISIBLE)
            }
            //整个父布局的点击事件
            holder.getParentLayout()!!.setOnClickListener {
                // The listener is replaced on every bind, so the position it captures always
                // refers to the item this row currently shows.
                val intent = Intent(this@MoreCompanyActivity, PaCpMainActivity::class.java)
                // The id string is converted with CommonUtils.toInt, with 0 given as the default.
                intent.putExtra("CpMainID", CommonUtils.toInt(searchCompanyList[position].getId(), 0))
                context.startActivity(intent)
            }
            return view
        }

        /**
         * 异步加载图片
         */
        private fun loadImage(imgPath: String, imageView: ImageView) {
            // A new task is created for each request, but all of them share this adapter's
            // imageCache, so a logo loaded once can be shown from memory on later binds.
            val imageLoadTask = ImageLoadTask(imageView, imageCache)
            //设置默认图片
            val defaultBitmap = BitmapFactory.decodeResource(this@MoreCompanyActivity.resources, R.drawable.pic_joblist_nologo)
            imageLoadTask.setDefaultBitmap(defaultBitmap)
            val bitmap = imageLoadTask.getCachedBitmap(imgPath)
            // On a cache hit the bitmap is shown at once; otherwise the placeholder stays visible
            // while the task started by execute runs in the background.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
            } else {
                imageView.setImageResource(R.drawable.pic_joblist_nologo)
                imageLoadTask.execute(imgPath)
            }
        }

        /**
         * 内部类，每个列表项的视图缓存对象
         */
        inner class MyViewHolder {
            /**
             * These fields are set once when the row is inflated and read back through the getters
             * on every later bind.
             */
            private var moreLineView: TextView? = null
            private var parentLayout: LinearLayout? = null
            private var photoView: ImageView? = null
            private var nameView: TextView? = null
            private var signView: TextView? = null
            private var infoView: TextView? = null
            private var moreView: TextView? = null
            private var bottomBgView: TextView? = null

            fun getMoreLineView(): TextView? {
                return moreLineView
            }

            fun setMoreLineView(moreLineView: TextView) {
                this.moreLineView = moreLineView
            }

            fun getParentLayout(): LinearLayout? {
                return parentLayout
            }

            fun setParentLayout(parentLayout: LinearLayout) {
                this.parentLayout = parentLayout
            }

            fun getPhotoView(): ImageView? {
                return photoView
            }

            fun setPhotoView(photoView: ImageView) {
                this.photoView = photoView
            }

            fun getNameView(): TextView? {
                return nameView
            }

            fun setNameView(nameView: TextView) {
                this.nameView = nameView
            }

            fun getSignView(): TextView? {
                return signView
            }

            fun setSignView(signView: TextView) {
                this.signView = signView
            }

            fun getInfoView(): TextView? {
                return infoView
            }

            fun setInfoView(infoView: TextView) {
                this.infoView = infoView
            }

            fun getMoreView(): TextView? {
                return moreView
            }

            fun setMoreView(moreView: TextView) {
                this.moreView = moreView
            }

            fun getBottomBgView(): TextView? {
                return bottomBgView
            }

            fun setBottomBgView(bottomBgView: TextView) {
                this.bottomBgView = bottomBgView
            }
        }

    }

    // Nothing is loaded here; all data arrives through the Intent in bindWidgets.
    override fun initData() {

    }

    // Returns a listener that does nothing; the only clicks handled are the row and navigation
    // listeners set directly.
    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener { }
    }
}
