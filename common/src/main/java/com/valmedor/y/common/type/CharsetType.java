package com.valmedor.y.common.type;

public enum CharsetType {

	/**
	 * Each description is a standard charset name, for example "UTF-8", usable with
	 * Charset.forName.
	 */
	iso_8859_1("ISO-8859-1"),
	utf8("UTF-8"),
	gbk("GBK");

	private String description;

	private CharsetType(String name) {
		this.description = name;
	}

	public String description() {
		return this.description;
	}

}
