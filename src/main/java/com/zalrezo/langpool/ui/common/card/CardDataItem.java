/*
 * Mutable public-field record of one card's name, counts and image path.
 */
package com.zalrezo.langpool.ui.common.card;

public class CardDataItem {
	 public String userName;
	 public int imageNum;
	 public int likeNum;
	 public String imagePath;
}
