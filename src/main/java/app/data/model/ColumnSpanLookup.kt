package app.data.model

import androidx.recyclerview.widget.GridLayoutManager

class ColumnSpanLookup(private val breakpoint: Int,
                       private val spanCount: Int,
                       private val narrowSpan: Int,
                       private val wideSpan: Int) :
    GridLayoutManager.SpanSizeLookup() {

    // Rows before the breakpoint use the narrow span, later rows the wide one.
    override fun getSpanSize(position: Int): Int {
        // For example, with spanCount 3 and breakpoint 2, positions 0–5 (rows 0–1) get narrowSpan
        // and position 6 onward gets wideSpan.
        return if ((position / spanCount) < breakpoint) narrowSpan else wideSpan
    }
}
