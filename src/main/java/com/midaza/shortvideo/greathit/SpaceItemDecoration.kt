package com.midaza.shortvideo.greathit

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

// 边距装饰类
class SpaceItemDecoration : RecyclerView.ItemDecoration() {
    // 使用 dpToPx 函数将 20dp 转换为像素值
    var spacing = dpToPx(20f)
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // 设置每个 item 的下边距
        outRect.bottom = spacing
        // 如果 item 是第一个，则设置上边距
        if (parent.getChildLayoutPosition(view) == 0) {
            // Only layout position 0 gets a top gap, so adjacent items are separated by one gap,
            // not two.
            outRect.top = spacing
        }
    }
    // 将 dp 转换为 px
    fun dpToPx(dp: Float): Int {
        // Uses system metrics and rounds to the nearest pixel, e.g. 20dp at density 2.625 is 52.5,
        // which becomes 53 px.
        return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
}
