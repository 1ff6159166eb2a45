// Stand-in for the slide-and-drag list library: one button of a row's swipe menu.
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

public final class MenuItem {
    /** The button sits on the row's left side and shows when the row is swiped right. */
    public static final int DIRECTION_LEFT = 1;
    /** The button sits on the row's right side and shows when the row is swiped left. */
    public static final int DIRECTION_RIGHT = -1;

    final int width;
    final Drawable background;
    final int direction;
    final Drawable icon;
    final String text;
    final int textSize;
    final int textColor;

    private MenuItem(Builder b) {
        width = b.width;
        background = b.background;
        direction = b.direction;
        icon = b.icon;
        text = b.text;
        textSize = b.textSize;
        textColor = b.textColor;
    }

    public static class Builder {
        private int width;
        private Drawable background;
        private int direction = DIRECTION_LEFT;
        private Drawable icon;
        private String text;
        private int textSize = 14;
        private int textColor = 0xFF000000;

        /** Width in pixels. */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /** Size in sp. */
        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public MenuItem build() {
            return new MenuItem(this);
        }
    }
}
