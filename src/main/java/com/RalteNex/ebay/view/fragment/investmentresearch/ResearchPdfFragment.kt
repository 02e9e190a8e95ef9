/*
 * Shows a report's PDF inside the app. Control runs from onActivityCreated to
 * httpGetReportByReportId, which fetches the report by id, then to loadPdf with a download address
 * built from a fixed host plus the report's s3HTML path. loadPdf downloads the file through Glide
 * on an IO thread and hands it to the PDFView on the main thread, showing a loading label in
 * between. Failures anywhere in the download or rendering are logged or swallowed, and none is
 * shown to the user.
 */
package com.RalteNex.ebay.view.fragment.investmentresearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.body.ReportRecommendListBean
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.util.FitPolicy

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResearchPdfFragment : BaseFragment() {
    /**
     * This defaults to 0 when the arguments hold no "reportId".
     */
    private var reportId = 0L


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            reportId = it.getLong("reportId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_research_tab_web, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()

    }


    /**
     * Nothing is set up here beyond starting the request, because all view work happens in
     * loadPdf.
     */
    private fun initView() {
        httpGetReportByReportId()
    }

    private fun httpGetReportByReportId() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetReportByReportId(reportId),
            bindToLifecycle()
        )
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<ReportRecommendListBean>>() {

                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<ReportRecommendListBean>?) {
                    // The host has no trailing slash, so the s3HTML path must begin with "/" to
                    // form a valid address.
                    val url = "https://bigdata-s3.wmcloud.com${t?.data?.s3HTML}"
                    LogUtils.dTag("asdasdasdasd", "web url :  ${url}")
                    loadPdf(url)
                }
            })
    }

    private fun loadPdf(pdfUrl: String) {
        try {
            // The PDF view is made visible before the download starts, so its area appears while
            // the loading label is showing.
            requireView().findViewById<PDFView>(R.id.pdfView)?.visibility = View.VISIBLE
            // The coroutine runs on Main so that all view updates happen on the UI thread. Only
            // the download moves to IO.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                requireView().findViewById<TextView>(R.id.mPdfLoading).visibility = View.VISIBLE
                // Download the PDF off the main thread; on failure the error is logged and nothing is loaded
                val file = withContext(Dispatchers.IO) {
                    try {
                        // Glide's submit().get() blocks until the file is on disk, which is why it
                        // runs inside Dispatchers.IO rather than on Main.
                        Glide.with(requireActivity())
                            .asFile()
                            .load(pdfUrl)
                            .submit()
                            .get()
                    } catch (e: Exception) {
                        // On any download failure, the error is logged and no file is returned.
                        LogUtils.e(e)
                        null
                    }
                }
                // The loading label is hidden whether or not a file came back.
                requireView().findViewById<TextView>(R.id.mPdfLoading)?.visibility = View.GONE
                requireView().findViewById<PDFView>(R.id.pdfView)?.visibility = View.VISIBLE
                // A file is loaded only when the download succeeded and the activity is not
                // finishing. It then scrolls vertically, supports double-tap zoom, opens at page 0
                // and fits pages to the view width.
                if (file != null && !requireActivity().isFinishing)
                    requireView().findViewById<PDFView>(R.id.pdfView)?.fromFile(file)
                        ?.enableSwipe(true)
                        ?.swipeHorizontal(false)
                        ?.enableDoubletap(true)
                        ?.defaultPage(0)
                        ?.enableAnnotationRendering(false)
                        ?.password(null)
                        ?.scrollHandle(null)
                        ?.spacing(4)
                        ?.pageFitPolicy(FitPolicy.WIDTH)
                        ?.enableAntialiasing(true)
                        ?.load()
                } catch (e: Exception) {
                    // requireView and requireActivity throw if the fragment lost its view or
                    // activity during the download. This catch logs that instead of letting it
                    // crash the coroutine.
                    LogUtils.e(e)
                }
            }
        } catch (e: Exception) {

        }
    }


    companion object {

        /**
         * Fragments should be built through this factory so the report id reaches onCreate through
         * the arguments.
         */
        @JvmStatic
        fun newInstance(reportId: Long) =
            ResearchPdfFragment().apply {
                arguments = Bundle().apply {
                    putLong("reportId", reportId)
                }
            }
    }
}
