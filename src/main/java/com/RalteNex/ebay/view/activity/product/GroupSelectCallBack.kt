/*
 * Handles button callbacks from the group-selection pop-up dialog for the private placement detail
 * activity. Only confirm does any work: it joins the chosen groups' ids into a comma-separated
 * string and passes it to the activity's add-to-group request. The other callbacks are left empty.
 */
package com.RalteNex.ebay.view.activity.product

import com.RalteNex.ebay.model.bean.AssetPoolGroupBean
import com.RalteNex.ebay.view.activity.assetpool.dialog.CustomSelectedGroupPopDialog

class GroupSelectCallBack(private val activity: PrivatePlacementProductDetailInfoActivity) :
    CustomSelectedGroupPopDialog.OnBtnClickCallBack {

    override fun onBtnAddGroup() {
    }

    override fun onCreateNewGroup(item: AssetPoolGroupBean?) {
    }

    /**
     * Example: groups with ids 3, 7 and 9 give "3,7,9". A null or empty list still calls the
     * activity, with an empty string.
     */
    override fun onBtnConfirm(item: MutableList<AssetPoolGroupBean>?) {
        val groupIds = StringBuilder()

        item?.forEachIndexed { index, assetPoolGroupBean ->
            groupIds.append(assetPoolGroupBean.id)
            // A comma goes after each id except the last, so there is never a trailing separator.
            if (index < item.size - 1) {
                groupIds.append(",")
            }
        }
        activity.httpAssetPoolAddProductCollectToGroup(groupIds.toString())
    }

    override fun onBtnCancel() {
    }
}
