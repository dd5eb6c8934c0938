/*
 * Mutable record of one game; gameType stays "Casual" unless XML sets it.
 */
package info.prirovel;

public final class GameInfo {
	public int id;

	public String name;
	public String iconUrl;
	public String packageLocation;
	public String gameType = "Casual";
}
