/*
 * Entry data like ActionItem, plus a name and a flag for whether the entry has a message. The
 * fields are public and can also be reached through getters and setters.
 */
package com.dramevio.Ferguson.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItemLeft {
        public Drawable mDrawable;
        public CharSequence mTitle;
        public String mName;
        /**
         * Defaults to false; no constructor sets it, so it changes only through setHasMessage or
         * direct assignment.
         */
        public boolean isHasMessage;
    
        public ActionItemLeft (Drawable drawable, CharSequence title) {
            mDrawable = drawable;
            mTitle = title;
        }
        /**
         * Resolves the title and icon from resource ids at construction, and the name stays null.
         */
        public ActionItemLeft(Context context,int titleId,int drawableId){
            mTitle = context.getResources().getText(titleId);
            mDrawable = context.getResources().getDrawable(drawableId);
        }
        /**
         * Uses the given title and loads only the icon.
         */
        public ActionItemLeft (Context context, CharSequence title, int drawableId) {
            mTitle = title;
            mDrawable = context.getResources().getDrawable(drawableId);
        }
        
        /**
         * Sets only the name, so the icon and title stay null until they are set.
         */
        public ActionItemLeft(Context context, String mName) {
        	this.mName = mName;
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
        
        public String getName() {
        	return mName;
        }
        
        public void setName(String mName) {
        	this.mName = mName;
        }
        
        public boolean isHasMessage() {
        	return isHasMessage;
        }
        
        public void setHasMessage(boolean isHasMessage) {
        	this.isHasMessage = isHasMessage;
        }
    }
