/*
 * ORMLite mapping of the CITYS table: id is the primary key, supplied by the app rather than
 * generated, and every other public field is stored as its own column.
 */
package com.lorvato.ss.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "CITYS")
public class Citys implements Serializable{
	@DatabaseField(id=true)
	public int id;
	@DatabaseField
	public String name;
	@DatabaseField
	public String tag;
	@DatabaseField
	public String city;
	@DatabaseField
	public String retrievePwdUrl;
	@DatabaseField
	public String registerUrl;
	@DatabaseField
	public String formHtml;
}
