/*
 * Holds the icon and title of one menu or list entry. It is built either from ready objects or
 * from resource ids resolved through a Context.
 */
package com.dramevio.Ferguson.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
        public Drawable mDrawable;
        public CharSequence mTitle;
 
        public ActionItem (Drawable drawable, CharSequence title) {
            mDrawable = drawable;
            mTitle = title;
        }
        /**
         * Resolves both resources right away and does not keep the Context; an unknown id throws
         * Resources.NotFoundException.
         */
        public ActionItem (Context context, int titleId, int drawableId) {
            mTitle = context.getResources().getText(titleId);
            mDrawable = context.getResources().getDrawable(drawableId);
        }
        /**
         * Uses the title as given and loads only the icon from resources.
         */
        public ActionItem (Context context, CharSequence title, int drawableId) {
            mTitle = title;
            mDrawable = context.getResources().getDrawable(drawableId);
        }
        public Drawable getDrawable() {
            return mDrawable;
        }
        public void setDrawable(Drawable drawable) {
            this.mDrawable = drawable;
        }
 
        public CharSequence getTitle() {
            return mTitle;
        }
 
        public void setTitle(CharSequence title) {
            this.mTitle = title;
        }
    }
