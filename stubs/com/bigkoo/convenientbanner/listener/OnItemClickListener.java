package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner's click listener (com.bigkoo:convenientbanner is not served by any registry).
 * position is the index of the clicked page in the list given to setPages.
 */
public interface OnItemClickListener {

	void onItemClick(int position);
}
