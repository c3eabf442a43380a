/*
 * Carries a count and a list of SheetInfo on top of Result, filled either by the two-argument
 * constructor or by the setters. The count is kept apart from the list and is never checked
 * against its size.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SheetList extends Result implements Serializable{
    private int count;
	private ArrayList<SheetInfo> sheetInfos;
	
	public SheetList(){}
	
	public SheetList(int count , ArrayList<SheetInfo> sheetInfos){
		super();
        this.count = count;
		this.sheetInfos = sheetInfos; 
	}

	public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<SheetInfo> getSheetInfos() {
		return sheetInfos;
	}

	public void setSheetInfos(ArrayList<SheetInfo> sheetInfos) {
		this.sheetInfos = sheetInfos;
	}

	

	/**
	 * Prints only count and sheetInfos; resCode and resMsg are left out.
	 */
	@Override
	public String toString() {
		return "SheetList{" +
                "count='"+count + '\'' +
                "sheetInfos='"+sheetInfos + '\'' +"}";
	}
}
