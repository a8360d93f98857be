/*
 * Pulls four amount strings out of attributes named in its own map from a parsed ServerResult.
 */
package com.telvebex.core.command.response;

import java.util.Hashtable;

/**
 * 台位结算信息响应
 *
 */
public class TablePaymentInfo {
	private String discAmt;
	private String subAmt;
	private String shouldAmt;
     private String smallAmt;
     private Hashtable<String, String> attrValues;
     
     /**
      * The keys are attribute names and each value names the element that holds them. Callers hand
      * getAttrValues() to ServerResult.parseResult. The keys must match the ones parse reads, case
      * included (subamt but ShouldAmt).
      */
     public TablePaymentInfo(){
    	 attrValues = new Hashtable<String, String>();
    	 attrValues.put("subamt", "ReturnValue");
    	 attrValues.put("discamt", "ReturnValue");
    	 attrValues.put("ShouldAmt", "ReturnValue");
    	 attrValues.put("SmallAmt", "ReturnValue");
     }
     
	public String getDiscAmt() {
		return discAmt;
	}

	public String getSubAmt() {
		return subAmt;
	}

	public String getShouldAmt() {
		return shouldAmt;
	}

	public String getSmallAmt() {
		return smallAmt;
	}
	
	public Hashtable<String, String> getAttrValues() {
		return attrValues;
	}

	/**
	 * If parsing never reached the attribute step, the map may be null and this throws. After a
	 * parse without this map, every amount is null.
	 */
	public void parse(ServerResult result){
		subAmt = result.getAttrValues().get("subamt");
		discAmt = result.getAttrValues().get("discamt");
		shouldAmt = result.getAttrValues().get("ShouldAmt");
		smallAmt = result.getAttrValues().get("SmallAmt");
	}
}
