/*
 * Serializable record for one latest-list item, where every field is public and starts null.
 */
package com.zalrevio.model;

import java.io.Serializable;

public class LatestModel implements Serializable{

	public String bigThumb;
	public String smallThumb;
	public String id;
	public String name;
	public String description;
	public String KeyCode;
}
