// Stand-in for the Baidu location SDK (a location service, not served by any registry here).
package com.baidu.location;

/** A named place near the reported position. */
public class Poi {
	private final String id;
	private final String name;
	private final double rank;

	public Poi(String id, String name, double rank) {
		this.id = id;
		this.name = name;
		this.rank = rank;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getRank() {
		return rank;
	}
}
