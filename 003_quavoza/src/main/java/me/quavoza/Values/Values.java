package me.quavoza.Values;

import java.util.ArrayList;
import java.util.List;

import me.quavoza.Objects.Animation;

public class Values {

	public static List<Animation> Animations = new ArrayList<Animation>();
	/**
	 * Set at enable when a plugin named PlaceholderAPI is there.
	 */
	public static boolean PAPI = false;
	
}
