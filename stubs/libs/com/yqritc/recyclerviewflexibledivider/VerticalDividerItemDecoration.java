// Stand-in for yqritc RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration), written for this app's calls.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;

import androidx.annotation.ColorInt;

/** Divider lines between items placed side by side (drawn right of each item). */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    VerticalDividerItemDecoration(Builder builder) {
        super(false, builder.color, builder.size, 0, 0);
    }

    public static class Builder {
        private int color = 0xFFDDDDDD;
        private int size = 2;

        public Builder(Context context) {
            // the context is only needed to resolve colour resources, which no caller passes here
        }

        public Builder color(@ColorInt int color) {
            this.color = color;
            return this;
        }

        /** Thickness of the line in pixels. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
