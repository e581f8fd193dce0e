/*
 * Holds a list of text frames and steps through them, moving to the next frame on every update-th
 * call of update() and wrapping back to the first; getValue() returns the current frame.
 */
package me.quavoza.Objects;

import java.util.List;

public class Animation {

	private List<String> text;
	private int update;
	private String placeholder;
	private String value;
	
	private int updateindex = 0;
	private int textindex = 0;
	
	public Animation(List<String> Text, int Update, String Placeholder, boolean color){
		text = Text;
		update = Update;
		placeholder = color ? Placeholder : "%A:" + Placeholder + "%";
		// A list with fewer than two frames yields an empty value, both here and on every later
		// step.
		value = text.size() > 1 ? text.get(0) : "";
	}
	
	public void update(){
		// An update interval of 0 or less never advances the frame.
		if(update > 0){
			updateindex++;
			if(updateindex == update){
				textindex++;
				if(textindex >= text.size()) textindex = 0;
				try {
					value = text.size() > 1 ? text.get(textindex) : "";
				} catch(IndexOutOfBoundsException ex){
					value = text.get(0);
				}
				updateindex = 0;
			}
		}
	}
	
	public List<String> getText(){ return text; }
	public int getUpdate(){ return update; }
	public String getPlaceholder(){ return placeholder; }
	public String getValue(){ return value; }
	
}
