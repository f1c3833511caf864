/*
 * Callback that receives a clicked entity together with its list position.
 */
package com.bradenex.danacarvey.view.viewinterface;

import com.bradenex.danacarvey.entity.BaseEntity;

public interface OnItemClickListener {
    void onItemClick(BaseEntity entity, int position);
}
