package com.brinovex.android.model;

/**
 * A named fare band with whole-number limits. Nothing here keeps lowerLimit at or below
 * upperLimit, and callers decide whether the limits are inclusive.
 */
public class PriceBand {

	private String name;
	private String label;
	private String code;
	private int lowerLimit;
	private int upperLimit;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getLowerLimit() {
		return lowerLimit;
	}

	public void setLowerLimit(int lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public int getUpperLimit() {
		return upperLimit;
	}

	public void setUpperLimit(int upperLimit) {
		this.upperLimit = upperLimit;
	}
}
