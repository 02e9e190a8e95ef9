// Stands in for loper7 DateTimePicker's CardDatePickerDialog (com.loper7.date_time_picker), which no
// Maven registry serves. Written for this app's calls: CardDatePickerDialog.builder(ctx) /
// CardDatePickerDialog.Builder(ctx), the chained setters, build().show(). A dialog with year / month /
// day wheels (NumberPicker); the choose button hands the picked date, in epoch millis, to setOnChoose.
package com.loper7.date_time_picker.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.loper7.date_time_picker.DateTimeConfig
import java.util.Calendar

class CardDatePickerDialog private constructor(context: Context, private val b: Builder) : Dialog(context) {

    companion object {
        @JvmStatic
        fun builder(context: Context): Builder = Builder(context)
    }

    private val calendar = Calendar.getInstance()
    private val yearPicker = NumberPicker(context)
    private val monthPicker = NumberPicker(context)
    private val dayPicker = NumberPicker(context)
    private val focusInfo = TextView(context)

    init {
        calendar.timeInMillis = if (b.defaultMillis > 0) b.defaultMillis else System.currentTimeMillis()
        setCanceledOnTouchOutside(b.touchHideable)
        setContentView(createContent())
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun dp(v: Int): Int = (v * context.resources.displayMetrics.density + 0.5f).toInt()

    private fun createContent(): LinearLayout {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(dp(16), dp(12), dp(16), dp(12))

        val title = TextView(context)
        title.text = b.title ?: ""
        title.textSize = 17f
        title.setTypeface(title.typeface, Typeface.BOLD)
        title.setTextColor(Color.BLACK)
        root.addView(title)

        focusInfo.textSize = 14f
        focusInfo.setTextColor(b.themeColor)
        focusInfo.setPadding(0, dp(6), 0, 0)
        if (b.showFocusDateInfo) root.addView(focusInfo)

        val wheels = LinearLayout(context)
        wheels.orientation = LinearLayout.HORIZONTAL
        wheels.gravity = Gravity.CENTER
        // Years are fixed to 1900–2100 here. The library takes its bounds from the builder's
        // setMinTime and setMaxTime, which this stub's Builder does not offer.
        addWheel(wheels, yearPicker, DateTimeConfig.YEAR, b.labels[0], 1900, 2100, calendar.get(Calendar.YEAR))
        addWheel(wheels, monthPicker, DateTimeConfig.MONTH, b.labels[1], 1, 12, calendar.get(Calendar.MONTH) + 1)
        addWheel(wheels, dayPicker, DateTimeConfig.DAY, b.labels[2], 1,
            calendar.getActualMaximum(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        root.addView(wheels)

        if (b.showBackNow) {
            val now = TextView(context)
            now.text = "回到今天"
            now.setTextColor(b.themeColor)
            now.gravity = Gravity.CENTER
            now.setPadding(0, dp(8), 0, dp(8))
            now.setOnClickListener { setDate(System.currentTimeMillis()) }
            root.addView(now)
        }

        val buttons = LinearLayout(context)
        buttons.orientation = LinearLayout.HORIZONTAL
        val cancel = button(b.cancelText, Color.GRAY)
        cancel.setOnClickListener {
            b.onCancel?.invoke()
            dismiss()
        }
        val choose = button(b.chooseText, b.themeColor)
        choose.setOnClickListener {
            b.onChoose?.invoke(calendar.timeInMillis)
            dismiss()
        }
        buttons.addView(cancel, LinearLayout.LayoutParams(0, dp(44), 1f))
        buttons.addView(choose, LinearLayout.LayoutParams(0, dp(44), 1f))
        root.addView(buttons)

        updateFocusInfo()
        return root
    }

    private fun button(text: String, color: Int): TextView {
        val v = TextView(context)
        v.text = text
        v.textSize = 16f
        v.gravity = Gravity.CENTER
        v.setTextColor(color)
        return v
    }

    private fun addWheel(parent: LinearLayout, picker: NumberPicker, type: Int, label: String, min: Int, max: Int, value: Int) {
        // Only YEAR, MONTH and DAY build a wheel here. Any other display type, such as the
        // library's hour, minute and second types, adds nothing.
        if (!b.displayTypes.contains(type)) return
        picker.minValue = min
        picker.maxValue = max
        picker.value = value
        picker.wrapSelectorWheel = b.wrapSelectorWheel
        picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        picker.setOnValueChangedListener { _, _, _ -> onWheelChanged() }
        parent.addView(picker)
        if (b.showDateLabel) {
            val l = TextView(context)
            l.text = label
            l.setPadding(dp(4), 0, dp(12), 0)
            parent.addView(l)
        }
    }

    private fun onWheelChanged() {
        val year = if (b.displayTypes.contains(DateTimeConfig.YEAR)) yearPicker.value else calendar.get(Calendar.YEAR)
        val month = if (b.displayTypes.contains(DateTimeConfig.MONTH)) monthPicker.value - 1 else calendar.get(Calendar.MONTH)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        dayPicker.maxValue = maxDay
        val day = if (b.displayTypes.contains(DateTimeConfig.DAY)) dayPicker.value else 1
        calendar.set(Calendar.DAY_OF_MONTH, minOf(day, maxDay))
        updateFocusInfo()
    }

    private fun setDate(millis: Long) {
        calendar.timeInMillis = millis
        yearPicker.value = calendar.get(Calendar.YEAR)
        monthPicker.value = calendar.get(Calendar.MONTH) + 1
        dayPicker.maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        dayPicker.value = calendar.get(Calendar.DAY_OF_MONTH)
        updateFocusInfo()
    }

    private fun updateFocusInfo() {
        val weekDays = arrayOf("日", "一", "二", "三", "四", "五", "六")
        focusInfo.text = "${calendar.get(Calendar.YEAR)}${b.labels[0]}${calendar.get(Calendar.MONTH) + 1}${b.labels[1]}" +
            "${calendar.get(Calendar.DAY_OF_MONTH)}${b.labels[2]}  星期${weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]}"
    }

    class Builder(private val context: Context) {
        internal var title: String? = null
        internal var displayTypes: List<Int> = listOf(DateTimeConfig.YEAR, DateTimeConfig.MONTH, DateTimeConfig.DAY)
        internal var defaultMillis = 0L
        internal var showBackNow = true
        internal var showFocusDateInfo = true
        internal var showDateLabel = true
        internal var touchHideable = false
        internal var labels = arrayOf("年", "月", "日", "时", "分", "秒")
        internal var wrapSelectorWheel = true
        internal var themeColor = Color.parseColor("#0288D1")
        internal var chooseText = "确定"
        internal var cancelText = "取消"
        internal var onChoose: ((Long) -> Unit)? = null
        internal var onCancel: (() -> Unit)? = null

        fun setTitle(value: String): Builder = apply { title = value }

        fun setDisplayType(vararg types: Int): Builder = apply { displayTypes = types.toList() }

        fun setDisplayType(types: List<Int>?): Builder = apply { if (types != null) displayTypes = types }

        fun setDefaultTime(millis: Long): Builder = apply { defaultMillis = millis }

        fun showBackNow(b: Boolean): Builder = apply { showBackNow = b }

        fun showFocusDateInfo(b: Boolean): Builder = apply { showFocusDateInfo = b }

        fun showDateLabel(b: Boolean): Builder = apply { showDateLabel = b }

        fun setTouchHideable(b: Boolean): Builder = apply { touchHideable = b }

        /**
         * The hour, minute and second labels are stored, but no wheel shows them because only
         * year, month and day wheels are built. In the library they label its time wheels.
         */
        fun setLabelText(
            year: String = labels[0], month: String = labels[1], day: String = labels[2],
            hour: String = labels[3], min: String = labels[4], second: String = labels[5]
        ): Builder = apply { labels = arrayOf(year, month, day, hour, min, second) }

        fun setWrapSelectorWheel(b: Boolean): Builder = apply { wrapSelectorWheel = b }

        fun setThemeColor(color: Int): Builder = apply { themeColor = color }

        fun setOnChoose(text: String, listener: ((Long) -> Unit)?): Builder = apply {
            chooseText = text
            onChoose = listener
        }

        fun setOnCancel(text: String, listener: (() -> Unit)?): Builder = apply {
            cancelText = text
            onCancel = listener
        }

        fun build(): CardDatePickerDialog = CardDatePickerDialog(context, this)
    }
}
