/*
 * Mutable holder of a publisher's name, resource, channel, type, mode and prog. The no-argument
 * constructor sets every string to "NOTHING" and prog to 0, the same placeholder the tests read on
 * action-only rows.
 */
package it.eng.java.jdt.spago.ui.wizards;

public class PublisherBean implements SpagoBean {

	private String name;
	private String resource;
	private String channel;
	private String type;
	private String mode;
	/**
	 * Stored as an int, while the prog combos list the strings "0" to "9".
	 */
	private int prog;

	public PublisherBean() {
		name = "NOTHING";
		resource = "NOTHING";
		channel = "NOTHING";
		type = "NOTHING";
		mode = "NOTHING";
		prog = 0;
	}

	/**
	 * Stores the arguments as given, with no checks; null values are kept.
	 */
	public PublisherBean(String name, String resource, String channel, String type, String mode, int prog) {
		this.name = name;
		this.resource = resource;
		this.channel = channel;
		this.type = type;
		this.mode = mode;
		this.prog = prog;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProg() {
		return prog;
	}

	public void setProg(int prog) {
		this.prog = prog;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
