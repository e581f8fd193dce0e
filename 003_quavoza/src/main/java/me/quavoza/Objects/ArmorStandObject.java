/*
 * Pairs an untyped armor stand object with a text string, both fixed at construction.
 */
package me.quavoza.Objects;

public class ArmorStandObject {

	private Object armorstand;
	private String text;
	
	public ArmorStandObject(Object ArmorStand, String Text){
		armorstand = ArmorStand;
		text = Text;
	}
	
	public Object getArmorStand(){ return armorstand; }
	public String getText(){ return text; }
	
}
