/*
 * Shows the user's followed analysts or followed organizations in a pull-to-refresh list, picking
 * which by comparing the title argument with the company string resource. Each resume starts an
 * auto-refresh whose listener fetches the matching list for the current user and replaces the
 * adapter data. Load-more is ended at once, so the list is never paged. Tapping an item opens its
 * detail screen. The follow button calls the add-follow or close-follow endpoint and then updates
 * that item's status in place; an unfollow also removes the row and posts an event on the default
 * EventBus. The title must be read in onCreate before initView and initEvent run, since both
 * branch on it.
 */
package com.RalteNex.ebay.view.fragment.investmentresearch

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.event.AnalyManagerFollowEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.AddFollowBody
import com.RalteNex.ebay.model.body.FollowManagerBean
import com.RalteNex.ebay.model.body.FollowOrgBean
import com.RalteNex.ebay.view.activity.investmentresearch.AnalysManagerDetailActivity
import com.RalteNex.ebay.view.activity.investmentresearch.OrgDetailActivity
import com.RalteNex.ebay.view.adapter.MyFollowAnalystAdapter
import com.RalteNex.ebay.view.adapter.MyFollowOrgAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.StringUtils
import kotlinx.android.synthetic.main.fragment_follow_tab.*
import org.greenrobot.eventbus.EventBus

class FollowTabFragment : BaseFragment() {
    /**
     * Title taken from the arguments; when it equals R.string.company the fragment works with
     * organizations, otherwise with analysts.
     */
    private var mTransTitle: String? = null

    /**
     * Both adapters are built lazily and both get listeners in initEvent, but only the one chosen
     * in initView is attached to the list.
     */
    private val mAdapter by lazy { MyFollowAnalystAdapter(emptyList()) }
    private val mCommpanyAdapter by lazy { MyFollowOrgAdapter(emptyList()) }

    companion object {
        @JvmStatic
        fun newInstance(title: String): FollowTabFragment {
            val fragment = FollowTabFragment()
            val b = Bundle()
            // Stored under "title" and read back in onCreate into mTransTitle.
            b.putString("title", title)
            fragment.arguments = b
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mTransTitle = it.getString("title")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_follow_tab, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()

    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(
            requireActivity(), RecyclerView.VERTICAL, false)

        // The comparison is with the resource string in the current locale, so the caller must
        // pass that same text for the organization tab; any other title, including null, gives the
        // analyst list.
        if(mTransTitle == StringUtils.getString(R.string.company)){
            mRlvList.adapter = mCommpanyAdapter
        }else{
            mRlvList.adapter = mAdapter
        }
    }

    private fun initEvent() {
        // Runs on a pull and on the autoRefresh from onResume; this branch must match the one in
        // initView so the fetched data lands in the adapter that is attached.
        mSrlRefresh.setOnRefreshListener {
            if(mTransTitle == StringUtils.getString(R.string.company)){
                httpGetOrgList()
            }else{
                httpGetAnalystInfoList()
            }
        }

        // No paging is done: any load-more request is ended immediately.
        mAdapter.setOnLoadMoreListener({
            mAdapter.loadMoreEnd()
        }, mRlvList)

        mCommpanyAdapter.setOnLoadMoreListener({
            mCommpanyAdapter.loadMoreEnd()
        }, mRlvList)

        mAdapter.setOnItemBtnClickCallBack(object : MyFollowAnalystAdapter.OnItemBtnClickCallBack{
            override fun onVpItemClick(position: Int, item: FollowManagerBean) {
                val intent = Intent(context, AnalysManagerDetailActivity::class.java)
                intent.putExtra("authorId",item.authorId)
                ActivityUtils.startActivity(intent)
            }

            override fun onFollowClick(position: Int, item: FollowManagerBean) {
                // "follow" means the item is already followed, so the button unfollows; any other
                // status, null included, sends an add-follow.
                if("follow" == item.status){
                    httpCloseFollow(position,item,null)
                }else{
                    httpGetAddFollow(position,item,null)
                }
            }
        })

        mCommpanyAdapter.setOnItemBtnClickCallBack(object : MyFollowOrgAdapter.OnItemBtnClickCallBack{
            override fun onVpItemClick(position: Int, item: FollowOrgBean) {
                val intent = Intent(context, OrgDetailActivity::class.java)
                intent.putExtra("orgId", item.tgtOrgId)
                ActivityUtils.startActivity(intent)
            }

            override fun onFollowClick(position: Int, item: FollowOrgBean) {
                if("follow" == item.status){
                    httpCloseFollow(position,null,item)
                }else{
                    httpGetAddFollow(position,null,item)
                }
            }
        })
    }

    /**加关注*/
    private fun httpGetAddFollow(position: Int, item: FollowManagerBean?, orgItem: FollowOrgBean?){

        // Callers pass exactly one of item and orgItem. If both were given, the org values would
        // win because they are assigned last. If neither were given, the body would carry a null
        // id and an empty type.
        var entitId:String ?= null
        var type = ""
        if(item != null){
            entitId = item?.authorId
            type = "analyst"
        }
        if(orgItem != null){
            entitId = orgItem?.tgtOrgId
            type = "org"
        }
        val observable = RxObservable.createService(HttpApi::class.java)
            .httpAddFollow(AddFollowBody(userId = UserManager.getInstance().userId,
                analystOrgId = entitId,
                type = type
            ))
        // bindToLifecycle ties the request to the fragment lifecycle; the observer's showLoading
        // and hideLoading drive the loading overlay.
        RxObservable.getObservable(observable, bindToLifecycle())
            .subscribe(object :MrytBaseObserver<MrytBaseResponse<String>>(){
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<String>?) {
                    // Only a non-null response changes state. The bean is mutated in place and
                    // only its row is redrawn, with no list reload.
                    t?.let {
                        item?.apply {
                            this.status = "follow"
                            mAdapter.notifyItemChanged(position)
                        }

                        orgItem?.apply {
                            this.status = "follow"
                            mCommpanyAdapter.notifyItemChanged(position)
                        }
                    }
                }
            })
    }

    /**取消关注*/
    private fun httpCloseFollow(position: Int, item: FollowManagerBean?, orgItem: FollowOrgBean?){

        var entitId:String ?= null
        var type = ""
        if(item != null){
            entitId = item?.authorId
            type = "analyst"
        }
        if(orgItem != null){
            entitId = orgItem?.tgtOrgId
            type = "org"
        }
        val observable = RxObservable.createService(HttpApi::class.java)
            .httpCloseFollow(AddFollowBody(userId = UserManager.getInstance().userId,
                analystOrgId = entitId,
                type = type
            ))
        RxObservable.getObservable(observable, bindToLifecycle())
            .subscribe(object :MrytBaseObserver<MrytBaseResponse<String>>(){
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<String>?) {
                    t?.let {
                        // The row is redrawn and then removed, so the list shrinks by one.
                        // position must still be the item's index when the response arrives,
                        // because it is used directly for removal.
                        item?.apply {
                            this.status = "close"
                            mAdapter.notifyItemChanged(position)
                            mAdapter.remove(position)
                            // Posts an AnalyManagerFollowEvent with no payload to any subscriber
                            // on the default bus, once per successful unfollow.
                            EventBus.getDefault().post(AnalyManagerFollowEvent())
                        }

                        orgItem?.apply {
                            this.status = "close"
                            mCommpanyAdapter.notifyItemChanged(position)
                            mCommpanyAdapter.remove(position)
                            EventBus.getDefault().post(AnalyManagerFollowEvent())
                        }
                    }
                }
            })
    }

    /**
     * Refetches the list whenever the fragment resumes, through the refresh listener set in
     * initEvent.
     */
    override fun onResume() {
        super.onResume()
        mSrlRefresh.autoRefresh()
    }

    /**关注的分析师列表*/
    private fun httpGetAnalystInfoList() {
        val observable = RxObservable.createService(HttpApi::class.java)
            .httpGetRRAnalystInfoList(UserManager.getInstance().userId)
        RxObservable.getObservable(observable, bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FollowManagerBean>>>() {
                override fun hideLoading() {
                    // Only hideLoading is overridden, so list loads show no loading overlay and
                    // just stop the refresh indicator when the request ends.
                    mSrlRefresh.finishRefresh()
                }

                override fun _onSuccess(t: MrytBaseResponse<List<FollowManagerBean>>?) {
                    // A null response, null data and an empty list all lead to an empty list,
                    // which clears any rows from an earlier load.
                    if (!CollectionUtils.isEmpty(t?.data)) {
                        mAdapter.setNewData(t?.data)
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.setNewData(arrayListOf<FollowManagerBean>())
                        mAdapter.loadMoreEnd()
                    }
                }
            })
    }

    /**关注的机构列表*/
    private fun httpGetOrgList() {
        val observable = RxObservable.createService(HttpApi::class.java)
            .httpGetOrgList(UserManager.getInstance().userId)
        RxObservable.getObservable(observable, bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FollowOrgBean>>>() {
                override fun hideLoading() {
                    mSrlRefresh.finishRefresh()
                }

                override fun _onSuccess(t: MrytBaseResponse<List<FollowOrgBean>>?) {
                    if (!CollectionUtils.isEmpty(t?.data)) {
                        mCommpanyAdapter.setNewData(t?.data)
                        mCommpanyAdapter.loadMoreEnd()
                    } else {
                        mCommpanyAdapter.setNewData(arrayListOf<FollowOrgBean>())
                        mCommpanyAdapter.loadMoreEnd()
                    }
                }
            })
    }
}
