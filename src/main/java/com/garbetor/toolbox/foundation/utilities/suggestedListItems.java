/*
 * Holds five text fields with plain getters and setters, named name, nick, nation, image and type.
 * Nothing here checks or derives them, so each stays null until set.
 */
package com.garbetor.toolbox.foundation.utilities;

/**
 * One suggested app of the related apps list: its title, company, package, image and type.
 */
public class suggestedListItems {
	private String name;
	private String nick;
	private String nation;
	private String image;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
