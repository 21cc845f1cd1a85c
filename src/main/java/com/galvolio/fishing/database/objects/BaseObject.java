/*
 * Gives every ORMLite entity here an integer id that the database generates.
 */
package com.galvolio.fishing.database.objects;

import com.j256.ormlite.field.DatabaseField;

public abstract class BaseObject {

	@DatabaseField(generatedId = true)
	protected int id;

	public int getId() {
		return id;
	}
}
