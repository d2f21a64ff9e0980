/*
 * Mutable holder for one item's fields, filled through setters and read by the adapter and the
 * download task. Every field starts null, or 0 for the id, until set.
 */
package com.renvano.CuzyAdSDK;

/**
 * One goods item as parsed from an item-list response.
 */
public class CuzyTBKItem {
	/**
	 * ImageDownloadTask uses this as the picture's file name, so two items with the same id share
	 * one file.
	 */
	private int itemID;
	private String itemName;
	private String itemDescription;
	/**
	 * The page address that webViewActivity opens when the adapter's row is tapped.
	 */
	private String itemClickURLString;
	private String itemImageURLString;
	/**
	 * Prices and the 30-day count are kept as text and shown exactly as received.
	 */
	private String itemPrice;
	private String itemPromotionPrice;
	private String tradingVolumeInThirtyDays;

	public int getItemID() {
		return itemID;
	}

	public void setItemID(int itemID) {
		this.itemID = itemID;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	public String getItemClickURLString() {
		return itemClickURLString;
	}

	public void setItemClickURLString(String itemClickURLString) {
		this.itemClickURLString = itemClickURLString;
	}

	public String getItemImageURLString() {
		return itemImageURLString;
	}

	public void setItemImageURLString(String itemImageURLString) {
		this.itemImageURLString = itemImageURLString;
	}

	public String getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}

	public String getItemPromotionPrice() {
		return itemPromotionPrice;
	}

	public void setItemPromotionPrice(String itemPromotionPrice) {
		this.itemPromotionPrice = itemPromotionPrice;
	}

	public String getTradingVolumeInThirtyDays() {
		return tradingVolumeInThirtyDays;
	}

	public void setTradingVolumeInThirtyDays(String tradingVolumeInThirtyDays) {
		this.tradingVolumeInThirtyDays = tradingVolumeInThirtyDays;
	}
}
