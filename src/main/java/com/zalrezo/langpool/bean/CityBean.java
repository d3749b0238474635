/*
 * Serializable pair of a province name and its list of city entries.
 */
package com.zalrezo.langpool.bean;

import java.io.Serializable;
import java.util.List;

public class CityBean implements Serializable{
	public String province;
	public List<Cities> cities;

	public class Cities implements Serializable{
		public String city;
	}
}
