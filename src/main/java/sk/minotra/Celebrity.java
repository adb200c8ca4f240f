/*
 * An immutable pair of a display name and the path of a picture.
 */
package sk.minotra;

public final class Celebrity {
	public final String name;
	public final String imagePath;

	public Celebrity(String name, String imagePath) {
		this.name = name;
		this.imagePath = imagePath;
	}
}
