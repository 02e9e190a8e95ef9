/*
 * Shows an image from a URL in a full-height bottom sheet and lets the user share it to WeChat
 * chat or Moments, save it to the album, or cancel. newInstance puts the URL in the arguments,
 * onCreate copies it into mImgUrl, and onActivityCreated loads it into the PhotoView and wires the
 * buttons. The share buttons download the image on the IO dispatcher, compress it with Luban and
 * pass the first compressed file's path to JShareInterface. The save button fetches a bitmap and
 * writes it to the album as JPEG. Each action then dismisses the sheet, and any exception thrown
 * inside it is logged.
 */
package com.RalteNex.ebay.view.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments
import com.RalteNex.ebay.R
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.luck.picture.lib.photoview.PhotoView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import top.zibin.luban.Luban

class ShareImgViewerDialog : BottomSheetDialogFragment() {

    /**
     * Holds the "imgUrl" argument once onCreate has run, and stays null if that argument was never
     * set.
     */
    private var mImgUrl: String? = null

    override fun onStart() {
        super.onStart()

        // The dialog exists by onStart, so its design_bottom_sheet container can be set to fill
        // the screen with a transparent background that lets the layout's own background show.
        dialog?.let {
            val bottomSheet: View = it.findViewById(R.id.design_bottom_sheet)
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Once laid out, let the bottom sheet peek at the full content height
        view?.run {
            // post defers the work until the view is measured, so measuredHeight is the real
            // content height; the parent is the sheet container whose CoordinatorLayout params
            // carry the behavior, and a null behavior skips the peek update.
            post {
                val parent = parent as View
                val params = parent.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = params.behavior
                val bottomSheetBehavior = behavior as BottomSheetBehavior<*>?
                bottomSheetBehavior?.setPeekHeight(measuredHeight)
            }
        }
    }

    companion object {

        /**
         * JvmStatic exposes this as a static method to Java callers; the URL goes through the
         * arguments bundle under the key that onCreate reads, so it survives fragment recreation.
         */
        @JvmStatic
        fun newInstance(imaUrl: String): ShareImgViewerDialog {
            return ShareImgViewerDialog().apply {
                arguments = Bundle().apply {
                    putString("imgUrl", imaUrl)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built from it.
        setStyle(
            STYLE_NORMAL,
            R.style.common_Theme_Design_Light_BottomSheetDialog
        )
        dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        arguments?.run {
            mImgUrl = getString("imgUrl")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_share_img_viewer_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // onActivityCreated runs after onCreateView, so view is set here; Glide is tied to the
        // PhotoView, cross-fades the image in, and shows the color resource if loading fails.
        Glide.with(view!!.findViewById<PhotoView>(R.id.photo_view))
            .load(mImgUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .error(R.color.color_f5f5f5)
            .into(view!!.findViewById<PhotoView>(R.id.photo_view))

        initEvent()
    }

    private fun initEvent() {

        view!!.findViewById<TextView>(R.id.mTvShareWxhy)
            .setOnClickListener {

                // The coroutine runs on Main so that the share call, toasts and dismissal happen
                // on the UI thread, while the blocking download below is moved to IO.
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        val listFiles = withContext(Dispatchers.IO) {

                            // submit().get() blocks this IO thread until Glide returns the
                            // downloaded image as a local file.
                            val file = Glide.with(requireContext()).asFile().load(mImgUrl).submit()
                                .get()

                            // Luban compresses the file synchronously and returns a list of output
                            // files.
                            Luban.with(requireActivity()).load(file).get()
                        }

                        val shareParams = ShareParams()
                        shareParams.shareType = Platform.SHARE_IMAGE
                        // Only one file was passed to Luban, so index 0 is its compressed copy.
                        shareParams.imagePath = listFiles[0].absolutePath

                        // Wechat.Name targets a WeChat chat; of the callbacks, only onError does
                        // anything, showing and logging the platform's two error codes and the
                        // throwable's message.
                        JShareInterface.share(Wechat.Name, shareParams, object : PlatActionListener {
                            override fun onComplete(
                                p0: Platform?,
                                p1: Int,
                                p2: HashMap<String, Any>?
                            ) {

                            }

                            override fun onError(
                                p0: Platform?,
                                p1: Int,
                                p2: Int,
                                p3: Throwable?
                            ) {
                                ToastUtils.showShort("微信分享:p1 =$p1 - p2 = $p2 - p3 = ${p3?.localizedMessage}")
                                LogUtils.dTag("fanlei", "微信分享:p1 =$p1 - p2 = $p2 - p3 = ${p3?.localizedMessage}")
                            }

                            override fun onCancel(p0: Platform?, p1: Int) {

                            }
                        })

                        // The sheet closes as soon as share returns, without waiting for a
                        // callback; the state-loss variant avoids an IllegalStateException if the
                        // host's state was already saved.
                        dismissAllowingStateLoss()

                    } catch (e: Exception) {
                        // A failed download, compression or share setup lands here and is only
                        // logged, and the sheet stays open.
                        LogUtils.eTag("fanlei", e)
                    }
                }
            }

        // Same flow as the chat button but aimed at WechatMoments; here onError only shows a toast
        // and does not log.
        view!!.findViewById<TextView>(R.id.mTvSharePyq)
            .setOnClickListener {

                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        val listFiles = withContext(Dispatchers.IO) {

                            val file = Glide.with(requireContext()).asFile().load(mImgUrl).submit()
                                .get()

                            Luban.with(requireActivity()).load(file).get()
                        }

                        val shareParams = ShareParams()
                        shareParams.shareType = Platform.SHARE_IMAGE
                        shareParams.imagePath = listFiles[0].absolutePath

                        JShareInterface.share(
                            WechatMoments.Name,
                            shareParams,
                            object : PlatActionListener {
                                override fun onComplete(
                                    p0: Platform?,
                                    p1: Int,
                                    p2: HashMap<String, Any>?
                                ) {

                                }

                                override fun onError(
                                    p0: Platform?,
                                    p1: Int,
                                    p2: Int,
                                    p3: Throwable?
                                ) {
                                    ToastUtils.showShort("微信分享:p1 =$p1 - p2 = $p2 - p3 = ${p3?.localizedMessage}")
                                }

                                override fun onCancel(p0: Platform?, p1: Int) {

                                }
                            })

                        dismissAllowingStateLoss()

                    } catch (e: Exception) {
                        LogUtils.eTag("fanlei", e)
                    }
                }
            }

        view!!.findViewById<TextView>(R.id.mTvShareBctp)
            .setOnClickListener {
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        val bitmap = withContext(Dispatchers.IO) {
                            // Fetches the full image as a Bitmap on IO, with the Glide request
                            // tied to the PhotoView.
                            Glide.with(view!!.findViewById<PhotoView>(R.id.photo_view)).asBitmap().load(mImgUrl).submit().get()
                        }

                        // save2Album writes the bitmap into the device gallery as JPEG and returns
                        // the saved File or null, and the toast shows that path.
                        val file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG)
                        ToastUtils.showShort("图片已保存至${file?.absolutePath}")
                        dismissAllowingStateLoss()
                    } catch (e: Exception) {
                        LogUtils.eTag("fanlei", e)
                    }
                }

            }

        view!!.findViewById<TextView>(R.id.mTvCancel)
            .setOnClickListener {
                // Cancel closes the sheet without any loading or sharing.
                dismissAllowingStateLoss()
            }
    }
}
