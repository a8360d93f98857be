/*
 * Names a food category by number and display name, with a flag for the big-category level;
 * equality and hash use only the number, so list lookups deduplicate categories.
 */
package com.telvebex.core.domain;

public class FoodCate{
	
	private String name;
	private String no;
	private boolean isBigCate;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public boolean isBigCate() {
		return isBigCate;
	}
	public void setIsBigCate(boolean isbigfood) {
		this.isBigCate = isbigfood;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof FoodCate)){
			return false;
		}
		
		if (this == o){
			return true;
		}
		
		FoodCate other = (FoodCate)o;
		
		// Name and isBigCate are ignored, so two categories with the same number count as equal.
		return this.no.equals(other.no);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((no == null) ? 0 : no.hashCode());
		return result;
	}

}
