/*
 * Pairs two int values for an item's icon and text with a Class reference, each stored and
 * returned through a getter and setter with no checks.
 */
package com.telmevo.xxt.dto;

public class PersonalItemDto extends BaseDto{

	private static final long serialVersionUID = 1192640855222543941L;

	private int itemIcon;
	private int itemText;
	/**
	 * The raw Class type accepts any class, so the compiler gives callers no check on which type
	 * is stored.
	 */
	private Class clazz;
	

	

	public int getItemIcon() {
		return itemIcon;
	}

	public void setItemIcon(int itemIcon) {
		this.itemIcon = itemIcon;
	}
	

	public int getItemText() {
		return itemText;
	}

	public void setItemText(int itemText) {
		this.itemText = itemText;
	}

	public Class getClazz() {
		return clazz;
	}

	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}
	
	
}
