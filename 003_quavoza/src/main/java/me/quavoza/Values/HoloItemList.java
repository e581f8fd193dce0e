/*
 * Keeps a static list of item holograms that callers add and remove. Duplicates are allowed, and
 * removal drops only the first equal entry.
 */
package me.quavoza.Values;

import java.util.ArrayList;
import java.util.List;

import me.quavoza.Objects.HoloItem;

/**
 * The item holograms that are spawned.
 */
public class HoloItemList {

	private static List<HoloItem> holoitems = new ArrayList<HoloItem>();
	
	public static void addHoloItem(HoloItem H){ holoitems.add(H); }
	public static void removeHoloItem(HoloItem H){ holoitems.remove(H); }
	
}
