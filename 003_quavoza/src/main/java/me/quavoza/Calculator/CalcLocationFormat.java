/*
 * Renders a number without decimals when it is whole, otherwise rounded to two decimal places.
 */
package me.quavoza.Calculator;

public class CalcLocationFormat {

	public static String formatLocationNumber(double Number){
		if (Number % 1 == 0){
			int i = (int) Number;
			return String.valueOf(i);
		}else{
			return String.format("%.2f", Number);
		}
	}
	
}
