/*
 * Shows a fixed list of employer services that is built in code. Once the fragment's view exists,
 * initView creates eight CpEmployerServiceBean entries, each from a title string, a description
 * string and a false flag, and stores them in mList. It then wraps mList in a CpEmpServiceAdapter
 * bound to the hosting activity and attaches that adapter to the MyListView in the inflated
 * layout. Nothing is loaded from outside, and the list is rebuilt from scratch each time the view
 * is created again.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.adapter.CpEmpServiceAdapter
import com.zendaza.androidproject51rc.company.bean.CpEmployerServiceBean
import com.zendaza.androidproject51rc.view.MyListView

/**
 * Fragment whose only content is the service list; all setup happens after view creation, never in
 * onCreate.
 */
class CpEmployerServiceFragment : BaseFragment() {

    /**
     * Set only by initView, so it stays null until the view has been created, and a new adapter
     * replaces it on each view creation.
     */
    private var mAdapter: CpEmpServiceAdapter? = null
    /**
     * Holds the entries in the order they were added, which is the order handed to the adapter.
     */
    private var mList: ArrayList<CpEmployerServiceBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Passing true would give the view a parent twice and throw.
        return inflater.inflate(R.layout.fragment_employer_swrvice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run here rather than in onCreate, because it finds the list through the
        // fragment's root view, which exists only after onCreateView has returned.
        initView()
        viewListener()
    }

    /**
     * Fills mList with the eight hard-coded entries, then binds them to the list view. It depends
     * on the fragment's view already being inflated.
     */
    private fun initView() {
        // A fresh list on every call, so entries from an earlier view instance are not added a
        // second time when the view is recreated.
        mList = ArrayList()
        // Each entry takes a title, then a description whose embedded \n characters split it into
        // lines, then false for the third constructor parameter. All eight entries pass false.
        val bean =
            CpEmployerServiceBean(
                "\u54c1\u724c\u76f4\u901a\u8f66",
                "\u5728\u7535\u8111\u7aef\u3001\u624b\u673a\u7aef\u9996\u9875\uff0c\u4ee5\u56fe\u7247\u5f62\u5f0f\u5c55\u793a\u54c1\u724c\u5f62\u8c61\uff0c\u5feb\u901f\u89e6\u8fbe\u4f18\u8d28\u4eba\u624d\u3002\n" +
                        "\u670d\u52a1\u4f18\u52bf\uff1a\n1\u3001\u5360\u636e\u9ec4\u91d1\u5c55\u4f4d\uff0c\u6d41\u91cf\u805a\u96c6\u5730\uff0c\u9ad8\u6d41\u91cf\u5e26\u6765\u9ad8\u5e94\u8058\u91cf\uff0c\u5750\u6536\u7b80\u5386\u3002\n" +
                        "2\u3001\u591a\u5143\u5316\u8bbe\u8ba1\u98ce\u683c\u8d34\u5408\u4f01\u4e1a\u8c03\u6027\uff0c\u5f70\u663e\u4f01\u4e1a\u5b9e\u529b\uff0c\u6253\u9020\u96c7\u4e3b\u54c1\u724c\u5f62\u8c61\uff0c\u5438\u5f15\u4f18\u8d28\u4eba\u624d\u3002",
                false
            )
        // The !! cannot fail here, because mList was assigned a non-null list a few lines earlier.
        // The same holds for the later adds.
        mList!!.add(bean)
        val bean1 =
            CpEmployerServiceBean(
                "\u9ad8\u85aa\u95ea\u8058",
                "\u5728\u7535\u8111\u7aef\u9996\u9875\u5c55\u793a\u4f01\u4e1a\u9ad8\u85aa\u804c\u4f4d\uff0c\u5feb\u901f\u5b8c\u6210\u62db\u8058\u3002\n" +
                        "\u670d\u52a1\u4f18\u52bf\uff1a\n\u9ad8\u85aa\u8bf1\u60d1+\u9ad8\u6d41\u91cf\uff0c\u5f70\u663e\u4f01\u4e1a\u5b9e\u529b\uff0c\u7d27\u7d27\u6293\u4f4f\u6c42\u804c\u8005\uff0c\u8ba9TA\u4e00\u89c1\u503e\u201c\u85aa\u201d\u3002",
                false
            )
        mList!!.add(bean1)
        val bean2 =
            CpEmployerServiceBean(
                "\u540d\u4f01\u7eb3\u624d",
                "\u5728\u7535\u8111\u7aef\u9996\u9875\u5c55\u793a\u4f01\u4e1a\uff0c\u5e76\u5728\u804c\u4f4d\u5217\u8868\u4e2d\u5c55\u793a\u4e13\u5c5e\u6807\u8bc6\uff0c\u5438\u5f15\u4eba\u624d\u3002\n" +
                        "\u670d\u52a1\u4f18\u52bf\uff1a\n1\u3001\u540d\u4f01\u9996\u9009\uff0c\u9996\u9875\u4e13\u5c5e\u5c55\u4f4d\uff0c\u5f70\u663e\u4f01\u4e1a\u5b9e\u529b\uff1b\n" +
                        "2\u3001\u4e13\u5c5e\u6807\u8bc6\uff0c\u8fc5\u901f\u62a2\u5360\u6c42\u804c\u8005\u6d4f\u89c8\u89c6\u7ebf\uff0c\u83b7\u5f97\u5173\u6ce8\u3002",
                false
            )
        mList!!.add(bean2)
        val bean3 =
            CpEmployerServiceBean(
                "\u5fae\u9500\u5b9d",
                "\u501f\u52a9\u5fae\u4fe1\u516c\u4f17\u5e73\u53f0\u63a8\u9001\u62db\u8058\u4fe1\u606f\u3002\n" +
                        "\u670d\u52a1\u4f18\u52bf\uff1a\n1\u300145\u4e07\u6d3b\u8dc3\u7c89\u4e1d\u5168\u8986\u76d6\uff1b\n2\u3001\u5934\u6761\u6587\u7ae0\u63a8\u9001\uff0c\u9ad8\u6548\u7cbe\u51c6\u9001\u8fbe\u81f3\u6bcf\u4e00\u4f4d\u82f1\u624d\uff1b\n" +
                        "3\u3001\u8d85\u4eba\u6c14\u96c7\u4e3b\u54c1\u724c\u5ba3\u4f20\uff0c\u62db\u8058\u6548\u7387\u706b\u901f\u63d0\u5347\u3002",
                false
            )
        mList!!.add(bean3)
        val bean4 =
            CpEmployerServiceBean(
                "\u521b\u610f\u5b98\u5ba3",
                "\u6839\u636e\u4f01\u4e1a\u9700\u6c42\u548c\u7279\u70b9\u91cf\u8eab\u5b9a\u5236\u62db\u8058\u4e3b\u9875\uff0c\u8ba9\u6bcf\u4e2a\u54c1\u724c\u8bb2\u81ea\u5df1\u7684\u6545\u4e8b\u3002\n" +
                        "\u670d\u52a1\u4f18\u52bf\uff1a\n1\u3001\u9ad8\u7aef\u5927\u6c14\u4e3b\u9875\uff0c\u6811\u7acb\u9ad8\u7aef\u54c1\u724c\u5f62\u8c61\uff0c\u5728\u7ade\u4e89\u8005\u4e2d\u8131\u9896\u800c\u51fa\u3002\n" +
                        "2\u3001\u4e13\u4e1a\u5c55\u793a\u4eba\u624d\u7406\u5ff5\uff0c\u5438\u5f15\u201c\u540c\u9053\u4e2d\u4eba\u201d\uff0c\u62db\u8058\u66f4\u9ad8\u6548\u3002\n" +
                        "3\u3001\u4e13\u4e1a\u8bbe\u8ba1\u5e08\u91cf\u8eab\u5b9a\u5236\uff0c\u5f70\u663e\u4f01\u4e1a\u4f18\u52bf\u3002",
                false
            )
        mList!!.add(bean4)
        // Unlike most entries, this description and the next one are joined from pieces that
        // contain no \n, so each forms a single paragraph.
        val bean5 =
            CpEmployerServiceBean(
                "\u5a92\u4f53\u94fe",
                "\u5f53\u524d\u5404\u79cd\u5404\u6837\u7684\u65b0\u5a92\u4f53\u5f62\u5f0f\u5c42\u51fa\u4e0d\u7a77\uff0c\u4ee5\u5176\u7279\u6709\u7684\u4fbf\u6377\u6027\u3001\u4e92\u52a8\u6027\u6210\u4e3a\u65f6\u4ee3\u53d1\u5c55\u7684\u65b0\u5ba0\u513f\u3002" +
                        "\u661f\u6cb3\u62db\u8058\u5e73\u53f0\u591a\u5e74\u8d44\u6e90\u79ef\u7d2f\uff0c\u76ee\u524d\u6709\u4e0a\u767e\u6761\u81ea\u5a92\u4f53\u6e20\u9053\u548c\u7701\u5185\u77e5\u540d\u5a92\u4f53\u6e20\u9053\uff0c\u501f\u52a9\u8fd9\u4e9b\u9ad8\u4eba\u6c14\u5e73\u53f0\uff0c" +
                        "\u63d0\u5347\u96c7\u4e3b\u54c1\u724c\u5f71\u54cd\u529b\uff0c\u8fbe\u5230\u826f\u597d\u7684\u5ba3\u4f20\u6548\u679c\u3002",
                false
            )
        mList!!.add(bean5)
        val bean6 =
            CpEmployerServiceBean(
                "\u6821\u4f01\u76f4\u901a\u8f66",
                "\u661f\u6cb3\u62db\u8058\u5e73\u53f0\u5df2\u4e0e\u767e\u4f59\u6240\u9ad8\u7b49\u9662\u6821\u8fbe\u6210\u5408\u4f5c\uff0c\u5e76\u6210\u529f\u7ec4\u7ec7\u4e0a\u5343\u573a\u5ba3\u8bb2\u4f1a\uff0c\u5ba3\u8bb2\u89c4\u6a21\u57fa\u672c\u4fdd\u8bc1\u572850-700\u4eba\u4e0d\u7b49\u3002" +
                        "\u6211\u4eec\u53ef\u4ee5\u4e3a\u4f01\u4e1a\u63d0\u4f9b\uff1a\u5ba3\u8bb2\u4f1a\u7b56\u5212\u3001\u573a\u5730\u9884\u5b9a\u3001\u73b0\u573a\u5e03\u7f6e\u4e0e\u7ec4\u7ec7\u3001\u9ad8\u6821\u5c31\u4e1a\u529e\u5fae\u4fe1\u516c\u4f17\u53f7\u63a8\u6587\u7b49\u670d\u52a1\u3002",
                false
            )
        mList!!.add(bean6)
        val bean7 =
            CpEmployerServiceBean(
                "E\u7ba1\u5bb6",
                "\u5168\u9762\u8bca\u65ad\u4f01\u4e1a\u96c7\u4e3b\u54c1\u724c\u73b0\u72b6\uff0c\u642d\u5efa\u7cfb\u7edf\u5316\u7684\u96c7\u4e3b\u54c1\u724c\uff0c\u5236\u5b9a\u54c1\u724c\u5ba3\u4f20\u63a8\u5e7f\u65b9\u6848\uff0c\u73a9\u8f6c\u96c7\u4e3b\u54c1\u724c\uff0c\u5438\u5f15\u4f18\u8d28\u4eba\u624d\u3002\n" +
                        "\u670d\u52a1\u4f18\u52bf\uff1a\n1\u3001\u4e13\u6ce8\u4eba\u529b\u8d44\u6e90\u884c\u4e1a\u4e8c\u5341\u4f59\u5e74\uff0c\u6df1\u523b\u7406\u89e3\u96c7\u4e3b\u54c1\u724c\u5efa\u8bbe\u3002\n" +
                        "2\u3001760\u4e07\u6c42\u804c\u8005\uff0c\u8fd130\u4e07\u5bb6\u4f01\u4e1a\u8d44\u6e90\u4e0e\u6570\u636e\u652f\u6301\uff0c\u65b9\u6848\u66f4\u53ef\u9760\u3002",
                false
            )
        mList!!.add(bean7)


        // The adapter receives the activity and the filled mList, so all eight entries are present
        // before it is created.
        mAdapter = CpEmpServiceAdapter(activity, mList)
        // The call goes through the fragment's root view, which is non-null while called from
        // onViewCreated. The cast throws if cp_produce_center_lv is missing from the layout or is
        // not a MyListView.
        val listView =
            view!!.findViewById(R.id.cp_produce_center_lv) as MyListView
        // Attaching the adapter is the last step, so the list view gets its adapter only after the
        // data and the adapter are both complete.
        listView.setAdapter(mAdapter)
    }

    private fun viewListener() {}
}
