/*
 * Positions an ad view inside a RelativeLayout by its show direction.
 */
package com.drarelin.base;

import android.widget.RelativeLayout;

import com.drarelin.base.plugin.BaseADInfo;

public class XXAdCreater {

	/**
	 * Adds to params the RelativeLayout rules for info.m_ad_show_direction and uses margin as the
	 * distance from that edge. AD_DIRECTION_NONE (or any other value) adds no rule.
	 */
	public static void createLayoutParams(BaseADInfo info, int margin, RelativeLayout.LayoutParams params) {
		// Bottom directions set bottomMargin and top ones set topMargin; the left and right
		// variants keep whatever side margin params already had. For example,
		// AD_DIRECTION_BOTTOM_LEFT with margin 20 aligns to the parent's bottom-left corner, 20 px
		// above the bottom.
		switch (info.m_ad_show_direction) {
			// The centered variants add CENTER_HORIZONTAL, so the ad sits in the middle of that
			// edge.
			case BaseADInfo.AD_DIRECTION_BOTTOM:
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				params.bottomMargin = margin;
				break;
			case BaseADInfo.AD_DIRECTION_BOTTOM_LEFT:
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				params.bottomMargin = margin;
				break;
			case BaseADInfo.AD_DIRECTION_BOTTOM_RIGHT:
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				params.bottomMargin = margin;
				break;
			case BaseADInfo.AD_DIRECTION_TOP:
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				params.topMargin = margin;
				break;
			case BaseADInfo.AD_DIRECTION_TOP_LEFT:
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				params.topMargin = margin;
				break;
			case BaseADInfo.AD_DIRECTION_TOP_RIGHT:
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				params.topMargin = margin;
				break;
			// Rules already on params are kept; with no match nothing is changed.
			default:
				break;
		}
	}
}
