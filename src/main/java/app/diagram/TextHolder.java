/*
 * Holds one string, fixed when the object is built, and returns it unchanged from toString.
 */
package app.diagram;

final class TextHolder {
	private final String text;

	TextHolder(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	};

}
